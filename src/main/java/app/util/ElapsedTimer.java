package app.util;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Records its start in milliseconds on the boot-relative monotonic clock, which includes deep
 * sleep.
 */
public class ElapsedTimer {

    /**
     * TimeUnit this timer was created with.
     */
    public final TimeUnit unit;

    /**
     * the elapsed realtime when the timer was created.
     */
    public long startTime;

    /**
     * constructor with TimeUnit paramter.
     *
     * @param unit TimeUnit
     */
    public ElapsedTimer(final TimeUnit unit) {
        this.unit = unit;

        startTime = SystemClock.elapsedRealtime();
    }
}
