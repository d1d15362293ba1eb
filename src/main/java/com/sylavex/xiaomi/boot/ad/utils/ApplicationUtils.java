/*
 * Reaches the current Application by calling ActivityThread.currentApplication through reflection.
 * Any reflective failure is rethrown as IllegalStateException, with the cause attached.
 */
package com.sylavex.xiaomi.boot.ad.utils;

import android.app.Application;

/**
 * Gives the running app's Application to code that is handed no Context.
 */
public class ApplicationUtils {

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
