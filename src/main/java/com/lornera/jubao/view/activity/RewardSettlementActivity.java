/*
 * Shows a list of reward settlement rows built from fixed sample entries, with two toggle buttons
 * above it that open filter lists. Both toggles share one popup window and one list inside it;
 * each time a toggle is checked, showFilterPopupWindow gives that list a freshly filled adapter
 * and click listener for either dates or statuses. Picking an entry writes it onto the toggle's
 * label and dismisses the popup, and every dismissal unchecks both toggles. The views must be
 * bound in initView and the popup built in initData before a toggle can call
 * showFilterPopupWindow, which uses popupWindow and popListView.
 */
package com.lornera.jubao.view.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.lornera.jubao.R;
import com.lornera.jubao.control.adapter.RewardSettlementAdapter;
import com.lornera.jubao.control.adapter.RewardSettlementFilterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励结算页
 *
 */
public class RewardSettlementActivity extends BaseActivity {


    private ListView listView;
    private ToggleButton dateBtn;
    private ToggleButton typeBtn;
    /**
     * Arrow icons that mirror the checked state of the date and type toggles.
     */
    private ImageView dateIv;
    private ImageView typeIv;

    private RewardSettlementAdapter adapter;
    /**
     * Backing rows for the main list; getData fills it before the adapter is built from it.
     */
    private List<RewardSettlementBean> list = new ArrayList<RewardSettlementBean>();

    /**
     * The one list inside the popup; its adapter and item click listener are replaced every time
     * the popup opens, so it serves both filters.
     */
    private ListView popListView;
    private RewardSettlementFilterAdapter dateFilterAdapter;
    private RewardSettlementFilterAdapter typeFilterAdapter;
    /**
     * Option lists for the two filters, cleared and refilled on every opening of the popup.
     */
    private List<String> dateList = new ArrayList<String>();
    private List<String> typeList = new ArrayList<String>();


    @Override
    protected void initView() {
        setContentView(R.layout.activity_reward_settlement);
        listView = (ListView) $(R.id.reward_settlement_listview);
        dateBtn = (ToggleButton) $(R.id.reward_settlement_toggleBtn_date);
        typeBtn = (ToggleButton) $(R.id.reward_settlement_toggleBtn_type);
        dateIv = (ImageView) $(R.id.reward_settlement_iv_date);
        typeIv = (ImageView) $(R.id.reward_settlement_iv_type);

        // Checking swaps the arrow to its on icon and opens the date options with flag 0;
        // unchecking only swaps the icon back.
        dateBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dateIv.setImageDrawable(isChecked ? getResources().getDrawable(R.drawable.icon_triangle_on) : getResources().getDrawable(R.drawable.icon_triangle_off));
                if (isChecked) showFilterPopupWindow(0);
            }
        });
        typeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                typeIv.setImageDrawable(isChecked ? getResources().getDrawable(R.drawable.icon_triangle_on) : getResources().getDrawable(R.drawable.icon_triangle_off));
                if (isChecked) showFilterPopupWindow(1);
            }
        });

    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("奖励结算");
        // The rows are added before the adapter is created, so the first layout already shows them
        // without a data change notice.
        getData();
        adapter = new RewardSettlementAdapter(this, list);
        listView.setAdapter(adapter);
        // The popup must exist before either toggle is checked, because the toggle listeners reach
        // popupWindow and popListView through showFilterPopupWindow.
        initPopupWindow();
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * 获取数据
     */
    private void getData() {
        list.add(new RewardSettlementBean("13000000000", "150.00", "好友投资", "未投资"));
        list.add(new RewardSettlementBean("13000000000", "150.00", "好友投资", "未投资"));
        list.add(new RewardSettlementBean("13000000000", "150.00", "好友投资", "未投资"));
        list.add(new RewardSettlementBean("13000000000", "150.00", "好友投资", "未投资"));
    }

    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.popup_reward_settlement_filter, null);
        // -1 is MATCH_PARENT for both width and height, so the window spans the screen below its
        // anchor.
        popupWindow = new PopupWindow(view, -1, -1);
        popupWindow.setOutsideTouchable(true);
        // The background drawable is set together with setOutsideTouchable so that a touch outside
        // the list dismisses the window.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Unchecking both toggles fires their listeners, which turn both arrows back to
                // the off icon; a toggle that is already unchecked is left as it is.
                dateBtn.setChecked(false);
                typeBtn.setChecked(false);
            }
        });
        popListView = (ListView) view.findViewById(R.id.popupWindow_reward_settlement_listView_filter);
    }

    /**
     * 展示popwindow
     *
     * @param flag 区分日期筛选和状态筛选
     */
    public void showFilterPopupWindow(int flag) {

        // Flag 0 loads the date options and 1 loads the statuses; any other value skips the setup
        // and shows the popup with whatever adapter it last held.
        if (flag == 0) {
            getDateData();
            // The toggle's current on-text, the value picked last, is handed to the adapter
            // together with the options.
            dateFilterAdapter = new RewardSettlementFilterAdapter(this, dateList, dateBtn.getTextOn().toString());
            popListView.setAdapter(dateFilterAdapter);
            popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen text goes into both textOn and textOff, so the label reads the
                    // same checked or not; for example, picking position 0 shows "全部".
                    dateBtn.setTextOff(dateList.get(position).toString());
                    dateBtn.setTextOn(dateList.get(position).toString());
                    dateBtn.setChecked(false);
                    // Dismissing runs the dismiss listener, which unchecks both toggles once more.
                    popupWindow.dismiss();
                }
            });
        } else if (flag == 1) {
            getTypeData();
            typeFilterAdapter = new RewardSettlementFilterAdapter(this, typeList, typeBtn.getTextOn().toString());
            popListView.setAdapter(typeFilterAdapter);
            popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    typeBtn.setTextOff(typeList.get(position).toString());
                    typeBtn.setTextOn(typeList.get(position).toString());
                    typeBtn.setChecked(false);
                    popupWindow.dismiss();
                }
            });
        }

        // The popup is anchored just below the filter bar.
        popupWindow.showAsDropDown(findViewById(R.id.reward_settlement_lay_filter));
    }

    private void getDateData() {
        // Cleared first so that opening the popup again does not add the same entries twice.
        dateList.clear();
        dateList.add("全部");
        dateList.add("2015-10");
        dateList.add("2015-09");
        dateList.add("2015-08");
        dateList.add("2015-07");
        dateList.add("2015-06");
        dateList.add("2015-05");
    }

    private void getTypeData() {
        typeList.clear();
        typeList.add("全部");
        typeList.add("已结算");
        typeList.add("未结算");
        typeList.add("已冻结");
    }

    /**
     * One row of the list: phone number, amount, name and status, all kept as strings. It is an
     * inner class, so each instance holds a reference to the activity.
     */
    public class RewardSettlementBean {
        String mobile;
        String money;
        String name;
        String status;

        public RewardSettlementBean(String mobile, String money, String name, String status) {
            this.mobile = mobile;
            this.money = money;
            this.name = name;
            this.status = status;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}
