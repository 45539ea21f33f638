/*
 * Static factories that build fixed picklists of OptionItem name/code pairs for marital status,
 * degree, housing, family relation, social tie and birth year. Each call creates a new ArrayList
 * with new items, so a caller may sort, filter or edit its copy without affecting later calls.
 * List order is the order of the add calls, not the order of the declarations, and it can differ
 * from code order. Codes are strings compared as written, so a leading zero such as "09" is part
 * of the code.
 */
package com.lornera.jubao.credit.model;

import com.lornera.jubao.request.OptionItem;

import java.util.ArrayList;

public class OptionLists implements java.io.Serializable{

    /**
     * Five marital states with two-digit codes that are not ascending in list order ("30" comes
     * after "40"). These codes differ from the "0" to "3" codes in SurveyDict.listMaritalStatuses,
     * so a code from one list cannot be resolved against the other.
     */
    public static final ArrayList<OptionItem> listMaritalStatuses() {
        ArrayList<OptionItem> result = new ArrayList<OptionItem>();
        OptionItem item0 = new OptionItem("未婚", "10");
        OptionItem item1 = new OptionItem("已婚已育", "24");
        OptionItem item2 = new OptionItem("已婚未育", "25");
        OptionItem item3 = new OptionItem("离婚", "40");
        OptionItem item4 = new OptionItem("丧偶", "30");
        result.add(item0);
        result.add(item1);
        result.add(item2);
        result.add(item3);
        result.add(item4);

        return result;
    }


    /**
     * Items are declared from item7 down to item1 but added from item1 up, so the list runs "08",
     * "09", "20", "30", "40", "60", "70". The two leading-zero codes only match as exact strings:
     * String.valueOf(9) gives "9", which does not equal "09".
     */
    public static final ArrayList<OptionItem> listDegrees() {
        ArrayList<OptionItem> result = new ArrayList<OptionItem>();
        OptionItem item7 = new OptionItem("初中", "70");
        OptionItem item6 = new OptionItem("高中", "60");
        OptionItem item5 = new OptionItem("中专", "40");
        OptionItem item4 = new OptionItem("大专", "30");
        OptionItem item3 = new OptionItem("本科", "20");
        OptionItem item2 = new OptionItem("硕士", "09");
        OptionItem item1 = new OptionItem("博士", "08");
        result.add(item1);
        result.add(item2);
        result.add(item3);
        result.add(item4);
        result.add(item5);
        result.add(item6);
        result.add(item7);

        return result;
    }

    /**
     * Added from item5 down to item1, so list index 0 holds code "5" and index 4 holds code "1";
     * index and code are not interchangeable here.
     */
    public static final ArrayList<OptionItem> listHousing() {
        ArrayList<OptionItem> result = new ArrayList<OptionItem>();
        OptionItem item5 = new OptionItem("租房", "5");
        OptionItem item4 = new OptionItem("集体宿舍", "4");
        OptionItem item3 = new OptionItem("与亲戚合住", "3");
        OptionItem item2 = new OptionItem("居住地有房有房贷", "2");
        OptionItem item1 = new OptionItem("居住地有房无房贷", "1");
        result.add(item5);
        result.add(item4);
        result.add(item3);
        result.add(item2);
        result.add(item1);

        return result;
    }

    /**
     * Family relations with gapped codes 1, 5, 9, 71 and 72. Index 3 holds code "71", so callers
     * must store the code, not the position.
     */
    public static final ArrayList<OptionItem> listRelationships() {
        ArrayList<OptionItem> result = new ArrayList<OptionItem>();
        OptionItem item1 = new OptionItem("配偶", "1");
        OptionItem item5 = new OptionItem("父母", "5");
        OptionItem item9 = new OptionItem("子女", "9");
        OptionItem item71 = new OptionItem("兄弟", "71");
        OptionItem item72 = new OptionItem("姐妹", "72");
        result.add(item1);
        result.add(item5);
        result.add(item9);
        result.add(item71);
        result.add(item72);

        return result;
    }

