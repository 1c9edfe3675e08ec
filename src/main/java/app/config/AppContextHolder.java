/*
 * Keeps a Context in a public static field for any code to set and read.
 */
package app.config;

import android.content.Context;

public class AppContextHolder {
    public static Context appContext;
}
