/*
 * Collects five loan photos in numbered slots and enables the next button only once every slot
 * counts as uploaded. On start, the saved photo configuration is fetched, and each stored path is
 * loaded with Picasso into its slot's view, which marks that slot done. Slots 1 and 5 come from
 * the system camera and slots 2 and 3 from LoanUserPhotoScanActivity. Each new photo is
 * JPEG-encoded and uploaded in the background. Both background jobs report through one
 * ActivityHandler: message 1 carries the config result and message 2 the upload result, with the
 * shared currentPhotoIndex telling the upload result which slot it belongs to.
 */
package com.lornera.jubao.view.activity.loan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanNewConfigBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestRecord;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.ByteUploadApi;
import com.lornera.jubao.net.service.LoanApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.fragment.TakePhotoWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * 拍照信息Activity
 */
public class LoanUserPhotoActivity extends TitleBarActivity {

    private TextView userPhotoText;
    private ImageView userPhotoImage;
    private TextView jobText;
    private ImageView jobImage;
    private TakePhotoWindow photoDialog;
    private Button nextButton;
    private ImageView idCard1Image;
    private ImageView idCard2Image;
    private TextView idCard1Text;
    private TextView idCard2Text;

    /**
     * Indexed by slot minus one, so slot 3 is index 2. Index 3 (slot 4) starts true and no view or
     * request code ever sets it, so it never holds back the next button.
     */
    private boolean[] photoUploaded = new boolean[] { false, false, false,
            true, false };

    private ActivityHandler handler;

    // Holds the stored-photo load targets so they stay reachable until their callbacks run.
    private final Target[] photoTargets = new Target[5];

    /**
     * Set just before an upload starts and read when its result message arrives, to decide which
     * photoUploaded entry to set.
     */
    private int currentPhotoIndex;

    private LoanApi configService = ServiceFactory.getOrderService();
    private ByteUploadApi photoService = ServiceFactory.getFinanceService();

