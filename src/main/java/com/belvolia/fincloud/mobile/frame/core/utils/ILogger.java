/*
 * Logging contract with one method per level, each in a default-tag and an explicit-tag form;
 * enable switches all four levels at once. RouterImpl logs its routing steps through it.
 */
package com.belvolia.fincloud.mobile.frame.core.utils;

public interface ILogger {
    void enable(boolean info, boolean debug, boolean warn, boolean error);

    void info(String msg);

    void debug(String msg);

    void warning(String msg);

    void error(String msg);

    void info(String tag, String msg);

    void debug(String tag, String msg);

    void warning(String tag, String msg);

    void error(String tag, String msg);
}
