/*
 * Shows typed text in space-separated groups of groupSize characters and returns it without spaces
 * through getRawText. onTextChanged checks the input against splitPattern and, when it does not
 * fit, replaces it with the regrouped form from insertSpaces.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

public class SplitEditText extends AppCompatEditText {

    private int groupSize = 4;

    private String splitPattern = "^(\\S{4}\\s)+(\\S{1,4})|(\\S{1,4})$";

    public SplitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SplitEditText);
        try {
            groupSize = typedArray.getInt(R.styleable.SplitEditText_setaGroupSize, 4);
        } finally {
            typedArray.recycle();
        }
        // Under matches() this means whole groups each followed by a space, then 1 to groupSize
        // characters. With 4, "1234 56" passes but "123456" and "1234 " do not.
        this.splitPattern = String.format("^(\\S{%d}\\s)+(\\S{1,%d})|(\\S{1,%d})$",
                groupSize, groupSize, groupSize);
    }

    /**
     * Removes spaces, adds one before every groupSize-th character from index 0 and trims the
     * leading one: "123456" with 4 becomes " 1234 56", then "1234 56". A groupSize below 1 only
     * strips spaces, which also avoids a modulo by zero.
     */
    private String insertSpaces(String text) {
        String resultText = text.replaceAll(" ", "");
        if (groupSize >= 1) {
            StringBuilder textBuilder = new StringBuilder();
            for (int i = 0; i < resultText.length(); i += 1) {
                if (i % groupSize == 0) {
                    textBuilder.append(" ");
                }
                textBuilder.append(resultText.charAt(i));
            }
            resultText = textBuilder.toString().trim();
        }
        return resultText;
    }

    public String getRawText() {
        String text = getText().toString();
        if (CommonUtil.isEmpty(text)) {
            return "";
        }
        return text.replace(" ", "");
    }

    // Regroups the input whenever it no longer matches the space-separated pattern.
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        String inputText = text.toString();
        if (CommonUtil.isEmpty(inputText)) {
            return;
        }
        // The second test stops endless re-entry: setText calls this method again, which then
        // finds the text already regrouped. The cursor is moved to the end.
        if (!inputText.matches(splitPattern) && !insertSpaces(inputText).equals(inputText)) {
            String spaceText = insertSpaces(inputText);
            setText(spaceText);
            setSelection(spaceText.length());
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
