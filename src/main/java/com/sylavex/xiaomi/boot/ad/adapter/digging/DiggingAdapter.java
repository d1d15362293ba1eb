/*
 * Loads one template ad per call through the Xiaomi mediation SDK and shows it in a FrameLayout
 * laid over the Unity player of the host activity. The constructor builds a main-looper handler
 * and the SDK template. load() creates a fresh container, has the handler detach the old one and
 * attach the new one, then runs the SDK request through TaskManager and keeps the first ad
 * returned. showAd() sizes and places that container by a DiggingContent code and renders the kept
 * ad into it. destroy() drops the ad and the template and detaches the container, and events are
 * reported to AdEventReportUtils along the way.
 */
package com.sylavex.xiaomi.boot.ad.adapter.digging;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.sylavex.xiaomi.boot.ad.utils.ApplicationUtils;
import com.sylavex.xiaomi.boot.ad.utils.DensityTool;
import com.sylavex.xiaomi.boot.ad.utils.LogUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.lang.ref.WeakReference;
import java.util.List;

public class DiggingAdapter {

    private static final String TAG = "DiggingAdapter";
    /**
     * Shared by load() and destroy() to post view work. Message 1 carries the container to remove
     * in msg.obj, and message 2 carries nothing.
     */
    public Handler mHandler;
    private MMAdTemplate mAdTemplate;
    /**
     * Set by a successful load and cleared by destroy(). showAd() does nothing while it is null.
     */
    private MMTemplateAd mNativeAdData;
    private WeakReference<Activity> mRef;
    /**
     * The container that the SDK renders into. It is replaced on each load and set to null by
     * message 1 once detached.
     */
    private FrameLayout mContainer;

    /**
     * Pixel height of the layout last chosen in showAd(). Each showType case writes it.
     */
    private int Height;

