package app.common.base.helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.support.Logger;

/**
 * Writes each uncaught crash to a file in Logger's log folder, where UmengHelper.reportStoredErrors
 * finds and reports it on the next start, then hands the crash on to the handler that was there.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static void init(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        save(ex);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    /** Writes the stack trace to logDir/crash-&lt;time&gt;.log while writing to file is on. */
    public static void save(Throwable ex) {
        if (!Logger.writeToFile || Logger.logDir == null) {
            return;
        }
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
        try (FileOutputStream out = new FileOutputStream(new File(Logger.logDir, "crash-" + time + ".log"))) {
            out.write(trace.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.e("crash log not written", e);
        }
    }
}
