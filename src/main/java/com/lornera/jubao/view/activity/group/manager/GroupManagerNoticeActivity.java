/*
 * Edits a group's notice of at most 20 characters and saves it through GroupApi.addGroup.
 * afterInitViews builds the handler and fills the input from the GroupCreateParams the caller
 * passed. The title bar's right button checks the text and starts the save as task 1. On success
 * the handler sets result code 2 and finishes, which makes GroupManagerActivity reload the group
 * info; on failure it shows the returned error and stays open.
 */
package com.lornera.jubao.view.activity.group.manager;

import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.group.GroupAddBean;
import com.lornera.jubao.model.GroupCreateParams;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

/**
 * 编辑群公告
 */
public class GroupManagerNoticeActivity extends TitleBarActivity {

    private EditText noticeInput;
    private TextView noticeCountView;

    private ActivityHandler handler;

    private GroupApi service;
    private GroupAddBean groupAddBean;

    /**
     * Keeps the character counter in step with typing. It reads the fields only when it fires,
     * after initViews has bound them.
     */
    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateNoticeCount(noticeInput, noticeCountView);
        }
    };

    @Override
    public void initViews() {
        setContentView(R.layout.activity_group_managernotice);
        // findViews
        noticeInput = (EditText) findViewById(R.id.et_group_manager_notice);
        noticeCountView = (TextView) findViewById(R.id.tv_group_manager_noticenum);

        super.initViews();
        setTitleText("团公告");
        service = ServiceFactory.getBankService();
    }

    @Override
    public void afterInitViews() {
        handler = new ActivityHandler(this) {

            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case 1: {
                        // Only code 1, the save, is sent to this handler; any other code just
                        // hides the loading indicator.
                        @SuppressWarnings("unchecked")
                        LoadResult<String> result = (LoadResult<String>) msg.obj;
                        if (!result.success) {
                            showToast(result.errorMessage);
                        } else {
                            showToast("保存成功!");
                            EkIntent intent = new EkIntent(GroupManagerNoticeActivity.this, GroupManagerActivity.class);
                            // Result code 2 is the value GroupManagerActivity checks before
                            // refreshing; the intent carries no extras.
                            setResult(2, intent);
                            finish();
                        }
                    }
                }
            }
        };

        // A missing parameter or an empty notice leaves the input blank.
        GroupCreateParams groupInfo = getCommonParam(GroupCreateParams.class);

        if (groupInfo != null) {
            if (!TextUtils.isEmpty(groupInfo.groupNotice)) {
                noticeInput.setText(groupInfo.groupNotice);
                // Called directly so the counter matches the pre-filled text whether or not the
                // watcher is attached yet.
                updateNoticeCount(noticeInput, noticeCountView);
            }
        }
    }

    private void updateNoticeCount(EditText noticeInput, TextView noticeCountView) {
        if (noticeInput != null && noticeCountView != null) {
            // Shows the current length against the limit, so a 7-character notice shows 7/20.
            noticeCountView.setText(String.format("%s/20", String.valueOf(noticeInput.getText().length())));
        }
    }

    @Override
    public void initListeners() {
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightText("保存");

        setRightTextColor(getResources().getColor(R.color.primary_txt_blue_light));
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects empty text and text longer than 20 characters, so a 20-character notice
                // is saved and a 21-character one gets this toast.
                if (TextUtils.isEmpty(noticeInput.getText()) || noticeInput.getText().length() > 20) {
                    showToast("公告不能为空，并且字数不可超过20个！");
                } else {
                    groupAddBean = new GroupAddBean();
                    // An empty productCode leaves the bean's default uid; otherwise it is parsed
                    // as an int, which throws for non-numeric text.
                    groupAddBean.uid = TextUtils.isEmpty(getAppUser().productCode) ? groupAddBean.uid : Integer.parseInt(getAppUser().productCode);
                    groupAddBean.groupNotice = String.valueOf(noticeInput.getText());
                    DataLoader<String, GroupAddBean> task = new DataLoader<String, GroupAddBean>() {
                        @Override
                        public LoadResult<String> load(GroupAddBean params) {
                            return service.addGroup(params);
                        }
                    };

                    showLoading();

                    new AsyncTaskRunner<String, GroupAddBean>(handler, groupAddBean).execute(task, 1);
                }
            }
        });

        // 监听输入框
        noticeInput.addTextChangedListener(textWatcher);
    }

}
