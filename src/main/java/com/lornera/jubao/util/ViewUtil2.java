/*
 * UI helpers that build views and bitmaps, switch pull-to-refresh directions, and share links to
 * WeChat. QR codes come from ZXing as a bit matrix that is copied pixel by pixel into an ARGB
 * bitmap. The share methods build a webpage message with buildWebpageMessage and send it through a
 * newly created and registered API from createWechatApi, which takes the app id from
 * ApiConfig.current. The pull helpers read the current Mode once and add or remove one direction,
 * leaving any other mode untouched. Several methods reach resources and system services through
 * EkApp.getAppContext.
 */
package com.lornera.jubao.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.request.OptionItem;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.Hashtable;
import java.util.List;

/**
 * 界面ui辅助操作工具类
 */
public class ViewUtil2 {

    /**
     * 创建qr码
     *
     * @param data qr码内容
     * @param width 宽度
     * @param height 高度
     * @param color ARGB颜色码
     * @param bgcolor ARGB背景色
     * @param margin 边距
     * @return qr码位图，内容为空或生成失败时返回null
     */
    public static Bitmap createQrCode(String data, int width, int height, int color, int bgcolor, int margin){
        // Null is returned for empty data and when encoding throws WriterException; other
        // exceptions are not caught here.
        Bitmap newBitmap = null;
        try{
            if (CommonUtil.isEmpty(data)) {
                return newBitmap;
            }
            Hashtable<EncodeHintType, Object> hint = new Hashtable<EncodeHintType, Object>();
            hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hint.put(EncodeHintType.MARGIN, margin); //设置空白边距
            hint.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //H最高纠错等级
            BitMatrix bitMatrix = new MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, width, height, hint);
            //创建图像数据
            int[] pixelArray = new int[width * height];
            // The matrix is read with get(column, row) while the pixel array is row-major, so row
            // i, column j lands at i * width + j. With width 200, row 2 and column 5 go to index
            // 405.
            for(int i = 0; i < height; i++) {
                for(int j = 0; j < width; j++) {
                    if (bitMatrix.get(j, i)) {
                        pixelArray[i * width + j] = color;
                    } else {
                        pixelArray[i * width + j] = bgcolor;
                    }
                }
            }
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array holds exactly width entries per bitmap
            // row, starting at offset 0.
            newBitmap.setPixels(pixelArray, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            Log.e("EkViewUtil", e.toString());
        }
        return newBitmap;
    }

    /**
     * 创建小数类InputType输入过滤器，限制小数点后最多两位
     * @param decimals 小数位数（当前未使用，固定为两位）
     * @return InputFilter
     */
    public static InputFilter createDecimalInputFilter(int decimals) {
        return new InputFilter() {
            @Override
            public CharSequence filter(final CharSequence source,
                                       final int start,
                                       final int end,
                                       final Spanned dest,
                                       final int dstart,
                                       final int dend)
            {
                // For an InputFilter, returning null keeps the typed text as is and returning ""
                // rejects it. This filter rejects only when the resulting text would have more
                // than two characters after the first dot.
                String afterFormat = null;
                // 输入为空时不过滤
                if (!"".equals(source.toString())) {
                    // 已有内容时，拼出输入后的完整字符串再判断
                    if (dest != null && dest.length() >= 1 ) {
                        // The candidate text is the existing content with source spliced in at
                        // dstart, followed by dest from dstart to its end. For "12.3" with "45"
                        // typed at the end it becomes "12.345", the split gives ["12", "345"], and
                        // the input is refused.
                        String afterInputString = String.format("%s%s%s",
                                dest.subSequence(0, dstart),
                                source,
                                dest.subSequence(dstart, dest.length()));
                        String[] array = afterInputString.split("\\.");
                        // 判断小数点后是否大于两位
                        if (array.length > 1 && array[1].length() > 2 ) {
                            afterFormat = "";
                        }
                    }
                }
                return afterFormat;
            }
        };
    }

