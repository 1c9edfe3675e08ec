package gmlib.ad.sdk.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The ad views' one analytics instance, made by the first view that logs an event.
 */
public final class AnalyticsHolder {
    public static FirebaseAnalytics firebaseAnalytics;

    private AnalyticsHolder() {
    }
}
