/*
 * Screen where the user types a gift code and binds it as a coupon. initViews finds the input,
 * rule text and submit button, afterInitViews then creates the presenter and the text watcher, and
 * initListeners registers them, so that order must hold. On submit the input is checked locally
 * before the code goes to ExchangeGiftPresenter, whose success callback opens the valid-coupon
 * list and closes this screen.
 */
package com.lornera.jubao.ui.market.coupon.gift;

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

public class ExchangeGiftActivity extends TitleBarActivity implements ExchangeGiftView {
    private EditText codeInput;
    private TextView ruleText;
    private Button submitButton;

    private ExchangeGiftPresenter presenter;
    private TextWatcher textWatcher;

    @Override
    public void initViews() {
        // The layout is set before super.initViews and the findViewById calls below so that those
        // lookups search this layout.
        setContentView(R.layout.activity_market_bindgifttoken);

        super.initViews();

        setTitleText("绑定新卡券");

        codeInput = findViewById(R.id.et_market_bindcard_code);
        ruleText = findViewById(R.id.tv_market_bindcard_rule);
        submitButton = findViewById(R.id.btn_market_bindcard_submit);
    }

    @Override
    public void initListeners() {
        // textWatcher is created in afterInitViews, so that must run before this line registers
        // it.
        codeInput.addTextChangedListener(textWatcher);

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs again on submit even though the watcher disables the button
                // for empty text; an empty code shows the message as a toast and stops here.
                ValidationResult result = ExchangeGiftActivity.this.validateInput();
                if(!result.valid) {
                    showToast(result.message);
                    return;
                }

                presenter.bindCoupon(codeInput.getText().toString());
            }
        });
    }

    @Override
    public void afterInitViews() {
        presenter = new ExchangeGiftPresenter(this);

        //设置绑定规则
        ruleText.setText(Html.fromHtml("绑定规则<br/>1.请在有效期内绑定卡券，过期无法绑定；<br/>2.单个活动的卡券每个用户只能领取一张。"));

        //设置文本输入框操作
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                // Each edit toggles the button: empty text disables it and any other text enables
                // it, so the button state only follows the text after a change.
                if(CommonUtil.isEmpty(text.toString())) {
                    //禁用按钮
                    submitButton.setEnabled(false);
                } else {
                    //启用按钮
                    submitButton.setEnabled(true);
                }
            }
        };
    }

    //绑定成功回调
    @Override
    public void onBindSuccess(String message) {
        Intent intent = new Intent(this, IndexValidActivity.class);
        intent.putExtra("INTENT_KEY_PARAM_COMMEN", "gifts");
        startActivity(intent);

        //关闭动画效果
        overridePendingTransition(0, 0);
        // The toast and finish come after the next screen starts, and finishing takes this form
        // off the back stack so back leads past it.
        showMessage("绑定成功");
        this.finish();
    }

    //输入校验
    private ValidationResult validateInput() {
        // Returns valid=true for any non-empty code; the empty case fills the message and returns
        // early.
        ValidationResult result = new ValidationResult();

        if(CommonUtil.isEmpty(codeInput.getText().toString())) {
            result.message = "请输入有效码";
            result.valid = false;
            return result;
        }

        //校验通过后
        result.valid = true;

        return result;
    }

    @Override
    public Context getContext() {
        // The activity itself is the Context the presenter and lifecycle binding reach through the
        // view interface.
        return this;
    }
}
