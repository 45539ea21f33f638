/*
 * Detects screenshots while an activity is on screen and shows a preview offering a
 * customer-service chat. start requests storage read permission, then attaches one detector per
 * activity, kept in a four-entry LRU cache. Attaching registers a MediaStore content observer and
 * tells every cached detector which activity is now shown, so detectors of other activities
 * unregister. On a change under the external images URI, the observer takes the newest image,
 * keeps it only if its path looks like a screenshot and differs from the last one, then polls the
 * file size until it stops growing. It then decodes a quarter-scale bitmap and shows a dialog that
 * closes itself after five seconds; start and stop must run on the main thread.
 */
package com.lornera.jubao.view.widget.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.view.widget.CustomerServiceLauncher;
import com.lornera.jubao.view.widget.dialog.BaseDialog;
import com.lornera.jubao.view.widget.dialog.DialogBuilder2;
import com.lornera.jubao.view.widget.dialog.ScreenshotDialogBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Map;

/**
 * 截屏检测助手。
 */

public class ScreenshotDetector {
    private static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Holds at most 4 detectors and evicts the least recently accessed one when a fifth is put;
     * get also counts as an access.
     */
    private static LruCache<Activity, ScreenshotDetector> instances = new LruCache<>(4);
    // 截屏文件查询的列
    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };

    private Activity activity;
    private ContentObserver observer;
    /**
     * Path of the last screenshot handled, so repeated change notifications for the same newest
     * image lead to only one preview.
     */
    private String lastPath;
    /**
     * True between registering and unregistering the observer; attach reads it to decide whether a
     * cached detector must register again.
     */
    private boolean observing = false;

    /**
     * Guards the lastPath check-and-set in onChange, because the observer has a null handler and
     * its callbacks can arrive on a background thread.
     */
    private final Object lock = new Object();

    private ScreenshotDetector(Activity activity) {
        this.activity = activity;
        // The observer is built once per detector and reused for every register and unregister
        // call.
        this.observer = createObserver(activity);
    }

    /**
     * 获取文件大小
     */
    private long fileSize(File file) {
        // Returns 0 when the file is missing or reading its length throws, which waitForWrite
        // treats as no growth.
        long fileSize = 0;
        try {
            if (file.exists()) {
                fileSize = file.length();
            }
        } catch (Exception ex) {
            Log.e("ScreenShotDetector", ex.getMessage());
        }
        return fileSize;
    }

    /**
     * 开始截屏检测服务
     */
    public static void start(Activity activity) {
        // The detector cache and observing flags are only meant to be touched from the main
        // thread, so other threads get a RuntimeException.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("只能在主线程调用");
        }

        // From API 16 READ_EXTERNAL_STORAGE is requested at runtime and attach runs only if it is
        // granted, so a denial leaves no detector; older versions attach directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            new RxPermissions(activity)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean passed) throws Exception {
                            if (passed) {
                                attach(activity);
                            }
                        }
                    });
        } else {
            attach(activity);
        }
    }

    /**
     * 显示截屏预览窗口
     */
    private void showPreview(final Context context, final Bitmap bitmap) {
        // Touching outside closes the preview; button 1 opens a chat for the current account and,
        // with no account, does nothing.
        final BaseDialog dialog = DialogBuilder2.create(context, ScreenshotDialogBuilder.class)
                .setCancelableOnTouchOutside(true)
                .addButton(1, new DialogBuilder2.OnButtonClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View button) {

                        ProductInfo account = ((EkApp) context.getApplicationContext()).getAccount();
                        if (account != null) {
                            CustomerServiceLauncher.startChat(account, context);
                        }
                    }
                })
                .setOnCreatedListener(new BaseDialog.OnDialogCreatedListener() {
                    @Override
                    public void onCreated(BaseDialog createdDialog) {
                        ImageView imgContent = (ImageView) createdDialog.findViewById(R.id.img_content);
                        if (imgContent != null) {
                            imgContent.setImageBitmap(bitmap);
                        }
                    }
                }).build();
        // The handler binds to the calling thread's looper, which is the main looper when reached
        // from waitForWrite; it dismisses the preview after 5000 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 1000 * 5L);

        dialog.show();
        // Any dismissal, by the user or by the timer, clears the pending auto-dismiss runnable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    private static String queryLatestPath(Context context,
                                          Uri uri) {
        String result = null;
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending puts the newest image in the first row, and only
            // its DATA column (the file path) is read; an empty cursor or an exception gives null.
            cursor = context.getContentResolver().query(
                    uri,
                    PROJECTION,
                    null,
                    null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
            );
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                );
            }
        } catch (Exception e) {
            Log.e("ScreenShotDetector", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    private void startObserving() {
        // Registers only while the activity can still show a dialog; notifyForDescendants is true,
        // so item URIs below the images URI are delivered too. It then stops the observers of
        // other activities.
        if (this.activity != null && this.observer != null && canShow()) {
            this.activity.getContentResolver().registerContentObserver(imageUri, true, this.observer);
            this.observing = true;
            dispatchActivity(this.activity);
        }
    }

    public static void stop(Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("只能在主线程调用");
        }

        // The detector stays cached while its activity is alive, so a later start can register it
        // again; it is removed once the activity is finishing or destroyed.
        ScreenshotDetector detector = instances.get(activity);
        if (detector != null) {
            detector.stopObserving();
            if (!detector.canShow()) {
                instances.remove(activity);
            }
        }
    }

    private static boolean isScreenshotPath(String path) {
        // Matches "screenshot" case-insensitively, which also covers "screenshots", plus two
        // Chinese words for screenshot matched as written. For example, a path under
        // Pictures/Screenshots/ passes and an ordinary camera photo path does not.
        return path.toLowerCase().contains("screenshots") || path.toLowerCase().contains("screenshot") || path.contains("截屏") || path.contains("截图");
    }

    private void stopObserving() {
        if (this.activity != null && this.observer != null) {
            this.activity.getContentResolver().unregisterContentObserver(this.observer);
            this.observing = false;
        }
    }

    private void waitForWrite(String path) {
        final File file = new File(path);
        // A one-element array lets the anonymous Handler update the size it last saw.
        final long[] previousSize = {fileSize(file)};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                long currentSize = fileSize(file);
                // Polling repeats every 100 ms while the size grows and stops at the first poll
                // with no growth. For example, a start size of 0 followed by polls seeing 40000,
                // 90000 and 90000 reschedules twice and decodes on the third poll.
                if (currentSize > previousSize[0]) {
                    Log.d("ScreenShotDetector", "截图文件正在保存");
                    previousSize[0] = currentSize;
                    sendEmptyMessageDelayed(1, 100L);
                } else {
                    Log.d("ScreenShotDetector", "截图文件保存完成");
                    // Decoding is skipped when the activity has finished or been destroyed during
                    // the wait.
                    Bitmap bitmap = canShow() ? decodeSample(path) : null;
                    if (bitmap != null) {
                        showPreview(activity, bitmap);
                    }
                }
            }
        };
        handler.sendEmptyMessageDelayed(1, 100L);
    }

    /**
     * 解析文件并进行缩放
     */
    private Bitmap decodeSample(String path) {
        Bitmap bitmap = null;
        final BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        decodeOpts.inJustDecodeBounds = false;
        // A sample size of 4 keeps every fourth pixel in each dimension, so 1080x1920 decodes to
        // 270x480, one sixteenth of the pixels; a decode failure gives null and no preview.
        decodeOpts.inSampleSize = 4;

        // 进行缩放
        try {
            bitmap = BitmapFactory.decodeFile(path, decodeOpts);
        } catch (Exception e) {
            Log.e("ScreenShotDetector", e.getMessage());
        }

        return bitmap;
    }

    private boolean canShow() {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        return this.activity != null
                && !this.activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !this.activity.isDestroyed());
    }

    private static void attach(Activity activity) {
        // A new detector starts observing at once, while a cached one registers again only if it
        // was stopped, so repeated start calls do not register the same observer twice.
        ScreenshotDetector detector = instances.get(activity);
        if (detector == null) {
            detector = new ScreenshotDetector(activity);
            instances.put(activity, detector);
            detector.startObserving();
        } else {
            if (!detector.observing) {
                detector.startObserving();
            }
        }
    }

    private void dispatchActivity(Activity activityShown) {
        // The snapshot is a copy, so iterating it does not change the LRU order; every cached
        // detector is notified, including this one.
        for (Map.Entry<Activity, ScreenshotDetector> entry : instances.snapshot().entrySet()) {
            ScreenshotDetector detector = entry.getValue();
            if (detector != null) {
                detector.onOtherActivityShown(activityShown);
            }
        }
    }

    private ContentObserver createObserver(final Activity activity) {
        return new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Only URIs under the external images URI are handled, and the changed URI itself
                // is queried newest first.
                if (uri != null && uri.toString().startsWith(imageUri.toString())) {
                    synchronized (lock) {
                        String recentPath = queryLatestPath(activity, uri);
                        // Null, repeated or non-screenshot paths are ignored; lastPath is set
                        // before waiting, so further events for the same file while it is still
                        // being written are dropped.
                        if (recentPath != null && !recentPath.equals(lastPath)
                                && isScreenshotPath(recentPath)) {
                            lastPath = recentPath;
                            waitForWrite(recentPath);
                        }
                    }
                }

                super.onChange(selfChange, uri);
            }
        };
    }

    public void onOtherActivityShown(Activity activityShown) {
        boolean other;
        // other is true only for a detector whose activity is set and is not the one just shown.
        // That detector unregisters but stays cached, so start can register it again later.
        if (this.activity != null && this.activity != activityShown) {
            other = true;
        } else {
            other = false;
        }

        if (other) {
            stopObserving();
        }
    }
}
