/*
 * Serializable dictionary record whose public fields carry one entry's values, plus static code
 * tables and lookups that turn stored int codes into display names. Each get...Name(int) helper
 * converts the code with String.valueOf, builds a fresh list from its matching list method, and
 * passes both to findNameByCode, which returns the name of the first entry whose code matches.
 * Industry names are read by array position instead, and industries are grouped under the seven
 * SECTORS codes through their parent codes. The static arrays and their OptionItem objects are
 * shared by all callers, while the list methods return new lists.
 */
package com.lornera.jubao.loan.dict;

import android.content.Context;

import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.request.OptionItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 基础字典
 * */
public class SurveyDict implements java.io.Serializable{
    /**
     * Fields have no accessors or validation; int fields default to 0, booleans to false, and the
     * boxed extraCode, ratio, entryTime and salary to null until set.
     */
    public String code;
    public String name;
    public String text;
    public String description;
    public String detail;
    public String category;
    public String categoryName;
    public String source;
    public String tag;
    public String group;
    public String kind;
    public int rank;
    public int size;
    public int weight;
    public int count;
    public int depth;
    public int ordinal;
    public int sortOrder;
    public int priority;
    public int flag;
    public String hint;
    public String helpText;
    public String valueText;
    public String label;
    public String title;
    public String prefix;
    public int number;
    public String shortName;
    public String fullName;
    public String alias;
    public String parentCode;
    public String parentName;
    public String altCode;
    public String note;
    public String memo;
    public String remark;
    public int position;
    public String linkText;
    public Integer extraCode;
    public String extraText;
    public boolean enabled;
    public String unit;
    public Double ratio;
    // Job and address values of the old loan profile screens with no generic field above.
    public int provinceId;
    public int cityId;
    public int districtId;
    public int countyId;
    public String companyName;
    public String companyPhone;
    public String department;
    public Integer entryTime;
    public Double salary;
    public boolean editMode;

    /**
     * Seven sectors whose codes "0" to "6" equal their array index. INDUSTRIES entries refer back
     * to these codes through their third argument, so renumbering a sector means renumbering its
     * industries too.
     */
    private static OptionItem[] SECTORS={
            new OptionItem("制造、工厂、加工","0"),
            new OptionItem("电力、燃气、自来水、采矿","1"),
            new OptionItem("服务、商业","2"),
            new OptionItem("建筑、房地产、金融、出版","3"),
            new OptionItem("文化、教育、科技、互联网","4"),
            new OptionItem("交通、运输、政府、机构","5"),
            new OptionItem("农、林、牧、渔","6")
    };

    /**
     * Fifty-six industries whose codes "0" to "55" equal their array index, which getIndustryName
     * relies on. Each third argument is the owning SECTORS code; for example "26" to "31" sit
     * under "3". Inserting an entry anywhere but the end shifts every later index away from its
     * code.
     */
    private static OptionItem[] INDUSTRIES={
            new OptionItem("食品、饮料加工及制造","0","0"),
            new OptionItem("纺织、造纸、木加工制造","1","0"),
            new OptionItem("石油加工、核燃料加工","2","0"),
            new OptionItem("化纤、橡胶、塑料、非金属","3","0"),
            new OptionItem("金属加工及制品","4","0"),
            new OptionItem("设备、机械、仪器、电子产品","5","0"),
            new OptionItem("医药制造","6","0"),
            new OptionItem("烟草制造","7","0"),
            new OptionItem("其他制造业","8","0"),

            new OptionItem("电力、热力的生产和供应","9","1"),
            new OptionItem("燃气生产和供应","10","1"),
            new OptionItem("水的生产和供应","11","1"),
            new OptionItem("煤炭开采和洗选业","12","1"),
            new OptionItem("石油和天然气开采业","13","1"),
            new OptionItem("金属矿开采（铁、铜等）","14","1"),
            new OptionItem("非金属开采（石料、盐等）","15","1"),

            new OptionItem("批发","16","2"),
            new OptionItem("零售","17","2"),
            new OptionItem("住宿","18","2"),
            new OptionItem("餐饮","19","2"),
            new OptionItem("美容健身、家政维修等","20","2"),
            new OptionItem("商务服务、法律、资讯","21","2"),
            new OptionItem("科技交流和推广服务","22","2"),
            new OptionItem("租赁业","23","2"),
            new OptionItem("其他服务业","24","2"),
            new OptionItem("其他商业","25","2"),

            new OptionItem("建筑安装、装饰","26","3"),
            new OptionItem("房产中介、物业管理","27","3"),
            new OptionItem("印刷和出版业","28","3"),
            new OptionItem("银行、证券","29","3"),
            new OptionItem("担保、贷款、互联网金融","30","3"),
            new OptionItem("保险","31","3"),

            new OptionItem("广播、电视、电影、音像","32","4"),
            new OptionItem("文化艺术、体育、娱乐","33","4"),
            new OptionItem("互联网","34","4"),
            new OptionItem("电子商务","35","4"),
            new OptionItem("设计、科研机构","36","4"),
            new OptionItem("教育、培训、学校","37","4"),
            new OptionItem("电信、网络、其他信息传输","38","4"),
            new OptionItem("计算机维修、咨询","39","4"),
            new OptionItem("计算机软件","40","4"),
            new OptionItem("其他科技","41","4"),

            new OptionItem("航空、铁路、管道运输","42","5"),
            new OptionItem("公路、水运、快递、仓储","43","5"),
            new OptionItem("邮政","44","5"),
            new OptionItem("地质勘查、水利管理","45","5"),
            new OptionItem("医疗","46","5"),
            new OptionItem("环境、卫生、公告设施管理","47","5"),
            new OptionItem("社会福利机构","48","5"),
            new OptionItem("国家机构、社保机构","49","5"),
            new OptionItem("政协、民主党派","50","5"),
            new OptionItem("社会团体、宗教","51","5"),

            new OptionItem("农业","52","6"),
            new OptionItem("林业","53","6"),
            new OptionItem("畜牧业","54","6"),
            new OptionItem("渔业","55","6")
    };