    /**
     * Decodes the image file named by the "path" extra, shows it in the given view and returns it.
     * If opening or decoding the file fails, the exception is printed and the return is null,
     * which uploadPhoto then ignores.
     */
    private Bitmap loadPhotoIntoView(Bundle extras, ImageView imageView) {
        // 获取图片路径
        String path = extras.getString("path");
        File file = new File(path);
        Bitmap mBitmap = null;
        try {
            // 获取图片输入流
            FileInputStream mInputStream = new FileInputStream(file);
            // 通过输入流创建一个位图资源
            mBitmap = BitmapFactory.decodeStream(mInputStream);
            // 显示图片
            imageView.setImageBitmap(mBitmap);
            // Closed only after decoding, because decodeStream reads the whole stream.
            mInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * 推送图片信息到服务器
     * 
     * @param mBitmap
     */
    private void uploadPhoto(Bitmap mBitmap, final int type) {
        // A failed decode or a camera result with no thumbnail arrives here as null, so no upload
        // starts and the slot stays not uploaded.
        if (mBitmap == null) {
            return;
        }
        DataLoader<String, Bitmap> getBinder = new DataLoader<String, Bitmap>() {
            @SuppressLint("NewApi")
            @Override
            public LoadResult<String> load(Bitmap context) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Quality 100 keeps the full JPEG quality, so the uploaded bytes are usually far
                // larger than the thumbnail-sized preview.
                context.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // Logs the in-memory bitmap size next to the encoded array size on the following
                // log, so the two can be compared.
                Log.e("==原始大小==", String.valueOf(context.getByteCount()));
                byte[] bytes = out.toByteArray();
                Log.e("==数组大小==", String.valueOf(bytes.length));
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The slot number (1, 2, 3 or 5) goes in amount, with fixed "jpg" and "photo"
                // labels and the current user and group.
                InvestRecord record=new InvestRecord();
                record.description="jpg";
                record.title="photo";
                record.amount=type;
                record.holder=getSession().user;
                record.code=getAppUser().groupName;
                return photoService.uploadBytes(bytes,record);
            }
        };
        AsyncTaskRunner<String, Bitmap> getBinderCmd = new AsyncTaskRunner<String, Bitmap>(handler, mBitmap);
        showLoading();
        // Recorded on the UI thread before the task starts, so handleUploadResult can map the
        // reply back to a slot.
        currentPhotoIndex = type;
        // The 2 is the message code that the handler routes to handleUploadResult.
        getBinderCmd.execute(getBinder, 2);
    }

    private boolean allPhotosUploaded() {
        for (boolean uploaded : photoUploaded) {
            if (!uploaded) {
                return false;
            }
        }
        return true;
    }

    private void updateNextButton() {
        // Called after every change to photoUploaded, so the button state always follows the
        // array.
        nextButton.setEnabled(allPhotosUploaded());
    }

    private void loadLoanConfig() {
        DataLoader<List<LoanNewConfigBean>, String> getBinder = new DataLoader<List<LoanNewConfigBean>, String>() {
            @Override
            public LoadResult<List<LoanNewConfigBean>> load(String context) {
                // Asks for the photos already stored for this owner and account; the runner is
                // given no input (null).
                return configService.fetchLoanConfigs(getAppUser().owner.id,getSession().getAccount().id);
            }
        };
        AsyncTaskRunner<List<LoanNewConfigBean>, String> getBinderCmd = new AsyncTaskRunner<List<LoanNewConfigBean>, String>(
                handler, null);
        showLoading();
        // Code 1 routes the reply to handleConfigResult.
        getBinderCmd.execute(getBinder, 1);
    }

    final private View.OnClickListener idCard1Listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Request code 2 means ID card front; the scan screen returns a file path rather than
            // a bitmap.
            startActivityForResult(new EkIntent(LoanUserPhotoActivity.this,
                    LoanUserPhotoScanActivity.class), 2);
        }
    };

    /**
     * A failed upload only shows the error, so the slot stays false and the next button stays
     * disabled until a later upload succeeds.
     */
    protected void handleUploadResult(Message msg) {
        LoadResult<String> result = (LoadResult<String>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // Guards the index so only slots 1 to 5 can touch the five-entry array.
            if (currentPhotoIndex >=1 && currentPhotoIndex <= 5) {
                photoUploaded[currentPhotoIndex - 1] = true;
            }
            updateNextButton();
        }
    }

    /**
     * Each bean's type picks its slot, and its depositPath is stored at paths[type - 1]. For
     * example, type 2 fills paths[1], which lines up with idCard1Image and idCard1Text.
     */
    protected void handleConfigResult(Message msg) {
        final int count = 5;
        LoadResult<List<LoanNewConfigBean>> result = (LoadResult<List<LoanNewConfigBean>>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // A successful reply with no data leaves every slot as it was.
            if (result.data == null) {
                return;
            }
            List<LoanNewConfigBean> data = result.data;
            String[] paths = new String[count];
            // Index 3 has no view, so its path, if any, is loaded but never shown.
            final ImageView[] images = new ImageView[] { userPhotoImage,
                    idCard1Image, idCard2Image, null, jobImage };
           final TextView[] texts = new TextView[] {userPhotoText,idCard1Text,idCard2Text,null,jobText};
            for (int loop = 0; loop < data.size(); ++loop) {
                paths[data.get(loop).type - 1] = data.get(loop).depositPath;
            }
            for (int loop = 0; loop < paths.length; ++loop) {
                // Slots with no stored path are skipped and keep their current flag.
                if (TextUtils.isEmpty(paths[loop])) {
                    continue;
                }
                final int slot = loop;
                // Loaded at 50dp square, the size of a preview, into a Target kept in photoTargets
                // at the same slot index.
                Picasso.with(this).load(paths[loop])
                        .resize(CommonUtil.dpToPx(50.0F), CommonUtil.dpToPx(50.0F))
                        .into(photoTargets[slot] = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
                                // For index 3 this test fails, so that slot's flag stays as set at
                                // start.
                                if (images[slot] != null) {
                                    images[slot].setImageBitmap(bitmap);
                                    images[slot].setVisibility(View.VISIBLE);
                                    texts[slot].setVisibility(View.GONE);
                                    // A stored photo counts as uploaded, so returning users need
                                    // not take it again.
                                    photoUploaded[slot] = true;
                                    updateNextButton();
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable arg0) {
                                // A stored image that cannot be loaded clears the slot, forcing
                                // the user to take it again.
                                photoUploaded[slot] = false;
                                updateNextButton();
                            }

                            @Override
                            public void onPrepareLoad(Drawable arg0) {

                            }
                        });
            }
        }
    }

    final private View.OnClickListener idCard2Listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startActivityForResult(new EkIntent(LoanUserPhotoActivity.this,
                    LoanUserPhotoScanActivity.class), 3);
        }
    };

    @Override
    public void initViews() {
        // The layout is set first so the view lookups below find their views.
        setContentView(R.layout.activity_loan_user_photo);
        super.initViews();
        setTitleText("拍照信息");
        userPhotoText = (TextView) findViewById(R.id.tv_loan_user_photo_userphoto);
        userPhotoImage = (ImageView) findViewById(R.id.img_loan_user_photo_userphoto);
        jobText = (TextView) findViewById(R.id.tv_loan_user_photo_job);
        jobImage = (ImageView) findViewById(R.id.img_loan_user_photo_job);
        // The dialog is built once here and reused for every user-photo tap.
        photoDialog = new TakePhotoWindow(LoanUserPhotoActivity.this,
                R.layout.dialog_loan_user_photo);
        idCard1Image = (ImageView) findViewById(R.id.iv_loan_user_photo_idcard1);
        idCard1Text = (TextView) findViewById(R.id.tv_loan_user_photo_idcard1);
        idCard2Image = (ImageView) findViewById(R.id.iv_loan_user_photo_idcard2);
        idCard2Text = (TextView) findViewById(R.id.tv_loan_user_photo_idcard2);
        nextButton = (Button) findViewById(R.id.btn_loan_user_photo_next);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回码：-1代表拍照成功
        switch (resultCode) {
        // -1 is Activity.RESULT_OK; cancelled captures fall through and change nothing.
        case -1:
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Slots 1 and 5 read the camera's "data" thumbnail. Slots 2 and 3 read the "path"
                // extra instead, through loadPhotoIntoView.
                Bitmap mBitmap = (Bitmap) extras.getParcelable("data");
                if (mBitmap!=null){
                    Log.e("==原始大小==", String.valueOf(mBitmap.getByteCount()));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    Log.e("==压缩大小==", String.valueOf(mBitmap.getByteCount()));
                }
                // The request code names the slot, and the same number goes to uploadPhoto so a
                // successful upload marks that slot.
                switch (requestCode) {
                case 1:
                    userPhotoText.setVisibility(View.GONE);
                    userPhotoImage.setVisibility(View.VISIBLE);
                    userPhotoImage.setImageBitmap(mBitmap);
                    uploadPhoto(mBitmap, 1);
                    break;
                // The view is switched to the image before decoding, so a failed decode shows an
                // empty image and uploads nothing.
                case 2:
                    idCard1Text.setVisibility(View.GONE);
                    idCard1Image.setVisibility(View.VISIBLE);
                    uploadPhoto(loadPhotoIntoView(extras, idCard1Image), 2);
                    break;
                case 3:
                    idCard2Text.setVisibility(View.GONE);
                    idCard2Image.setVisibility(View.VISIBLE);
                    uploadPhoto(loadPhotoIntoView(extras, idCard2Image), 3);
                    break;
                case 5:
                    jobText.setVisibility(View.GONE);
                    jobImage.setVisibility(View.VISIBLE);
                    jobImage.setImageBitmap(mBitmap);
                    uploadPhoto(mBitmap, 5);
                    break;
                default:
                    break;
                }
            }
            break;
        }
    }

    @Override
    public void afterInitViews() {
        // Created before loadLoanConfig, because the task runners need the handler to post their
        // results.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Each reply hides the loading indicator first, whether it succeeded or not.
                hideLoading();
                switch (msg.what) {
                case 1:
                    handleConfigResult(msg);
                    break;
                case 2:
                    handleUploadResult(msg);
                    break;
                }
            }
        };
        loadLoanConfig();
        // With only index 3 true at start, this disables the button until the config and uploads
        // fill the other slots.
        updateNextButton();
        super.afterInitViews();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The user-photo and job views share one listener, which tells them apart by view id.
        userPhotoText.setOnClickListener(jobListener);
        userPhotoImage.setOnClickListener(jobListener);
        jobText.setOnClickListener(jobListener);
        jobImage.setOnClickListener(jobListener);
        idCard1Image.setOnClickListener(idCard1Listener);
        idCard1Text.setOnClickListener(idCard1Listener);
        idCard2Image.setOnClickListener(idCard2Listener);
        idCard2Text.setOnClickListener(idCard2Listener);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
    }

    /**
     * The two job views start the camera directly with request code 5. Any other view it is
     * attached to, here the two user-photo views, opens the photo dialog, whose take-photo button
     * starts the camera with request code 1.
     */
    final private View.OnClickListener jobListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int photoType;
            switch (v.getId()) {
            case R.id.img_loan_user_photo_job:
            case R.id.tv_loan_user_photo_job:
                photoType = 5;
                break;
            default:
                photoType = 1;
                break;
            }
            if (photoType == 1) {
                photoDialog.show();
                // The listener is set each time the dialog opens and closes the dialog once the
                // camera starts.
                photoDialog.setTakePhotoListener(new Button.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(mIntent, 1);
                        photoDialog.dismiss();
                    }
                });
            } else {
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(mIntent, photoType);
            }
        }
    };
}
