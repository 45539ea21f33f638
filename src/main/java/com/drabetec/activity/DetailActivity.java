/*
 * Shows the outcome screen with two tabs: a result panel with either three compare lines or a
 * failure detail, and a photo pager with the ID image, the best camera frame and the live-check
 * images taken from CollectInfoInstance. initView finds the views, hides the result lines, then
 * calls showResult to pick the panel and showPicture to build the pager with its dot indicators.
 * The restart button resets the shared data and goes back to MainActivity.
 */
package com.drabetec.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.util.BmpUtil;
import com.drabetec.util.Check;
import com.galravo.facerecog.R;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity {

    private Button mBtnRestart;

    private TextView mDescPoVSId;
    private TextView mDescSelVSBody;
    private TextView mDescIdVSSel;
    private TextView mDetailResul;
    private TextView mShowImageName;

    private ViewPager mViewPager;//页卡内容

    private LinearLayout mShowResult;//显示识别结果布局
    private LinearLayout mShowPhoto;
    private LinearLayout mContainner;
    private LinearLayout tipsBox;//引导圆点

    private LinearLayout mLinResult; //识别结果按钮
    private LinearLayout mLinPhoto;//照片按钮


    /**
     * Live-check image bytes; their count sets how many pages and dots follow the first two.
     */
    private List<byte[]> mBmpsBody;//存放用户活体照数据
    /**
     * Page order: ID image, best camera frame, then each live-check image.
     */
    private List<Bitmap> mBitmaps;

    /**
     * One dot per page; the entry at currentPage is the one drawn as current.
     */
    private ImageView[] tips;//存放引导圆点

    /**
     * Index of the page whose dot is highlighted, updated in onPageSelected.
     */
    private int currentPage = 0;


    /**
     * Resources are taken from the application context rather than the activity.
     */
    private Drawable getdrawable(int id) {
        return getApplication().getResources().getDrawable(id);
    }

    private void initView() {
        mDescPoVSId = (TextView) findViewById(R.id.Desc_PoVSId);
        mDescSelVSBody = (TextView) findViewById(R.id.Desc_SelVSBody);
        mDescIdVSSel = (TextView) findViewById(R.id.Desc_IdVSSel);

        // All result lines start hidden; showResult makes visible only the ones it fills.
        mDescPoVSId.setVisibility(View.GONE);
        mDescSelVSBody.setVisibility(View.GONE);
        mDescIdVSSel.setVisibility(View.GONE);

        mDetailResul = (TextView) findViewById(R.id.detail_result);
        mDetailResul.setVisibility(View.GONE);

        mBtnRestart = (Button) findViewById(R.id.re_start);
        mBtnRestart.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                // Shared data is reset first so the next run starts empty; CLEAR_TOP removes the
                // activities above an existing MainActivity from the stack.
                CollectInfoInstance.getInstance().Init();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mShowResult = (LinearLayout) findViewById(R.id.show_result);
        mShowPhoto = (LinearLayout) findViewById(R.id.show_photo);
        mLinResult = (LinearLayout) findViewById(R.id.lin_result);
        mLinPhoto = (LinearLayout) findViewById(R.id.lin_photo);
        mShowImageName = (TextView) findViewById(R.id.showimage_name);
        mContainner = (LinearLayout) findViewById(R.id.linear_showimage);

        // Built in code rather than taken from the layout; showPicture adds it to mContainner.
        mViewPager = new ViewPager(this);

        tipsBox = (LinearLayout) findViewById(R.id.tipsBox);

        showResult();

        showPicture();

        //识别结果点击
        mLinResult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mShowResult.getVisibility() != View.VISIBLE) {
                    mShowResult.setVisibility(View.VISIBLE);
                }

                mShowPhoto.setVisibility(View.GONE);
                // Child 1 of each tab is its underline; the tapped tab gets the blue colour and
                // the other the grey one.
                mLinResult.getChildAt(1).setBackgroundColor(Color.parseColor("#0788ca"));
                mLinPhoto.getChildAt(1).setBackgroundColor(Color.parseColor("#DCDCDC"));
            }
        });

        //图片展示点击
        mLinPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (mShowPhoto.getVisibility() != View.VISIBLE) {
                    mShowPhoto.setVisibility(View.VISIBLE);
                }

                mShowResult.setVisibility(View.GONE);
                // Same switch as the result tab, with the two panels and colours reversed.
                mLinPhoto.getChildAt(1).setBackgroundColor(Color.parseColor("#0788ca"));
                mLinResult.getChildAt(1).setBackgroundColor(Color.parseColor("#DCDCDC"));
            }
        });

    }

    private void setTxtLeftDrawable(TextView txt, int imageID) {
        Drawable drawable = getdrawable(imageID);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables draws using
        // the bounds already on the drawable.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txt.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Success uses the right icon, background and colour, failure the error ones; padding of 10 px
     * is applied in both cases.
     */
    private void setTxtStyle(TextView txt, boolean bSuccess) {
        if (bSuccess) {
            setTxtLeftDrawable(txt, R.drawable.right_bg);
            txt.setBackgroundDrawable(getdrawable(R.drawable.compare_right_bg));
            txt.setTextColor(getResources().getColor(R.color.desc_right));
        } else {
            setTxtLeftDrawable(txt, R.drawable.erro_bg);
            txt.setBackgroundDrawable(getdrawable(R.drawable.compare_erro_bg));
            txt.setTextColor(getResources().getColor(R.color.desc_erro));
        }
        txt.setPadding(10, 10, 10, 10);
    }

    //比对结果信息
    private void showCompareInfo() {
        // All three lines become visible even when their text stays unset.
        if (CollectInfoInstance.getInstance() != null) {
            mDescPoVSId.setVisibility(View.VISIBLE);
            mDescSelVSBody.setVisibility(View.VISIBLE);
            mDescIdVSSel.setVisibility(View.VISIBLE);

            // Code 0 shows the info as a success; otherwise a non-empty info shows as a failure,
            // and an empty info leaves the line styled and worded as in the layout. Each line is
            // prefixed with its number, e.g. "1:".
            if (CollectInfoInstance.getInstance().getResponse_l1_code() == 0)//比对成功
            {
                setTxtStyle(mDescPoVSId, true);
                mDescPoVSId.setText("1:" + CollectInfoInstance.getInstance().getResponse_l1_info());
            } else if (!Check.IsStringNULL(CollectInfoInstance.getInstance().getResponse_l1_info())) //有错误信息时按失败样式显示
            {
                setTxtStyle(mDescPoVSId, false);
                mDescPoVSId.setText("1:" + CollectInfoInstance.getInstance().getResponse_l1_info());
            }

            if (CollectInfoInstance.getInstance().getResponse_l2_code() == 0) {
                setTxtStyle(mDescSelVSBody, true);
                mDescSelVSBody.setText("2:" + CollectInfoInstance.getInstance().getResponse_l2_info());
            } else if (!Check.IsStringNULL(CollectInfoInstance.getInstance().getResponse_l2_info())) {
                setTxtStyle(mDescSelVSBody, false);
                mDescSelVSBody.setText("2:" + CollectInfoInstance.getInstance().getResponse_l2_info());
            }

            if (CollectInfoInstance.getInstance().getResponse_l3_code() == 0) {
                setTxtStyle(mDescIdVSSel, true);
                mDescIdVSSel.setText("3:" + CollectInfoInstance.getInstance().getResponse_l3_info());
            } else if (!Check.IsStringNULL(CollectInfoInstance.getInstance().getResponse_l3_info())) {
                setTxtStyle(mDescIdVSSel, false);
                mDescIdVSSel.setText("3:" + CollectInfoInstance.getInstance().getResponse_l3_info());
            }

        }
    }

    //比对失败详情
    private void showDetailResult() {
        if (CollectInfoInstance.getInstance() != null) {
            String str = CollectInfoInstance.getInstance().getStrCompareResult();
            int nCompareSucess = CollectInfoInstance.getInstance().getiCompareSucess();
            // A non-empty message wins, and the literal text "null" counts as empty.
            if (str != null && !"".equals(str) && !"null".equals(str)) {
                mDetailResul.setText(str);
            } else {
                // Only codes -4, -5, -6 and -15 map to a text; any other code leaves the view's
                // text unchanged.
                if (nCompareSucess == -4) {
                    mDetailResul.setText(R.string.label_auth_body_fail);
                } else if (nCompareSucess == -5) {
                    mDetailResul.setText(R.string.label_auth_timeout);
                } else if (nCompareSucess == -6) {
                    mDetailResul.setText(R.string.label_auth_compare_error);
                } else if (nCompareSucess == -15) {
                    mDetailResul.setText(R.string.label_auth_nobestphoto);
                }
            }
        }
    }

    private void showPicture(){
        LinearLayout.LayoutParams params;
        DisplayMetrics dm = new DisplayMetrics();
        // The container takes the full screen width and two fifths of its height; a 1080x1920
        // screen gives 1080x768.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int shoWidth = dm.widthPixels;
        int showHeight = dm.heightPixels;
        params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                shoWidth, showHeight * 2 / 5));
        mContainner.setLayoutParams(params);
        mContainner.addView(mViewPager);

        //存放图片名称
        final String[] imagenames = { "证件照", "现场照", "活体照1", "活体照2", "活体照3" };
        mShowImageName.setText(imagenames[0]);

        mBmpsBody = CollectInfoInstance.getInstance()
                .getBmpBodys();//得到用户活体照数据

        // Two fixed pages plus one per live-check image: three live-check images give five dots.
        tips = new ImageView[mBmpsBody.size() + 2];//证件照、现场照加活体照各一个圆点

        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)));

            tips[i] = imageView;
            // The first dot starts as current, matching currentPage 0.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.dot_now);
            } else {
                imageView.setBackgroundResource(R.drawable.dot_def);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 8;
            layoutParams.rightMargin = 8;
            tipsBox.addView(imageView, layoutParams);
        }

        mBitmaps = new ArrayList<>();
        //0为证件照
        mBitmaps.add(BmpUtil.Bytes2Bitmap(CollectInfoInstance.getInstance().getFrontId()));
        //1 摄像头比对到的最佳图像
        mBitmaps.add(BmpUtil.Bytes2Bitmap(CollectInfoInstance.getInstance().getSelBuffer()));
        //2 之后是活体数据
        for(int i = 0; i < mBmpsBody.size(); i++){
            mBitmaps.add(BmpUtil.Bytes2Bitmap(mBmpsBody.get(i)));
        }

        PagerAdapter mPageAdapter = new PagerAdapter() {
            @Override public int getCount() {
                return mBitmaps.size();
            }

            // Each page's key object is its ImageView itself, so the view and key are compared by
            // identity.
            @Override public boolean isViewFromObject(View argo, Object arg1) {
                return argo == arg1;
            }

            // A new ImageView is built each time a page is created and removed again in
            // destroyItem.
            @Override public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(DetailActivity.this);
                image.setImageBitmap(mBitmaps.get(position));
                container.addView(image);
                return image;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };

        mViewPager.setAdapter(mPageAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

                // The old dot is switched off through currentPage before it is moved, so exactly
                // one dot stays lit.
                tips[currentPage].setBackgroundResource(R.drawable.dot_def);
                currentPage = arg0;
                tips[arg0].setBackgroundResource(R.drawable.dot_now);
                mShowImageName.setText(imagenames[arg0]);
            }

        });
    }
    /**
     * When all three info strings are empty the failure detail is shown; otherwise the three
     * compare lines are shown instead.
     */
    private void showResult(){
        if (CollectInfoInstance.getInstance() != null) {
            //三项比对信息都为空时显示失败详情，否则显示比对信息
            if (Check.IsStringNULL(CollectInfoInstance.getInstance()
                    .getResponse_l1_info())
                    && Check.IsStringNULL(CollectInfoInstance.getInstance()
                    .getResponse_l2_info())
                    && Check.IsStringNULL(CollectInfoInstance.getInstance()
                    .getResponse_l3_info())) {
                mDetailResul.setVisibility(View.VISIBLE);
                showDetailResult();
            } else {
                showCompareInfo();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_detail);
        initView();
    }

}