    /**
     * Resolves against this class's own four-entry marital list, not OptionLists. For example, 2
     * becomes "2" and yields the third entry's name, while codes outside 0 to 3 find no entry.
     */
    public static String getMaritalStatusName(int code){
        ArrayList<OptionItem> items=listMaritalStatuses();
        return SurveyDict.findNameByCode(items,String.valueOf(code));
    }
    /**
     * Indexes INDUSTRIES directly instead of searching codes, which is correct only while each
     * entry's code equals its position. For example, 40 returns the entry coded "40" under sector
     * "4".
     */
    public static String getIndustryName(Context context,int code){
        // Keeps the index within 0 to 55, so a negative or too-large code returns "" instead of
        // throwing ArrayIndexOutOfBoundsException.
        if(code<0||code>=INDUSTRIES.length) return "";
        return INDUSTRIES[code].name.toString();
    }

    /**
     * Linear search that returns the name of the first entry whose code equals the argument
     * exactly. Duplicate codes resolve to the earlier entry, and "09" does not match "9".
     */
    public static String findNameByCode(ArrayList<OptionItem> list, String code){
        // A code that CommonUtil.isEmpty rejects returns "" before the list is touched.
        if(CommonUtil.isEmpty(code)) return "";
        // A null or empty list also returns "" without searching.
        if(list==null||list.size()==0) return "";

        // When no entry matches, the placeholder from the no-argument constructor stands in, so
        // the name check below runs on an object rather than on null.
        OptionItem item=new OptionItem();
        Iterator<OptionItem> iter=list.iterator();
        while(iter.hasNext()){
            OptionItem itm=iter.next();
            // equals is called on the entry's code, and break keeps the first match when codes
            // repeat.
            if(itm.code.equals(code)){
                item=itm;
                break;
            }
        }

        // A matched entry with a null or empty name yields "", and the only other path returns
        // String.valueOf of a non-null name, so this method never returns null.
        if(item.name==null||item.name.length()==0) return "";
        return String.valueOf(item.name);
    }

    /**
     * Four entries coded "0" to "3" in list order, used by getMaritalStatusName. It differs from
     * OptionLists.listMaritalStatuses in both codes and entry count, so stored codes from one
     * scheme must not be resolved with the other.
     */
    public static final ArrayList<OptionItem> listMaritalStatuses() {
        ArrayList<OptionItem> result = new ArrayList<OptionItem>();
        OptionItem item0 = new OptionItem("未婚", "0");
        OptionItem item1 = new OptionItem("已婚已育", "1");
        OptionItem item2 = new OptionItem("已婚未育", "2");
        OptionItem item3 = new OptionItem("离婚", "3");
        result.add(item0);
        result.add(item1);
        result.add(item2);
        result.add(item3);

        return result;
    }

