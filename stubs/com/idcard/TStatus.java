// Stand-in for the status codes of the card OCR engine (com.idcard), a native engine that cannot run here.
package com.idcard;

public enum TStatus {
    TR_OK, TR_FAIL, TR_TIME_OUT
}