    /**
     * 创建app菜单列表视图
     * @param context 环境
     * @param linearLyeoutParams ListView的布局参数，可为空
     * @param objectList 列表数据
     * @param itemClickListener item点击监听
     * @return View
     */
    @SuppressWarnings("unchecked")
    public static View createAppMenuView(Context context,
                                         FrameLayout.LayoutParams linearLyeoutParams,
                                         List<OptionItem> objectList,
                                         AdapterView.OnItemClickListener itemClickListener)
    {
        // Inflated with a null parent, so the returned view is not attached anywhere.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_menu_list, null, false);
        // The ListView is looked up inside the inflated layout; any given layout params replace
        // the ones it was inflated with.
        ListView listView = (ListView) view.findViewById(R.id.listview_app_menu_list);
        if (linearLyeoutParams != null) {
            listView.setLayoutParams(linearLyeoutParams);
        }

        // The raw ArrayAdapter shows each OptionItem through its toString in the
        // tv_app_menulist_item TextView. The unchecked warning from the raw type is suppressed on
        // the method.
        ArrayAdapter<OptionItem> optionItemArrayAdapter
                = new ArrayAdapter(context, R.layout.item_app_menu_list, R.id.tv_app_menulist_item);
        // objectList must not be null, since it is iterated directly.
        for (OptionItem el : objectList) {
            optionItemArrayAdapter.add(el);
        }
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(optionItemArrayAdapter);

        return view;
    }

    /**
     * 验证手机号有效性
     * @param phoneNumber 手机号
     * @return 验证结果
     */
    public static ValidationResult validatePhoneNumber(String phoneNumber) {
        ValidationResult validationResult = new ValidationResult();
        // Empty input and a failed isPhoneNumber check get different messages. valid is set to
        // true only in the passing branch.
        if (CommonUtil.isEmpty(phoneNumber)) {
            validationResult.message = "请输入手机号";
        } else {
            if (!CommonUtil.isPhoneNumber(phoneNumber)) {
                validationResult.message = "请输入正确的手机号";
            } else {
                validationResult.valid = true;
            }
        }
        return validationResult;
    }

    /**
     * 创建微信Api
     * @return IWXAPI
     */
    public static IWXAPI createWechatApi() {
        // Each call creates a new IWXAPI and registers the app id from ApiConfig.current with it,
        // so sendReq on the returned object can reach WeChat. Both share methods obtain their API
        // here.
        IWXAPI wechatApi = WXAPIFactory.createWXAPI(EkApp.getAppContext(), ApiConfig.current.getWechatAppId());
        wechatApi.registerApp(ApiConfig.current.getWechatAppId());
        return wechatApi;
    }

