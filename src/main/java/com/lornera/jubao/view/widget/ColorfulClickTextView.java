/*
 * Colors chosen substrings of the current text and can make them clickable. Each addSpan records a
 * SpanItem, and rebuildText rebuilds the whole text from its plain string, walking the items in
 * the order added and styling each at its next occurrence. The result replaces the view's text,
 * and link movement is enabled so taps reach the spans.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个带颜色和点击事件的文字
 */
public class ColorfulClickTextView extends AppCompatTextView {

    private List<SpanItem> spans = new ArrayList<>();

    public ColorfulClickTextView(Context context) {
        super(context);
    }

    public ColorfulClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorfulClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Because getText().toString() drops existing spans, every rebuild restyles all items from
     * scratch. Example: for the text "Agree to Terms and Privacy" with items "Terms" then
     * "Privacy", "Terms" is found at 9, so "Agree to " is copied and the styled "Terms" appended
     * (length 14). "Privacy" is then found at 19, " and " is copied and the styled item appended,
     * and as the last item it copies the empty remainder.
     */
    private void rebuildText() {
        String originalText = this.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        for (int i = 0; i < spans.size(); i++) {
            final SpanItem item = spans.get(i);
            // indexOf finds the first match after the previous item.
            int index = originalText.indexOf(item.getText().toString(), builder.length());
            // If the item is missing (index -1) or starts right at the cursor, no gap text is
            // copied before it.
            if (index > builder.length()) {
                builder.append(originalText.substring(builder.length(), index));
            }
            SpannableString spannableString = new SpannableString(item.getText());
            // Items without a listener only get a color. Items with one get a ClickableSpan whose
            // draw state uses the item's color with no underline, replacing the default link
            // style.
            if (item.getListener() == null) {
                spannableString.setSpan(new ForegroundColorSpan(item.getColor()), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        item.getListener().onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(item.getColor());
                        ds.setUnderlineText(false);
                    }
                }, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            builder.append(spannableString);
            // The rest of the original text is copied only after the final item.
            if (i == spans.size() - 1) {
                builder.append(originalText.substring(builder.length(), originalText.length()));
            }
        }
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        this.setMovementMethod(LinkMovementMethod.getInstance());
        this.setText(builder);
    }

    /**
     * Returns this so calls can be chained; each call redoes the full rebuild.
     */
    public ColorfulClickTextView addSpan(SpanItem item) {
        spans.add(item);
        rebuildText();
        return this;
    }

    /**
     * Describes one styled substring and is set only through the constructor. A null listener
     * means color only.
     */
    public static class SpanItem {

        private CharSequence text;
        private int color;
        private OnClickListener listener;

        public SpanItem(CharSequence text, int color, OnClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }

        public CharSequence getText() {
            return text;
        }

        public int getColor() {
            return color;
        }

        public OnClickListener getListener() {
            return listener;
        }
    }

}
