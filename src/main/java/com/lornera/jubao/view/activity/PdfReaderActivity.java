/*
 * Opens the file at KEY_FILE_PATH with PdfRenderer in initData and renders every page into a
 * screen-wide bitmap. The bitmaps are stacked as ImageViews in pagesLayout. Any exception while
 * opening or rendering is logged, toasted and followed by back().
 */
package com.lornera.jubao.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;

import java.io.File;

/**
 * Shows a downloaded PDF (extra KEY_FILE_PATH) page by page under the title KEY_TITLE; a file
 * that cannot be opened shows a toast and closes the screen. Written from its caller
 * (ProjectDetailActivity's document links).
 */
public class PdfReaderActivity extends BaseActivity {

	private LinearLayout pagesLayout;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pdf_reader);
		pagesLayout = (LinearLayout) findViewById(R.id.pdf_reader_pages);
	}

	@Override
	protected void initData() {
		setTitle(getIntent().getStringExtra("KEY_TITLE"));
		showBackBtn();
		String path = getIntent().getStringExtra("KEY_FILE_PATH");
		try {
			// A null path makes new File throw NullPointerException, which is caught below like an
			// unreadable file.
			ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
			PdfRenderer renderer = new PdfRenderer(fd);
			int width = getResources().getDisplayMetrics().widthPixels;
			for (int i = 0; i < renderer.getPageCount(); i++) {
				PdfRenderer.Page page = renderer.openPage(i);
				// The height keeps the page's aspect ratio at screen width: a 1080 px screen and a
				// 612x792 page give 1080*792/612 = 1397 px after integer division.
				Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
				// Painted white first because a new ARGB bitmap is transparent and render draws
				// over the existing pixels.
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				// PdfRenderer allows only one open page at a time, so each page is closed before
				// the next openPage.
				page.close();
				ImageView iv = new ImageView(this);
				iv.setAdjustViewBounds(true);
				iv.setImageBitmap(bitmap);
				pagesLayout.addView(iv);
			}
			renderer.close();
		} catch (Exception e) {
			LogTool.e(TAG, e);
			showToastShort("文件打开失败");
			back();
		}
	}

	@Override
	public void onClick(View v) {
	}
}