    /**
     * 隐藏键盘
     * @param context 环境
     * @param windowToken Binder
     */
    public static void hideKeyboard(Context context, IBinder windowToken) {
        // A null token, as from a view not yet attached to a window, skips the call.
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
        if (windowToken != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 给control设置图片
     * @param textView control
     * @param drawableId drawable Id
     * @param position 位置，0：top；1：bottom；2：right；3：left
     */
    public static void setDrawableAt(TextView textView, int drawableId, int position) {
        Drawable drawable = EkApp.getAppContext().getResources().getDrawable(drawableId);
        /**这一步必须要做,否则不会显示.*/
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The position codes do not follow setCompoundDrawables' argument order (left, top, right,
        // bottom): 0 is top, 1 bottom, 2 right, 3 left. Any other value leaves the drawables
        // unchanged. Each case clears the other three slots.
        switch (position) {
            case 0:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case 1:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
            case 2:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }

    /**
     * 设置左边drawable并指定大小
     * @param control 控件
     * @param drawable drawable资源
     * @param width 指定的宽度
     * @param height 指定的高度
     */
    public static void setDrawableWithSize(TextView control, int drawable, Integer width, Integer height) {
        Drawable drawableImg = EkApp.getAppContext().getResources().getDrawable(drawable);
        //未指定宽高时使用图片自身的尺寸
        drawableImg.setBounds(0, 0, width == null ? drawableImg.getMinimumWidth() : width, height == null
                ? drawableImg.getMinimumHeight() : height);
        // Only the left slot is set, so existing top, right and bottom compound drawables are
        // cleared. The width and height given are used as pixel bounds.
        control.setCompoundDrawables(drawableImg, null, null, null);
    }

    /**
     * 允许从底部上拉
     * @param refresh PullToRefresh控件
     * */
    public static void allowPullFromEnd(PullToRefreshBase refresh) {
        // Adds the end pull to the current mode: DISABLED becomes PULL_FROM_END and
        // PULL_FROM_START becomes BOTH. Both checks use this one saved mode, so at most one
        // setMode runs.
        PullToRefreshBase.Mode mode = refresh.getMode();
        if (mode.equals(PullToRefreshBase.Mode.DISABLED)) {
            refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        if (mode.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
            refresh.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 禁止从底部上拉
     * @param refresh PullToRefresh控件
     */
    public static void disallowPullFromEnd(PullToRefreshBase refresh) {
        // Removes the end pull: BOTH becomes PULL_FROM_START and PULL_FROM_END becomes DISABLED.
        // Other modes are left as they are.
        PullToRefreshBase.Mode mode = refresh.getMode();
        if (mode.equals(PullToRefreshBase.Mode.BOTH)) {
            refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if (mode.equals(PullToRefreshBase.Mode.PULL_FROM_END)) {
            refresh.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        // The visible extent plus the scrolled offset reaching the total range means the last
        // pixel is on screen. Extent 800, offset 1200 and range 2000 return true.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * 获取屏幕的高度
     * @return int
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // Same default-display metrics read as CommonUtil.getScreenHeight.
        WindowManager wm = (WindowManager) EkApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static boolean isScrolledToTop(RecyclerView recyclerView) {
        // An offset of 0 means no content is scrolled above the viewport.
        return recyclerView.computeVerticalScrollOffset() <= 0;
    }

    /**
     * 设置允许从顶部下拉刷新
     *
     * @param refresh PullToRefresh控件
     * */
    public static void allowBothPulls(PullToRefreshBase refresh) {
        // Adds the start pull: DISABLED becomes PULL_FROM_START and PULL_FROM_END becomes BOTH.
        PullToRefreshBase.Mode mode = refresh.getMode();
        if (mode.equals(PullToRefreshBase.Mode.DISABLED)) {
            refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if (mode.equals(PullToRefreshBase.Mode.PULL_FROM_END)) {
            refresh.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 判断app在后台还是前台
     * @return boolean false/true onBackground/onForeground
     */
    public static boolean isAppInForeground() {
        Context context = EkApp.getAppContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches when the top or base activity of the most recent returned task belongs to this
        // package.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
            // Either the top or the base activity may match. A task started from this app also
            // counts while another package's activity is on top of it.
            if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())
                    || runningTaskInfo.baseActivity.getPackageName().equals(context.getPackageName()))
            {
                Log.d("bug", runningTaskInfo.topActivity.getClassName() + "--" + runningTaskInfo.baseActivity.getClassName());
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * disallowPullFromStart
     * @param control 控件
     */
    public static void disallowPullFromStart(PullToRefreshBase control) {
        // Removes the start pull: BOTH becomes PULL_FROM_END and PULL_FROM_START becomes DISABLED.
        // Other modes are left as they are.
        PullToRefreshBase.Mode mode = control.getMode();
        if (mode.equals(PullToRefreshBase.Mode.BOTH)) {
            control.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        if (mode.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
            control.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * 复制到系统剪贴板
     * @param text 需要复制到剪板的文本
     */
    public static void copyToClipboard(String text) {
        Context context = EkApp.getAppContext();
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The "text" label is the clip's description, not its content. Setting the new clip
        // replaces whatever was on the primary clipboard.
        ClipData clip = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(clip);
    }

    /**
     * 分享给微信朋友
     *
     * @param title 标题
     * @param mediaTagName mediaTagName
     * @param bmp 位图
     * @param url url
     */
    public static void shareToFriend(String title, String mediaTagName, Bitmap bmp, String url) {
        WXMediaMessage msg = buildWebpageMessage(title, mediaTagName, bmp, url);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction joins a scene prefix with the current milliseconds, giving a time-based
        // id that a later response can be matched against.
        req.transaction = "friend" + System.currentTimeMillis();
        req.message = msg;
        req.scene =  SendMessageToWX.Req.WXSceneSession;//放到朋友目录

        ViewUtil2.createWechatApi().sendReq(req);
    }

    /**
     * 构造微信内容
     * @param title 标题
     * @param mediaTagName mediaTagName
     * @param bmp 位图
     * @param url url
     * @return WXMediaMessage
     */
    public static WXMediaMessage buildWebpageMessage(String title, String mediaTagName, Bitmap bmp, String url) {
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        // mediaTagName is stored as the message description shown under the title.
        msg.description = mediaTagName;

        // A null bitmap leaves the message without a thumbnail rather than failing.
        if (bmp != null) {
            msg.setThumbImage(bmp);
        }
        return msg;
    }

    /**
     * 分享朋友圈
     * @param title 标题
     * @param mediaTagName mediaTagName
     * @param bmp 位图
     * @param url url
     */
    public static void shareToMoments(String title, String mediaTagName, Bitmap bmp, String url) {
        WXMediaMessage msg = buildWebpageMessage(title, mediaTagName, bmp, url);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // This builds the same message as shareToFriend, but marks the transaction "moment".
        req.transaction = "moment" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneTimeline posts to Moments instead of the chat scene used by shareToFriend.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        ViewUtil2.createWechatApi().sendReq(req);
    }
}
