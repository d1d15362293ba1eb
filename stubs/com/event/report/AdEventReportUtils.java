// Replacement for the ad event-report library: each event is recorded as one log line under the
// tag "AdEventReport", with the ad id, its source and, for a failure, the reason.
package com.event.report;

import android.util.Log;

public class AdEventReportUtils {

    public static final String TAG = "AdEventReport";

    public static void requestStartNativeAd(String adId, String adFrom) {
        report("request_start", adId, adFrom, "");
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        report("request_success", adId, adFrom, "");
    }

    public static void requestFailNativeAd(String adId, String adFrom, String reason) {
        report("request_fail", adId, adFrom, " reason=" + reason);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        report("exposed", adId, adFrom, "");
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        report("click", adId, adFrom, "");
    }

    private static void report(String event, String adId, String adFrom, String rest) {
        Log.i(TAG, "native " + event + " adId=" + adId + " adFrom=" + adFrom + rest);
    }
}
