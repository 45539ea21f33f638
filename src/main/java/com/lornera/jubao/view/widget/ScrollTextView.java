/*
 * A text view for marquee labels: apart from how it reports focus, it behaves like
 * AppCompatTextView and has only the XML-inflation constructor.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ScrollTextView extends AppCompatTextView {

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Always report focus so marquee text keeps scrolling.
    @Override
    public boolean isFocused() {
        return true;
    }
}
