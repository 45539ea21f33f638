/*
 * Drives the scan loop between the camera, a background recognition thread and the capture
 * activity. Camera results arrive here as messages, and frames are converted and recognized on the
 * decode thread. That thread posts decode_succeeded or decode_failed back to this handler. A
 * failure asks for another frame unless the activity is in take mode, and a success stops frame
 * requests until restart_preview. After quitSynchronously sets DONE, every later message is
 * ignored.
 */
package com.evrozo.ocr.scanner.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.evrozo.ocr.scanner.CaptureActivity;
import com.evrozo.ocr.scanner.camera.CameraManager;
import com.evrozo.ocr.scanner.engine.InfoCollection;
import com.idcard.TFieldID;
import com.idcard.TRECAPI;
import com.idcard.TStatus;
import com.wzt.ocrlibrary.R;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;

/**
 * 扫描界面的消息处理：取预览帧（扫描模式）或照片（拍照模式），在识别线程中交给 OCR 引擎，
 * 识别成功发 decode_succeeded，失败发 decode_failed 并继续取帧
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * PREVIEW: frames are being requested; SUCCESS: a result is being shown and no frames are
     * requested; DONE: shut down.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        // A separate thread keeps image conversion and recognition off this handler's thread.
        decodeThread = new HandlerThread("ocr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        cameraManager.setResultHandler(this);
        cameraManager.startPreview();
        // state is still null here, so this call sets PREVIEW and requests the first frame.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (state == State.DONE) {
            return;
        }
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            if (message.obj instanceof InfoCollection) {
                state = State.SUCCESS;
                activity.handleDecode((InfoCollection) message.obj, CaptureActivity.takeBitmap, 0f);
            }
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            // In take mode no frames are requested, and recognition waits for a picture.
            if (activity.mode != CaptureActivity.TAKE_MODE) {
                cameraManager.requestPreviewFrame();
            }
        } else if (message.what == CameraManager.MSG_PREVIEW_FRAME) {
            final byte[] data = (byte[]) message.obj;
            final int width = message.arg1;
            final int height = message.arg2;
            // Width and height come from arg1 and arg2, as CameraManager sets them.
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    decode(toBitmap(data, width, height), false);
                }
            });
        } else if (message.what == CameraManager.MSG_PICTURE) {
            final Bitmap picture = (Bitmap) message.obj;
            // Stored before recognition so handleDecode can show the taken photo.
            CaptureActivity.takeBitmap = picture;
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    decode(picture, true);
                }
            });
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        // Unregistered first so camera callbacks still in flight drop their results.
        cameraManager.setResultHandler(null);
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread to finish its current job.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // 继续退出
        }
        // Pending results are removed; frame and picture messages still queued are skipped by the
        // DONE check.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.restart_preview);
    }

    private void restartPreviewAndDecode() {
        // Skipped when already in PREVIEW, so a repeated restart does not queue a second frame
        // request.
        if (state != State.PREVIEW) {
            state = State.PREVIEW;
            if (activity.mode != CaptureActivity.TAKE_MODE) {
                cameraManager.requestPreviewFrame();
            }
            activity.drawViewfinder();
        }
    }

    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole frame is compressed at JPEG quality 90 and decoded back into a Bitmap the
        // engine can load.
        image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** 识别线程中执行 */
    private void decode(Bitmap bitmap, boolean fromPicture) {
        TRECAPI engine = activity.getEngine();
        InfoCollection info = null;
        // A missing engine, a null bitmap or a failed load counts as a failure and sends
        // decode_failed.
        if (engine != null && bitmap != null && engine.TR_LoadMemBitMap(bitmap) == TStatus.TR_OK) {
            if (engine.TR_RECOCR() == TStatus.TR_OK) {
                EnumMap<TFieldID, String> fields = new EnumMap<TFieldID, String>(TFieldID.class);
                // Every field id is read, whether or not the card type has that field.
                for (TFieldID id : TFieldID.values()) {
                    fields.put(id, engine.TR_GetOCRFieldStringBuf(id));
                }
                Rect rect = cameraManager.getFramingRect();
                // The framing rect in screen pixels, or the whole bitmap when no rect is set yet.
                int[] frame = rect == null ? new int[] {0, 0, bitmap.getWidth(), bitmap.getHeight()}
                        : new int[] {rect.left, rect.top, rect.right, rect.bottom};
                info = new InfoCollection(fields, frame);
                if (!fromPicture) {
                    // For frame scans the frame itself becomes the shown photo; picture scans have
                    // already set it.
                    CaptureActivity.takeBitmap = bitmap;
                }
            }
            // Freed after every successful load, whether recognition succeeded or not.
            engine.TR_FreeImage();
        }
        if (info != null) {
            obtainMessage(R.id.decode_succeeded, info).sendToTarget();
        } else {
            obtainMessage(R.id.decode_failed).sendToTarget();
        }
    }
}
