package tv.freewheel.utils;

import android.util.Log;

/**
 * Stand-in for FreeWheel AdManager's logger (tv.freewheel.utils.Logger): only the members lab's
 * VPAID web view calls; it writes to logcat under the owner's class name.
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Object owner) {
        return new Logger(owner.getClass().getSimpleName());
    }

    public void debug(String message) {
        Log.d(tag, message);
    }
}
