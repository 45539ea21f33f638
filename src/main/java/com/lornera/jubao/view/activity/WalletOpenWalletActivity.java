/*
 * Screen for opening a wallet: it loads the user's bank card details when it starts and submits an
 * open request once the agreement box is ticked. initViews sets the layout and finds the views,
 * afterInitViews creates the message handler, and initListeners wires the buttons and fires the
 * first request, so the handler exists before any request runs. Each request runs on an
 * AsyncTaskRunner with the current user's summary, shows a loading dialog and reports back to the
 * handler under code 1 for card details or 2 for the open request. The handler hides the loading
 * dialog for any code before routing.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.model.BankCardInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.WalletApi;

/**
 * 开通钱包
 * 【废弃】
 */
@Deprecated
public class WalletOpenWalletActivity extends TitleBarActivity {
    ///////////////////////////////////////////
    private TextView actNameText;
    /**
     * These views are assigned in initViews and read afterwards by the result handlers and click
     * listeners.
     */
    private TextView idCardText;
    private TextView actNoText;
    private TextView bankText;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private Button submitButton;
    ///////////////////////////////////////////
    private ActivityHandler messageHandler;
    ///////////////////////////////////////////
    private WalletApi walletApi;

    ///////////////////////////////////////////
    // 构造函数
    ///////////////////////////////////////////
    public WalletOpenWalletActivity() {
        // walletApi is set at construction, before any lifecycle hook, so both request methods can
        // use it.
        this.walletApi = ServiceFactory.getSettingsService();
    }

    ///////////////////////////////////////////
    // 消息处理函数
    ///////////////////////////////////////////
    private void handleAgreeResult(Message msg) {
        // On failure the error message is shown and the screen stays open for another attempt. Only
        // success closes it.
        LoadResult loadResult = (LoadResult) msg.obj;
        if (!loadResult.success) {
            showToast(loadResult.errorMessage);
            return;
        }
        finish();
    }

    private void handleAccountResult(Message msg) {
        // Unchecked cast: the handler sends only code-1 messages here, and their payload is the
        // card-details result.
        LoadResult<BankCardInfo> loadResult = (LoadResult<BankCardInfo>)msg.obj;
        if(!loadResult.success) {
            showToast(loadResult.errorMessage);
            return;
        }

        // A successful result with no data leaves the card number and bank labels as they were.
        if(loadResult.data != null) {
            actNoText.setText(loadResult.data.cardNo);
            bankText.setText(loadResult.data.bankName);
        }
    }

    ///////////////////////////////////////////
    // 远程请求函数
    ///////////////////////////////////////////
    private void requestAccountInfo() {
        // The loader asks walletApi for the card details, using the user summary given to the
        // runner below.
        DataLoader openWalletDataLoader = new DataLoader<BankCardInfo, ProductSummary>() {
            @Override
            public LoadResult<BankCardInfo> load(ProductSummary params) {
                return walletApi.fetchAssetDetail(params);
            }
        };

        // messageHandler must already exist here. It is created in afterInitViews, which
        // onCreate runs before initListeners, and initListeners calls this method.
        AsyncTaskRunner openWalletTaskRunner = new AsyncTaskRunner<>(
                this.messageHandler,
                this.getAppUser().toSummary()
        );

        // 显示等待框
        this.showLoading();
        // 执行任务
        openWalletTaskRunner.execute(openWalletDataLoader, 1);
    }

    private void requestOpenWallet() {
        DataLoader openWalletDataLoader = new DataLoader<String, ProductSummary>() {
            @Override
            public LoadResult<String> load(ProductSummary params) {
                return walletApi.fetchWalletToken(params);
            }
        };

        // Each tap on submit builds a new runner. Code 2 routes its result to handleAgreeResult,
        // where only success closes the screen.
        AsyncTaskRunner openWalletTaskRunner = new AsyncTaskRunner<>(
                this.messageHandler,
                this.getAppUser().toSummary()
        );

        // 显示等待框
        this.showLoading();
        // 执行任务
        openWalletTaskRunner.execute(openWalletDataLoader, 2);
    }

    @Override
    public void initViews() {
        // setContentView must come before the lookups below, which search this layout.
        setContentView(R.layout.activity_wallet_openwallet);

        super.initViews();

        // The title bar already exists because onCreate runs initTitleBar before initViews.
        this.setTitleText("开通钱包");
        this.actNameText = (TextView) findViewById(R.id.tv_wallet_openwallet_actname);
        this.idCardText = (TextView) findViewById(R.id.tv_wallet_openwallet_idcard);
        this.actNoText = (TextView) findViewById(R.id.tv_wallet_openwallet_actno);
        this.bankText = (TextView) findViewById(R.id.tv_wallet_openwallet_bank);
        this.agreeCheckBox = (CheckBox) findViewById(R.id.cbx_wallet_openwallet_principal);
        this.agreementText = (TextView) findViewById(R.id.tv_wallet_openwallet_principal);
        this.submitButton = (Button) findViewById(R.id.btn_wallet_openwallet_submit);
    }

    @Override
    public void afterInitViews() {
        // 用户信息
        this.actNameText.setText(this.getAppUser().startDate);
        this.idCardText.setText(this.getAppUser().bankName);

        // 消息处理
        this.messageHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();

                // Codes other than 1 and 2 only hide the loading dialog.
                switch (msg.what) {
                    // 获取钱包账户信息
                    case 1:
                        handleAccountResult(msg);
                        break;
                    // 请求开通钱包
                    case 2:
                        handleAgreeResult(msg);
                        break;
                }
            }
        };
    }

    @Override
    public void initListeners() {
        // The title bar's left button simply closes the screen.
        this.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取钱包账户详情
        this.requestAccountInfo();

        this.agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page under the configured web host.
                openWebPage("《恒信专属账户开户协议》", ApiConfig.config.getJBHWebHost() + "/account/bankcard/appagree");
            }
        });
        // 提交申请
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the agreement box is not ticked, only a toast is shown and no request is
                // sent.
                if(!agreeCheckBox.isChecked()) {
                    showToast("请选择是否阅读并接受《恒信专属账户开户协议》");
                    return;
                }

                requestOpenWallet();
            }
        });
    }
}
