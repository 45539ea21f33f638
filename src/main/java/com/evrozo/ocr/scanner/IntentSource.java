/*
 * Has a single constant, NONE.
 */
package com.evrozo.ocr.scanner;

/**
 * 扫描界面的启动来源
 */
enum IntentSource {
    NONE
}
