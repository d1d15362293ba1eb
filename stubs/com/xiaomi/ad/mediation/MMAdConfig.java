// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): the request of one ad.
package com.xiaomi.ad.mediation;

import android.view.ViewGroup;

public class MMAdConfig {

    public int imageHeight;
    public int imageWidth;
    private ViewGroup mTemplateContainer;

    /** The view that a template ad is rendered into. */
    public void setTemplateContainer(ViewGroup container) {
        mTemplateContainer = container;
    }

    public ViewGroup getTemplateContainer() {
        return mTemplateContainer;
    }
}
