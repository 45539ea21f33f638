/*
 * Shows a full-screen guide image over a translucent dark mask in a PopupWindow. PageGuideBuilder
 * checks the image resource and fills in a default layout and image view id. The private
 * constructor then inflates the layout and configures the popup. The instance is chained through
 * enableTouchDismiss, setOnDismissListener and setGuideImages before show. By default any click on
 * the layout dismisses it, while setGuideImages turns those clicks into paging.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

/**
 * 基本窗口封装，添加蒙版层
 */
public class PageGuidePopWindow {

    /**
     * Holds the 1-based position of the next setGuideImages image. Nothing in this class resets
     * it, so after the last image every click dismisses.
     */
    protected int pageIndex = 1;
    private int imageResId;   //引导图id
    private int imageId;      //引导图layoutId里面的子控件id
    private int layoutId;     //引导图视图layoutId

    private PopupWindow popupWindow;
    private ImageView   imageView;
    private View        rootView;

    private PageGuidePopWindow(int layoutId, int imageId, int imageResId, Context context) {
        this.layoutId = layoutId;
        this.imageId = imageId;
        this.imageResId = imageResId;
        initView(context);
    }

    /**
     * 初始化开始界面View
     * 初始化弹出PopWindow 并设置动画样式
     *
     * @param context 上下文
     * @return PageGuidePopWindow
     */
    private PageGuidePopWindow initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(layoutId, null);
        imageView = (ImageView) rootView.findViewById(imageId);
        // A wrong imageId fails here, at construction, instead of at the first setImageResource
        // call.
        if (imageView == null) {
            throw new RuntimeException("id有误！");
        }
        imageView.setImageResource(imageResId);
        //点击布局隐藏
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popupWindow field is read when the click happens, so assigning it after this
                // listener is set works.
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);

        popupWindow.setFocusable(true);

        //设置点击外部会消失
        popupWindow.setOutsideTouchable(true);

        //设置半透明
        ColorDrawable dw = new ColorDrawable(Color.argb(176, 0, 0, 0));
        // Alpha 176 of 255 gives a black mask about 69% opaque.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    /**
     * 点击引导图右下角 100dp 区域隐藏PopWindow
     *
     * @return PageGuidePopWindow
     */
    public PageGuidePopWindow enableTouchDismiss() {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int imgWidth = imageView.getWidth();
                int imgHeight = imageView.getHeight();
                int pointx = (int) event.getX();
                int pointy = (int) event.getY();

                // Only a touch in the image's bottom-right corner dismisses. x must fall within
                // the last dpToPx(100) pixels of the width, and y within the last dpToPx(100)
                // pixels of the height. If that returns 300 on a 1080x1920 image, x must be 781 to
                // 1079 and y 1621 to 1919.
                if (pointx < imgWidth && imgWidth - pointx < CommonUtil.dpToPx(100)
                        && imgHeight - pointy < CommonUtil.dpToPx(100) && pointy < imgHeight) {
                    System.out.println("条件成立！" + "width+height" + imgWidth + "-" + imgHeight + "pointx+pointy" + pointx + "-" + pointy);
                    popupWindow.dismiss();
                    return true;
                }
                System.out.println("条件不成立！");
                // Other touches are not consumed here, so normal touch handling continues.
                return false;
            }
        });
        return this;
    }

    /**
     * 设置 PopupWindow OnDismiss监听器
     *
     * @param listener OnDismissListener
     * @return PageGuidePopWindow
     */
    public PageGuidePopWindow setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // A null listener is ignored, leaving any earlier one in place.
        if (listener != null) {
            popupWindow.setOnDismissListener(listener);
        }
        return this;
    }

    /**
     * 设置引导图资源
     *
     * @param imageResIds 引导图图片资源
     * @return PageGuidePopWindow
     */
    public PageGuidePopWindow setGuideImages(final int... imageResIds) {
        // Replaces the dismiss-on-click listener from initView. With two ids, clicks show ids[0],
        // then ids[1], then dismiss. With none, the first click dismisses.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageIndex <= imageResIds.length) {
                    imageView.setImageResource(imageResIds[pageIndex - 1]);
                    ++pageIndex;
                } else {
                    popupWindow.dismiss();
                }
            }
        });
        return this;
    }

    // 显示PopupWindow
    public void show(View parent) {
        // The parent view only supplies the window to attach to. The popup fills the screen and is
        // centered.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    //builder
    public static class PageGuideBuilder {
        private int layoutId;
        private int imageId;
        private int imageResId;

        public PageGuideBuilder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public PageGuidePopWindow build(Context context) {
            // A context and a positive image resource are required. A layoutId or imageId of zero
            // or below falls back to the single-page guide layout and its image view.
            if (context == null || imageResId <= 0) {
                throw new RuntimeException("builder 参数有误！");
            }
            if (layoutId <= 0) {
                layoutId = R.layout.view_singlepage_guide;
            }
            if (imageId <= 0) {
                imageId = R.id.singlepage_guide_img;
            }

            return new PageGuidePopWindow(layoutId, imageId, imageResId, context);
        }
    }
}
