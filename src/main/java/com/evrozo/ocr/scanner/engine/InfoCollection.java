/*
 * Carries one recognition result from the decode thread to the activity: the text of each field
 * and the framing rectangle.
 */
package com.evrozo.ocr.scanner.engine;

import com.idcard.TFieldID;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * 一次识别的结果：各字段文本与取景框位置 [left, top, right, bottom]
 */
public class InfoCollection implements Serializable {
    private static final long serialVersionUID = 1L;

    private final EnumMap<TFieldID, String> fields = new EnumMap<TFieldID, String>(TFieldID.class);
    private final int[] framingRect;

    public InfoCollection(Map<TFieldID, String> fields, int[] framingRect) {
        // Entries are copied into this object's own map, so later changes to the caller's map do
        // not show here; the rectangle array is kept by reference.
        this.fields.putAll(fields);
        this.framingRect = framingRect;
    }

    /**
     * @return 字段文本；没有该字段时为空串
     */
    public String getFieldString(TFieldID id) {
        // A missing id and a null value both read as an empty string.
        String value = fields.get(id);
        return value == null ? "" : value;
    }

    public int[] getFramingRectIntArr() {
        return framingRect;
    }
}
