/*
 * Tagged logging contract for this package with a single switch, enableDebug; LogUtil's loggers
 * use it to gate debug and info only.
 */
package com.belvolia.fincloud.mobile.lib.app;

public interface ILogger {
    void enableDebug(boolean debug);

    void debug(String tag, String msg);

    void error(String tag, String msg);

    void info(String tag, String msg);

    void warning(String tag, String msg);
}
