/*
 * Sets a layout as its content view before the base title-bar setup runs, and does nothing else.
 */
package com.lornera.jubao.view.activity.credit;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

/**
 * 人脸认证
 */
public class CreditFaceAuthActivity extends TitleBarActivity {
    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_face_auth);
        super.initViews();
    }
}
