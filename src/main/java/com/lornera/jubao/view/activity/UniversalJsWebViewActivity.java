/*
 * Hosts a bridge-enabled WebView whose look, title behaviour and content all come from a
 * WebViewSettingModel read in initViews, so initViews must run before any callback that reads
 * settingModel. initListeners wraps the view with WebViewHelper, registers handlers for progress,
 * titles, bridge entry calls, share calls, URL interception and file choosing, and then loads the
 * page by GET, POST or raw HTML. Entry calls are checked and routed in dispatchRequest. Share and
 * loan work runs through AsyncTaskRunner and comes back to the ActivityHandler built in
 * afterInitViews as message codes 1 and 2. The file chooser starts a picker with request code 1,
 * and onActivityResult hands the chosen or captured image back to the stored WebView callback.
 */
package com.lornera.jubao.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.squareup.picasso.Picasso;
import com.eking.curtain.jsbridge.BridgeWebView;
import com.belvolia.fincloud.mobile.lib.app.DeviceTool;
import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.CryptoUtils;
import com.lornera.jubao.util.RequestHelper;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.util.common.download.DownloadListener;
import com.lornera.jubao.permission.PermissionHelper;
import com.lornera.jubao.helper.webview.FilePathUtil;
import com.lornera.jubao.webview.WebViewHelper;
import com.lornera.jubao.model.ContactInfo;
import com.lornera.jubao.model.ImageItem;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.account.charge.DepChargeActivity;
import com.lornera.jubao.ui.account.open.multiple.MultipleAuthActivity;
import com.lornera.jubao.ui.fundocr.OcrCameraUtil;
import com.lornera.jubao.ui.market.invite.MarketShareActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.group.home.GroupHomeActivity;
import com.lornera.jubao.view.fragment.WechatShareWindow2;
import com.lornera.jubao.view.widget.BottomPopupWindow;
import com.lornera.jubao.view.widget.WatermarkDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Registers the activity with ARouter under "/activity/web" so other screens can open it by path
 * rather than by class.
 */
@Route(path = "/activity/web")
public class UniversalJsWebViewActivity extends TitleBarActivity {

    /**
     * Set in initViews from the common launch parameters, and read without null checks by the
     * progress listener, title listener, loaders and click handlers.
     */
    private WebViewSettingModel settingModel;
    /**
     * Reassigned in initListeners to the view returned by WebViewHelper.initWebView, and set to
     * null in onDestroy.
     */
    private BridgeWebView webView;
    private ProgressBar progressBar;

    /**
     * Built by urlOverrideHandler from the share_* query parameters of a matching URL. It is not
     * cleared when a later URL has no share parameters; only the button is hidden then.
     */
    private ImageItem shareMessage;

    private ValueCallback<Uri> uploadMessage;
    /**
     * The pending WebView file-chooser callback. The code answers it once with onReceiveValue and
     * then clears it, and it cancels any older callback with null before replacing it.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * The camera's target file, recorded when the chooser is prepared. It is read back when the
     * camera returns with no result intent.
     */
    private File cameraPhotoFile;

    /**
     * Must match the FileProvider authority declared for the app. It is used for every content URI
     * built on API 24 and above: camera output, the returned photo and the opened PDF.
     */
    private String getFileProviderAuthority() {
        return "com.lornera.jubao.fileprovider";
    }

