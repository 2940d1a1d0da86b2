package app.common;

import android.util.Log;

/**
 * Whether the SDK loggers write: on when the "Youdao" tag is loggable at DEBUG (setprop
 * log.tag.Youdao DEBUG), off otherwise.
 */
public final class LogConfig {

    private static final LogConfig INSTANCE = new LogConfig();

    private LogConfig() {
    }

    public static LogConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLogEnabled() {
        return Log.isLoggable("Youdao", Log.DEBUG);
    }
}
