/*
 * Static project introduction screen that shows its layout, the title and a back button, and
 * ignores clicks.
 */
package com.lornera.jubao.view.activity;

import android.view.View;

import com.lornera.jubao.R;

public class Project_introActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_project_intro);
    }

    @Override
    protected void initData() {
        setTitle("项目简介");
        showBackBtn();
    }

    @Override
    public void onClick(View v) {

    }

}
