// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): one loaded template ad. It
// shows a plain placeholder, an amber panel with the word "Ad" and a "Close" button.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {

    private final ViewGroup mContainer;

    public MMTemplateAd(ViewGroup container) {
        mContainer = container;
    }

    /** Renders into the container of the request; a click reports it, Close empties the container. */
    public void showAd(TemplateAdInteractionListener listener) {
        Context context = mContainer.getContext();
        LinearLayout ad = new LinearLayout(context);
        ad.setOrientation(LinearLayout.VERTICAL);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(255, 193, 7));
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.BLACK);
        ad.addView(word);
        Button close = new Button(context);
        close.setText("Close");
        ad.addView(close);
        ad.setOnClickListener(v -> listener.onAdClicked());
        close.setOnClickListener(v -> {
            mContainer.removeAllViews();
            listener.onAdDismissed();
        });
        mContainer.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
