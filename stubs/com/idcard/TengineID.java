// Stand-in for the engine (card type) ids of the card OCR engine (com.idcard).
package com.idcard;

public enum TengineID {
    TIDCARD2, TIDCARDBACK, TIDBANK, TIDJSZCARD, TIDXSZCARD, TIDLPR
}
