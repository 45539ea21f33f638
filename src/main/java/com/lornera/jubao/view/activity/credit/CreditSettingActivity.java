/*
 * Runs the credit settings screen, where each menu row opens an agreement page, a trade-password
 * screen, bank card management, help or feedback pages, or repayment-date management. The contract
 * row takes one of two paths. With no contract path in the intent it shows a web page. With one,
 * it asks for storage permission and downloads the contract through the credit API on a background
 * runner; the handler then decodes and saves the file and opens it. The handler built in
 * afterInitViews carries that flow, so its message codes and the shared fileName tie
 * startDownload, handleDownloadResult and the viewer intent together.
 */
package com.lornera.jubao.view.activity.credit;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.credit.util.Base64Helper;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.credit.util.CreditPermissionUtil;
import com.lornera.jubao.beans.credit.CreditFaceImageLocalDownLoadBean;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.activity.ActTradePwdActivity;
import com.lornera.jubao.view.activity.ActTradePwdSetActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.io.File;

public class CreditSettingActivity extends TitleBarActivity {


    /**
     * Credit service used only by the download loader in startDownload.
     */
    private final CreditApi apiService = ServiceFactory.getCreditService();
    /**
     * Read by handler case 1 to decide whether to show the waiting toast, and reset to false in
     * case 2 once the file is ready to open.
     */
    private boolean downloading;

