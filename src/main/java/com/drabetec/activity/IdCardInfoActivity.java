/*
 * Shows the identity-card fields read by the card scanner and collects a confirmed name and ID
 * number before face capture. onCreate takes the scan ResultData from the CollectInfoInstance
 * singleton, and parseResult copies it into the views and back into that singleton; a back-side
 * scan raises a dialog instead. The next button validates the two edit boxes, writes the trimmed
 * values to the singleton and opens PictureActivity. The retake link returns to
 * PictureUploadActivity.
 */
package com.drabetec.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.util.BmpUtil;
import com.drabetec.util.Check;
import com.drabetec.util.DialogUtil;
import com.drabetec.util.DisplayUtil;
import com.drabetec.util.TestBean;
import com.drabetec.util.ToastShow;
import com.intsig.idcardscan.sdk.ResultData;
import com.galravo.facerecog.R;

public class IdCardInfoActivity extends BaseActivity {

    public final static String TAG = IdCardInfoActivity.class.getSimpleName();

    private TextView mRePictureTV;
    private Button mBtnNext;
    private EditText mPersonNameET;
    private EditText mPersonIDET;
    private TextView mSexTV;
    private TextView mBirthTV;
    /**
     * Holds the value from getNational, filled in parseResult.
     */
    private TextView mForkTV;
    private TextView mAddressTV;

    /**
     * Created in onCreate and cancelled in onPause, so a toast still on screen is dropped when
     * this screen leaves the foreground.
     */
    private ToastShow mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_info);

        // initView must run before parseResult, because parseResult writes into the views that
        // initView looks up.
        initView();
        mToast = new ToastShow(this);

        ResultData resultData = CollectInfoInstance.getInstance().getmResultData();
        // With no stored scan result the fields keep their layout defaults and only manual entry
        // is possible.
        if (resultData != null) {
            parseResult(resultData);
        }
    }

    /**
     * Checks the name first and then the ID. Each failed check shows a toast, focuses the box at
     * fault and returns false without touching the singleton. Only when both checks pass are the
     * trimmed values stored and PictureActivity started, returning true. The click listener
     * ignores the returned value.
     */
    private boolean _OnNextBtnClick() {
        boolean bRtn = false;

        final String name = mPersonNameET.getText().toString();
        final String idcard = mPersonIDET.getText().toString();
        // The keyboard is hidden on every path, including the early returns that follow.
        DisplayUtil.hideKeyboard(mPersonIDET);
        DisplayUtil.hideKeyboard(mPersonNameET);
        String trimmedName;
        if (Check.IsStringNULL(name)) {
            mToast.show(getString(R.string.toast_null_name));
            mPersonNameET.requestFocus();
            return bRtn;
        } else {
            // Trimming happens only after the emptiness check, so "  abc " is passed to
            // isPersonName as "abc".
            trimmedName = name.trim();
            // 校验是否为正常姓名
            if (!Check.isPersonName(trimmedName)) {
                mToast.show(getString(R.string.toast_invalid_name));
                mPersonNameET.requestFocus();
                return bRtn;
            }
        }

        String trimmedIDCard;
        if (Check.IsStringNULL(idcard)) {
            mToast.show(getString(R.string.toast_null_idcard));
            mPersonIDET.requestFocus();
            return bRtn;
        } else {
            trimmedIDCard = idcard.trim();
            // 校验是否为合法的身份证号码
            if (!Check.isPersonNO(trimmedIDCard)) {
                mToast.show(getString(R.string.toast_invalid_idcard));
                mPersonIDET.requestFocus();
                return bRtn;
            }
        }

        // Focus is cleared only on the success path; failed checks move focus to the box at fault
        // instead.
        mPersonNameET.clearFocus();
        mPersonIDET.clearFocus();

        // These overwrite the values parseResult stored from the scan, so edits made in the boxes
        // take precedence.
        CollectInfoInstance.getInstance().setName(trimmedName);
        CollectInfoInstance.getInstance().setIdcard(trimmedIDCard);
        Intent intent = new Intent(this.getApplicationContext(), PictureActivity.class);
        startActivity(intent);
        bRtn = true;

        return bRtn;
    }

    private void initView() {
        mPersonNameET = (EditText) findViewById(R.id.edit_name);
        mPersonIDET = (EditText) findViewById(R.id.edit_idcard);

        mRePictureTV = (TextView) findViewById(R.id.rePictureTV);
        mRePictureTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              Intent intent = new Intent(IdCardInfoActivity.this.getApplicationContext(),
                        PictureUploadActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if PictureUploadActivity is already in the back
                // stack, the activities above it, including this one, are finished instead of a
                // new copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _OnNextBtnClick();
            }
        });

        mSexTV = (TextView) findViewById(R.id.sex_value);
        mBirthTV = (TextView) findViewById(R.id.birthday_value);
        mAddressTV = (TextView) findViewById(R.id.address_value);
        mForkTV = (TextView) findViewById(R.id.fork_value);


    }

    /**
     * For a front-side result it stores the trimmed image bytes as the front image, copies the
     * name and ID into the singleton and the edit boxes, enables the next button and fills the
     * read-only fields. A back-side result only opens a dialog and leaves every field as it was.
     */
    @SuppressLint("NewApi")
    private void parseResult(final ResultData resultData) {

        boolean isFront = resultData.isFront();

        if (isFront) {

            String imgPath = resultData.getTrimImagePath();
            // The front image is replaced only when a path is present and the bitmap loads;
            // otherwise the earlier FrontId value is kept.
            if (!Check.IsStringNULL(imgPath)) {
                Bitmap bitmap = BmpUtil.loadBitmap(imgPath);
                if (bitmap != null) {
                    CollectInfoInstance.getInstance().setFrontId(BmpUtil.Bitmap2Bytes(bitmap));
                }
            }

            CollectInfoInstance.getInstance().setName(resultData.getName());
            CollectInfoInstance.getInstance().setIdcard(resultData.getId());

            mPersonNameET.setText(resultData.getName());
            mPersonIDET.setText(resultData.getId());

            // setAlpha exists only from API 11, hence the version check; on older devices only the
            // clickable state changes.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                mBtnNext.setAlpha(1.0F);
            }

            mBtnNext.setClickable(true);

            mSexTV.setText(resultData.getSex());
            mBirthTV.setText(resultData.getBirthday());
            mAddressTV.setText(resultData.getAddress());
            mForkTV.setText(resultData.getNational());

        } else {// 此照片为身份证的背面！

            // The listener passed with the first button clears the stored front image and closes
            // this screen. The listener passed with the second button keeps the screen open and
            // stores this back-side image as the front image anyway, using the same path and load
            // checks as the front branch.
            DialogUtil.createNormalDialog(this, "提示", "请拍摄身份证正面！", "确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CollectInfoInstance.getInstance().setFrontId(null);
                            finish();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String imgPath = resultData.getTrimImagePath();
                            if (!Check.IsStringNULL(imgPath)) {
                                Bitmap bitmap = BmpUtil.loadBitmap(imgPath);
                                if (bitmap != null) {
                                    CollectInfoInstance.getInstance().setFrontId(
                                            BmpUtil.Bitmap2Bytes(bitmap));
                                }
                            }

                        }
                    }).show();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mToast.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only touches not consumed by a child view reach this method. Each one hides the soft
     * keyboard of whichever view has focus; HIDE_NOT_ALWAYS leaves open a keyboard that was shown
     * with SHOW_FORCED.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

}
