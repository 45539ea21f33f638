package com.lornera.jubao.view.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.lornera.jubao.appbase.EkBaseActivity;

/**
 * @description 不带导航栏的activity基类
 * 覆写initViews() ，afterInitViews() ，initListeners()
 * */
public abstract class NoActionBarActivity extends EkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the user is not logged in, setup stops here. No views, handler or listeners are
        // created, so subclass overrides of the three hooks never run.
        if (loggedIn == false) {
            return;
        }

        // hide the action bar from pages
        ActionBar actionBar = getSupportActionBar();
        // The theme may provide no action bar, in which case there is nothing to hide.
        if (actionBar != null) {
            actionBar.hide();
        }

        // initialize the views
        this.initViews();

        // Runs after initViews, so views found there can be filled here.
        this.afterInitViews();

        // 初始化监听器
        this.initListeners();

    }

    /**
     * @description 视图初始化之后调用
     * */
    public void afterInitViews() {
        // overwrite by subclasses
    }

    /**
     * @description 初始化事件监听
     * */

    public void initListeners() {
        // overwrite by subclasses
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
