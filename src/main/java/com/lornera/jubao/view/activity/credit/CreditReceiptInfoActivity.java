/*
 * Shows one loan record's details with masked personal data, and on request downloads, saves and
 * opens its contract as a PDF. The record arrives as a serializable parameter in afterInitViews,
 * which fills the views and creates the message handler. Tapping the contract view asks for
 * storage permission, then runs an async load. Its result reaches the handler under what 3, is
 * decoded and written to sdcard/download/. A follow-up message 2 opens the saved file in a PDF
 * viewer chooser.
 */
package com.lornera.jubao.view.activity.credit;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.credit.util.Base64Helper;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.credit.util.CreditPermissionUtil;
import com.lornera.jubao.beans.credit.CreditFaceImageLocalDownLoadBean;
import com.lornera.jubao.beans.credit.data.CreditBorrowRecordDetailDataBean;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.io.File;
import java.math.BigDecimal;

public class CreditReceiptInfoActivity extends TitleBarActivity {
    @BindView(R.id.tv_credit_receipt_name)
    TextView tvCreditReceiptName;
    @BindView(R.id.tv_credit_receipt_idcard)
    TextView tvCreditReceiptIdcard;
    @BindView(R.id.tv_credit_receipt_bank)
    TextView tvCreditReceiptBank;
    @BindView(R.id.tv_credit_receipt_amount)
    TextView tvCreditReceiptAmount;
    @BindView(R.id.tv_credit_receipt_periods)
    TextView tvCreditReceiptPeriods;
    @BindView(R.id.tv_credit_receipt_mounthrate)
    TextView tvCreditReceiptMounthrate;
    @BindView(R.id.tv_credit_receipt_time)
    TextView tvCreditReceiptTime;
    @BindView(R.id.tv_credit_receipt_day)
    TextView tvCreditReceiptDay;
    @BindView(R.id.tv_credit_receipt_way)
    TextView tvCreditReceiptWay;
    @BindView(R.id.tv_credit_receipt_use)
    TextView tvCreditReceiptUse;
    @BindView(R.id.tv_credit_receipt_receiptid)
    TextView tvCreditReceiptReceiptid;
    @BindView(R.id.tv_credit_receipt_contract)
    TextView tvCreditReceiptContract;//借款合同

    /**
     * Set in afterInitViews; the contract click listener and downloadContract both read it, so
     * they rely on that method having run first.
     */
    private CreditBorrowRecordDetailDataBean borrowRecord;

    /**
     * Created in afterInitViews; handles what 1 (slow-load toast), 2 (open saved PDF) and 3
     * (download result).
     */
    private ActivityHandler handler;

    /**
     * Derived in downloadContract from the last path segment of the contract URL and reused for
     * both saving and opening, so both use the same name.
     */
    private String contractFileName;//合同文件名

    private byte[] contractData;//合同字节数组

    /**
     * Gates the slow-load toast for message 1; message 2 clears it.
     */
    private boolean isDownloading;//是否正在下载合同

    private final CreditApi apiService = ServiceFactory.getCreditService();

