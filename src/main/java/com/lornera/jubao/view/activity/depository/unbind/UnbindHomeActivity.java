/*
 * Collects three photos for unbinding a bank card: a handheld ID photo, the ID front and the ID
 * back. Tapping a photo frame records which slot is active, checks storage and camera permissions,
 * then opens the image picker. The chosen file is previewed and uploaded in the background.
 * Results return to a handler that routes on message what: 1 shows already stored images, 2
 * handles an upload result, 3 handles the submit result. The uploaded flag and path of each slot
 * drive the submit button and the check made before the confirmed submission.
 */
package com.lornera.jubao.view.activity.depository.unbind;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.eking.curtain.picker.ImagePicker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.http.OkHttpConnection;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.util.NetworkUtils;
import com.lornera.jubao.util.PermissionUtils;
import com.lornera.jubao.beans.depository.DepUnbindFileBean;
import com.lornera.jubao.beans.depository.DepUnbindFileResultBean;
import com.lornera.jubao.view.activity.AppPermissionRequestActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.fragment.TakePhotoWindow;
import com.lornera.jubao.view.widget.UnbindTipWindow;

import java.io.File;
import java.util.List;

public class UnbindHomeActivity extends TitleBarActivity {

    /**
     * Checked before the picker opens; if any is denied, the permission activity is started with
     * request code 9999, the same code the ImagePicker is built with.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Bundles the views and upload state of one photo position; a slot counts as complete for
     * submission only when uploaded is true and path is non-empty.
     */
    static class PhotoSlot {
        String path; // 图片的url或上传后返回的路径
        File file; // 图片对应文件，如果是url则为空
        FrameLayout frame; // 照片容器
        LinearLayout container; // 示例提示
        ImageView image; // 图片
        TextView mask; // 遮罩
        boolean uploaded; // 是否已上传

        public PhotoSlot(FrameLayout frame, LinearLayout container, ImageView image, TextView mask, boolean uploaded) {
            this.frame = frame;
            this.container = container;
            this.image = image;
            this.mask = mask;
            this.uploaded = uploaded;
        }
    }

    // 手持证件照相
    private FrameLayout topFrame;
    // 身份证正面照相
    private FrameLayout idForwardFrame;
    // 身份证反面照相
    private FrameLayout idBackFrame;

    private ImageView topImage;//手持证件照
    private ImageView idForwardImage;//身份证正面
    private ImageView idBackImage;//身份证反面

    private LinearLayout topContainer;
    private LinearLayout idForwardContainer;
    private LinearLayout idBackContainer;

    private TextView topMask;
    private TextView forwardMask;
    private TextView backMask;

    private Button submitButton;

    private RelativeLayout rootLayout;

    private ImagePicker photoPicker;
    /**
     * Key (1, 2 or 3) of the slot being acted on; it is set before the picker opens and read when
     * an image is selected and when an upload response fails.
     */
    protected int currentSlot;// 当前操作位
    /**
     * Keyed 1 = handheld, 2 = ID front, 3 = ID back, matching the type numbers from server beans
     * and the index passed to the upload; the loops over 1..size() rely on these keys being
     * contiguous.
     */
    SparseArray<PhotoSlot> slots;

    private TakePhotoWindow photoDialog;
    private ActivityHandler handler;
    private DepositoryApi depositoryService = ServiceFactory.getDataService();

    /**
     * Touch tracking for onTouchEvent: lastTouchY follows the finger during a drag, downY keeps
     * the press position, and the scroll start values are restored on release.
     */
    private int lastTouchY, scrollStartX, scrollStartY,downY;