    /**
     * Codes "84", "85" and "19" do not overlap the codes in listRelationships, so the two lists
     * can be combined without duplicate codes.
     */
    public static final ArrayList<OptionItem> listSocialTies() {
        ArrayList<OptionItem> result = new ArrayList<OptionItem>();
        OptionItem item1 = new OptionItem("朋友", "84");
        OptionItem item72 = new OptionItem("同学", "85");
        OptionItem item72b = new OptionItem("同事", "19");
        result.add(item1);
        result.add(item72);
        result.add(item72b);

        return result;
    }

    /**
     * Thirty-nine consecutive years from 1980 to 2018 inclusive, each with an empty code, so the
     * year text in the name is the only distinguishing value and a lookup by code cannot tell
     * entries apart.
     */
    public static final ArrayList<OptionItem> listBirthYears() {
        ArrayList<OptionItem> result = new ArrayList<OptionItem>();
        OptionItem item1 = new OptionItem("1980", "");
        OptionItem item2 = new OptionItem("1981", "");
        OptionItem item3 = new OptionItem("1982", "");
        OptionItem item4 = new OptionItem("1983", "");
        OptionItem item5 = new OptionItem("1984", "");
        OptionItem item6 = new OptionItem("1985", "");
        OptionItem item7 = new OptionItem("1986", "");
        OptionItem item8 = new OptionItem("1987", "");
        OptionItem item9 = new OptionItem("1988", "");
        OptionItem item10 = new OptionItem("1989", "");
        OptionItem item11 = new OptionItem("1990", "");
        OptionItem item12 = new OptionItem("1991", "");
        OptionItem item13 = new OptionItem("1992", "");
        OptionItem item14 = new OptionItem("1993", "");
        OptionItem item15 = new OptionItem("1994", "");
        OptionItem item16 = new OptionItem("1995", "");
        OptionItem item17 = new OptionItem("1996", "");
        OptionItem item18 = new OptionItem("1997", "");
        OptionItem item19 = new OptionItem("1998", "");
        OptionItem item20 = new OptionItem("1999", "");
        OptionItem item21 = new OptionItem("2000", "");
        OptionItem item22 = new OptionItem("2001", "");
        OptionItem item23 = new OptionItem("2002", "");
        OptionItem item24 = new OptionItem("2003", "");
        OptionItem item25 = new OptionItem("2004", "");
        OptionItem item26 = new OptionItem("2005", "");
        OptionItem item27 = new OptionItem("2006", "");
        OptionItem item28 = new OptionItem("2007", "");
        OptionItem item29 = new OptionItem("2008", "");
        OptionItem item30 = new OptionItem("2009", "");
        OptionItem item31 = new OptionItem("2010", "");
        OptionItem item32 = new OptionItem("2011", "");
        OptionItem item33 = new OptionItem("2012", "");
        OptionItem item34 = new OptionItem("2013", "");
        OptionItem item35 = new OptionItem("2014", "");
        OptionItem item36 = new OptionItem("2015", "");
        OptionItem item37 = new OptionItem("2016", "");
        OptionItem item38 = new OptionItem("2017", "");
        OptionItem item39 = new OptionItem("2018", "");
        result.add(item1);
        result.add(item2);
        result.add(item3);
        result.add(item4);
        result.add(item5);
        result.add(item6);
        result.add(item7);
        result.add(item8);
        result.add(item9);
        result.add(item10);
        result.add(item11);
        result.add(item12);
        result.add(item13);
        result.add(item14);
        result.add(item15);
        result.add(item16);
        result.add(item17);
        result.add(item18);
        result.add(item19);
        result.add(item20);
        result.add(item21);
        result.add(item22);
        result.add(item23);
        result.add(item24);
        result.add(item25);
        result.add(item26);
        result.add(item27);
        result.add(item28);
        result.add(item29);
        result.add(item30);
        result.add(item31);
        result.add(item32);
        result.add(item33);
        result.add(item34);
        result.add(item35);
        result.add(item36);
        result.add(item37);
        result.add(item38);
        result.add(item39);

        return result;
    }

}
