/*
 * Shows one bank card received as a serializable parameter and lets the user delete (unbind) it.
 * initViews inflates the layout and binds the fields through ButterKnife. afterInitViews fills in
 * the logo, bank name, card tail and a background colour chosen by bank name, then creates the
 * handler. The "删除" button in the title bar runs unbindCard, whose loader calls fetchLoanOverview.
 * The handler passes the result to handleUnbindResult, which closes the screen on success.
 */
package com.lornera.jubao.view.activity.loan;

import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.service.ServiceFactory;

public class LoanUnBindCardActivity extends LoanUserInfoBaseActivity {

    ///界面控件
    @BindView(R.id.iv_unbind_bankicon)
    ImageView ivUnbindBankicon;
    @BindView(R.id.tv_unbind_cardname)
    TextView tvUnbindCardname;
    @BindView(R.id.tv_unbind_bankno)
    TextView tvUnbindBankno;
    @BindView(R.id.rl_card_repay_main)
    LinearLayout rlCardRepayMain;
    @BindView(R.id.bg_cv)
    CardView bgCv;

    /**
     * The handler is created in afterInitViews. unbindCard passes it to the runner, so a tap must
     * come after that method has run.
     */
    protected ActivityHandler handler;
    //网络接口
    private LoanApi2 service;

    /**
     * cardInfo is set in afterInitViews and read again by the unbind loader for cardId and cardNo.
     */
    private BankCard cardInfo;

    public LoanUnBindCardActivity() {
        service = ServiceFactory.getLoanService();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_un_bind_card);
        super.initViews();
        // bind runs after setContentView because the generated binder's required lookups need the
        // inflated views.
        ButterKnife.bind(this);
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // This expects the serializable parameter to be a BankCard; the cast fails for any other
        // type.
        cardInfo = (BankCard) getSerializableParam();
        //加载logo图片
        if (cardInfo.bankLogo == null || cardInfo.bankLogo.isEmpty()) {
            showToast("服务端返回的logo路径为空");
        } else {
            Picasso.with(this)
                    .load(cardInfo.bankLogo)
                    .into(ivUnbindBankicon);
        }
        tvUnbindCardname.setText(cardInfo.bankName);
        //动态设置颜色
        switch (cardInfo.bankName) {
            case "中国工商银行":
                bgCv.setCardBackgroundColor(Color.rgb(234, 61, 51));
                break;
            case "中国农业银行":
                bgCv.setCardBackgroundColor(Color.rgb(44, 159, 143));
                break;
            case "中国银行":
                bgCv.setCardBackgroundColor(Color.rgb(226, 65, 50));
                break;
            case "中国建设银行":
                bgCv.setCardBackgroundColor(Color.rgb(74, 128, 218));
                break;
            case "中信银行":
                bgCv.setCardBackgroundColor(Color.rgb(248, 86, 64));
                break;
            case "中国光大银行":
                bgCv.setCardBackgroundColor(Color.rgb(155, 112, 191));
                break;
            case "华夏银行":
                bgCv.setCardBackgroundColor(Color.rgb(204, 52, 42));
                break;
            case "平安银行":
                bgCv.setCardBackgroundColor(Color.rgb(252, 159, 38));
                break;
            case "招商银行":
                bgCv.setCardBackgroundColor(Color.rgb(243, 81, 87));
                break;
            case "兴业银行":
                bgCv.setCardBackgroundColor(Color.rgb(59, 116, 213));
                break;
            // Both names for this bank map to the same colour.
            case "上海浦东发展银行":
                bgCv.setCardBackgroundColor(Color.rgb(59, 122, 220));
                break;
            case "浦发银行":
                bgCv.setCardBackgroundColor(Color.rgb(59, 122, 220));
                break;
            case "中国邮政储蓄银行":
                bgCv.setCardBackgroundColor(Color.rgb(37, 163, 78));
                break;
            case "交通银行":
                bgCv.setCardBackgroundColor(Color.rgb(77, 108, 205));
                break;
            case "中国民生银行":
                bgCv.setCardBackgroundColor(Color.rgb(37, 122, 192));
                break;
            case "广东发展银行":
                bgCv.setCardBackgroundColor(Color.rgb(223, 54, 46));
            case "广发银行":
                bgCv.setCardBackgroundColor(Color.rgb(223, 54, 46));
                break;
            case "北京银行":
                bgCv.setCardBackgroundColor(Color.rgb(234, 61, 51));
                break;
            default:
                break;
        }
        // Shows the last four characters, e.g. "12345678" gives "5678"; cardInfo.cardNo needs at least
        // four characters or substring throws.
        tvUnbindBankno.setText(cardInfo.cardNo.substring(cardInfo.cardNo.length() - 4, cardInfo.cardNo.length()));

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what equal to 1, the value passed in unbindCard, are handled;
                // others are ignored.
                switch (msg.what) {
                    case 1:
                        handleUnbindResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void handleUnbindResult(Message message) {
        LoadResult loadResult = (LoadResult) message.obj;
        // The loading indicator is hidden for both outcomes; on failure the screen stays open with
        // the error message shown.
        hideLoading();

        if (!loadResult.success) {
            showToast(loadResult.errorMessage);
        } else {
            //解绑成功，关闭本页面
            finish();
        }
    }

    //请求解绑
    private void unbindCard() {
        // Each call shows the loading indicator and starts a new request.
        showLoading();
        DataLoader<LoanBaseBean, String> unbindLoader = new DataLoader<LoanBaseBean, String>() {
            @Override
            public LoadResult<LoanBaseBean> load(String funType) {
                // funType receives the runner's second argument, the current user's uid. It is
                // sent together with the card's id and number.
                return service.fetchLoanOverview(funType, cardInfo.cardId, cardInfo.cardNo);
            }
        };
        AsyncTaskRunner<LoanBaseBean, String> runner = new AsyncTaskRunner<LoanBaseBean, String>(this.handler, getAppUser().detail.uid);
        runner.execute(unbindLoader, 1);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The right title button is labelled here and wired to unbindCard. Each tap starts a
        // request.
        setRightText("删除");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindCard();
            }
        });

        // The left button only closes the screen, without unbinding.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanUnBindCardActivity.this.finish();
            }
        });
   }
}