    /**
     * When offline, the retry mask is shown at once and no request is made. Otherwise the upload
     * runs through AsyncTaskRunner with the user's summary, and its result reaches the handler as
     * message 2, which goes to handleUploadResponse. The error callback can also trigger the retry
     * path, so showUploadRetry posts its work to the UI thread.
     */
    private void uploadPhoto(final int index, final File file) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("当前网络不可用！");
            showUploadRetry(index, file);
        } else {
            AsyncTaskRunner<DepUnbindFileResultBean, ProductSummary> runner = new AsyncTaskRunner<>(handler, getAppUser().toSummary());
            DataLoader<DepUnbindFileResultBean, ProductSummary> loader = new DataLoader<DepUnbindFileResultBean, ProductSummary>() {
                @Override
                public LoadResult<DepUnbindFileResultBean> load(ProductSummary summary) {
                    LoadResult<DepUnbindFileResultBean> result = depositoryService.uploadUnbindFile(summary, index,
                            file, new OkHttpConnection.ErrorCallback() {
                        @Override
                        public void onError() {
                            showUploadRetry(index, file);
                        }
                    });
                    return result;
                }
            };
            showLoading();
            // 2 is the message what that the handler routes to handleUploadResponse.
            runner.execute(loader, 2);
        }
    }

    /**
     * Shows the slot's mask as a retry button that re-uploads the same file. It clears path and
     * uploaded so the submit button stays disabled until a later upload succeeds.
     */
    private void showUploadRetry(final int index, final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                slots.get(index).mask.setVisibility(View.VISIBLE);
                slots.get(index).mask.setOnClickListener(v -> {
                    uploadPhoto(index, file);
                    // Pointing currentSlot at this slot means that if the retry fails as well,
                    // handleUploadResponse retries this slot and its file.
                    currentSlot = index;
                });
                slots.get(index).path = "";
                slots.get(index).uploaded = false;
                updateSubmitState();
            }
        });
    }

    /**
     * Sends the three uploaded paths in the order handheld, front, back; the result comes back as
     * message 3 to handleSubmitResult.
     */
    private void submitUnbind(final String topPath, final String forwordPath, final String backPath) {
        showLoading();
        AsyncTaskRunner<String, ProductSummary> runner = new AsyncTaskRunner<>(handler, getAppUser().toSummary());
        DataLoader<String, ProductSummary> startLoan = new DataLoader<String, ProductSummary>() {

            @Override
            public LoadResult<String> load(ProductSummary summary) {
                return depositoryService.fetchCode(summary, topPath,forwordPath,backPath);
            }
        };
        runner.execute(startLoan, 3);
    }

    /**
     * Must run after initViews, because each PhotoSlot captures the view references found there;
     * afterInitViews calls it.
     */
    private void initSlots() {
        slots = new SparseArray<>();
        slots.put(1, new PhotoSlot(topFrame, topContainer, topImage, topMask, false));
        slots.put(2, new PhotoSlot(idForwardFrame, idForwardContainer, idForwardImage, forwardMask, false));
        slots.put(3, new PhotoSlot(idBackFrame, idBackContainer, idBackImage, backMask, false));
    }


    /**
     * Each bean with a non-empty url and a known type (1–3) is loaded into its slot's image. A
     * slot is marked uploaded with the url as its path only once the image loads, so a url that
     * fails to load leaves the example hint visible and the submit button disabled.
     */
    protected void showUploadedImages(Message msg) {
        final LoadResult<List<DepUnbindFileBean>> result = (LoadResult<List<DepUnbindFileBean>>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            for (final DepUnbindFileBean bean : result.data) {
                if (TextUtils.isEmpty(bean.url) || slots.get(bean.type) == null) {
                    // 地址为空或编号错误时，不做显示和记录
                    continue;
                }
                Picasso.with(this).load(bean.url).into(slots.get(bean.type).image, new Callback() {
                    @Override
                    public void onSuccess() {
                        slots.get(bean.type).container.setVisibility(View.GONE);
                        slots.get(bean.type).uploaded = true;
                        slots.get(bean.type).path = bean.url;
                        updateSubmitState();
                    }

                    @Override
                    public void onError() {
                        slots.get(bean.type).container.setVisibility(View.VISIBLE);
                        slots.get(bean.type).uploaded = false;
                        updateSubmitState();
                    }
                });
            }
        }
    }

    /**
     * On failure, or when data is null, the slot to retry is taken from currentSlot because there
     * may be no bean to read a type from. On success, the slot is chosen by the bean's type, its
     * retry mask is hidden and the server-returned path is stored.
     */
    protected void handleUploadResponse(Message msg) {
        LoadResult<DepUnbindFileResultBean> result = (LoadResult<DepUnbindFileResultBean>) msg.obj;
        if (!result.success || result.data == null) {
            showUploadRetry(currentSlot, slots.get(currentSlot).file);
        } else {
            DepUnbindFileResultBean bean = result.data;
            showToast("图片上传成功！");
            PhotoSlot slot = slots.get(bean.type);
            slot.mask.setVisibility(View.GONE);
            slot.path = bean.path;
            slot.uploaded = true;
            updateSubmitState();
        }
    }

    /**
     * On success, the activity finishes with RESULT_OK and the extra "resultMsg" set to 1. On
     * failure, only the error message is shown and the screen stays open for another attempt.
     */
    protected void handleSubmitResult(Message msg) {
        LoadResult<String> result = (LoadResult<String>)msg.obj;

        if (!result.success) {
            showToast(result.errorMessage);

        } else {
            showToast("解绑信息提交成功！");
            setResult(RESULT_OK, new Intent().putExtra("resultMsg", 1));
            finish();
        }
    }


    @Override
    public void initViews() {
        // The content view is set first, so the findViewById calls below resolve against this
        // layout.
        setContentView(R.layout.activity_depository_unbind_home);
        super.initViews();
        rootLayout = findViewById(R.id.root);
        topFrame = findViewById(R.id.unbind_fl_top);
        idForwardFrame = findViewById(R.id.unbind_fl_idcard_forward);
        idBackFrame = findViewById(R.id.unbind_fl_idcard_back);

        topImage = findViewById(R.id.unbind_img_top);
        idForwardImage = findViewById(R.id.unbind_img_idcard_forward);
        idBackImage = findViewById(R.id.unbind_img_idcard_back);

        topContainer = findViewById(R.id.unbind_ll_top);
        idForwardContainer = findViewById(R.id.unbind_ll_idcard_forward);
        idBackContainer = findViewById(R.id.unbind_ll_idcard_back);

        topMask = findViewById(R.id.unbind_tv_mask_top);
        forwardMask = findViewById(R.id.unbind_tv_mask_forward);
        backMask = findViewById(R.id.unbind_tv_mask_back);

        submitButton = (Button) findViewById(R.id.unbind_btn_submit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The picker was built with request code 9999, the same code used for the permission
        // request, so results from both reach it here.
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dragging the finger upward scrolls the root layout along with it, and releasing restores the
     * original scroll position. If the release point is more than 50 px above the press point, the
     * example page opens. For example, a press at y=800 and release at 730 gives 70 and opens it,
     * while a release at 770 gives 30 and does not. Downward movement never scrolls. Every event
     * is consumed by returning true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录scrollTo前的ScrollX和ScrollY
                scrollStartX = rootLayout.getScrollX();
                scrollStartY = rootLayout.getScrollY();
                //记录触屏的位置
                downY =    lastTouchY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //手指上移时跟随滚动
                int MOVEY = (int) event.getRawY();
                if (MOVEY < lastTouchY) {
                    // The scroll moves by the distance since the last move event, for example 800
                    // → 790 scrolls 10 px, so the content tracks the finger without accumulating
                    // error.
                    rootLayout.scrollBy(0, lastTouchY - MOVEY);
                    lastTouchY = MOVEY;
                }
                break;

            case MotionEvent.ACTION_UP:
                int UPY = (int) event.getRawY();
                Log.d("test", "tempY:" + downY + "--UPY:" + UPY);
                //向上移动大于50像素时，跳转到示例页面
                if (downY - UPY > 50) {
                    startActivity(new EkIntent(this, UnbindExampleActivity.class));
                    overridePendingTransition(R.anim.app_activity_from_dowm, R.anim.app_activity_end_to_up);
                }
                //将scrollTo的值恢复
                rootLayout.scrollTo(scrollStartX, scrollStartY);
                break;
        }


        return true;
    }

    @Override
    public void afterInitViews() {
        setTitleText("解绑银行卡");
        // Only a picker result of type 0 reopens the picker; other types do nothing.
        photoDialog = new TakePhotoWindow(this, R.layout.dialog_loan_user_photo);
        photoPicker = new ImagePicker(this, 9999, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(int type) {
                if (type == 0) {
                    showPhotoPicker();
                }
            }
        });
        // The handler is created before any upload or submit can start, because every
        // AsyncTaskRunner is constructed with it.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Runs for every message, pairing with the showLoading call made before each
                // request.
                hideLoading();
                switch (msg.what) {
                    case 1:
                        // 已存在的图片
                        showUploadedImages(msg);
                        break;

                    case 2:
                        // 上传文件结果，失败时显示重试button
                        handleUploadResponse(msg);
                        break;

                    case 3:
                        // 提交解绑申请结果
                        handleSubmitResult(msg);
                        break;

                }
            }
        };
        // Called after the handler and views exist, so the slots hold non-null views before any
        // click or response touches them.
        initSlots();
        super.afterInitViews();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        topFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each frame sets currentSlot before requesting permissions, so the later picker
                // and upload callbacks target the tapped slot.
                currentSlot = 1;
                requestPermissions();
            }
        });
        idForwardFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentSlot = 2;
                requestPermissions();
            }
        });
        idBackFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentSlot = 3;
                requestPermissions();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 提交申请
                ValidationResult result = validatePhotos();
                // The tip window is shown only after validation passes. Submission happens only
                // from its confirm button, which reads the paths at the time of confirmation.
                if (!result.valid) {
                    showToast(result.message);
                } else {

                    // 解绑银行卡提醒窗口
                    final UnbindTipWindow tipWindow = new UnbindTipWindow(UnbindHomeActivity.this, R.layout.dialog_unbind_tip);
                    tipWindow.show();
                    tipWindow.setSubmitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the paths in key order: 1 handheld, 2 front, 3 back.
                            submitUnbind(slots.get(1).path,slots.get(2).path,slots.get(3).path);
                            tipWindow.dismiss();
                        }
                    });
                }
            }
        });
        super.initListeners();
    }

    /**
     * Opens the picker directly when both permissions are already granted. Otherwise the
     * permission activity is launched and the picker is reopened from its ResultCallback.
     */
    private void requestPermissions() {
        if (PermissionUtils.anyPermissionDenied(this, PERMISSIONS)) {
            AppPermissionRequestActivity.request(this, 9999, PERMISSIONS);
        } else {
            showPhotoPicker();
        }
    }

    /**
     * For slot 1, the camera button first shows a guidance dialog, and the camera opens from that
     * dialog's button. Other slots open the camera directly. A selected file is uploaded, stored
     * on the slot and previewed.
     */
    private void showPhotoPicker() {
        photoPicker.setOnCameraClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentSlot == 1) {
                    photoDialog.show();
                    photoDialog.setTakePhotoListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            photoPicker.openCamera();
                            photoDialog.dismiss();
                        }
                    });
                } else {
                    photoPicker.openCamera();
                }
            }
        }).setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {

            @Override
            public void onImageSelected(final File f) {
                uploadPhoto(currentSlot, f);
                // Storing the file on the slot lets a failed upload response retry with the same
                // file through showUploadRetry.
                slots.get(currentSlot).file = f;
                // The preview only toggles the example hint; it does not change uploaded, which is
                // set by the upload response.
                Picasso.with(UnbindHomeActivity.this).load(f).into(slots.get(currentSlot).image, new Callback() {
                    @Override
                    public void onSuccess() {
                        slots.get(currentSlot).container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        slots.get(currentSlot).container.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).show();
    }

    /**
     * Finds the lowest-keyed slot that is not uploaded or has an empty path, and reports a message
     * for that slot. An errorIndex of 0 means no slot failed, so the result is valid. For example,
     * if slot 2 is missing and slot 3 is fine, the message concerns the ID front.
     */
    protected ValidationResult validatePhotos() {
        ValidationResult result = new ValidationResult();
        int errorIndex = 0;
        for (int i = 1; i <= slots.size(); i++) {
            if (!slots.get(i).uploaded || TextUtils.isEmpty(slots.get(i).path)){
                errorIndex = i;
                break;
            }
        }
        switch (errorIndex) {
            case 1:
                result.message = "手持证件照异常，请重新拍照或选取";
                break;
            case 2:
                result.message = "证件正面照异常，请重新拍照或选取";
                break;
            case 3:
                result.message = "证件反面照异常，请重新拍照或选取";
                break;
            default:
                result.valid = true;
                break;
        }
        return result;
    }

    /**
     * Enables submit only when every slot is uploaded. Unlike validatePhotos it ignores path, so
     * the click-time check still catches an empty path. setEnabled is called only when the state
     * actually changes.
     */
    final void updateSubmitState() {
        boolean enabled = true;
        for (int i = 1; i <= slots.size(); i++) {
            if (!slots.get(i).uploaded) {
                enabled = false;
                break;
            }
        }
        if (submitButton.isEnabled() != enabled) {
            submitButton.setEnabled(enabled);
        }
    }
}
