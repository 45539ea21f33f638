/*
 * Hosts the fund record screen as a tabbed ItemActivity. setItems supplies four JJRecordFragment
 * tabs, each built with its own record type code, and setIndexFrag picks the starting tab from the
 * "type" Intent extra, defaulting to 0.
 */
package com.belvolia.jubao.jinjiao.ui.record;

import android.support.v4.app.Fragment;

import com.belvolia.jubao.base.ui.ItemActivity.ItemActivity;
import com.belvolia.jubao.base.ui.ItemActivity.ItemBuilder;

import java.util.LinkedHashMap;

public class JJRecordActivity extends ItemActivity {

    /**
     * LinkedHashMap keeps insertion order, so the tabs appear in the order they are put.
     */
    final LinkedHashMap<Fragment, String> tabs = new LinkedHashMap<>();

    @Override
    protected void initView() {
        initTitleBar(this).setTitle("资金记录").show();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initAction() {
    }

    @Override
    public LinkedHashMap<Fragment, String> setItems(ItemBuilder builder) {

        tabs.put(JJRecordFragment.newInstance(0), "全部");
        tabs.put(JJRecordFragment.newInstance(1), "转账");
        tabs.put(JJRecordFragment.newInstance(2), "兑付");
        // The last tab passes type 4, not 3. The fragment sends this code to the repository
        // unchanged.
        tabs.put(JJRecordFragment.newInstance(4), "退款");

        return builder.addItems(tabs).build();
    }

    @Override
    public int setIndexFrag() {
        return getIntent().getIntExtra("type", 0);
    }
}
