// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): loads template ads for one
// ad unit. No server is asked: an empty ad unit id fails, any other gives one placeholder ad.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {

    private static final int ERROR_NO_AD_UNIT = -1;

    private final String mAdUnitId;

    public MMAdTemplate(Context context, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /** The SDK prepares the ad unit here; the stand-in has nothing to prepare. */
    public void onCreate() {
    }

    /** Answers on the main thread, whichever thread calls. */
    public void load(MMAdConfig config, TemplateAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                listener.onTemplateAdLoadError(new MMAdError(ERROR_NO_AD_UNIT, "empty ad unit id"));
            } else {
                listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config.getTemplateContainer())));
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }
}
