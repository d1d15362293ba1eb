/*
 * Show, close and click events passed on by DiggingAdapter.showAd(); render errors are not
 * forwarded.
 */
package com.sylavex.xiaomi.boot.ad.adapter.digging;

public interface DiggingShowListener {

    void onAdShow();
    void onAdClose();
    void onAdClick();
}
