/*
 * Lets the user move money into a fund product. The data comes from a profile passed as JSON in
 * the intent extra "rollin_bean", which supplies the bank cards, the minimum amount and the end
 * time. afterInitViews reads the intent, fills the form from the first card and builds the
 * handler. initListeners wires up amount validation, card picking and the notice load. Both async
 * jobs post to one ActivityHandler and are told apart by message code: 1 for the roll-in order, 2
 * for notices.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvFundBankCardParserBean;
import com.lornera.jubao.beans.InvFundRollinProfile;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.FundApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *   基金转入
 */
public class InvFundRollInActivity extends TitleBarActivity{
	private RelativeLayout bankLayout;
	private TextView bankNameView;
	private TextView cardTailView, limitView;
	private EditText amountInput;
	private TextView endTimeView;
	private Button commitButton;
	private ImageView bankLogo;
	private ImageView nextArrow;
	private LinearLayout contentLayout;

	private String rollinBeanJson;
	/**
	 * Parsed from rollinBeanJson. It stays null when no JSON was passed, yet validateAmount and
	 * onRollInResult read start_money and end_time from it.
	 */
	private InvFundRollinProfile rollinProfile;
	/**
	 * The card the order is paid from. It starts as the first card of the profile and is replaced
	 * by the card returned from the bank list.
	 */
	private InvFundBankCardParserBean selectedBankCard;
	private MainApi bankService;
	private FundApi fundService;
	private int fundType;
	private int productId;
	private ActivityHandler handler;
	public NoticeSectionHolder noticeBar;
	private LinearLayout noticeLayout;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_invest_fund_roll_in);
		super.initViews();
		contentLayout = (LinearLayout) findViewById(R.id.into_money_content_layout);
		bankLayout = (RelativeLayout) findViewById(R.id.rel_intoBankManagers);
		bankLogo = (ImageView) findViewById(R.id.iv_intoBankMarkets);
		bankNameView = (TextView) findViewById(R.id.tv_intoBankname);
		cardTailView = (TextView) findViewById(R.id.tv_intoTailNumber);
		nextArrow = (ImageView) findViewById(R.id.iv_intoNextpage);
		limitView = (TextView) findViewById(R.id.tv_intoVipRules);
		amountInput = (EditText) findViewById(R.id.et_intoInputMoney);
		commitButton = (Button) findViewById(R.id.btn_intoCommit);
		endTimeView = (TextView) findViewById(R.id.tv_intoTime);
		
		noticeLayout = (LinearLayout) findViewById(R.id.llayout_app_notice);
		noticeBar = NoticeSectionHolder.bind(noticeLayout);
	}
	
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		
		// Only RESULT_OK is handled, so a cancelled child screen leaves the form unchanged.
		if(response == RESULT_OK){
			switch(request){
			// Request 0 is the success screen opened from onRollInResult.
			case 0:
				handleBackPress();
				break;
			// Request 1 is InvFundBankList. The chosen card arrives as JSON under "bank_bean", and
			// if parsing yields null the previous card is kept.
			case 1:
				InvFundBankCardParserBean card = JsonUtils.fromJson(data.getStringExtra("bank_bean"), InvFundBankCardParserBean.class);
				if(card != null){
					this.selectedBankCard = card;
					showBankCard(card);
				}
				break;
			}
		}
	}

	@Override
	public void afterInitViews() {
		setTitleText("转入");
		
		com.evtelin.analytics.AnalyticsTracker.onEvent(this, "InvestfundRollinPage");
		com.evtelin.EventTracker.trackEvent(this, "理财", "转入", "页面", 1);
	    
		fundService = ServiceFactory.getTaskService();
		
		fundType = getIntent().getIntExtra("fund_type", 0);
		productId = getIntent().getIntExtra("product_id", 0);
		rollinBeanJson = getIntent().getStringExtra("rollin_bean");
		
		// If the profile has no cards, this calls finish(), but the rest of the setup below still
		// runs.
		parseRollinProfile(rollinBeanJson);
		
		bankService = ServiceFactory.getMainService();
		
		// The handler must exist before loadBanks or submitRollIn post results to it.
		initHandler();
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ValidationResult ret = validateAmount();
				if(ret.valid){
					submitRollIn();
				}else{
					showToast(ret.message);
				}
			}
		});
		amountInput.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The commit button is enabled only while the amount field holds text.
				if(TextUtils.isEmpty(s))
					commitButton.setEnabled(false);
				else
					commitButton.setEnabled(true);
			}
		});
		
		amountInput.setFilters(new InputFilter[]{ ViewUtil2.createDecimalInputFilter(2) });
		
		// fundType is read from the intent in afterInitViews, so this switch expects that step to
		// have run first. With type 1 the card cannot be changed; with type 2 the card row opens
		// the bank list. Any other value leaves the arrow as laid out and the row without a click
		// listener.
		switch(fundType){
		case 1:
			nextArrow.setVisibility(View.GONE);
			break;
		case 2:
			nextArrow.setVisibility(View.VISIBLE);

			bankLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the current card's id, and request code 1 routes the pick back into
					// onActivityResult.
					startActivityForResult(new Intent(InvFundRollInActivity.this, InvFundBankList.class)
							.putExtra("product_id", productId)
							.putExtra("fund_type", fundType)
							.putExtra("INTENT_KEY_FROMACTIVITY", 0)
							.putExtra("bankcard_id", selectedBankCard.id), 1);
				}
			});
			break;
		}
		
		loadBanks();
	}
	private void onBankListResult(Message msg) {
		// Message code 2 carries the notice list; only a successful result is bound to the notice
		// bar.
		LoadResult<List<NoticeItem>> result = (LoadResult<List<NoticeItem>>) msg.obj;
		if (result.success) {
			noticeBar.bindNotices(this, result.data);
		}
	}

	private void loadBanks() {
		DataLoader<List<NoticeItem>, String> loader = new DataLoader<List<NoticeItem>, String>() {

			@Override
			public LoadResult<List<NoticeItem>> load(String arg0) {
				// Fetches notices with getNotices, and the result is posted as message code 2 to
				// onBankListResult.
				return bankService.getNotices(arg0, 28);
			}
		};
		
		new AsyncTaskRunner<List<NoticeItem>, String>(handler, null).execute(loader, 2);
	}
	private void showBankCard(InvFundBankCardParserBean card){
		// The logo is loaded only when the card has an image URL; otherwise the previous image
		// stays.
		if(!TextUtils.isEmpty(card.imgurl))
			Picasso.with(this).load(card.imgurl).into(bankLogo);
		bankNameView.setText(card.bank_name);
		// Masking runs only for numbers longer than 4 characters, so shorter or empty numbers
		// leave the earlier tail text in place.
		if(!CommonUtil.isEmpty(card.acc_sn) && card.acc_sn.length() > 4)
			cardTailView.setText(CommonUtil.maskRepeated(card.acc_sn, "*", 4, 4));
		// Reads selectedBankCard rather than card, so callers must assign selectedBankCard before
		// calling; both current callers do.
		limitView.setText(selectedBankCard.limit_info);
	}

	private void parseRollinProfile(String json){
		// With no JSON, nothing is filled in and rollinProfile stays null.
		if(json != null){
			rollinProfile = JsonUtils.fromJsonType(json, new TypeReference<InvFundRollinProfile>(){});
			if(rollinProfile == null || rollinProfile.banks == null || rollinProfile.banks.isEmpty()){
				finish();
				return;
			}
			//默认第一个银行卡数据
			selectedBankCard = rollinProfile.banks.get(0);
			showBankCard(selectedBankCard);
			
			limitView.setText(selectedBankCard.limit_info);
			
			endTimeView.setText(rollinProfile.end_time);
			
			amountInput.setHint("转入金额 起投"+ rollinProfile.start_money + "元");
		}
	}

	private void initHandler(){
        handler = new ActivityHandler(this){
	    	@Override
            public void handleMessage(Message msg) {
	    		// Loading is hidden for both message codes, including the notice load, which never
	    		// showed it.
	    		hideLoading();
	    		switch(msg.what){
	    		case 1:
	    			onRollInResult(msg.obj);
	    			break;
	    		case 2:
	    			onBankListResult(msg);
	    		}
            }
        };
    }
	
	 protected void onRollInResult(Object obj) {
	    LoadResult<String> result = (LoadResult<String>) obj;
        if(result == null)
        	return;
        if(!result.success){
        	showToast(result.errorMessage);
        }else{
			// The success screen is opened with request code 0. Its RESULT_OK comes back through
			// onActivityResult to handleBackPress.
			startActivityForResult(new Intent(InvFundRollInActivity.this, InvFundRollinSuccessActivity.class)
			.putExtra("start_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date()))
			.putExtra("end_time", rollinProfile.end_time.substring(rollinProfile.end_time.indexOf("-") + 1))
			.putExtra("money", amountInput.getText().toString())
			.putExtra("KEY_FROM_ROLLTYPE", 0), 0);
        }
    }
	
    private void submitRollIn(){
		showLoading();
		
		new AsyncTaskRunner<String, Integer>(handler, 0).execute(new DataLoader<String, Integer>(){
			@Override
			public LoadResult<String> load(Integer arg0) {
				ProductSummary user = getAppUser().toSummary();
				// The amount is sent as the raw field text, which the commit listener has already
				// checked with validateAmount.
				return fundService.submitFundOrder(user, productId, 
						selectedBankCard.bank_code, 
						selectedBankCard.acc_sn, 
						amountInput.getText().toString(),
						fundType);
			}
		}, 1);
    }
    
    private ValidationResult validateAmount(){
    	// valid is set to true only on the last step, so every early exit reports failure together
    	// with a message.
    	ValidationResult result = new ValidationResult();
    	if(TextUtils.isEmpty(amountInput.getText().toString())){
    		result.message = "请输入转入金额";
    	}else{
    		try {
				// With start_money 100, "50" fails with the message "100元起投", while "100" passes,
				// because only amounts below the minimum are rejected.
				if(Double.parseDouble(amountInput.getText().toString()) < rollinProfile.start_money){
					result.message = rollinProfile.start_money + "元起投";
					return result;
				}
    		} catch (Exception e) {
    			// Text that cannot be parsed reports the exception's own message instead of a
    			// fixed text.
    			result.message = e.getMessage();
    			Log.e("EkActivity", e.getStackTrace().toString());
    			return result;
			}
    		result.valid = true;
    	}
    	return result;
    }
}
