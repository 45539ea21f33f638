/*
 * Feeds a home-page pager with one card per product bean, showing a circular progress, the annual
 * rate, the name, the per-share amount scaled to a unit, and the period. With more than one bean
 * the count is multiplied by 10000 and pages map back to beans by position % size, so the pager
 * can scroll on in either direction. Built cards are kept under their pager position in a map of
 * soft references, which lets setProgress later update the ring of a page still in memory. Tapping
 * a card opens the project detail for a logged-in user and otherwise shows a toast and opens
 * login.
 */
package com.lornera.jubao.control.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.SYContentParserBean;
import com.lornera.jubao.view.activity.BaseActivity;
import com.lornera.jubao.view.activity.LoginActivity;
import com.lornera.jubao.view.activity.ProjectDetailActivity;
import com.lornera.jubao.view.custom.CircleProgress;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagerAdapter extends PagerAdapter{
	private final String TAG = HomePagerAdapter.class.getSimpleName();
	private BaseActivity context;
	private Map<Integer, SoftReference<View>> map = new HashMap<Integer, SoftReference<View>>();  
	private List<SYContentParserBean> list;
	private int initPosition=0;

	public HomePagerAdapter(BaseActivity context, List<SYContentParserBean> list){
		this.context=context;
		this.list=list;
		// Marks the middle page as the start, e.g. 3 beans give 15000 out of the 30000 pages that
		// getCount reports.
		if(list.size()>1)
			initPosition=list.size()*5000;
	}
	
	@Override
	public int getCount() {
		// With zero or one bean the real size is returned, so the pager does not loop. With 3
		// beans it reports 30000 pages.
		return list.size()>1?list.size()*10000:list.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
	
	@Override  
    public View instantiateItem(ViewGroup container, int position) {  
        View convertView = createItem(position);  
        container.addView(convertView);  
        // Building the same position again overwrites the entry, so the map points at the newest
        // card for that page.
        map.put(position, new SoftReference<View>(convertView));  
        return convertView;  
    } 
	
	private View createItem(int position){  
        //加载每条记录  
        View contentView = View.inflate(context, R.layout.menu_progress_move, null);  
        CircleProgress cp = (CircleProgress) contentView.findViewById(R.id.progress_perscent_roundProgressBar2);  
        TextView percentTV = (TextView) contentView.findViewById(R.id.progress_percent_tv);  
        TextView projectNameTV = (TextView) contentView.findViewById(R.id.home_project_name);  
        TextView moneyFromLabelTV = (TextView) contentView.findViewById(R.id.home_money_from_label);  
        TextView daysLabelTV = (TextView) contentView.findViewById(R.id.home_days_label);
        TextView moneyFromTV = (TextView) contentView.findViewById(R.id.home_money_from);  
        TextView daysTV = (TextView) contentView.findViewById(R.id.home_days);  
        // 项目状态为已售罄（2）时，进度显示为灰色
        int realPos = position%list.size();
        SYContentParserBean bean = list.get(realPos);
        
        if(bean.getStatus()== 2){
        	cp.setBackgroundResource(R.drawable.img_percent_gray);
        	cp.setRoundProgressColor(R.color.circle_gray);
        }
        cp.setRoundWidth(Utility.dip2px(context, 7));
        // Only the first build of the starting page sets its ring here. Resetting initPosition to
        // -1 stops later rebuilds from doing so again, which leaves them to setProgress.
        if(position==initPosition){
        	initPosition = -1;
			cp.setProgress(getProgress(bean));
        }
        //年化收益率
        percentTV.setText(bean.getAnn_rev_desc());
        //项目名称
        projectNameTV.setText(bean.getInvm_proj_name());
        // 每笔金额
        String amt=bean.getShare_amt();
		if(amt.contains(",")){
			amt=amt.replace(",", "");
		}
        // After the commas are removed the amount must parse as a number, e.g. "1,000" is read as
        // 1000.0.
        setFromStr(Double.parseDouble(amt),moneyFromTV,moneyFromLabelTV);
        //期限
        if(Utility.isNotNull(bean.getLn_period())){
        	// Finds the first character that Utility.isNumeric rejects and splits the period
        	// there, number before it and label after. A period that starts with such a character
        	// goes wholly into the label. A period with no such character goes wholly into the
        	// number view, and the label keeps its layout text.
        	int index=-1;
        	for(int k=0;k<bean.getLn_period().length();k++){
        		if(!Utility.isNumeric(String.valueOf(bean.getLn_period().charAt(k)))){
        			index=k;
        			break;
        		}
        	}
        	if(index==0){
        		daysTV.setText("");
        		daysLabelTV.setText(bean.getLn_period());
        	}else if(index>0){
        		daysTV.setText(bean.getLn_period().substring(0, index));
        		daysLabelTV.setText(bean.getLn_period().substring(index));
        	}else{
        		daysTV.setText(bean.getLn_period());
        	}
        }
        ((RelativeLayout)cp.getParent()).setTag(realPos);
        ((RelativeLayout)cp.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index=(Integer)v.getTag();
				if(Utility.getCurrentAccount(context)!=null){
					// The index was captured when the card was built, so this check covers a list
					// that has since shrunk.
					if(list!=null&&list.size()>index){
						SYContentParserBean bean = list.get(index);
						if(bean.getStatus()==2){
							context.showToastShort(context.getResources().getString(R.string.sold_out));
						}else{
							context.startActivity(new Intent(context, ProjectDetailActivity.class)
							.putExtra("KEY_ID", bean.getId()).putExtra("KEY_NAME", bean.getInvm_proj_name()));
						}
					}
				}else{
					context.showToastShort(R.string.not_logged_on);
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			}
		});
        return contentView;  
     } 
	
	@Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
        // Removes the card from the container but keeps its map entry, so setProgress can still
        // reach it only while the soft reference holds.
        if (object != null) {  
            container.removeView((View) object);  
        }  
    }  
	
	//按项目状态设置指定位置的进度
	public void setProgress(int position){
		setProgress(position, -1);
	}
	
	//设置指定位置的进度，progress小于0时按项目计算
	public void setProgress(int position, int progress){
        // Does nothing when the page was never built or its view has been collected.
        if(map.get(position)!=null&&map.get(position).get()!=null){
        	CircleProgress cp = (CircleProgress)map.get(position).get().findViewById(R.id.progress_perscent_roundProgressBar2);
        	if(progress>=0){
				cp.setProgress(progress);
        	}else{
        		int realPos = position%list.size();
        		SYContentParserBean bean = list.get(realPos);
				cp.setProgress(getProgress(bean));
        	}
        }
	}
	
	/**
	 * 项目进度
	 * @param bean
	 * @return
	 */
	private float getProgress(SYContentParserBean bean){
		//insurance_rate
		int rate = bean.getInsurance_rate()>100?100:bean.getInsurance_rate();
		//status 为1时进度为0，为2（已售罄）时为100
		switch(bean.getStatus()){
		case 1:
			rate = 0;
			break;
		case 2:
			rate = 100;
			break;
			default:
				break;
		}
		
		// Returns the insurance rate clamped to 100 unless the status overrides it. For example,
		// rate 120 with status 3 returns 100, and any rate with status 1 returns 0.
		return rate;
	}
	
	/**
	 * 设置每笔金额
	 * @param d
	 * @param valueTV
	 * @param labelTV
	 */
	private void setFromStr(Double d,TextView valueTV,TextView labelTV){
		try{
			String value;
			String label;
			// Picks the largest unit the amount reaches and truncates the quotient: 2500 gives "2"
			// with "千", 150 gives "1" with "百", 0.5 gives "5" with "角". Negative amounts fall into
			// this first branch.
			if (d < 0.1) {// 分
				double mm = (double) d * 100;
				int vv = (int) mm;
				value= String.valueOf(vv);
				label = "分";
			} else if (d < 1) {//角
				double mm = (double) d * 10;
				int vv = (int) mm;
				value= String.valueOf(vv);
				label = "角";
			} else if (d < 100) {// 元
				double mm = (double) d;
				int vv = (int) mm;
				value= String.valueOf(vv);
				label = "元";
			} else if (d < 1000) {// 百
				double mm = (double) d / 100;
				int vv = (int) mm;
				value= String.valueOf(vv);
				label = "百";
			} else if (d < 10000) {// 千
				double mm = (double) d / 1000;
				int vv = (int) mm;
				value= String.valueOf(vv);
				label = "千";
			} else {// 万
				double mm = (double) d / 10000;
				int vv = (int) mm;
				value= String.valueOf(vv);
				label = "万";
			}
			valueTV.setText(value);
			labelTV.setText(label);
		}catch (Exception e) {
			LogTool.e(TAG,e);
		}
	}
	
}
