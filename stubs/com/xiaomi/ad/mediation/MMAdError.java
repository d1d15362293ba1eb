// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): a failed ad request.
package com.xiaomi.ad.mediation;

public class MMAdError {

    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
