/*
 * Shows the push notification groups as a list and saves the user's edits. initViews sets the
 * layout and finds the list before calling super; afterInitViews then builds the presenter and
 * adapter and starts the load. The presenter calls showPushSettings with the loaded groups. The
 * adapter writes switch and option changes straight into the beans, so the save button sends the
 * edited list back unchanged in shape.
 */
package com.lornera.jubao.ui.account.setting.push;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.beans.PushSettingBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class PushSettingActivity extends TitleBarActivity implements PushSettingView {

    public PushSettingPresenter presenter;
    public RecyclerView recyclerView;
    public CommonAdapter<PushSettingBean> adapter;
    /**
     * Empty starting list handed to the adapter, so the screen shows no rows until the load
     * returns.
     */
    private List<PushSettingBean> settings = new ArrayList<>();

    @Override
    public void showPushSettings(List<PushSettingBean> settings) {
        // Called by the presenter's observer once loading succeeds; the adapter then renders these
        // beans and later returns them from getData() for saving.
        adapter.setData(settings);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_push_setting);
        // recyclerView must be assigned here, because afterInitViews dereferences it.
        recyclerView = findViewById(R.id.account_push_setting_list);
        super.initViews();
    }

    @Override
    public Context getContext() {
        // The view contract needs a Context, and the activity is one.
        return this;
    }
    @Override
    public void afterInitViews(){
        super.afterInitViews();
        setTitleText("推送设置");
        presenter = new PushSettingPresenter(this);
        adapter = new PushSettingAdapter(this, R.layout.activity_account_push_setting_item, settings);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10dp top gap above every row whose adapter item id is not 0.
                if (parent.getChildItemId(view) != 0){
                    outRect.top = CommonUtil.dpToPx(10);
                }
            }
        });

        // Runs last, so the adapter is attached before any result arrives.
        presenter.loadSettings();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRightText("保存");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The beans carry every status change made through the switches and option rows.
                presenter.saveSettings(adapter.getData());

            }
        });
    }
}
