/*
 * Fronts two independent loggers. utilLogger sits behind the public tagged methods (debug, error,
 * info, warning), and innerLogger behind the short-name methods, which always use the library tag.
 * setEnableDebug and setEnableLibDebug switch each logger separately. In both, the switch gates
 * only debug and info; error and warning always reach Log, and both loggers start enabled.
 */
package com.belvolia.fincloud.mobile.lib.app;

import android.util.Log;

public class LogUtil {
    /**
     * Receives the public tagged calls; its switch is setEnableDebug.
     */
    private static ILogger utilLogger = new UtilLogger();
    /**
     * Receives the short-name calls such as e, used by ResourceUtil; its switch is
     * setEnableLibDebug.
     */
    private static ILogger innerLogger = new InnerLogger();

    static void d(String message) {
        d(InnerLogger.TAG, message);
    }

    private static void d(String tag, String message) {
        innerLogger.debug(tag, message);
    }

    public static void debug(String tag, String message) {
        utilLogger.debug(tag, message);
    }

    /**
     * Public, unlike d, i and w, so code outside the package can log errors under the library tag.
     */
    public static void e(String message) {
        e(InnerLogger.TAG, message);
    }

    private static void e(String tag, String message) {
        innerLogger.error(tag, message);
    }

    public static void error(String tag, String message) {
        utilLogger.error(tag, message);
    }

    static void i(String message) {
        i(InnerLogger.TAG, message);
    }

    private static void i(String tag, String message) {
        innerLogger.info(tag, message);
    }

    public static void info(String tag, String message) {
        utilLogger.info(tag, message);
    }

    public static void setEnableDebug(boolean debug) {
        utilLogger.enableDebug(debug);
    }

    public static void setEnableLibDebug(boolean debug) {
        innerLogger.enableDebug(debug);
    }

    static void w(String message) {
        w(InnerLogger.TAG, message);
    }

    private static void w(String tag, String message) {
        innerLogger.warning(tag, message);
    }

    public static void warning(String tag, String message) {
        utilLogger.warning(tag, message);
    }

    /**
     * enable gates debug and info only; error and warning ignore it.
     */
    private static class UtilLogger implements ILogger {
        private boolean enable = true;

        @Override
        public void enableDebug(boolean debug) {
            this.enable = debug;
        }

        @Override
        public void debug(String tag, String message) {
            if (enable) {
                Log.d(tag, message);
            }
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void info(String tag, String message) {
            if (enable) {
                Log.i(tag, message);
            }
        }

        @Override
        public void warning(String tag, String message) {
            Log.w(tag, message);
        }
    }

    /**
     * Same gating as UtilLogger, but a separate instance, so library logging can be switched off
     * without silencing app logging.
     */
    private static class InnerLogger implements ILogger {
        static final String TAG = "FLIB";
        private boolean enable = true;

        @Override
        public void enableDebug(boolean debug) {
            this.enable = debug;
        }

        @Override
        public void debug(String tag, String message) {
            if (enable) {
                Log.d(tag, message);
            }
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void info(String tag, String message) {
            if (enable) {
                Log.i(tag, message);
            }
        }

        @Override
        public void warning(String tag, String message) {
            Log.w(tag, message);
        }
    }
}