    /**
     * Returns the industries whose parentCode equals cat_code, in array order, as a new list
     * holding the shared static items. For example, "1" yields the seven entries coded "9" to
     * "15", and an unknown code yields an empty list. cat_code must be non-null because equals is
     * called on it.
     */
    public static ArrayList<OptionItem> listIndustriesByCategory(String cat_code){
        ArrayList<OptionItem> labels=new ArrayList<OptionItem>();
        for(int i=0;i<INDUSTRIES.length;i++){
            if(cat_code.equals(INDUSTRIES[i].parentCode)){
                labels.add(INDUSTRIES[i]);
            }
        }

        return labels;
    }

    /**
     * Same lookup pattern over the education list; for example, 6 becomes "6" and resolves to the
     * seventh entry.
     */
    public static String getEducationName(int code){
        ArrayList<OptionItem> items=listEducationLevels();
        return SurveyDict.findNameByCode(items,String.valueOf(code));
    }
    /**
     * Nine levels coded "0" to "8" in list order, so index and code agree here.
     * OptionLists.listDegrees uses two-digit codes in a different scheme.
     */
    public static final ArrayList<OptionItem> listEducationLevels() {
        ArrayList<OptionItem> result = new ArrayList<OptionItem>();
        OptionItem item00 = new OptionItem("小学","0");
        OptionItem item0 = new OptionItem("初中", "1");
        OptionItem item1 = new OptionItem("高中", "2");
        OptionItem item2 = new OptionItem("中专", "3");
        OptionItem item3 = new OptionItem("大专", "4");
        OptionItem item4 = new OptionItem("本科", "5");
        OptionItem item41 = new OptionItem("研究生", "6");
        OptionItem item5 = new OptionItem("博士", "7");
        OptionItem item6 = new OptionItem("博士后", "8");
        result.add(item00);
        result.add(item0);
        result.add(item1);
        result.add(item2);
        result.add(item3);
        result.add(item4);
        result.add(item41);
        result.add(item5);
        result.add(item6);

        return result;
    }

    /**
     * Resolves a relation code through listRelations; for example, 3 yields the fourth entry.
     */
    public static String getRelationName(int code){
        ArrayList<OptionItem> items=listRelations();
        return SurveyDict.findNameByCode(items,String.valueOf(code));
    }
    /**
     * Four relations coded "0" to "3" in list order. Two of its labels also appear in
     * OptionLists.listSocialTies under other codes, so the two schemes are not interchangeable.
     */
    public static final ArrayList<OptionItem> listRelations() {
        ArrayList<OptionItem> result = new ArrayList<OptionItem>();
        OptionItem item1 = new OptionItem("配偶", "0");
        OptionItem item5 = new OptionItem("父母", "1");
        OptionItem item72b = new OptionItem("同事", "2");
        OptionItem item72c = new OptionItem("朋友", "3");
        result.add(item1);
        result.add(item5);
        result.add(item72b);
        result.add(item72c);

        return result;
    }

    /**
     * Resolves through listJobTitles; for example, 5 yields the last of the six entries.
     */
    public static String getJobTitleName(int code){
        ArrayList<OptionItem> items=listJobTitles();
        return SurveyDict.findNameByCode(items,String.valueOf(code));
    }
    /**
     * Six entries coded "0" to "5" matching their list position.
     */
    public static final ArrayList<OptionItem> listJobTitles() {
        ArrayList<OptionItem> result = new ArrayList<OptionItem>();
        OptionItem item0 = new OptionItem("个体工商户","0");
        OptionItem item1 = new OptionItem("高层管理者", "1");
        OptionItem item2 = new OptionItem("中层管理者", "2");
        OptionItem item3 = new OptionItem("一般员工", "3");
        OptionItem item4 = new OptionItem("无业人员", "4");
        OptionItem item5 = new OptionItem("其他", "5");
        result.add(item0);
        result.add(item1);
        result.add(item2);
        result.add(item3);
        result.add(item4);
        result.add(item5);

        return result;
    }

    /**
     * Copies the SECTORS references into a new list, so callers can add, remove or reorder without
     * changing the static array. The OptionItem objects themselves are shared, so editing one
     * changes it for every later call.
     */
    public static ArrayList<OptionItem> listSectors(){
        ArrayList<OptionItem> sectors=new ArrayList<OptionItem>();
        for(OptionItem sector:SECTORS){
            sectors.add(sector);
        }
        return sectors;
    }
}