    @BindView(R.id.lmi_credit_setting_compact)
    ListMenuItem lmiCreditSettingCompact;
    @BindView(R.id.lmi_credit_setting_hint)
    ListMenuItem lmiCreditSettingHint;
    @BindView(R.id.lmi_credit_setting_password)
    ListMenuItem lmiCreditSettingPassword;
    @BindView(R.id.lmi_credit_setting_bankcarmanager)
    ListMenuItem lmiCreditSettingBankcarmanager;
    @BindView(R.id.lmi_credit_setting_help)
    ListMenuItem lmiCreditSettingHelp;
    @BindView(R.id.lmi_credit_setting_tickling)
    ListMenuItem lmiCreditSettingTickling;
    @BindView(R.id.lmi_credit_setting_credit)
    ListMenuItem lmiCreditSettingCredit;
    @BindView(R.id.lmi_credit_repaydate)
    ListMenuItem lmiCreditRepaydate;
    private ActivityHandler handler;
    /**
     * The last path segment of contractFilePath. It is set in startDownload and used both to save
     * the decoded bytes and to reopen them in handler case 2.
     */
    private String fileName;
    private String contractFilePath;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_setting);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("设置");
    }

    @Override
    public void afterInitViews() {
        // Read before super.afterInitViews. A null or empty value later makes the contract row
        // open the web page instead of downloading.
        contractFilePath = getIntent().getStringExtra("contractFile");
        super.afterInitViews();

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Message codes: 1 shows a patience toast, 2 opens the saved file, and 3 carries
                // the download result in obj.
                switch (msg.what) {
                    case 1:
                        if (downloading) {
                            showToast("授信协议加载时间稍长，请您耐心等待");
                        }
                        break;
                    case 2:
                        downloading = false;
                        hideLoading();
                        // The path "sdcard/download/" + fileName must match the directory and name
                        // that handleDownloadResult passed to saveBytesToFile, or the viewer is
                        // pointed at a file that was not written.
                        startActivity(createOpenFileIntent(new File("sdcard/download/" + fileName)));

                        break;
                    case 3:
                        handleDownloadResult(msg);
                        break;
                }
            }
        };
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lmiCreditSettingCompact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlZoom("用户服务协议", ApiConfig.instance.getCreditContractApiHost() + "serviceProtocol.html");

            }
        });
        lmiCreditSettingCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both null and "" count as no contract file.
                if (contractFilePath != null && !contractFilePath.equals("")) {
                    requestStoragePermission();
                } else {
                    openUrlZoom("借款授信合同", ApiConfig.instance.getCreditContractApiHost() + "loanAmountProtocol.html");
                }
            }
        });
        lmiCreditSettingHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No action on tap
            }
        });
        lmiCreditSettingPassword
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Boolean.TRUE.equals treats a null deleted flag as false, so a user with
                        // no value set goes to ActTradePwdSetActivity.
                        if (Boolean.TRUE.equals(getAppUser().deleted)) {
                            EkIntent intent = new EkIntent(CreditSettingActivity.this, ActTradePwdActivity.class);
                            startActivityNeedUser(intent, true);
                        } else {
                            EkIntent intent = new EkIntent(CreditSettingActivity.this, ActTradePwdSetActivity.class);
                            startActivityNeedUser(intent, true);
                        }
                    }
                });
        lmiCreditSettingBankcarmanager
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(), CreditBankCardManagerActivity.class));

                    }
                });
        lmiCreditSettingHelp
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPageTitled("常见问题", true, ApiConfig.instance.getJBHWebHost() + "/mobilepage/small-loan/FAQ");
                    }
                });
        lmiCreditSettingTickling
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage("意见反馈", "http://form.mikecrm.com/f.php?t=gYAYgf");
                    }
                });
        lmiCreditRepaydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(CreditSettingActivity.this, CreditRepayDateManageActivity.class);
                startActivityNeedUser(intent, true);
            }
        });

    }

    private void requestStoragePermission() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // startDownload runs only from the granted callback, so without both storage permissions
        // no download begins.
        CreditPermissionUtil.request(this, this.getApplicationContext(), permissions, "读写SD卡", new CreditPermissionUtil.GrantCallback() {
            @Override
            public void onGranted() {
                startDownload();
            }
        });
    }

    private void startDownload() {
        showLoading();

        // Takes everything after the last slash. For "files/2/contract.pdf", lastIndexOf gives 7,
        // so substring(8) is "contract.pdf". With no slash, lastIndexOf is -1 and the whole path
        // is used.
        fileName = contractFilePath.substring(
                contractFilePath.lastIndexOf("/") + 1);

        DataLoader<CreditFaceImageLocalDownLoadBean, String> load =
                new DataLoader<CreditFaceImageLocalDownLoadBean, String>() {

                    @Override
                    public LoadResult<CreditFaceImageLocalDownLoadBean> load(
                            String download) {

                        return apiService.downloadContract(download);
                    }
                };

        // The runner gets the handler, the path and the code 3, which is the same what value the
        // handler routes to handleDownloadResult.
        new AsyncTaskRunner<CreditFaceImageLocalDownLoadBean, String>(handler,
                contractFilePath).execute(load, 3);
    }

    private byte[] fileBytes;

    private void handleDownloadResult(Message msg) {
        // Handler case 3 must put a LoadResult in obj. The cast checks only the raw LoadResult
        // type, not its data type.
        LoadResult<CreditFaceImageLocalDownLoadBean> result = (LoadResult<CreditFaceImageLocalDownLoadBean>) msg.obj;
        // On failure the loading indicator is hidden here and the result's own errorMessage is
        // shown.
        if (!result.success) {
            hideLoading();
            showToast(result.errorMessage);
        } else {
            // Success alone is not enough: both the inner data object and its hexString must be
            // non-null, or the same hide-and-toast path as a failure runs.
            if (result.data.data != null && result.data.data.hexString != null) {
                fileBytes = Base64Helper.decode(result.data.data.hexString);
                CommonUtils.saveBytesToFile(fileBytes, fileName, "sdcard/download/");
                // Sends what 2 instead of opening the file directly, so the viewer launch goes
                // through the handler step that clears downloading and hides loading.
                handler.sendEmptyMessage(2);
            } else {
                hideLoading();
                showToast("授信协议加载失败");
            }

        }
    }

    /**
     * Builds a chooser around an ACTION_VIEW intent on the file's file: URI, typed as PDF.
     * FLAG_ACTIVITY_NEW_TASK is set on the inner intent only.
     */
    public Intent createOpenFileIntent(File f) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(f), "application/pdf");
        return Intent.createChooser(intent, "Open File");
    }
}
