/*
 * Downloads a URL into a save directory on external storage, shows a progress dialog and reports
 * the outcome to an OnFileLoadListener. showDownloadDialog stores the context, URL and listener,
 * builds the dialog and starts a thread running mdownRunnable. That thread writes to a temporary
 * file and renames it to the final name when the stream ends. If the final file already exists,
 * nothing is downloaded. The worker never touches views. It posts message codes to handler and
 * mHandler, which update the dialog and call the listener on their looper's thread. Cancelling the
 * dialog sets interceptFlag, which stops the read loop.
 */
package com.lornera.jubao.control.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.mato.sdk.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

/************************************************************************
 * 功能说明：下载到本地sdcard上
 ***********************************************************************/
public class DownloadManager {

	private final String TAG = DownloadManager.class.getSimpleName();

	private Context mContext;
	private String updateMsg = "";
	private Dialog downloadDialog;
	private static DownloadManager downloadManager;
	private ProgressBar mProgress;
	private TextView mProgressText;
	private static final int DOWN_NOSDCARD = 0;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_BEFORE = 3;
	private static final int DOWN_ERROR = 4;
	private String savePath = "";
	private String downloadFilePath = "";
	private String tmpFilePath = "";
	private String downloadUrl;

	private Dialog latestOrFailDialog;
	private Dialog noticeDialog;

	private String downloadFileSize;
	private String tmpFileSize;
	private int progress;
	private Thread downLoadThread;
	private boolean interceptFlag;
	private OnFileLoadListener onFileLoadListener;

	/**
	 * Lazily creates one shared instance. Each call clears interceptFlag, so an earlier cancel
	 * does not stop the next download.
	 */
	public static DownloadManager getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = new DownloadManager();
		}

		downloadManager.interceptFlag = false;
		return downloadManager;
	}

	/**
	 * Any message shows the dialog. The worker sends one only when a real download is about to
	 * start.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			downloadDialog.show();
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWN_UPDATE:
					mProgress.setProgress(progress);
					// Produces text such as "0.50MB/2.00MB" from the sizes the worker formats.
					mProgressText.setText(tmpFileSize + "/" + downloadFileSize);
					break;

				// DOWN_OVER and DOWN_BEFORE both report code 0 with the final path. Only DOWN_OVER
				// has a shown dialog to dismiss.
				case DOWN_OVER:
					downloadDialog.dismiss();
					onFileLoadListener.onFileLoad(
							0, Utility.getDownloadSavePath(mContext)
							+ Utility.getFileName(downloadUrl)[0], null);
					break;

				case DOWN_BEFORE:
					onFileLoadListener.onFileLoad(
							0, Utility.getDownloadSavePath(mContext)
							+ Utility.getFileName(downloadUrl)[0], null);
					break;

				// Missing storage and failures both dismiss the dialog and call onError with code
				// 0.
				case DOWN_NOSDCARD:
					downloadDialog.dismiss();
					Toast.makeText(mContext, "无法保存文件，请检查SD卡是否挂载",
							Toast.LENGTH_SHORT).show();
					onFileLoadListener.onError(0, "");
					break;

				case DOWN_ERROR:
					downloadDialog.dismiss();
					onFileLoadListener.onError(0, "");
					break;
			}
		}

	};

	/**
	 * The arguments go into fields that the worker and mHandler read. On the shared instance, a
	 * new call replaces the target of any download still running.
	 */
	public void showDownloadDialog(Context mContext, String downloadUrl,
	                               OnFileLoadListener onFileLoadListener) {
		this.mContext = mContext;
		this.downloadUrl = downloadUrl;
		this.onFileLoadListener = onFileLoadListener;

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在打开");

		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mProgressText = (TextView) v.findViewById(R.id.update_progress_text);

		builder.setView(v);
		// The cancel button and the back-key cancel both set interceptFlag. The worker checks it
		// after each chunk write, then stops, leaving a partial temporary file and sending no
		// message.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		// Touching outside the dialog does not cancel it, so only the two listeners above can stop
		// a download.
		downloadDialog.setCanceledOnTouchOutside(false);

		doDownload();
	}

	private void doDownload() {
		downLoadThread = new Thread(mdownRunnable);
		downLoadThread.start();
	}

	private Runnable mdownRunnable = new Runnable() {
		public void run() {
			try {
				// Index 0 names the final file and index 1 the temporary file written during the
				// transfer.
				String fileName = Utility.getFileName(downloadUrl)[0];
				String tmpFileName = Utility.getFileName(downloadUrl)[1];
				String sdStatus = Environment.getExternalStorageState();
				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					savePath = Utility.getDownloadSavePath(mContext);
					File file = new File(savePath);
					if (!file.exists()) {
						file.mkdirs();
					}
					downloadFilePath = savePath + fileName;
					tmpFilePath = savePath + tmpFileName;
				}

				// An empty path, as left when storage was never mounted, reports DOWN_NOSDCARD.
				if (downloadFilePath == null || downloadFilePath == "") {
					mHandler.sendEmptyMessage(DOWN_NOSDCARD);
					return;
				}

				File downloadFile = new File(downloadFilePath);
				// An existing final file is reused as is and reported through DOWN_BEFORE.
				if (!downloadFile.exists()) {
					handler.sendEmptyMessage(0);
					File tmpFile = new File(tmpFilePath);
					FileOutputStream fos = new FileOutputStream(tmpFile);
					URL url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(url);
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					DecimalFormat df = new DecimalFormat("0.00");
					// Sizes are megabytes with two decimals, e.g. 1572864 bytes / 1024 / 1024
					// gives "1.50MB".
					downloadFileSize = df.format((float) length / 1024 / 1024)
							+ "MB";
					int count = 0;
					byte buf[] = new byte[1024];

					do {
						int numread = is.read(buf);
						count += numread;
						tmpFileSize = df.format((float) count / 1024 / 1024)
								+ "MB";
						// Progress is a percentage of the content length, e.g. 524288 of 2097152
						// bytes gives 25.
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWN_UPDATE);
						// At end of stream, read returns -1. The temporary file is renamed, and
						// only a successful rename sends DOWN_OVER.
						if (numread <= 0) {
							if (tmpFile.renameTo(downloadFile)) {
								mHandler.sendEmptyMessage(DOWN_OVER);
							}
							break;
						}
						fos.write(buf, 0, numread);
					} while (!interceptFlag);

					fos.close();
					is.close();
				} else {
					mHandler.sendEmptyMessage(DOWN_BEFORE);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
	};

}
