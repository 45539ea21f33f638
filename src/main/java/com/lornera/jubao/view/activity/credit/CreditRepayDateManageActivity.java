/*
 * Lets the user move the monthly repayment day of a credit loan. afterInitViews builds a picker of
 * days 1 to 28 and one handler for both requests, and that handler hides the loading indicator
 * before dispatching on the message code. initListeners wires the views and then starts the first
 * query, whose result (message 1) fills in the current day and resets the chosen day to 1.
 * Confirming the dialog sends the current and chosen days as integers, and that result (message 2)
 * shows a toast and closes the screen when the server reports success.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditCommenBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.util.ArrayList;

/**
 * 类描述:变更还款日的页面
 */
public class CreditRepayDateManageActivity extends TitleBarActivity {

    @BindView(R.id.tv_nowDate)
    TextView tvNowDate;
    @BindView(R.id.tv_changeDate)
    TextView tvChangeDate;
    @BindView(R.id.bt_commit)
    Button btCommit;
    private ActivityHandler handler;
    private OptionsPickerView<String> datePicker;
    private ArrayList<String> dayList;
    /**
     * Value the chosen day is reset to after every successful query; it equals dayList's first
     * entry, which is also the picker's preselected option.
     */
    private String defaultDay = "1";
    /**
     * Chosen day as text, set by the query result and by the picker, and read by the confirm
     * dialog, submitChange and the success toast.
     */
    private String selectedDay;
    /**
     * Current repayment day as text; while it is null, submitChange stops with a toast instead of
     * sending.
     */
    private String repayDay;
    private final CreditApi service = ServiceFactory.getCreditService();

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_credi_repay_date_manage);
        ButterKnife.bind(this);
        setTitleText("变更还款日");
    }


    @Override
    public void afterInitViews() {
        super.afterInitViews();
        initDayPicker();
        // The message codes match the second argument passed to execute: 1 comes from
        // loadRepayDate and 2 from submitChange.
        handler = new ActivityHandler(this) {

            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case 1:
                        handleDateResult(msg);
                        break;
                    case 2:
                        handleChangeResult(msg);
                        break;
                    default:
                        break;
                }
            }

        };
    }


    @Override
    public void initListeners() {
        super.initListeners();
        //返回键监听
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //天数选择
        tvChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.show();
            }
        });


        // datePicker and handler are created in afterInitViews, so that method must have run
        // before this one; otherwise this call and loadRepayDate would work on null.
        datePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //选中的日期放入字段
                selectedDay = dayList.get(options1);
                // selectedDay was taken from dayList by picker index, so index 0 gives "1" and
                // index 27 gives "28".
                tvChangeDate.setText(selectedDay);
            }
        });

        //提交变更
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm action calls submitChange, and the dialog text uses selectedDay
                // as it is at the moment of the tap.
                showDialog("是否将还款日变更为每月" + selectedDay + "日", "确定", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitChange();
                    }
                });
            }
        });

        //加载当月及下月的还款日
        loadRepayDate();
    }


    /**
     * 处理当月的还款日结果
     *
     * @param msg
     */
    private void handleDateResult(Message msg) {
        LoadResult<CreditCommenBean> result = (LoadResult<CreditCommenBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // Next month's day takes precedence: with repayDayAfter 15 and repayDayNow 10, the
            // screen shows 15 and repayDay becomes "15". If both are null, only the chosen day is
            // reset and repayDay keeps its earlier value, which is null on the first load.
            if (result.data.data.repayDayAfter != null) {
                //存在次月的还款日时显示次月的还款日
                tvNowDate.setText(String.valueOf(result.data.data.repayDayAfter));
                repayDay = String.valueOf(result.data.data.repayDayAfter);
                tvChangeDate.setText(defaultDay);
                selectedDay = defaultDay;
            } else {
                if (result.data.data.repayDayNow != null) {
                    tvNowDate.setText(String.valueOf(result.data.data.repayDayNow));
                    repayDay = String.valueOf(result.data.data.repayDayNow);
                }
                tvChangeDate.setText(defaultDay);
                selectedDay = defaultDay;
            }
        }
    }

    /**
     * 处理修改的还款日结果
     *
     * @param msg
     */
    private void handleChangeResult(Message msg) {
        LoadResult<CreditCommenBean> result = (LoadResult<CreditCommenBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // When success is true but status is false, no toast is shown and the screen stays
            // open.
            if (result.data.data.status) {
                showToast("变更成功,后续的还款日为每月" + selectedDay + "号");
                finish();
            }
        }
    }

    /**
     * 初始化日期选择对象
     */
    private void initDayPicker() {
        dayList = new ArrayList<>();
        datePicker = new OptionsPickerView<String>(this);//初始化日期选择对象
        // These bounds give 28 entries, "1" through "28", which are days that exist in every
        // month.
        for (int i = 1; i < 29; i++) {
            dayList.add(String.valueOf(i));
        }
        datePicker.setPicker(dayList);//加载数据
        datePicker.setCyclic(false, false, false);
        // Option 0 is "1", which matches defaultDay.
        datePicker.setSelectOptions(0);
    }

    /**
     * 加载当月还款日
     */
    private void loadRepayDate() {
        showLoading();
        DataLoader<CreditCommenBean, String> loader = new DataLoader<CreditCommenBean, String>() {
            @Override
            public LoadResult<CreditCommenBean> load(String arg) {
                return service.queryRepayDay(arg);
            }
        };
        // The user ID is the argument handed to load, which passes it on to queryRepayDay; code 1
        // routes the result to handleDateResult.
        new AsyncTaskRunner<CreditCommenBean, String>(handler, getAppUser().owner.userId).execute(loader, 1);
    }


    /**
     * 提交修改的还款日
     */
    private void submitChange() {
        // Both strings are parsed on the UI thread before loading starts. A null value stops the
        // submission; a non-numeric value throws NumberFormatException here.
        if (repayDay == null || selectedDay == null) {
            showToast("未获取到还款日");
            return;
        }
        final Integer repayDayInt = new Integer(repayDay);
        final Integer selectedDayInt = new Integer(selectedDay);
        // The user ID and both days are captured as finals, so the loader works with the values
        // from the moment of confirmation.
        final String userId = getAppUser().owner.userId;

        showLoading();
        DataLoader<CreditCommenBean, String> loader = new DataLoader<CreditCommenBean, String>() {
            @Override
            public LoadResult<CreditCommenBean> load(String arg) {
                return service.updateRepayDay(userId, repayDayInt, selectedDayInt);
            }
        };
        // This loader ignores its argument and uses the captured values instead; code 2 routes the
        // result to handleChangeResult.
        new AsyncTaskRunner<CreditCommenBean, String>(handler, "").execute(loader, 2);
    }
}
