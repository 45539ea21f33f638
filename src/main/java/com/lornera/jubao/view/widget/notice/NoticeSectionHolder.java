/*
 * Wraps an included notice layout: it finds the two icons, the right-hand text, the container and
 * the NoticeView flipper, and offers a fluent API to style them and feed them notices. The styling
 * setters forward to NoticeView, which applies them only when it builds item views, so they belong
 * before bindNotices or start. The bindNotices overloads set the root's visibility, hand the texts
 * to NoticeView, install a click listener and call start. start posts a restart of the flipping
 * cycle.
 */
package com.lornera.jubao.view.widget.notice;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.NoticeItem;

import java.util.ArrayList;
import java.util.List;

public class NoticeSectionHolder {

    private View root;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private NoticeView noticeView;
    private TextView rightText;
    private LinearLayout container;

    private int textColor;
    private int textSize;
    private boolean singleLine = true;

    /**
     * A null view fails here rather than at the first lookup. The child ids come from R.id, so the
     * view passed in must be the inflated notice layout.
     */
    public NoticeSectionHolder(View view) {
        if (view == null) {
            throw new IllegalArgumentException("view must not be null.please include the layout file");
        }
        this.root = view;
        leftIcon = view.findViewById(R.id.img_notice_left);
        rightIcon = view.findViewById(R.id.img_notice_right);
        noticeView = view.findViewById(R.id.nv_notice_msg);
        rightText = view.findViewById(R.id.txt_notice_right);
        container = view.findViewById(R.id.llayout_app_notice);
    }

    /**
     * Factory that also applies the app's default notice text color from resources.
     */
    public static NoticeSectionHolder bind(View view) {
        return new NoticeSectionHolder(view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.primary_txt_orange_thick_more));
    }

    public NoticeSectionHolder setTextColor(int textColor) {
        this.textColor = textColor;
        noticeView.setTxtColor(this.textColor);
        return this;
    }

    public NoticeSectionHolder setItemClickListener(NoticeView.ItemClickListener itemClickListener) {
        if (noticeView != null) {
            noticeView.setOnItemClickListener(itemClickListener);
        }
        return this;
    }

    /**
     * A ViewConsumer gives the caller direct access to one child view. A null consumer is ignored
     * and the chain goes on; withLeftIcon, withRightIcon and withRightText follow the same
     * pattern.
     */
    public NoticeSectionHolder withContainer(ViewConsumer<LinearLayout> consumer) {
        if (consumer != null) {
            consumer.accept(container);
        }
        return this;
    }

    public NoticeSectionHolder setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        noticeView.setTxtSingleline(this.singleLine);
        return this;
    }

    public void start() {
        noticeView.relaunch();
    }

    /**
     * Visibility follows the list: null or empty hides the root, and anything else is converted
     * and shown by the three-argument overload.
     */
    public void bindNotices(EkBaseActivity activity, List<NoticeItem> notices) {
        boolean hasItem = notices != null && !notices.isEmpty();
        bindNotices(activity, hasItem, notices);
    }

    /**
     * A listener set earlier stays in place when itemClickListener is null. When the list is empty
     * the root is hidden, and NoticeView keeps its old notices and is not restarted.
     */
    public void bindNotices(EkBaseActivity activity, List<CharSequence> notices, NoticeView.ItemClickListener itemClickListener) {
        boolean hasItem = notices != null && !notices.isEmpty();
        setVisible(hasItem);

        if (noticeView != null) {
            if (hasItem) {
                noticeView.setNotices(notices);
                if (itemClickListener != null) {
                    noticeView.setOnItemClickListener(itemClickListener);
                }
                start();
            }
        }
    }

    /**
     * When visible is true the list must not be null, because it is iterated with no check.
     */
    public void bindNotices(final EkBaseActivity activity, boolean visible, final List<NoticeItem> notices) {
        setVisible(visible);
        if (noticeView != null && visible) {
            List<CharSequence> noticeList = new ArrayList<>();
            for (NoticeItem item: notices) {
                // Html.fromHtml strips the markup and toString drops the spans, so "<b>Sale</b> "
                // becomes "Sale".
                CharSequence cs = Html.fromHtml(item.content).toString().trim();
                noticeList.add(cs);
            }
            if (!noticeList.isEmpty()) {
                noticeView.setNotices(noticeList);
                // This listener replaces any set earlier through setItemClickListener. It reads
                // title and url from the original list by position, which works because noticeList
                // keeps the same order and size. Items with an empty url do nothing when clicked.
                noticeView.setOnItemClickListener(new NoticeView.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        String noticeName = notices.get(position).title;
                        String link = notices.get(position).url;
                        if (!CommonUtil.isEmpty(link)) {
                            activity.openWebPageNoTitle(noticeName, link);
                        }
                    }
                });

                start();
            }
        }
    }

    /**
     * The size is in sp, the unit that TextView.setTextSize(float) uses when NoticeView applies
     * it.
     */
    public NoticeSectionHolder setTextSize(int textSize) {
        this.textSize = textSize;
        noticeView.setTxtSize(textSize);
        return this;
    }

    public NoticeSectionHolder withLeftIcon(ViewConsumer<ImageView> consumer) {
        if (consumer != null) {
            consumer.accept(leftIcon);
        }
        return this;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden section takes no layout space.
     */
    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public NoticeSectionHolder withRightIcon(ViewConsumer<ImageView> consumer) {
        if (consumer != null) {
            consumer.accept(rightIcon);
        }
        return this;
    }

    public NoticeSectionHolder withRightText(ViewConsumer<TextView> consumer) {
        if (consumer != null) {
            consumer.accept(rightText);
        }
        return this;
    }

    public interface ViewConsumer<T> {
        void accept(T t);
    }
}
