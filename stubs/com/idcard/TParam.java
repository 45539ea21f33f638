// Stand-in for the parameter ids of the card OCR engine (com.idcard).
package com.idcard;

public enum TParam {
    T_SET_RECMODE, T_SET_HEADIMG
}