    /**
     * Requests storage-write and camera permissions together. A grant is passed straight to the
     * caller, while a denial is handled here: a message is shown and any pending chooser callback
     * is cancelled.
     */
    public void requestStoragePermission(final PermissionCallback callback) {
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {

            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied() {
                showMessage("示例应用被禁止访问外部存储！不能使用此功能");
                // Answering with null tells the WebView the choice was cancelled, so the page is
                // not left waiting on a callback that will never fire.
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Page-load progress reporter: transparent pages use the loading dialog, all others drive the
     * thin progress bar.
     */
    private WebViewHelper.ProgressListener2 chromeClient = new WebViewHelper.ProgressListener2() {

        @Override
        public void onProgress(WebView view, int newValue) {
            if (settingModel.transparentBackground) {
                // Loading is shown on every tick and dismissed only at 100. For example, a tick of
                // 40 keeps it shown, and a tick of 100 shows it and then dismisses it in the same
                // call.
                showLoading();
                if (newValue == 100) {
                    dismissLoading();
                }
            } else {

                progressBar.setProgress(newValue);
                // The bar stays visible for any value below 100 and disappears at exactly 100.
                progressBar.setVisibility(newValue == 100 ? View.GONE : View.VISIBLE);
            }

        }

    };

    @Override
    public void initViews() {
        setContentView(R.layout.activity_app_universaljsbridge);

        settingModel = getCommonParam(WebViewSettingModel.class);

        // Without a title the whole action bar is hidden, so the back, close and right-button
        // setup below is skipped too.
        if (!settingModel.showTitle) {
            getSupportActionBar().hide();
        }

        webView = (BridgeWebView) findViewById(R.id.wv_app_universal_webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_app_universal_webprogress);
        // A transparent page lets the activity underneath show through. The watermark branch is
        // only reached when transparency is off.
        if (settingModel.transparentBackground) {
            setTheme(R.style.primaryTranslucentThem);
            webView.setBackgroundResource(R.color.primary_bg_tranparent_light);
            webView.setBackgroundColor(0x00000000);
            webView.getBackground().setAlpha(2);
        } else if (!CommonUtil.isEmpty(settingModel.waterMark)) {
            // Tiles the configured watermark text at 14sp in two columns, rotated -30 degrees, in
            // near-white on the light-gray background.
            WatermarkDrawable drawable = new WatermarkDrawable.Builder()
                    .setText(settingModel.waterMark)
                    .setTextSize(DeviceTool.sp2px(14))
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.primary_bg_gray_light))
                    .setTextColor(Color.rgb(230, 230, 230))
                    .setColumns(2)
                    .setRotation(-30)
                    .build();
            // View.setBackground exists only from API 16; older devices use the deprecated setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.setBackground(drawable);
            } else {
                webView.setBackgroundDrawable(drawable);
            }
            // On a WebView this colour applies to the page content, so making it fully transparent
            // lets the watermark drawable behind the page show through.
            webView.setBackgroundColor(0x00000000);
        }

        if (settingModel.showTitle) {
            titleText.setText(settingModel.title);
            // The back arrow walks the web history first through handleBackPress, while the close
            // text always finishes the activity whatever the history holds.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackPress();
                }
            });
            // The close text may also be revealed later by the title listener when the page
            // reports its own title.
            if (settingModel.showClose) {
                leftText.setVisibility(View.VISIBLE);
            }
            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void handleBackPress() {
        // Popping WebView history first means the activity only closes from the first page that
        // was loaded.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.handleBackPress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("EkActivity", "onActivityResult");
        // The OCR helper sees every result first when it is initialized, before the request codes
        // below are checked.
        if (OcrCameraUtil.initialized) {
            OcrCameraUtil.getInstance(this, webView).onOcrActivityResult(requestCode, resultCode, intent);
        }
        // Request code 2 serves the single-URI callback; code 1 serves the multi-URI chooser
        // started in onFileChooser. Code 1 with no pending callback falls through to super.
        if (requestCode == 2) {
            if (uploadMessage != null) {
                Uri result;
                if (intent == null || resultCode != RESULT_OK) {
                    result = null;
                } else {
                    result = intent.getData();
                }

                // A resolvable content URI is rewritten as a file URI built from its real path; if
                // FilePathUtil finds no path, the original URI is kept.
                if (result != null) {
                    // we have a general file path, parse out real path.
                    String filePath = FilePathUtil.getPath(this, result);
                    if (!TextUtils.isEmpty(filePath)) {
                        result = Uri.parse("file:///" + filePath);
                    }
                }
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == 1 && uploadMessageArray != null) {

            // Stays null when the user cancels or nothing comes back, which the WebView treats as
            // a cancelled choice.
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == RESULT_OK) {
                // Camera apps that were given an output location often return no result intent, so
                // a null intent is taken to mean a photo was written to cameraPhotoFile.
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraPhotoFile != null) {
                        Log.d("camera_photo_path", cameraPhotoFile.getAbsolutePath());
                        // The URI returned here takes the same form as the one handed to the
                        // camera: a content URI from API 24 on, a file URI before.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            results = new Uri[]{FileProvider.getUriForFile(this, getFileProviderAuthority(), cameraPhotoFile)};
                        } else {
                            results = new Uri[]{Uri.fromFile(cameraPhotoFile)};
                        }
                    }
                } else {
                    // A gallery or file pick returns the chosen item as the intent's data string.
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        Log.d("camera_dataString", dataString);
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            uploadMessageArray.onReceiveValue(results);
            // Cleared after answering, so a later result cannot reach a callback that was already
            // used.
            uploadMessageArray = null;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (OcrCameraUtil.initialized) {
            OcrCameraUtil.getInstance(this, webView).release();
        }
        // The view's children are removed and the reference dropped before super.onDestroy.
        if (webView != null) {
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView = null;
        }
        super.onDestroy();
    }

    private ActivityHandler handler;

    @Override
    public void afterInitViews() {
        // AsyncTaskRunner is given this handler; execute is called with 1 by the share loader and
        // 2 by the loan loader, which match the cases below.
        handler = new ActivityHandler(this) {

            @Override
            public void handleMessage(Message msg) {
                // Dismissed for every message, because both the right-button share and the loan
                // query show loading before they start.
                dismissLoading();
                switch (msg.what) {

                    case 1:
                        showShare(msg);
                        break;
                    case 2:
                        handleLoadResult(msg);
                        break;
                }
            }
        };
    }

    /**
     * Validates a bridge entry call and routes it by name. A missing name gives the params-error
     * message, and a caller whose phone differs from the current user's productCode gets "unkown
     * identity"; both return without valid set. For example, a call named "charge" from the right
     * user opens the charge screen and returns valid. An unrecognised name does nothing but still
     * returns valid. "invite" and "loan" also set the message "keepalive".
     */
    private ValidationResult dispatchRequest(ContactInfo contact) {
        ValidationResult result = new ValidationResult();
        if (CommonUtil.isEmpty(contact.name)) {
            result.message = WebViewHelper.paramsError;
            return result;
        }
        ProductInfo user = getAppUser();
        if (user == null || !user.productCode.equals(contact.phone)) {
            result.message = "unkown identity";
            return result;
        }

        if ("app".equals(contact.name)) {
            finishWithResult(contact);
        } else if ("approve".equals(contact.name)) {
            openMultipleAuth(contact);
        } else if ("charge".equals(contact.name)) {
            openCharge(contact);
        } else if ("group".equals(contact.name)) {
            openGroupHome(contact);
        } else if ("invest".equals(contact.name)) {
            openInvest(contact);
        } else if ("invite".equals(contact.name)) {
            result.message = "keepalive";
            openMarketShare(contact);
        } else if ("loan".equals(contact.name)) {
            result.message = "keepalive";
            loadLoanData();
        }

        result.valid = true;
        return result;
    }

    private void handleLoadResult(Message msg) {
        // Posted with code 2 after loadLoanData. On failure the error is shown and the page stays;
        // on success the app routes to "/home/loan" and this screen closes.
        LoadResult result = (LoadResult) msg.obj;
        if (!result.success) {
            showMessage(result.errorMessage);
            return;
        }
        navigateTo("/home/loan");
        finish();
    }

    /**
     * Loads the share thumbnail and then posts code 1. Picasso's get() blocks and must not run on
     * the main thread, which is why it runs inside the loader.
     */
    private void prepareShare(ImageItem message) {
        DataLoader<ImageItem, ImageItem> loader = new DataLoader<ImageItem, ImageItem>() {

            @Override
            public LoadResult<ImageItem> load(ImageItem params) {
                LoadResult<ImageItem> result = new LoadResult<>();
                // The result wraps the same ImageItem it was given, so the thumbnail is written
                // onto the caller's object, for example shareMessage.
                result.data = params;
                try {
                    result.data.thumbnail = Picasso.with(UniversalJsWebViewActivity.this)
                            .load(params.caption)
                            .error(R.drawable.icon_app)
                            .get();
                } catch (Exception ex) {
                    // A failed image load is only logged, and the item is still returned so the
                    // share goes ahead with whatever thumbnail it already had.
                    Log.e("AppWXShareMsg", ex.toString());
                }
                return result;
            }
        };
        AsyncTaskRunner<ImageItem, ImageItem> runner = new AsyncTaskRunner<>(handler, message);
        runner.execute(loader, 1);
    }

    private void showShare(Message msg) {
        LoadResult<ImageItem> shareMsg = (LoadResult<ImageItem>) msg.obj;
        ImageItem result = shareMsg.data;
        if (result != null) {
            // The url field picks the target: "all" opens the share window, "moment" and "friend"
            // share directly, and any other value does nothing.
            if (TextUtils.equals("all", result.url)) {
                WechatShareWindow2 window = new WechatShareWindow2(this, result.label, result.path, result.title, result.thumbnail);
                window.show();
            } else if (TextUtils.equals("moment", result.url)) {
                ViewUtil2.shareToMoments(result.label, result.path, result.thumbnail, result.title);
            } else if (TextUtils.equals("friend", result.url)) {
                ViewUtil2.shareToFriend(result.label, result.path, result.thumbnail, result.title);
            }
        }
    }

    private void finishWithResult(ContactInfo contact) {
        // An address of exactly "0" means "just go back" through web history. Any other value, or
        // none, returns the contact as a RESULT_OK extra and closes; for example "1" finishes with
        // the result.
        if (CommonUtil.isEmpty(contact.address) || !TextUtils.equals("0", contact.address)) {
            Intent param = new Intent();
            param.putExtra("INTENT_KEY_PARAM_RESULT_COMMEN", contact);
            setResult(RESULT_OK, param);
            finish();
        } else {
            handleBackPress();
        }
    }

    private void openMultipleAuth(ContactInfo contact) {
        EkIntent intent = new EkIntent(this, MultipleAuthActivity.class);
        startActivity(intent);
    }

    private void openCharge(ContactInfo contact) {
        EkIntent intent = new EkIntent(this, DepChargeActivity.class);
        startActivity(intent);
    }

    private void openGroupHome(ContactInfo contact) {
        EkIntent intent = new EkIntent(this, GroupHomeActivity.class);
        startActivity(intent);
    }

    private File getPdfFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The cache lives in the app's external "pdf" folder when storage is mounted, otherwise in
        // an internal "pdf" folder.
        File cacheDir;
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            cacheDir = getExternalFilesDir("pdf");
        } else
            cacheDir = new File(getFilesDir(), "pdf");
        // Naming the file by a hash of the URL maps the same URL to the same file, which lets
        // downloadPdf reuse an earlier download.
        String fileName = CryptoUtils.hash(url) + ".pdf";
        return new File(cacheDir, fileName);
    }

    private void openInvest(ContactInfo contact) {
        EkIntent intent = new EkIntent(this, AppHomeActivity.class);
        // The extra tells the home screen which tab to show.
        intent.putExtra("INTENT_HOME_PAGE_NAV", "INTENT_HOME_PAGE_NAV_INVEST");
        startActivity(intent);
    }

    private void openMarketShare(ContactInfo contact) {
        EkIntent intent = new EkIntent(this, MarketShareActivity.class);
        startActivity(intent);
    }

    @SuppressLint("SdCardPath")
    private File createImageFile() {
        // Builds a timestamp-named jpg in a "fubao" folder at the external storage root. It
        // creates the folder when needed, deletes any file of the same name and records the result
        // in cameraPhotoFile.
        File fubaoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fubao/");
        File image = new File(fubaoDir, System.currentTimeMillis() + ".jpg");
        if (!image.getParentFile().exists()) {
            image.getParentFile().mkdirs();
        }
        if (image.exists()) {
            image.delete();
        }
        cameraPhotoFile = image;
        if (!image.exists()) {
            try {
                // An IOException here is only printed, not thrown, so the caller's catch never
                // sees it and still gets a non-null file.
                image.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    private void loadLoanData() {
        // The loading shown here is dismissed by the handler when the code-2 result arrives.
        showLoading();

        DataLoader<String, ProductSummary> loader = new DataLoader<String, ProductSummary>() {

            @Override
            public LoadResult<String> load(ProductSummary params) {
                // The loader ignores its params and builds the user summary again before querying
                // with the fixed argument 7.
                return ServiceFactory.getAccountService()
                    .queryLoanEntry(getAppUser().toSummary(), 7);
            }

        };
        AsyncTaskRunner<String, ProductSummary> runner = new AsyncTaskRunner<>(handler, getAppUser().toSummary());
        runner.execute(loader, 2);
    }

    @Override
    public void initListeners() {
        // Any exception while configuring or loading is only logged, leaving the activity open,
        // possibly with no page, while the PDF and share buttons below are still set up.
        try {
            webView = new WebViewHelper(webView, this)
                .enableZoom(settingModel.enableZoom)
                .setClearCookies(settingModel.clearCookie)
                .setProgressListener(chromeClient)
                .setTitleListener(new WebViewHelper.TitleListener() {

                @Override
                public void onTitleChanged(boolean isDefault, String title) {
                    // fixTitle keeps the launch title. Otherwise a page-supplied title replaces it
                    // and reveals the close text, while a default title falls back to the
                    // configured one when that is set.
                    if (!settingModel.fixTitle) {
                        if (!isDefault) {
                            leftText.setVisibility(View.VISIBLE);
                            titleText.setText(title);
                        } else {
                            if (!CommonUtil.isEmpty(settingModel.title)) {
                                titleText.setText(settingModel.title);
                            } else {
                                titleText.setText(title);
                            }
                        }
                    }
                }
            }).setEntryHandler(new WebViewHelper.EntryHandler() {

                @Override
                public ValidationResult handleEntry(ContactInfo contact) {
                    return dispatchRequest(contact);
                }

            }).setShareListener(new WebViewHelper.ShareHandler() {

                @Override
                public ValidationResult handleShare(ImageItem msg) {
                    // Returns no validation result at once; the share finishes later when the
                    // handler receives code 1.
                    prepareShare(msg);
                    return null;
                }

            }).setPageStateHandler(urlOverrideHandler)
            .setFileChooserListener(new WebViewHelper.FileChooserListener() {
                @Override
                public boolean onFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                    // A new chooser request first cancels any older one. It is stored before the
                    // permission prompt so that the denial path can cancel it too.
                    if (uploadMessageArray != null) {
                        uploadMessageArray.onReceiveValue(null);
                    }
                    uploadMessageArray = filePathCallback;
                    requestStoragePermission(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Log.d("EkActivity", "onShowFileChooser");
                            // Double check that we don't have any existing callbacks
                            if (uploadMessageArray != null && uploadMessageArray != filePathCallback) {
                                uploadMessageArray.onReceiveValue(null);
                            }
                            uploadMessageArray = filePathCallback;

                            // The camera option is offered only when some app can take pictures
                            // and a target file exists.
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                // Create the File where the photo should go
                                File photoFile = null;
                                try {
                                    photoFile = createImageFile();
                                    takePictureIntent.putExtra("PhotoPath", cameraPhotoFile);
                                } catch (Exception ex) {
                                    // Error occurred while creating the File
                                    Log.e("WebViewSetting", "Unable to create Image File", ex);
                                }
                                // Continue only if the File was successfully created
                                if (photoFile != null) {
                                    // From API 24 the camera gets a content URI with read and
                                    // write grants, since it writes the photo through it; older
                                    // versions get a plain file URI.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        takePictureIntent.putExtra("output", FileProvider.getUriForFile(UniversalJsWebViewActivity.this, getFileProviderAuthority(), photoFile));
                                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    } else {
                                        takePictureIntent.putExtra("output", Uri.fromFile(photoFile));
                                    }
                                    cameraPhotoFile = photoFile;
                                    System.out.println(cameraPhotoFile);
                                } else {
                                    takePictureIntent = null;
                                }

                            }

                            // The chooser's main intent picks any openable image, with the camera
                            // capture added as an extra option. The result comes back under
                            // request code 1.
                            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            contentSelectionIntent.setType("image/*");

                            Intent[] intentArray;
                            if (takePictureIntent != null) {
                                intentArray = new Intent[]{takePictureIntent};
                                System.out.println(takePictureIntent);
                            } else {
                                intentArray = new Intent[0];
                            }

                            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                            startActivityForResult(chooserIntent, 1);
                        }
                    });
                    // Returning true tells the WebView the chooser is handled here and the
                    // callback will be answered later.
                    return true;
                }
            }).initWebView();
            // A GET load first runs the interceptor on the starting URL, so the share button
            // matches the first page. POST sends formData as bytes in the default charset, and the
            // last case loads raw HTML.
            if (settingModel.loadMethod == WebViewSettingModel.LOAD_METHOD_GET) {
                urlOverrideHandler.intercept(settingModel.url);
                webView.loadUrl(settingModel.url);
            } else if (settingModel.loadMethod == WebViewSettingModel.LOAD_METHOD_POST) {
                webView.postUrl(settingModel.url, settingModel.formData.getBytes(Charset.defaultCharset()));
            } else if (settingModel.html != null) {
                // loadData treats '%' as an escape character
                String html = settingModel.html.toString().replace("%", "%25");
                // For example, "50%" becomes "50%25", which loadData decodes back to "50%".
                webView.loadData(html, "text/html;charset=utf-8", "UTF-8");
            }
            SensorsDataAPI.sharedInstance().showUpWebView(webView, false);
        } catch (Exception ex) {
            Log.e("EkActivity", ex.toString());
        }
        // The PDF button asks for storage permission on each tap and starts the download flow only
        // once it is granted.
        if (settingModel.isShowPdf) {
            setRightImage(R.drawable.icon_home_event_msg_more);
            setRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (settingModel.isShowPdf) {
                        PermissionHelper.requestPermission(UniversalJsWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                downloadPdf();
                            }

                            @Override
                            public void onDenied() {
                                showMessage("示例应用被禁止访问外部存储！不能使用此功能");
                            }
                        });

                    }
                }
            });
        }

        // Share is offered only after an intercepted URL has filled shareMessage with a non-empty
        // title, which holds the share_url value. The loading shown here is dismissed by the
        // handler.
        super.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareMessage != null && !CommonUtil.isEmpty(shareMessage.title)) {
                    showLoading();
                    prepareShare(shareMessage);
                }
            }
        });
    }

    /**
     * Takes the PDF address from the data_url query parameter of the page URL, and shows a message
     * when it is missing. The popup then either cancels, or opens the cached file if it exists and
     * is non-empty, downloading it first otherwise.
     */
    protected void downloadPdf() {
        Uri uri = Uri.parse(settingModel.url);
        final String dataUrl = uri.getQueryParameter("data_url");
        if (CommonUtil.isEmpty(dataUrl)) {
            showMessage("服务器数据异常，请稍后再试！");
            return;
        }
        final File pdfFile = getPdfFile(dataUrl);
        if (pdfFile == null) {
            return;
        }
        new BottomPopupWindow(this, R.layout.window_pdf_download, new BottomPopupWindow.PopupClickListener() {
            @Override
            public void onPopupClick(final BottomPopupWindow popupWindow, View view) {
                view.findViewById(R.id.tv_pdf_txt_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                view.findViewById(R.id.tv_pdf_openby_other).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if (pdfFile != null && pdfFile.exists() && pdfFile.length() > 0) {
                            openPdf(pdfFile);
                        } else {
                            RequestHelper.downloadToFile(dataUrl, pdfFile, new DownloadListener() {

                                @Override
                                public void onStart() {
                                    showLoading();
                                }

                                @Override
                                public void onFail() {
                                    hideLoading();
                                    showMessage("文件下载失败！");
                                }

                                @Override
                                public void onSuccess() {
                                    // The file is opened before loading is hidden, once the
                                    // download listener reports success.
                                    openPdf(pdfFile);
                                    hideLoading();
                                }

                            });
                        }

                    }
                });
            }
        }).show();

    }

    void openPdf(File file) {
        // Does nothing when the file is missing. From API 24 the viewer gets a content URI with a
        // read grant, and a missing PDF app produces a message instead of a crash.
        if (file.exists()) {
            Uri path;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = FileProvider.getUriForFile(this, getFileProviderAuthority(), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                path = Uri.fromFile(file);
            }
            intent.setDataAndType(path, "application/pdf");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showMessage("没有找到能打开pdf的应用！");
            }
        }
    }

    /**
     * Only a grant is passed back to the caller; a denial is fully handled inside
     * requestStoragePermission.
     */
    public interface PermissionCallback {

        void onGranted();
    }

    // Shows the share button when the URL carries share parameters
    private BridgeWebView.UrlInterceptor urlOverrideHandler = new BridgeWebView.UrlInterceptor() {
        @Override
        public boolean intercept(String url) {
            // Always returns false, so URLs are only inspected and never consumed, and loading
            // continues normally.
            boolean override = false;
            if (CommonUtil.isEmpty(url)) {
                return false;
            }
            try {
                URI uri = new URI(url);
                if (uri != null) {
                    Map<String, String> map = CommonUtil.parseQueryParams(uri);
                    // A match needs a share_from key and any parameter whose value equals
                    // "jbhappx", which need not be share_from itself. For example,
                    // "?share_from=jbhappx&share_title=T" shows the share button with label T.
                    if (map != null && map.containsKey("share_from") && map.containsValue("jbhappx")) {

                        shareMessage = new ImageItem();
                        shareMessage.url = "all";
                        shareMessage.path = map.get("share_info");
                        shareMessage.caption = map.get("share_icon");
                        shareMessage.label = map.get("share_title");
                        shareMessage.title = map.get("share_url");
                        setRightVisible(true);
                        setRightTextWithStyle("", R.drawable.icon_app_share);
                    } else {
                        setRightVisible(false);
                    }
                }
            } catch (Exception ex) {
                // A URL that cannot be parsed hides the share button instead of failing.
                setRightVisible(false);
                Log.e("EkActivity", ex.getMessage());
            }
            return override;
        }
    };
}
