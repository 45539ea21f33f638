/*
 * Collects both sides of an identity card through the exocr engine and forwards the gathered data
 * to CreditApplyIdentityChecktActivity. Tapping a camera icon asks for camera and storage
 * permissions; once they are granted, recognizeCard runs for that side. Its result callback hides
 * the icon, shows the picture and fills cardInfo with text fields and an encoded image. The next
 * button treats a visible camera icon as a side not yet captured, so both sides must be read
 * before cardInfo is passed on and this screen closes. The engine is registered with this activity
 * in afterInitViews and released in onDestroy.
 */
package com.lornera.jubao.view.activity.credit;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.BitmapUtil;
import com.lornera.jubao.credit.util.Base64Helper;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.credit.util.CreditPermissionUtil;
import com.lornera.jubao.credit.model.SurveyRecord;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.RatioDialog;

import exocr.exocrengine.EXIDCardResult;

/**
 * 信用额度——实名认证（身份证)
 */
public class CreditIDCardActivity extends TitleBarActivity implements View.OnClickListener {
    @BindView(R.id.iv_camera_up)
    ImageView ivCameraUp;
    @BindView(R.id.iv_camera_down)
    ImageView ivCameraDown;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_cardUp)
    ImageView ivCardUp;
    @BindView(R.id.iv_cardDown)
    ImageView ivCardDown;
    @BindView(R.id.tv_watch_requiremnet)
    TextView tvWatchRequiremnet;
    @BindView(R.id.iv_percent)
    ImageView ivPercent;
    /**
     * Built up field by field across the two scan callbacks, then handed on whole by the next
     * button.
     */
    SurveyRecord cardInfo = new SurveyRecord();
    /**
     * Read from the "isIdenty" extra, defaulting to 0. A value of 1 hides ivPercent, and a front
     * scan copies the value into cardInfo.index.
     */
    private int identityType;
    private final CreditApi apiService = ServiceFactory.getCreditService();
    /**
     * Compressed copies, used only to produce the encoded text stored in cardInfo.
     */
    private Bitmap frontImage;
    private Bitmap backImage;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_idcard);
        super.initViews();
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what afterInitViews registered with a(this); it runs after the base onDestroy.
        exocr.a.a_2.a().b();
    }

    @Override
    public void afterInitViews() {
        exocr.a.a_2.a().a(this);
        // Any value other than 1, including a missing extra, shows ivPercent.
        identityType = getIntent().getIntExtra("isIdenty", 0);
        if (identityType == 1) {
            ivPercent.setVisibility(View.GONE);
        } else {
            ivPercent.setVisibility(View.VISIBLE);
        }
        setTitleText("身份信息");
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
        ivCameraUp.setOnClickListener(this);
        ivCameraDown.setOnClickListener(this);
        tvWatchRequiremnet.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_camera_up:
                requestCapturePermission(0);
                break;
            case R.id.iv_camera_down:
                requestCapturePermission(1);
                break;
            case R.id.btn_next:
                // The camera icons act as capture flags: each goes GONE only in its own side's
                // result callback. The front is checked first, and the toast names the side that
                // is missing.
                if (ivCameraUp.getVisibility() == View.VISIBLE) {
                    showToast("请上传身份证正面");
                } else if (ivCameraDown.getVisibility() == View.VISIBLE) {
                    showToast("请上传身份证反面");
                } else {
                    EkIntent intent = new EkIntent(CreditIDCardActivity.this, CreditApplyIdentityChecktActivity.class);
                    intent.putParam(cardInfo);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.tv_watch_requiremnet:
                RatioDialog requiremntDialog = new RatioDialog(CreditIDCardActivity.this, R.layout.credit_watch_requiremnet, 1.0, 1.0);
                Button btnClose = (Button) requiremntDialog.getContentView().findViewById(R.id.bt_close);
                requiremntDialog.show();
                // The dialog is a local captured by the anonymous listener, so each tap builds a
                // new dialog with its own close button.
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requiremntDialog.dismiss();
                    }
                });
                break;
            default:
        }
    }

    /**
     * side 0 means front and 1 means back; once permission is granted, any other value does
     * nothing.
     */
    private void requestCapturePermission(int side) {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Scanning starts only from onGranted; nothing here handles a refusal.
        CreditPermissionUtil.request(this, getApplicationContext(), permissions, "相机和读写SD卡", new CreditPermissionUtil.GrantCallback() {
            @Override
            public void onGranted() {
                switch (side) {
                    case 0:
                        recognizeCard(true);
                        break;
                    case 1:
                        recognizeCard(false);
                        break;
                }
            }
        });
    }


    private void recognizeCard(final boolean front) {
        // The engine singleton gets a new callback on every scan. That callback captures front to
        // decide which half of cardInfo to fill, and front is also passed to the engine.
        exocr.idcard.i.b().b(false);
        exocr.idcard.i.b().a(new exocr.idcard.i.a_2() {
            @Override
            public void a() {
                CreditIDCardActivity.this.showToast("识别失败，请重试");
            }

            // This overload leaves the screen unchanged, unlike the two that show a toast.
            @Override
            public void a(int errorCode) {
            }

            @Override
            public void a(int errorType, Bitmap bitmap) {
                CreditIDCardActivity.this.showToast("识别失败，请重试");
            }

            @Override
            public void a(int errorCode, EXIDCardResult result) {
                // url stays null if encoding throws, so the stored image text can be null while
                // the preview still shows the picture.
                String url = null;
                if (front) {
                    //正面
                    ivCameraUp.setVisibility(View.GONE);
                    ivCardUp.setImageBitmap(result.n);
                    frontImage = BitmapUtil.compressBitmap(result.n, 100);
                    try {
                        url = Base64Helper.toText(CommonUtils.toBase64(CommonUtils.bitmapToBytes(frontImage)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cardInfo.name = url;
                    cardInfo.reason = result.e;
                    // For a result.e of "X", remark becomes "X_zm.jpg", and extra becomes
                    // "X_fm.jpg" when it is already set.
                    cardInfo.remark = result.e + "_zm.jpg";
                    // extra is rewritten only when a back scan set it earlier, so it ends up built
                    // from this scan's result.e. If it is still null here, it stays null until a
                    // back scan sets it.
                    if (cardInfo.extra != null) {
                        cardInfo.extra = result.e + "_fm.jpg";
                    }
                    cardInfo.memo = result.f;
                    cardInfo.index = CreditIDCardActivity.this.identityType;
                } else {
                    //反面
                    ivCameraDown.setVisibility(View.GONE);
                    ivCardDown.setImageBitmap(result.n);
                    backImage = BitmapUtil.compressBitmap(result.n, 100);
                    try {
                        url = Base64Helper.toText(CommonUtils.toBase64(CommonUtils.bitmapToBytes(backImage)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // type holds the back image text, as name holds the front.
                    cardInfo.type = url;
                    // This uses the reason set by the front scan. If the back is read first,
                    // reason is still null here and the front scan rebuilds extra afterwards.
                    cardInfo.extra = cardInfo.reason + "_fm.jpg";
                    String content = result.l;
                    cardInfo.content = content;
                }
            }
        }, CreditIDCardActivity.this, front);
    }
}
