/*
 * Screen for entering a verification code. Tapping the image starts a 60-second countdown in
 * tvStartTime, and the confirm button closes the screen with RESULT_OK. The single TimeCount is
 * created in initData, so the view must be set up before any tap uses it.
 */
package com.lornera.jubao.view.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;

public class VerificationCodeActivity extends BaseActivity{
	
	private EditText edtVerfiaction;
	private ImageView ivNext;
	private TextView tvStartTime;
	private Button btnFinish;
	private TimeCount timeCount;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_verification_code);
		edtVerfiaction=(EditText) findViewById(R.id.edt_verification);
		ivNext=(ImageView) findViewById(R.id.iv_iamge);
		tvStartTime=(TextView) findViewById(R.id.tv_starttime);
		btnFinish=(Button) findViewById(R.id.btn_confircode);
		btnFinish.setOnClickListener(this);
		ivNext.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showCancleBtn();
		setBindTitle("填写验证码");
		timeCount=new TimeCount(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_iamge:
				// Each tap on the image restarts the same 60-second, one-second-tick timer.
				timeCount.start();
				break;
				
			case R.id.btn_confircode:
			setResult(RESULT_OK);
			back();
			break;
			}
	}
	/**
	 * Each tick shows the whole seconds left, found by integer division. For example, 59,400 ms
	 * left displays " ( 59秒 )". The text is cleared when the countdown ends.
	 */
	public class TimeCount extends CountDownTimer {
        //构造函数 
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔 
        }

        @Override
        public void onFinish() {// 计时完毕时触发 
        	tvStartTime.setText("");

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示 
        	tvStartTime.setText(" ( "+millisUntilFinished / 1000+"秒 )");

        }
    }
}
