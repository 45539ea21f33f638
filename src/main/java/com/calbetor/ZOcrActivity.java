/*
 * Camera scanning screen for ID and bank cards built on CaptureActivity, which supplies its
 * layouts and views through the ByCustom hooks and wires the control buttons. When the base class
 * delivers a recognition result, the screen packs the InfoCollection into the launching intent and
 * returns it with a card-specific result code before finishing. It also implements both callback
 * interfaces itself, so each result is logged locally along with a photo cropped to the framing
 * rectangle.
 */
package com.calbetor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.idcard.TFieldID;
import com.idcard.TengineID;
import com.evrozo.ocr.scanner.CaptureActivity;
import com.evrozo.ocr.scanner.callback.BankCardCallback;
import com.evrozo.ocr.scanner.callback.IDCardCallback;
import com.evrozo.ocr.scanner.common.WztUtils;
import com.evrozo.ocr.scanner.engine.InfoCollection;
import com.evrozo.ocr.scanner.view.ScanBoxView;
import com.wzt.ocrlibrary.R;

public class ZOcrActivity extends CaptureActivity implements View.OnClickListener, BankCardCallback, IDCardCallback {
    private static final String TAG = ZOcrActivity.class.getSimpleName();
    /**
     * Result codes the launching activity checks to tell the card types apart; both differ from
     * RESULT_CANCELED (0), which back press returns.
     */
    public static int RESULT_SCAN_BANK_OK = 1;
    public static int RESULT_SCAN_IDCAD_OK = 3;
    static {
        //实现 在矢量图 svg 不能直接使用问题
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private InfoCollection info;
    private boolean isFlashlightOpen;
    private ScanBoxView scanBoxView;
    private SurfaceView surfaceView;

    /**
     * scanBoxView and surfaceView stay null until onCreate assigns them after super.onCreate, so
     * these hooks return null if called earlier.
     */
    @Override
    protected ScanBoxView getScanBoxViewByCustom() {
        return scanBoxView;
    }

    @Override
    protected SurfaceView getSurfaceViewByCustom() {
        return surfaceView;
    }

    @Override
    protected int getPortraitContentViewIDByCustom() {
        return R.layout.activity_z_ocr_p;
    }

    @Override
    protected int getLandscapeContentViewIDByCustom() {
        return R.layout.activity_z_ocr_l;
    }

    /**
     * The engine in use picks the branch, and in both branches info is attached to the same intent
     * under "info" before finish.
     */
    @Override
    protected void resultCallBack(InfoCollection info, Bitmap bitmap) {
        this.info = info;
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", this.info);
        intent.putExtras(bundle);
        if(this.getTengineID() == TengineID.TIDCARD2){
            setResult(RESULT_SCAN_IDCAD_OK, intent);
            String name = info.getFieldString(TFieldID.NAME);
            String sex = info.getFieldString(TFieldID.SEX);
            String folk = info.getFieldString(TFieldID.FOLK);
            String birthday = info.getFieldString(TFieldID.BIRTHDAY);      //出生日期
            String address = info.getFieldString(TFieldID.ADDRESS);		//住址
            String number = info.getFieldString(TFieldID.NUM);			//证件号码

            String issue = info.getFieldString(TFieldID.ISSUE);	//签发机关
            String period = info.getFieldString(TFieldID.PERIOD);	//有效期限
            // Name decides front or back: an empty or null name is taken as a back-side scan, so
            // issue and period are reported instead of front fields.
            if("".equals(name)|| name==null) {//判断是不是2代证背面类型
                this.onIDBackResult(issue,period,getCropBitmap(info));
            }else{
                this.onIDFrontResult(name,sex,folk,birthday,address,number,getCropBitmap(info));
            }

        }else{
            String bankCardNumber = info.getFieldString(TFieldID.TBANK_NUM);			//卡号
            String bankCardOrg  = info.getFieldString(TFieldID.TBANK_NAME);			//机构名称
            String bankCardOrgCode = info.getFieldString(TFieldID.TBANK_ORGCODE);   //机构代码
            String bankCardName = info.getFieldString(TFieldID.TBANK_CARD_NAME);   //银行名称
            String bankCardType = info.getFieldString(TFieldID.TBANK_CLASS);        //卡种
            this.onBankResult(bankCardNumber,bankCardOrg,bankCardOrgCode,bankCardName,bankCardType,getCropBitmap(info));

            // The bank branch sets its result after the callback, the ID branch before it; either
            // way it is in place before finish().
            setResult(RESULT_SCAN_BANK_OK, intent);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces any result set earlier with RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onIDFrontResult(String name, String sex, String nation, String birth, String address, String cardNo, Bitmap bmPhoto) {
        Log.i(TAG,"id card front recognized");
    }

    @Override
    public void onIDBackResult(String issue, String period, Bitmap bitmap) {
        Log.i(TAG,"issue:"+issue+" period:"+period);
    }

    @Override
    public void onBankResult(String bankCardNumber, String bankCardOrg, String bankCardOrgCode, String bankCardName, String bankCardType, Bitmap bmPhoto) {
        Log.i(TAG,"bank card recognized");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanBoxView = findViewById(R.id.scanboxview);
        surfaceView=findViewById(R.id.capture_preview_view);
        findViewById(R.id.capture_close).setOnClickListener(this);
        findViewById(R.id.capture_flashlight).setOnClickListener(this);
        findViewById(R.id.capture_screen_rotation).setOnClickListener(this);

        findViewById(R.id.capture_mode_change).setOnClickListener(this);
        findViewById(R.id.capture_takepic).setOnClickListener(this);
        // A MODE extra of 1 starts the screen without the take-picture button.
        if ((Integer) getIntent().getSerializableExtra("MODE") == 1) {
            findViewById(R.id.capture_takepic).setVisibility(View.GONE);
        }
        //没有照明功能则不显示灯光按钮
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
            findViewById(R.id.capture_flashlight).setVisibility(View.GONE);
        }
        //横屏时全屏显示
        if (WztUtils.getScreenOrientation(this) == 2) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //返回
        if (id == R.id.capture_close) {
            finish();
        }
        //照明
        else if (id == R.id.capture_flashlight) {
            // isFlashlightOpen is tracked only here and starts false, so the icon and state assume
            // the light is off when the screen opens.
            if(isFlashlightOpen){
                closeFlashLight();
                ((ImageView)findViewById(R.id.capture_flashlight)).setImageResource(R.drawable.ic_flash_close);
                isFlashlightOpen=false;
            }else{
                openFlashLight();
                ((ImageView)findViewById(R.id.capture_flashlight)).setImageResource(R.drawable.ic_flash_open);
                isFlashlightOpen=true;
            }
        }
        //横竖屏切换
        else if (id == R.id.capture_screen_rotation) {
            changeScreenOrientation();
        }
        //拍照/扫描模式切换
        else if (id == R.id.capture_mode_change) {
            // mode is inherited from CaptureActivity. A value of 2 switches to scanning and hides
            // the shutter button. Any other value switches to photo mode and re-reads
            // IS_DECODE_IN_RECT from the intent into isDecodeInRect, defaulting to true.
            if (mode == 2) {
                setScanMode();
                findViewById(R.id.capture_takepic).setVisibility(View.GONE);
            } else {
                setTakeMode();
                isDecodeInRect = getIntent().getBooleanExtra("IS_DECODE_IN_RECT", true);
                findViewById(R.id.capture_takepic).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Crops takeBitmap to the framing rectangle stored in info as left, top, right, bottom. For
     * example, [100, 200, 700, 600] gives a 600x400 bitmap starting at (100, 200). Returns null
     * when takeBitmap is null.
     */
    private Bitmap getCropBitmap(InfoCollection info) {

        Bitmap bitmap = null;
        int[] intArr = info.getFramingRectIntArr();
        Rect rect = new Rect(intArr[0], intArr[1], intArr[2], intArr[3]);

        if (rect != null && takeBitmap != null) {
            bitmap = Bitmap.createBitmap(takeBitmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
        }
        return bitmap;
    }
}
