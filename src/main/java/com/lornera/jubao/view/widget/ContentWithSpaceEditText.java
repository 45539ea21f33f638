/*
 * Inserts grouping spaces into a single-line input as the user types. formatType selects one of
 * three layouts (0, 1 or 2), which decides the input type and length limit in applyFormat and
 * where spaces go in shouldInsertSpace. A TextWatcher strips and rebuilds the spaces when an edit
 * lands in the middle, or when typing at the end reaches a group boundary, and then places the
 * cursor. getTextWithoutSpace returns the value with the spaces removed.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.lornera.jubao.R;

/**
 * 这个输入框在输入内容的过程中会自动分段插入空格,
 * 以方便用户输入一段较长的数字
 */
public class ContentWithSpaceEditText extends AppCompatEditText {
    /**
     * Holds 0, 1 or 2; any other value sets no filter and never inserts spaces.
     */
    private int formatType;
    public ContentWithSpaceEditText(Context context) {
        this(context, null);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    //根据不同的类型决定设置不同的输入框
    private void applyFormat() {
        if (formatType == 0) {//手机
            setInputType(InputType.TYPE_CLASS_NUMBER);//规定输入类型为数字输入
            // The limit counts spaces: isPhoneSpot makes positions 4 and 9 spaces, so 13
            // characters hold 11 digits.
            InputFilter[] filters = {new InputFilter.LengthFilter(13)};//输入改变器,修改输入形式
            setFilters(filters);
        } else if (formatType == 1) {//银行卡号
            setInputType(InputType.TYPE_CLASS_NUMBER);//规定输入类型为数字输入
            // Spaces fall at every fifth position, so 31 characters hold 6 spaces and 25 digits.
            InputFilter[] filters = {new InputFilter.LengthFilter(31)};
            setFilters(filters);
        } else if (formatType == 2) {//社会id
            // No input type is set for this layout, so non-digit characters are allowed. Spaces at
            // positions 7, 12 and 17 leave 18 other characters within 21.
            InputFilter[] filters = {new InputFilter.LengthFilter(21)};
            setFilters(filters);
        }
    }
    //自定义attr 的 初始化方法
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ContentWithSpaceEditText, 0, 0);
        formatType = a.getInt(R.styleable.ContentWithSpaceEditText_cwsaFormatType, 0);
        a.recycle();

        applyFormat();

        setSingleLine();
        // textWatcher is a field initializer, which has already run when the constructor body
        // calls this method, so the listener added here is non-null.
        addTextChangedListener(textWatcher);
    }
    //在每组之间 添加一个分组符 空格
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                //插入模式判断，当位于中间的时候
                boolean insertMode;
                //更改空格模式判断，当应该增加或者删除空格的时候，只有插入模式时才生效，并且要重新调整空格位置
                boolean resetSpace = false;

                // The edit counts as insert mode when text remains after the changed range, for
                // example typing inside "138 1234".
                insertMode = start + count < s.length();
                // At the end of the text, a reformat happens only when the new length lands on a
                // space position. For example, phone text reaching "1381" at length 4 is rebuilt
                // as "138 1".
                if (!insertMode && shouldInsertSpace(s.length())) {
                    resetSpace = true;
                }

                if (insertMode || resetSpace) {
                    // Spaces are stripped and re-added from scratch, so later groups shift
                    // correctly after a middle insert or delete.
                    String string = s.toString().replace(" ", "");

                    StringBuilder sb = new StringBuilder();

                    int spaceCount = 0;
                    for (int i = 0; i < string.length(); i++) {
                        //数据位数
                        sb.append(string.substring(i, i + 1));

                        // After appending digit i, the text has i + 1 + spaceCount characters, so
                        // i + 2 + spaceCount is the 1-based position of the next character, and a
                        // space is appended if that is a space spot. For phones, i = 2 gives 4 (a
                        // space after three digits), and i = 6 with one space gives 9.
                        if (shouldInsertSpace(i + 2 + spaceCount)) {
                            sb.append(" ");
                            spaceCount++;
                        }
                    }
                    //校正输入框位置
                    removeTextChangedListener(textWatcher);
                    // The watcher is detached around setText because setText would otherwise call
                    // onTextChanged again and reformat recursively.
                    setText(sb);

                    // Edits at the end, and insertions of more than one character, move the cursor
                    // to the end.
                    if (!insertMode || count > 1) {
                        //移动到末尾处
                        setSelection(sb.length());
                    } else {
                        if (insertMode) {
                            // count 0 is a deletion. The cursor goes to start - before, or one
                            // past it when that next position is not a space spot, clamped to 0
                            // and to the text length.
                            if (count == 0) {
                                if (shouldInsertSpace(start - before + 1)) {
                                    setSelection(start - before > 0 ? start - before : 0);
                                } else {
                                    setSelection(start - before + 1 > sb.length() ? sb.length() : start - before + 1);
                                }
                            } else {
                                // For a single typed character, the cursor goes just after it,
                                // moving one further when its position is a space spot, capped at
                                // the text length.
                                if (shouldInsertSpace(start - before + count)) {
                                    setSelection(start + count - before + 1 < sb.length() ? start + count - before + 1 : sb.length());
                                } else {
                                    setSelection(start + count - before);
                                }
                            }
                        }
                    }
                    addTextChangedListener(textWatcher);
                }
            }
        }
    };

    /**
     * position is 1-based in the formatted text, and true means a space belongs there.
     */
    private boolean shouldInsertSpace(int position) {
        boolean isInsertSpot = false;
        if (formatType == 0) {
            isInsertSpot = isPhoneSpot(position);
        } else if (formatType == 1) {
            isInsertSpot = isCardSpot(position);
        } else if (formatType == 2) {
            isInsertSpot = isIdSpot(position);
        }
        return isInsertSpot;
    }
    //手机，前三位后空格一次，之后每四位空格一次
    private boolean isPhoneSpot(int position) {
        boolean isInsertSpot;
        // True at 4, 9, 14, 19 and so on.
        if (position < 4) {
            isInsertSpot = false;
        } else if (position == 4 || (position + 1) % 5 == 0) {
            isInsertSpot = true;
        } else {
            isInsertSpot = false;
        }
        return isInsertSpot;
    }

    //银行账号，每四位空格一次
    private boolean isCardSpot(int position) {
        // True at 5, 10, 15 and so on.
        return position %5 == 0;
    }

    //社会id，前六位后空格一次，之后每四位空格一次
    private boolean isIdSpot(int position) {
        boolean isInsertSpot;
        // True at 7, 12, 17, 22 and so on: six characters, a space, then groups of four.
        if (position <= 6) {
            isInsertSpot = false;
        } else if (position == 7 || (position - 2) % 5 == 0) {
            isInsertSpot = true;
        } else {
            isInsertSpot = false;
        }
        return isInsertSpot;
    }

    public String getTextWithoutSpace() {
        // Use this for the actual value; getText still contains the grouping spaces.
        return super.getText().toString().replace(" ", "");
    }

    /**
     * Changes the layout and limits for later edits only; the existing text keeps its current
     * spaces until the next reformat.
     */
    public void setContentType(int contentType) {
        formatType = contentType;
        applyFormat();
    }
}