    @Override
    public void initViews() {
        // The layout must be set before ButterKnife.bind, because binding looks up views in this
        // content.
        setContentView(R.layout.activity_credit_receipt_info);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("借款信息");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvCreditReceiptContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or null contract URL means no contract yet, so only a toast is shown
                // and no permission is requested.
                if (borrowRecord.contractFile != null && !borrowRecord.contractFile.equals("")) {
                    requestStoragePermission();
                } else {
                    showToast("合同暂未生成，请稍后查看");
                }
            }
        });
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        borrowRecord = (CreditBorrowRecordDetailDataBean) getSerializableParam();
        // Shows only the first character of the name, e.g. "Zhang" becomes "Z**"; clientName must
        // be non-empty or substring throws.
        tvCreditReceiptName.setText(borrowRecord.clientName.substring(0, 1) + "**");
        // Keeps the first and last ID characters around a fixed run of asterisks, so the masked
        // length never reveals the real length.
        tvCreditReceiptIdcard.setText(borrowRecord.idNo.substring(0, 1) + "****************" + borrowRecord.idNo.substring(borrowRecord.idNo.length() - 1, borrowRecord.idNo.length()));
        // Appends the account's last four digits, e.g. account "6222001234" gives
        // "BankName(1234)"; accounts shorter than four characters make substring throw.
        tvCreditReceiptBank.setText(borrowRecord.bankName + "(" + borrowRecord.account.substring(borrowRecord.account.length() - 4, borrowRecord.account.length()) + ")");
        tvCreditReceiptAmount.setText(CommonUtil.formatDecimalFloor(borrowRecord.loanAmount));
        tvCreditReceiptPeriods.setText(borrowRecord.termNum + "期");
        // The rate string is shown as a percentage as-is, with no multiplication. For example,
        // "0.65" becomes the BigDecimal of the double 0.65, which HALF_UP rounds at four places to
        // "0.6500%".
        double scale = Double.parseDouble(borrowRecord.interestRate);
        BigDecimal bd = new BigDecimal(scale);
        tvCreditReceiptMounthrate.setText(bd.setScale(4, BigDecimal.ROUND_HALF_UP) + "%");
        tvCreditReceiptTime.setText(CommonUtils.formatTimestamp(String.valueOf(borrowRecord.contractStartTime), "yyyy-MM-dd") + "至" + CommonUtils.formatTimestamp(String.valueOf(borrowRecord.contractEndTime), "yyyy-MM-dd"));
        tvCreditReceiptDay.setText("每月" + borrowRecord.repaymentDay + "日");
        tvCreditReceiptWay.setText(borrowRecord.repaymentMethodDesc);
        tvCreditReceiptUse.setText(borrowRecord.loanPurposeCn);
        tvCreditReceiptReceiptid.setText(borrowRecord.invoiceId);

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://加载时间较长的提示
                        if (isDownloading) {
                            showToast("合同加载时间稍长，请您耐心等待");
                        }
                        break;
                    case 2:
                        isDownloading = false;
                        hideLoading();
                        // Opens the same relative directory and file name that onFileResult just
                        // wrote.
                        startActivity(createPdfIntent(new File("sdcard/download/" + contractFileName)));
                        break;
                    case 3:
                        onFileResult(msg);
                        break;
                }
            }
        };
    }

    /**
     * Both read and write storage permissions are requested because the contract is written to and
     * then read from external storage.
     */
    private void requestStoragePermission() {
        //检测读写SD卡权限
        String[] permissionArray = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // downloadContract runs only from onGranted.
        CreditPermissionUtil.request(this, getApplicationContext(), permissionArray, "读写SD卡", new CreditPermissionUtil.GrantCallback() {
            @Override
            public void onGranted() {
                downloadContract();
            }
        });
    }

    private void downloadContract() {
        showLoading();
        final String fileUrl = borrowRecord.contractFile;
        // Takes text after the last '/'. For example, "files/loan/contract.pdf" gives
        // "contract.pdf"; with no '/', lastIndexOf returns -1 and the whole string is used.
        contractFileName = borrowRecord.contractFile.substring(borrowRecord.contractFile.lastIndexOf("/") + 1);
        DataLoader<CreditFaceImageLocalDownLoadBean, String> dataLoader = new DataLoader<CreditFaceImageLocalDownLoadBean, String>() {
            @Override
            public LoadResult<CreditFaceImageLocalDownLoadBean> load(String request) {
                return apiService.downloadContract(request);
            }
        };
        // The loader runs apiService.downloadContract with fileUrl; handler case 3 reads its
        // LoadResult from msg.obj.
        new AsyncTaskRunner<CreditFaceImageLocalDownLoadBean, String>(handler, fileUrl).execute(dataLoader, 3);
    }

    /**
     * Hides the loading indicator first, so a failure or an empty payload still ends the spinner;
     * on failure, the server's error text is shown.
     */
    private void onFileResult(Message msg) {
        hideLoading();
        @SuppressWarnings("unchecked")
        LoadResult<CreditFaceImageLocalDownLoadBean> result = (LoadResult<CreditFaceImageLocalDownLoadBean>) msg.obj;
        if (result.success) {
            // A success without hexString stops here silently: nothing is saved and no viewer
            // opens.
            if (result.data.data != null && result.data.data.hexString != null) {
                // The hex text is converted to bytes, saved under contractFileName, and only then
                // is message 2 sent, so the viewer opens after the write finishes.
                contractData = Base64Helper.hexToBytes(result.data.data.hexString);
                CommonUtils.saveBytesToFile(contractData, contractFileName, "sdcard/download/");
                handler.sendEmptyMessage(2); //合同文件保存完成，开始展示合同
            }
        } else {
            showToast(result.errorMessage);
        }
    }

    /**
     * Builds a VIEW intent typed application/pdf on a file URI, wrapped in a chooser so the user
     * picks a PDF viewer.
     */
    public Intent createPdfIntent(File file) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pdfIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
        return Intent.createChooser(pdfIntent, "Open File");
    }
}
