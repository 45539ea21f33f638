/*
 * Result page for a traffic claim. The "KEY_STATUS" extra picks success or failure: success shows
 * the claimed amount in MB from "KEY_VALUE" when present, with an extra hint when it is exactly
 * 100, and failure shows the "KEY_INFO" text when one is given. The confirm button calls back().
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

public class ReceiveTrafficPromptActivity extends BaseActivity {
	private TextView failledTV;
	private TextView checkNumTV;
	private Button sureBtn;
	private ImageView warnMarketIV;
	private boolean status = false;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_receive_traffic_prompt);
		failledTV = (TextView) this.findViewById(R.id.receive_traffic_failled_tv);
		checkNumTV = (TextView) this.findViewById(R.id.receive_traffic_check_num_tv);
		sureBtn = (Button) this.findViewById(R.id.receive_traffic_sure_btn);
		warnMarketIV = (ImageView) this.findViewById(R.id.receive_traffic_warn_market_iv);
		sureBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			status = this.getIntent().getBooleanExtra("KEY_STATUS", false);
			setTitle("领取流量");
			showBackBtn();
			if(status){
				// hasExtra tells a missing amount apart from a real one, because getIntExtra would
				// return the default 0 either way.
				if(this.getIntent().hasExtra("KEY_VALUE")){
					int flow = this.getIntent().getIntExtra("KEY_VALUE", 0);
					failledTV.setText("恭喜您，您已成功领取了" + flow + "M流量！");
					if(flow==100){
						failledTV.append("\n购买产品后，还可以再领取200M哦~");
					}
				}else{
					failledTV.setText("恭喜您，领取流量成功啦！");
				}
				warnMarketIV.setImageResource(R.drawable.icon_smile);
				checkNumTV.setText("我们将在48小时内为您充值，请注意查收短信！");
			}else{
				// On failure the layout's own text stays unless a non-empty "KEY_INFO" string is
				// given.
				if (Utility.isNotNull(this.getIntent().getStringExtra("KEY_INFO"))){
					checkNumTV.setText(this.getIntent().getStringExtra("KEY_INFO"));
				}
			}
		} catch (Exception e) {
			// An exception is only logged, which can leave the views partly filled.
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receive_traffic_sure_btn:
			back();
			break;
		default:
			break;
		}
	}

}
