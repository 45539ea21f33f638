// Stand-in for the result field ids of the card OCR engine (com.idcard).
package com.idcard;

public enum TFieldID {
    NAME, SEX, FOLK, BIRTHDAY, ADDRESS, NUM, ISSUE, PERIOD,
    TBANK_NUM, TBANK_NAME, TBANK_ORGCODE, TBANK_CARD_NAME, TBANK_CLASS
}
