/*
 * Results of DiggingAdapter.load(): onAdReady once an ad is kept, onAdFailed on any failure.
 */
package com.sylavex.xiaomi.boot.ad.adapter.digging;

public interface DiggingLoadListener {

    void onAdReady();
    void onAdFailed();
}
