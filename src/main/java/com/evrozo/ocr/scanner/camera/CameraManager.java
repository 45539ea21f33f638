/*
 * Owns one camera and sends its results to a Handler: frames as MSG_PREVIEW_FRAME and photos as
 * MSG_PICTURE, to the handler set by setResultHandler. Call openDriver, then startPreview, then
 * frame or picture requests, and finish with closeDriver. It also keeps the framing rectangle in
 * screen pixels and a cached copy scaled to preview pixels. Every public method is synchronized on
 * the instance.
 */
package com.evrozo.ocr.scanner.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 后置摄像头的打开、预览、取帧、拍照、闪光灯与变焦；取景框位置由 ScanBoxView 设置
 */
public class CameraManager {
    /** 预览帧消息：obj 为 NV21 数据，arg1/arg2 为宽高 */
    public static final int MSG_PREVIEW_FRAME = 0x501;
    /** 拍照消息：obj 为照片 Bitmap */
    public static final int MSG_PICTURE = 0x502;

    private final Context context;
    private Camera camera;
    /**
     * True between startPreview and stopPreview or a finished capture; frame and picture requests
     * are ignored while it is false.
     */
    private boolean previewing;
    private Rect framingRect;
    /**
     * Cache of framingRect scaled to preview pixels; null means it is recomputed on the next
     * request.
     */
    private Rect framingRectInPreview;
    private Handler resultHandler;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, which is turned into an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        // Runs on every call, so a new surface can be attached to the camera that is already open.
        camera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release, and the scaled rectangle is dropped so it is
            // recomputed for the next camera.
            stopPreview();
            camera.release();
            camera = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Drops any pending one-shot callback so no frame arrives after stopping.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** 结果（预览帧、照片）发往的 handler */
    public synchronized void setResultHandler(Handler handler) {
        resultHandler = handler;
    }

    /** 取下一帧预览，交给结果 handler */
    public synchronized void requestPreviewFrame() {
        if (camera != null && previewing) {
            // One-shot: each call yields at most one frame, so the receiver must call again to
            // keep scanning.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    // Read once into a local because setResultHandler(null) may clear the field in
                    // the meantime; frames that arrive with no handler are dropped.
                    Handler handler = resultHandler;
                    if (handler != null && size != null) {
                        handler.obtainMessage(MSG_PREVIEW_FRAME, size.width, size.height, data).sendToTarget();
                    }
                }
            });
        }
    }

    public synchronized void startTakePicture() {
        if (camera != null && previewing) {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // The camera stops previewing after a capture, so the flag is cleared and
                    // startPreview must run before the next request.
                    previewing = false;
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    Handler handler = resultHandler;
                    // A photo that fails to decode is dropped, and no message is sent.
                    if (handler != null && bitmap != null) {
                        handler.obtainMessage(MSG_PICTURE, bitmap).sendToTarget();
                    }
                }
            });
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void zoomIn() {
        zoomBy(1);
    }

    public synchronized void zoomOut() {
        zoomBy(-1);
    }

    /**
     * Clamps the zoom to [0, getMaxZoom()]: with a maximum of 30 and zoom at 30, zoomIn keeps 30,
     * and at 0 zoomOut keeps 0. Only the synchronized zoom methods call it.
     */
    private void zoomBy(int step) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + step));
                parameters.setZoom(zoom);
                camera.setParameters(parameters);
            }
        }
    }

    /** 取景框（界面坐标） */
    public synchronized void setFramingRect(Rect rect) {
        framingRect = rect;
        // A new box makes the scaled copy stale.
        framingRectInPreview = null;
    }

    public synchronized Rect getFramingRect() {
        return framingRect;
    }

    /** 取景框（预览坐标）：按预览尺寸与界面尺寸的比例换算 */
    public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        // Scales each edge by preview size over screen size. For example, left 108 on a 1080-wide
        // screen with a 1920-wide preview becomes 108 * 1920 / 1080 = 192. The result is cached,
        // so calls with another preview size still get the old value until setFramingRect or
        // setFramingRectInPreviewNull runs. With no framingRect set, it returns null.
        if (framingRectInPreview == null && framingRect != null) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            Rect rect = new Rect(framingRect);
            rect.left = rect.left * previewWidth / screenWidth;
            rect.right = rect.right * previewWidth / screenWidth;
            rect.top = rect.top * previewHeight / screenHeight;
            rect.bottom = rect.bottom * previewHeight / screenHeight;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /** 模式切换后重新换算取景框 */
    public synchronized void setFramingRectInPreviewNull() {
        framingRectInPreview = null;
    }
}
