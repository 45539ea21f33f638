/*
 * Static view helpers: clipboard copy, a decimal-places input filter, QR code bitmaps built with
 * ZXing, screen size, keyboard hiding, app-running and foreground checks from ActivityManager's
 * task list, RecyclerView scroll-edge tests, compound-drawable icons, and a dropdown list popup.
 * Helpers that take no context use the application context from BaseAppContext, so they can be
 * called without an activity.
 */
package com.belvolia.jubao.base.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.belvolia.fincloud.mobile.lib.tools.StringUtils;
import com.belvolia.jubao.base.R;
import com.belvolia.jubao.base.context.BaseAppContext;

import java.util.Hashtable;
import java.util.List;

/**
 * Title: View 相关操作<br>
 */
public class ViewUtil {
    /**
     * Log tag for QR encoding errors.
     */
    private static final String TAG = "ViewUtil";
    //方向
    public static final int VIEW_POSITION_TOP = 0;
    /**
     * These values, together with VIEW_POSITION_TOP above, choose the side in setTextViewDrawable.
     * Any other value leaves the TextView unchanged.
     */
    public static final int VIEW_POSITION_BOTTOM = 1;
    public static final int VIEW_POSITION_RIGHT = 2;
    public static final int VIEW_POSITION_LEFT = 3;
    /**
     * Copy to clipBoard
     */
    public static void copyTextToClipBoard(String pText) {

        // The clip's label is "text" and its content is pText.
        ClipboardManager clipboard = (ClipboardManager) BaseAppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", pText);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Input filter that rejects an edit when the resulting text would have more than decimalLen
     * digits after the first '.'. Returning "" drops the typed text; null accepts it unchanged.
     */
    public static InputFilter getDecimalTextFilter(int decimalLen){
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String out = null;
                // An empty source is a deletion and is always accepted. An empty dest is accepted
                // without checking, so pasting "1.234" into an empty field passes.
                if(!"".equals(source.toString())){
                    //如果原内容存在
                    if(dest != null && dest.length()>=1){
                        //按照“.”拆分
                        String[] array = String.format("%s%s%s",dest.subSequence(0, dstart),source,dest.subSequence(dstart, dest.length())).split("\\.");

                        // array[1] is the fraction part. Example: with decimalLen 2, "1.23" plus a
                        // typed "4" gives "1.234", which is rejected.
                        if(array.length>1){
                            // Only the part between the first and second '.' is measured. "1."
                            // splits into one element, because split drops trailing empty strings,
                            // so it is accepted.
                            if(array[1].length()>decimalLen){
                                out = "";
                            }
                        }
                    }
                }
                return out;
            }
        };
    }

    /**
     * 获取二维码图片
     */
    public static Bitmap getQRImage(String pCode,int codeWidth,int codeHeight,int color1, int color2, int margin){
        Bitmap bitmap = null;
        // Null or empty text returns null without encoding anything.
        if(StringUtils.isNullOrEmpty(pCode)){
            return bitmap;
        }
        try {
            Hashtable<EncodeHintType, Object> hsTable=new Hashtable<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII text be encoded. MARGIN sets the quiet-zone width, and level H
            // is QR's highest error correction.
            hsTable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hsTable.put(EncodeHintType.MARGIN, margin);
            hsTable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(pCode,
                    BarcodeFormat.QR_CODE, codeWidth, codeHeight, hsTable);
            // Pixels are stored row by row. With a width of 200, the module at (3, 2) goes to
            // index 403. Dark modules get color1 and light ones get color2.
            int[] pixels = new int[codeWidth * codeHeight];
            for (int y = 0; y < codeHeight; y++) {
                for (int x = 0; x < codeWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * codeWidth + x] = color1;
                    } else {
                        pixels[y * codeWidth + x] = color2;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(codeWidth, codeHeight,Bitmap.Config.ARGB_8888);
            // The stride equals codeWidth, matching how the pixels array was filled.
            bitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
            return bitmap;
        } catch (WriterException e) {
            Log.e(TAG,e.toString());
        }
        return null;
    }

    /**
     * Get window's height
     */
    public static int getWindowHeight() {

        // Returns the default display's size in pixels, read through the application context.
        WindowManager wm = (WindowManager) BaseAppContext.getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // 获取屏幕信息
        return dm.heightPixels;
    }

    /**
     * Get window's width
     */
    public static int getWindowWidth() {

        WindowManager wm = (WindowManager) BaseAppContext.getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // 获取屏幕信息
        return dm.widthPixels;
    }

    /**
     * Hide keyboard
     */
    public static void hideSoftInput(Context pContext, IBinder pToken) {

        // A null token does nothing. HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with
        // SHOW_FORCED.
        if(pToken != null){
            InputMethodManager imm = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断当前APP是否运行
     */
    public static boolean isAppRunning(){
        Context context = BaseAppContext.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and returns true as soon as one has this package as its top or
        // base activity.
        List<ActivityManager.RunningTaskInfo> lists = manager.getRunningTasks(100);
        for(ActivityManager.RunningTaskInfo info : lists){
            if(info.topActivity.getPackageName().equals(context.getPackageName())
                    || info.baseActivity.getPackageName().equals(context.getPackageName())){
                // Logs the matching task's top and base activity class names.
                Log.d("bug",info.topActivity.getClassName()+"--"+info.baseActivity.getClassName());
                return true;
            }
        }
        return false;
    }

    public static boolean isRecyclerViewEnded(RecyclerView pRecyclerView) {
        // Example: with a range of 2000, an extent of 800 and an offset of 1200, the sum is 2000 ≥
        // 2000, so the list counts as ended. Content shorter than the view is also reported as
        // ended.
        return (pRecyclerView.computeVerticalScrollExtent() + pRecyclerView.computeVerticalScrollOffset()) >=
                pRecyclerView.computeVerticalScrollRange();
    }

    public static boolean isRecyclerViewTop(RecyclerView pRecyclerView) {
        // True at offset 0, including lists that cannot scroll.
        return pRecyclerView.computeVerticalScrollOffset() <= 0;
    }

    /**
     * 判断当前APP是不是运行在前台
     */
    public static boolean isRunningForeground() {
        Context context = BaseAppContext.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the topmost task. An empty task list would throw IndexOutOfBoundsException.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())){
            return true;
        }

        return false;
    }

    public static void setTextViewDrawable(TextView pView,int pResId,int pAround){
        Drawable drawable= BaseAppContext.getContext().getResources().getDrawable(pResId);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is given its
        // minimum size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        switch (pAround){
            case VIEW_POSITION_BOTTOM:
                // Every case passes null for the other three sides, which clears any drawables
                // they had.
                pView.setCompoundDrawables(null, null, null, drawable);
                break;
            case VIEW_POSITION_TOP:
                pView.setCompoundDrawables(null, drawable, null, null);
                break;
            case VIEW_POSITION_LEFT:
                pView.setCompoundDrawables(drawable, null, null, null);
                break;
            case VIEW_POSITION_RIGHT:
                pView.setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }

    public static void setTextViewIcon(TextView pView,int pResId,Integer pWidth,Integer pHeight){
        Drawable drawable= BaseAppContext.getContext().getResources().getDrawable(pResId);
        // A null width or height falls back to that dimension's minimum size independently. For
        // example, width 40 with a null height keeps the drawable's own height.
        drawable.setBounds(0,0,pWidth == null?drawable.getMinimumWidth():pWidth,(pHeight == null?drawable.getMinimumHeight():pHeight));
        // The icon always goes on the left, and the top, right and bottom drawables are cleared.
        pView.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * 显示下拉列表菜单
     *
     * @tip 可以在调用方法调整显示位置，然后调用mPopupWindow.update()
     */
    public static PopupWindow showMenuDown(Context pContext, final View pView, int pHorizontalPadding, int pRowNumeber200, BaseAdapter pAdapter, final AdapterView.OnItemClickListener pListener) {
        PopupWindow mPopupWindow = null;
        try {

            LinearLayout mLayout= new LinearLayout(pContext);
            mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLayout.setBackgroundResource(R.color.primary_bg_tranparent_thick);
            mLayout.setGravity(Gravity.CENTER);

            final ListView listView = new ListView(pContext);
            listView.setCacheColorHint(0);
            listView.setDivider(null);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setVerticalScrollBarEnabled(false);
            mLayout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The popup width is the anchor width minus padding on both sides: a 1080 px anchor
            // with 30 px padding gives 1020 px. The height wraps the list.
            mPopupWindow = new PopupWindow(mLayout,
                    pView.getWidth()-pHorizontalPadding*2,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A non-null background lets taps outside the popup and the back key dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            if (listView != null) {
                listView.setCacheColorHint(0);
                listView.setAdapter(pAdapter);
                listView.setFocusable(true);
                listView.setOnItemClickListener(pListener);
            }
            // The x offset equal to the padding centres the narrower popup under the anchor. The y
            // offset comes straight from pRowNumeber200.
            mPopupWindow.showAsDropDown(pView,pHorizontalPadding,pRowNumeber200);

        } catch (Exception e) {
            Log.e("showMenuDown", e.getMessage());
            mPopupWindow = null;
        }
        // Null if building or showing the popup threw. Otherwise the caller can move the popup and
        // call update().
        return mPopupWindow;
    }
}
