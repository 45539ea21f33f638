/*
 * Shows four order tabs, each an OrderFragment of type 1 to 4, with a title-bar action that routes
 * to the fund record screen. setIndexFrag picks the starting tab from the "type" intent extra, 0
 * when absent. After the first resume, each return to the screen reloads the tabs at index 0 and
 * 2.
 */
package com.belvolia.jubao.jinjiao.ui.orders;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvolia.fincloud.mobile.frame.core.router.Router;
import com.belvolia.jubao.base.ui.ItemActivity.ItemActivity;
import com.belvolia.jubao.base.ui.ItemActivity.ItemBuilder;
import com.belvolia.jubao.jinjiao.ui.record.JJRecordActivity;

import java.util.LinkedHashMap;

/**
 * 我的订单
 */
@Route(path = "/jinjiao/myorder/list")
public class JJMyOrderActivity extends ItemActivity {

    /**
     * Insertion order of this LinkedHashMap sets the tab order, so index 0 holds type 1 and index
     * 2 holds type 3.
     */
    final LinkedHashMap<Fragment, String> fragmentTitles = new LinkedHashMap<>();
    private boolean skipNextResume = true;

    @Override
    protected void initView() {
        initTitleBar(this).setTitle("我的聚多鑫").setRightText("资金记录")
                .setRightTextAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().route(getContext(), JJRecordActivity.class);
                    }
                }).show();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

    /*首次显示之后，每次回到页面时刷新第一个和第三个标签的列表*/
    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume only clears the flag; later ones reload with the loading indicator.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        // getFrag may return null, so each reload is guarded.
        OrderFragment pendingFrag = (OrderFragment) getFrag(0);
        if (pendingFrag != null) pendingFrag.loadOrders(true);
        OrderFragment finishFrag = (OrderFragment) getFrag(2);
        if (finishFrag != null) finishFrag.loadOrders(true);
    }

    @Override
    public int setIndexFrag() {
        return getIntent().getIntExtra("type", 0);
    }

    @Override
    public LinkedHashMap<Fragment, String> setItems(ItemBuilder builder) {
        fragmentTitles.put(OrderFragment.newInstance(1), "待投资");
        fragmentTitles.put(OrderFragment.newInstance(2), "投资成功");
        fragmentTitles.put(OrderFragment.newInstance(3), "已失效");
        fragmentTitles.put(OrderFragment.newInstance(4), "已兑付");
        return builder.addItems(fragmentTitles).build();
    }
}
