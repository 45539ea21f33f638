/*
 * Base activity that builds a screen in a fixed order: inflate getLayout, color the status bar,
 * build the loading dialog, run onViewCreated, register with ActivityManager, then call initView,
 * initData and initAction. It offers context, loading and message methods with the same signatures
 * as the view contract, though it does not implement that interface, and it unregisters from
 * ActivityManager in onDestroy. The inner TitleBuilder inflates a standard title bar, collects its
 * text and click handlers, and installs it as the support action bar's custom view when show is
 * called.
 */
package com.belvolia.jubao.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvolia.fincloud.mobile.lib.app.ToastUtil;
import com.belvolia.fincloud.mobile.lib.view.progress.Progress;
import com.belvolia.fincloud.mobile.lib.view.progress.ProgressDialogBuilder;
import com.belvolia.jubao.base.R;
import com.belvolia.jubao.base.view.loading.JBHLoadingBuilder;

public abstract class SimpleActivity extends AppCompatActivity {

    /**
     * Null until onCreate assigns it, which happens after setContentView.
     */
    protected Activity mContext;
    /**
     * Built in onCreate; the null checks in showLoading and cancelLoading cover calls made before
     * that.
     */
    private Progress mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before onViewCreated and initView run, so those hooks can look
        // up views.
        setContentView(getLayout());
        setStatusBarColor(R.color.primary_txt_black_most);
        this.mContext = this;
        mDialog = ProgressDialogBuilder
                .from(this, JBHLoadingBuilder.class)
                .build();

        onViewCreated();
        // Registered before the init hooks run, so those hooks can already find this activity
        // through ActivityManager.
        ActivityManager.getInstance().addActivity(this);
        initView();
        initData();
        initAction();
    }

    protected void onViewCreated() {

    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initAction();

    /**
     * Takes a color resource id, not a color value. Below Lollipop it does nothing, and failures
     * such as a missing resource are printed and swallowed.
     */
    protected void setStatusBarColor(int res) {
        try {
            //5.0以上修改状态栏
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP ) {
                Window window = getWindow();
                // setStatusBarColor only takes effect when the window draws the system bar
                // backgrounds.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(res));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Context getContext() {
        return this;
    }

    public void cancelLoading() {
        if (mDialog != null)
            mDialog.cancel();
    }

    public void showMsg(String msg) {
        ToastUtil.show(msg);
    }

    public void showLoading() {
        if (mDialog != null)
            mDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    /********************************************************************************************/
    /****************************************提供统一的标题头******************************************/
    /********************************************************************************************/

    protected TitleBuilder initTitleBar(Context context) {
        return new TitleBuilder(context);
    }

    public class TitleBuilder {

        private View mView;
        /**
         * Handler for the left button. If it is still null at show, the left button finishes the
         * activity instead.
         */
        private View.OnClickListener mListener;
        private TextView tvTitle, tvTitleLeft, tvRight;
        private ImageView imgRight;
        private ImageButton imgBtnTitleLeft;
        private View viewLine;
        private RelativeLayout titleFrag;

        private TitleBuilder(Context context) {
            this(context, R.layout.base_window_app_titlebar);
        }

        private TitleBuilder(Context context, int layout) {
            new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            // Inflated with no parent, so the root layout parameters from the XML are not applied.
            this.mView = LayoutInflater.from(context).inflate(layout, null);
            // A layout passed to the two-argument constructor must use these ids; a missing title,
            // right-text or left-button view is null and the matching setter or show throws
            // NullPointerException.
            this.titleFrag = ((RelativeLayout) mView.findViewById(R.id.rlayout_app_titlebar));
            this.imgBtnTitleLeft = ((ImageButton) mView.findViewById(R.id.imgbtn_app_titlebar_left));
            this.tvTitle = ((TextView) mView.findViewById(R.id.tv_app_titlebar_mid));
            this.tvTitleLeft = ((TextView) mView.findViewById(R.id.tv_app_titlebar_left));
            this.tvRight = ((TextView) mView.findViewById(R.id.tv_app_titlebar_right));
            this.imgRight = ((ImageView) mView.findViewById(R.id.imgbtn_app_titlebar_right));
            this.viewLine = mView.findViewById(R.id.view_app_titlebar_line);
        }

        /**
         * Stored only; it is applied to the button in show.
         */
        public TitleBuilder setLeftAction(View.OnClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public TitleBuilder setRightText(String text) {
            this.tvRight.setText(text);
            return this;
        }

        public TitleBuilder setRightTextAction(View.OnClickListener listener) {
            this.tvRight.setOnClickListener(listener);
            return this;
        }

        public TitleBuilder setRightTextColor(int color) {
            this.tvRight.setTextColor(color);
            return this;
        }

        public TitleBuilder setTitle(String title) {
            this.tvTitle.setText(title);
            return this;
        }

        public void show() {
            if (mListener != null)
                imgBtnTitleLeft.setOnClickListener(mListener);
            else
                imgBtnTitleLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

            // getSupportActionBar returns null when the theme has no action bar, and the next line
            // then throws.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setCustomView(mView);
            // The flag is ORed with itself, so only DISPLAY_SHOW_CUSTOM is set, and
            // setDisplayOptions clears every other display option.
            actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM|actionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

    }
}
