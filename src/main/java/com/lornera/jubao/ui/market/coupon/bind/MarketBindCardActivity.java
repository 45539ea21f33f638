/*
 * Screen where the user types a coupon code and binds it. The coupon type comes from the launching
 * intent, and the submit button is enabled only while the input is non-empty. A tap validates the
 * text before the presenter submits it. On success the screen sets RESULT_OK, opens the coupon
 * index screen for the matching tab without a transition animation, and closes itself.
 */
package com.lornera.jubao.ui.market.coupon.bind;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.market.coupon.index.IndexValidActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

public class MarketBindCardActivity extends TitleBarActivity implements BindCardView {

    private EditText codeInput;

    private TextView ruleView;

    private Button submitButton;

    private TextWatcher inputWatcher;

    /**
     * Created during field initialization, before any views exist; the presenter keeps this
     * reference as its view.
     */
    private BindCardPresenter presenter = new BindCardPresenter(this);
    private int type;

    /**
     * The same extra key carries an int here, and a String when this screen opens the index
     * screen.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MarketBindCardActivity.class);
        intent.putExtra("INTENT_KEY_PARAM_COMMEN", type);
        context.startActivity(intent);
    }

    /**
     * Gives valid false with the prompt message when the input is empty, otherwise valid true with
     * no message.
     */
    private ValidationResult buildValidation() {
        ValidationResult result = new ValidationResult();
        if (CommonUtil.isEmpty(codeInput.getText().toString())) {
            result.message = "请输入有效码";
        }
        result.valid = !CommonUtil.isEmpty(codeInput.getText().toString());
        return result;
    }

    @Override
    public void onBindSuccess(String s) {
        setResult(RESULT_OK);
        Intent intent = new Intent(this, IndexValidActivity.class);
        // Type 1 selects the income tab and type 2 the raise-rates tab. Any other type opens the
        // index screen without the extra.
        if (type == 1) {
            intent.putExtra("INTENT_KEY_PARAM_COMMEN", "income");
        } else if (type == 2) {
            intent.putExtra("INTENT_KEY_PARAM_COMMEN", "raiseRates");
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        showMessage("绑定成功");
        finish();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_market_bindcard);
        super.initViews();
        setTitleText("绑定新卡券");
        codeInput = (EditText) findViewById(R.id.et_market_bindcard_code);
        ruleView = (TextView) findViewById(R.id.tv_market_bindcard_rule);
        submitButton = (Button) findViewById(R.id.btn_market_bindcard_submit);
        // Defaults to 0 when the extra is absent, and the presenter then ignores every submit.
        type = getIntent().getIntExtra("INTENT_KEY_PARAM_COMMEN", 0);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void afterInitViews() {
        com.evtelin.EventTracker.trackEvent(this, "账户", "绑定新卡券", "页面", 1);
        ruleView.setText(Html.fromHtml("绑定规则<br/>1.请在有效期内绑定卡券，过期无法绑定；<br/>2.单个活动的卡券每个用户只能领取一张。"));
        inputWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CommonUtil.isEmpty(s.toString())) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        };
    }

    @Override
    public void initListeners() {
        // Relies on afterInitViews having already assigned inputWatcher.
        codeInput.addTextChangedListener(inputWatcher);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketBindCardActivity.this.finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加埋点
                com.evtelin.analytics.AnalyticsTracker.onEvent(MarketBindCardActivity.this,"AccountPrivilegeBindingSureButton");
                // Validation runs again here, so an empty code shows the prompt as a toast instead
                // of reaching the presenter.
                ValidationResult validationResult = buildValidation();
                if (!validationResult.valid) {
                    showToast(validationResult.message);
                } else {
                    presenter.bindCard(codeInput.getText().toString(),type);
                }
            }
        });
    }
}
