/*
 * Stand-in for the curtain UI kit's image picker (com.eking.curtain.picker.ImagePicker), written
 * from the app's calls (it calls the listeners under two spellings; both are here).
 * show() opens a choice of camera, gallery or cancel. The camera (openCamera, or the app's own
 * camera-click listener) and the gallery are started for the picker's request code; their answer,
 * passed on through onActivityResult, is saved as a JPEG file in the cache folder and handed to
 * the image listener. Any other result for that request code (such as the permission screen's) is
 * passed to the result listener as its result code.
 */
package com.eking.curtain.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    public interface OnResultListener {
        void onResult(int result);
    }

    /** The same listener under its other name. */
    public interface ResultCallback extends OnResultListener {
    }

    public interface OnImagePickedListener {
        void onImagePicked(File file);
    }

    public interface OnImageSelectedListener {
        void onImageSelected(File file);
    }

    private static final int NONE = 0;
    private static final int CAMERA = 1;
    private static final int GALLERY = 2;

    private final Activity activity;
    private final int requestCode;
    private final OnResultListener resultListener;
    private int mode;
    private int pending = NONE;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener cameraClickListener;
    private OnImagePickedListener imageListener;
    private AlertDialog dialog;

    public ImagePicker(Activity activity, int requestCode, OnResultListener resultListener) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultListener = resultListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ImagePicker setCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public ImagePicker setOnCameraClickListener(View.OnClickListener listener) {
        cameraClickListener = listener;
        return this;
    }

    public ImagePicker setOnImagePickedListener(OnImagePickedListener listener) {
        imageListener = listener;
        return this;
    }

    public ImagePicker setOnImageSelectedListener(final OnImageSelectedListener listener) {
        imageListener = listener == null ? null : listener::onImageSelected;
        return this;
    }

    public void show() {
        final View anchor = activity.getWindow().getDecorView();
        dialog = new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{"拍照", "从相册选择", "取消"}, (d, which) -> {
                    if (which == 0) {
                        d.dismiss();
                        if (cameraClickListener != null) {
                            cameraClickListener.onClick(anchor);
                        } else {
                            openCamera();
                        }
                    } else if (which == 1) {
                        d.dismiss();
                        openGallery();
                    } else if (cancelClickListener != null) {
                        cancelClickListener.onClick(anchor);
                    } else {
                        d.dismiss();
                    }
                })
                .show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void openCamera() {
        pending = CAMERA;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    private void openGallery() {
        pending = GALLERY;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return;
        }
        int source = pending;
        pending = NONE;
        if (source == NONE) {
            if (resultListener != null) {
                resultListener.onResult(resultCode);
            }
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            if (source == CAMERA) {
                Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (bitmap == null) {
                    return;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        return;
                    }
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            return;
        }
        if (imageListener != null) {
            imageListener.onImagePicked(file);
        }
    }
}