    /**
     * The handler must exist before any load(), because load() posts to it at once. The SDK
     * template is created for the given ad unit in the same call.
     */
    public DiggingAdapter(String adUnitId) {

        // Views are only touched on the main looper. Message 1 clears and detaches a container.
        // Message 2 attaches the current one to the Unity player.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Sent by destroy(), and by load() for the container that it replaces (msg.obj).
                    case 1:
                        FrameLayout container = (FrameLayout) msg.obj;
                        if (container != null) {
                            container.removeAllViews();
                            if (container.getParent() != null) {
                                ((ViewGroup) container.getParent()).removeView(container);
                            }
                            if (container == mContainer) {
                                mContainer = null;
                            }
                        }
                        break;
                    // Sent by load() right after a new container is created. The host activity
                    // must be a MainActivity for this cast. A container already attached by an
                    // earlier message 2 is left as it is.
                    case 2:
                        if (mContainer != null && mContainer.getParent() == null) {
                            ((MainActivity) mRef.get()).getUnityPlayer().addViewToPlayer(mContainer, false);
                        }
                        break;
                }
            }
        };
        initAdTemplate(adUnitId);
    }

    /**
     * 初始化广告，广告位信息获取并配置
     */
    private void initAdTemplate(String adUnitId) {
        // The template is built on the application context, not on an activity. onCreate() runs
        // straight away, so the template is ready before any load().
        mAdTemplate = new MMAdTemplate(ApplicationUtils.getApplication(), adUnitId);
        mAdTemplate.onCreate();
    }

    /**
     * 加载广告
     */
    public void load(Activity activity, String adId, String adFrom, int showType, DiggingLoadListener loadListener) {

        // The activity of the latest load is kept, so the container goes over its Unity player.
        if (mRef == null || mRef.get() != activity) {
            // A weak reference means the adapter does not keep the activity alive. Message 2 reads
            // it back on the main thread.
            mRef = new WeakReference<>(activity);
        }
        // A null or empty ad id fails at once. No container is made and no request event is
        // reported, but mRef has already been updated.
        if (TextUtils.isEmpty(adId)) {
            if (null != loadListener)
                loadListener.onAdFailed();
            return;
        }
        try {
            Log.e("zjs", "111");

            // Each load replaces any earlier container, which message 1 detaches from the player.
            mHandler.obtainMessage(1, mContainer).sendToTarget();
            // Order matters here. Message 1 was built with the old container as msg.obj, so when
            // it runs, container == mContainer is false and the new field survives. Both messages
            // go to one handler, so the detach of the old container runs before message 2 attaches
            // this one.
            mContainer = new FrameLayout(activity);
            mHandler.sendEmptyMessage(2);
            final MMAdConfig adConfig = new MMAdConfig();
            // The SDK is asked for a portrait image 1080 wide by 1920 high. The template renders
            // into mContainer.
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.setTemplateContainer(mContainer);
            // The SDK request is made inside a TaskManager Worker. The request-start event is
            // reported after mAdTemplate.load() returns.
            TaskManager.getInstance().run(new Worker() {
                @Override
                public void work() {
                    mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                        @Override
                        public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                            LogUtils.e(TAG, "onAdLoadSuccess");
                            if (list != null) {
                                if (loadListener != null) {
                                    // Only the first ad in the list is kept. It is stored only
                                    // when a load listener was given, so without one, showAd()
                                    // still sees no ad.
                                    mNativeAdData = list.get(0);
                                    loadListener.onAdReady();
                                }
                            }
                            // Success is reported whenever this callback fires, even if the list
                            // was null.
                            AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                        }

                        @Override
                        public void onTemplateAdLoadError(MMAdError mmAdError) {
                            // The load listener is told only of the failure; the SDK's message and
                            // code go to the log and to the failure report.
                            LogUtils.e(TAG, "onAdLoadFailed====" + mmAdError.errorMessage + mmAdError.errorCode);
                            if (loadListener != null) {
                                loadListener.onAdFailed();
                            }
                            AdEventReportUtils.requestFailNativeAd(adId, adFrom, mmAdError.errorMessage);
                        }


                    });
                    AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                }
            });
        } catch (Exception e) {
            // Covers failures in this method's own steps, such as building the container or
            // handing off the Worker. The report uses a fixed message instead of an SDK error.
            e.printStackTrace();
            LogUtils.e(TAG, "onAdLoadFailed====");
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            AdEventReportUtils.requestFailNativeAd(adId, adFrom, "onAdLoadFailed new NativeAd");
        }

    }

    /**
     * 显示广告
     */
    public void showAd(Activity activity, final String adId, final String adFrom, int showType, DiggingShowListener showListener) {
        // Needs a completed load and no destroy() since. Otherwise the call does nothing and no
        // show listener is called.
        if (mAdTemplate != null && mNativeAdData != null) {

            // Each case sets a box size and margins in dp, passed through DensityTool.dp2px, and
            // applies them to mContainer. For example, SHOW_TYPE_ONE is 120 by 80 dp, vertically
            // centred on the right edge with 10 dp right and bottom margins. A showType that
            // matches no case leaves the container's earlier layout in place.
            switch (showType) {
                case DiggingContent.SHOW_TYPE_ONE:
                    Height = DensityTool.dp2px(activity, 80);
                    FrameLayout.LayoutParams paramsOne = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 120), Height);
                    paramsOne.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    paramsOne.setMargins(0, 0, DensityTool.dp2px(activity, 10), DensityTool.dp2px(activity, 10));
                    mContainer.setLayoutParams(paramsOne);
                    break;
                case DiggingContent.SHOW_TYPE_TWO:
                    Height = DensityTool.dp2px(activity, 75);
                    FrameLayout.LayoutParams paramsTwo = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 110), Height);
                    paramsTwo.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    paramsTwo.setMargins(DensityTool.dp2px(activity, 10), DensityTool.dp2px(activity, 0), 0, DensityTool.dp2px(activity, 70));
                    mContainer.setLayoutParams(paramsTwo);
                    break;
                case DiggingContent.SHOW_TYPE_THREE:
                    Height = DensityTool.dp2px(activity, 43);
                    FrameLayout.LayoutParams paramsThree = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 65), Height);
                    paramsThree.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    paramsThree.setMargins(DensityTool.dp2px(activity, 10), 0, 0, 0);
                    mContainer.setLayoutParams(paramsThree);
                    break;
                case DiggingContent.SHOW_TYPE_FOUR:
                    Height = DensityTool.dp2px(activity, 80);
                    FrameLayout.LayoutParams paramsFour = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 120), Height);
                    paramsFour.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;
                    paramsFour.setMargins(0, 0, DensityTool.dp2px(activity, 150), DensityTool.dp2px(activity, 30));
                    mContainer.setLayoutParams(paramsFour);
                    break;
                case DiggingContent.SHOW_TYPE_FIVE:
                    Height = DensityTool.dp2px(activity, 90);
                    FrameLayout.LayoutParams paramsFive = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 130), Height);
                    paramsFive.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;
                    paramsFive.setMargins(DensityTool.dp2px(activity, 0), 0, DensityTool.dp2px(activity, 120), DensityTool.dp2px(activity, 20));
                    mContainer.setLayoutParams(paramsFive);
                    break;
                case DiggingContent.SHOW_TYPE_SIX:
                    Height = DensityTool.dp2px(activity, 45);
                    FrameLayout.LayoutParams paramsSix = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 70), Height);
                    paramsSix.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    paramsSix.setMargins(0, 0, DensityTool.dp2px(activity, 200), DensityTool.dp2px(activity, 100));
                    mContainer.setLayoutParams(paramsSix);
                    break;
                case DiggingContent.SHOW_TYPE_SEVEN:
                    Height = DensityTool.dp2px(activity, 43);
                    FrameLayout.LayoutParams paramsSeven = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 60), Height);
                    paramsSeven.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    paramsSeven.setMargins(DensityTool.dp2px(activity, 110), 0, 0, 0);
                    mContainer.setLayoutParams(paramsSeven);
                    break;
                case DiggingContent.SHOW_TYPE_EIGHT:
                    Height = DensityTool.dp2px(activity, 43);
                    FrameLayout.LayoutParams paramsEight = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 60), Height);
                    paramsEight.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    paramsEight.setMargins(0, 0, DensityTool.dp2px(activity, 120), DensityTool.dp2px(activity, 80));
                    mContainer.setLayoutParams(paramsEight);
                    break;
                case DiggingContent.SHOW_TYPE_NINE:
                    Height = DensityTool.dp2px(activity, 95);
                    FrameLayout.LayoutParams paramsNine = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 140), Height);
                    paramsNine.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    paramsNine.setMargins(0, DensityTool.dp2px(activity, 20), DensityTool.dp2px(activity, 45), 0);
                    mContainer.setLayoutParams(paramsNine);
                    break;
                case DiggingContent.SHOW_TYPE_TEN:
                    Height = DensityTool.dp2px(activity, 70);
                    FrameLayout.LayoutParams paramsTen = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 90), Height);
                    paramsTen.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;
                    paramsTen.setMargins(0, 0, DensityTool.dp2px(activity, 120), DensityTool.dp2px(activity, 0));
                    mContainer.setLayoutParams(paramsTen);
                    break;
                case DiggingContent.SHOW_TYPE_ELEVEN:
                    Height = DensityTool.dp2px(activity, 90);
                    FrameLayout.LayoutParams paramsEleven = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 130), Height);
                    paramsEleven.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER;
                    paramsEleven.setMargins(0, 0, 0, 0);
                    mContainer.setLayoutParams(paramsEleven);
                    break;
            }

            // Rendering goes into the container set in load()'s config. Only show, click and
            // dismiss reach the show listener; load, render-failure and error callbacks are only
            // logged.
            mNativeAdData.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.e(TAG, "onAdLoaded");
                }

                @Override
                public void onAdRenderFailed() {
                    LogUtils.e(TAG, "onAdRenderFailed");
                }

                @Override
                public void onError(MMAdError mmAdError) {
                    LogUtils.e(TAG, "onError");
                }

                @Override
                public void onAdShow() {
                    LogUtils.e(TAG, "onAdShow");
                    if (null != showListener)
                        showListener.onAdShow();
                    if (mContainer != null && mContainer == null) {
                        return;
                    }
                    // The exposure event is sent after the show listener has been notified.
                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                }

                @Override
                public void onAdClicked() {
                    LogUtils.e(TAG, "onAdClicked");
                    if (null != showListener)
                        showListener.onAdClick();
                    // Every click reaches both the show listener and the click report.
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);
                }

                @Override
                public void onAdDismissed() {
                    LogUtils.e(TAG, "onAdClose");
                    // Dismissal notifies the show listener but sends no report.
                    if (null != showListener)
                        showListener.onAdClose();
                }
            });


        }
    }

    /**
     * Drops the template and the loaded ad, so later showAd() calls return early. The container is
     * cleared and detached from the player on the main thread through message 1.
     */
    public void destroy() {
        try {
            if (mAdTemplate != null) {
                mAdTemplate = null;
            }
            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            mHandler.obtainMessage(1, mContainer).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ad kept by the last successful load. It is null before that and after destroy().
     */
    public MMTemplateAd getmNativeAdData() {
        return mNativeAdData;
    }


}
