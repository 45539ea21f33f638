/*
 * Entry screen that gates the capture flow on a stored project license and on camera and storage
 * permissions. The next button first checks the license from SharedPrefCfgInstance and offers
 * SettingActivity when it is empty. onNextOperation then either requests PERMISSION or goes
 * straight to PictureUploadActivity. onRequestPermissionsResult continues to that screen only when
 * every permission was granted; otherwise a dialog offers app settings or quitting. Each resume
 * resets the shared CollectInfoInstance, and gaining focus records the root view size there for
 * later screens.
 */
package com.drabetec.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.instance.SharedPrefCfgInstance;
import com.drabetec.util.Check;
import com.drabetec.util.CheckPermission;
import com.drabetec.util.DialogUtil;
import com.drabetec.util.DisplayUtil;
import com.galravo.facerecog.R;

@SuppressLint("Override")
public class MainActivity extends BaseActivity implements Handler.Callback,
        ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * All three names are requested in one call, so the result array holds one entry per name, in
     * this order.
     */
    static final String[] PERMISSION = new String[] {
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    public static final int PERMISSION_GRANTED = 0;
    /**
     * Passed to setResult when the user quits from the missing-permission dialog.
     */
    public static final int PERMISSION_DENIEG = 1;
    private static final String PACKAGE_URL_SCHEME = "package:";

    private Button mBtnNext;
    private ImageButton mBtnSetting;

    private CheckPermission checkPermission;

    /**
     * Returns false at the first denied entry. An empty array contains no denied entry and yields
     * true.
     */
    private boolean hasAllPermissionGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void initView() {
        mBtnNext = (Button) findViewById(R.id.login_btn_next);
        mBtnSetting = (ImageButton) findViewById(R.id.setting);

        mBtnNext.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);

    }

    private void onNextOperation() {
        // A new CheckPermission is built on each tap. When permissionSet returns true, the system
        // request is made and navigation waits for onRequestPermissionsResult; otherwise
        // PictureUploadActivity opens at once.
        checkPermission = new CheckPermission(this);
        // 申请权限
        if (checkPermission.permissionSet(PERMISSION)) {
            ActivityCompat.requestPermissions(this, PERMISSION, PERMISSION_REQUEST_CODE);
        } else {
            Intent intent = new Intent(this.getApplicationContext(),
                    PictureUploadActivity.class);
            startActivity(intent);

        }
    }

    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);

        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.setResult(PERMISSION_DENIEG);
                MainActivity.this.finish();
            }
        });

        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opening settings does not repeat the request; after changing permissions the
                // user must tap next again.
                startAppSettings();
            }
        });

        // Not cancelable, so back and outside touches do nothing; the user must pick quit, which
        // sets PERMISSION_DENIEG and finishes, or settings.
        builder.setCancelable(false);

        builder.show();
    }

    // 启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds "package:" followed by this app's package name, the URI form
        // ACTION_APPLICATION_DETAILS_SETTINGS uses to open this app's details page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells a Handler that uses this callback to fall through to its own
        // handleMessage.
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn_next) {

                // With an empty license, a dialog lets one button continue through onNextOperation
                // and the other open SettingActivity; with a license the flow continues directly.
                if (Check.IsStringNULL(SharedPrefCfgInstance.getInstance().getProjectLicense())) {

                    DialogUtil
                            .createNormalDialog(
                                    this,
                                    "提示",
                                    "您未填写项目ID，无法联网检测。是否跳转并设置?",
                                    "继续检测",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            onNextOperation();
                                        }
                                    },
                                    "去设置 ",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(
                                                    getApplicationContext(),
                                                    SettingActivity.class);
                                            startActivity(intent);
                                        }
                                    }).show();
                } else {
                    onNextOperation();
                }

        } else if (id == R.id.setting) {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_start);
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Both conditions are required: a different request code or any denied entry falls through
        // to the dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionGranted(grantResults)) {
            Intent intent = new Intent(this.getApplicationContext(),
                    PictureUploadActivity.class);
            startActivity(intent);
        } else {
            showMissingPermissionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from later screens, so each new pass through the
        // flow starts after CollectInfoInstance.Init.
        CollectInfoInstance.getInstance().Init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizes are read only once the window has focus, after layout has given the root view its
        // real size. PictureActivity.setParams reads the stored height back through getsHeight.
        if (hasFocus) {
            if (CollectInfoInstance.getInstance() != null) {
                CollectInfoInstance.getInstance().setsHeight(DisplayUtil.getRootView(this).getHeight());
                CollectInfoInstance.getInstance().setsWidth(DisplayUtil.getRootView(this).getWidth());
            }
        }
    }
}
