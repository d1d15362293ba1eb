/*
 * Robolectric tests of DiggingAdapter, run on a freshly built MainActivity. Each test loads an ad
 * and then checks three things: the callback names collected in heard, the container view that
 * must appear over the Unity player, and the report lines that AdEventReportUtils writes to the
 * log. The load answer reaches the main looper from another thread, so tests poll with
 * runMainUntil rather than idling the looper once.
 */
package com.sylavex.xiaomi.boot.ad.adapter.digging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DiggingAdapterTest {

    private MainActivity activity;
    private UnityPlayer player;
    /**
     * Both listeners append here, so one list shows the order of load and show callbacks together.
     */
    private final List<String> heard = new ArrayList<>();
    private final DiggingLoadListener loadListener = new DiggingLoadListener() {
        public void onAdReady() { heard.add("ready"); }
        public void onAdFailed() { heard.add("failed"); }
    };
    private final DiggingShowListener showListener = new DiggingShowListener() {
        public void onAdShow() { heard.add("show"); }
        public void onAdClose() { heard.add("close"); }
        public void onAdClick() { heard.add("click"); }
    };

    /** Runs the main looper until the condition holds, while the load worker runs on its own thread. */
    static void runMainUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times at 10 ms each, about five seconds. On timeout it returns without
        // error, and the assertions that follow then fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // idle runs only tasks already queued, so the loop must repeat until the worker thread
            // has posted its answer.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Joins every log message under the report tag, one per line, so tests can search it with
     * contains.
     */
    static String reported() {
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdEventReportUtils.TAG)) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume, so the UnityPlayer is
        // already the content view here.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        player = activity.getUnityPlayer();
    }

    private DiggingAdapter loaded(String adUnitId) throws InterruptedException {
        DiggingAdapter adapter = new DiggingAdapter(adUnitId);
        adapter.load(activity, "ad-1", "level", DiggingContent.SHOW_TYPE_ONE, loadListener);
        // Waits for any load callback. Callers read heard to tell ready from failed.
        runMainUntil(() -> !heard.isEmpty());
        return adapter;
    }

    private FrameLayout container() {
        // Assumes the adapter's container is the player's first child, which the tests back up by
        // expecting exactly one child.
        return (FrameLayout) player.getChildAt(0);
    }

    @Test
    public void startOpensUnityPlayerFromLauncher() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // The manifest must resolve the launcher intent to MainActivity; otherwise launch is null
        // and this line throws.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        FrameLayout content = activity.findViewById(android.R.id.content);
        assertSame(player, content.getChildAt(0));
    }

    @Test
    public void loadLaysContainerOverPlayerAndKeepsAd() throws InterruptedException {
        DiggingAdapter adapter = loaded("unit-1");
        assertEquals(List.of("ready"), heard);
        assertEquals(1, player.getChildCount());
        assertNotNull(adapter.getmNativeAdData());
        // The load must report request_start and request_success with the same adId and adFrom it
        // was given.
        String events = reported();
        assertTrue(events.contains("request_start adId=ad-1 adFrom=level"));
        assertTrue(events.contains("request_success adId=ad-1 adFrom=level"));

        FrameLayout first = container();
        // heard is cleared so the wait below stops on this second load's callback, not the first
        // one's.
        heard.clear();
        adapter.load(activity, "ad-1", "level", DiggingContent.SHOW_TYPE_ONE, loadListener);
        runMainUntil(() -> !heard.isEmpty());
        assertEquals(1, player.getChildCount());
        // A second load must replace the container rather than stack another: there is still one
        // child, but a different FrameLayout.
        assertNotSame(first, container());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void showLaysOutRendersAndForwardsCallbacks() throws InterruptedException {
        DiggingAdapter adapter = loaded("unit-1");
        adapter.showAd(activity, "ad-1", "level", DiggingContent.SHOW_TYPE_TWO, showListener);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container().getLayoutParams();
        // At density 2, the 220 x 150 px size is 110 x 75 dp, and the 20 and 140 px margins are 10
        // and 70 dp.
        assertEquals(220, params.width);
        assertEquals(150, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);
        assertEquals(List.of(20, 0, 0, 140), List.of(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));

        View ad = container().getChildAt(0);
        // Clicking the ad panel, then its Close button, must give click and then close. Close must
        // empty the container while the container itself stays on the player.
        ad.performClick();
        ArrayList<View> close = new ArrayList<>();
        // Close is found by its text, since the rendered ad views carry no ids.
        ad.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertEquals(List.of("ready", "show", "click", "close"), heard);
        assertEquals(0, container().getChildCount());
        String events = reported();
        assertTrue(events.contains("exposed adId=ad-1 adFrom=level"));
        assertTrue(events.contains("click adId=ad-1 adFrom=level"));
    }

    @Test
    public void showDoesNothingBeforeLoadOrAfterDestroy() throws InterruptedException {
        // Showing on an adapter that never loaded must add no view and call no show callback.
        new DiggingAdapter("unit-1").showAd(activity, "ad-1", "level", DiggingContent.SHOW_TYPE_ONE, showListener);
        DiggingAdapter adapter = loaded("unit-1");
        adapter.showAd(activity, "ad-1", "level", DiggingContent.SHOW_TYPE_ONE, showListener);
        adapter.destroy();
        // Idling after destroy lets any removal the adapter posts to the main thread run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(adapter.getmNativeAdData());
        assertEquals(0, player.getChildCount());
        adapter.showAd(activity, "ad-1", "level", DiggingContent.SHOW_TYPE_ONE, showListener);
        assertEquals(0, player.getChildCount());
        // Only the show between load and destroy reached showListener.
        assertEquals(List.of("ready", "show"), heard);
    }

    @Test
    public void emptyAdIdFailsAtOnceWithoutContainer() {
        new DiggingAdapter("unit-1").load(activity, "", "level", DiggingContent.SHOW_TYPE_ONE, loadListener);
        // An empty adId must fail at once, before the looper runs. It must also leave no container
        // after pending main-thread work has run.
        assertEquals(List.of("failed"), heard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void sdkLoadErrorFailsAndIsReported() throws InterruptedException {
        // An empty ad unit id makes MMAdTemplate answer with a load error. That error must reach
        // onAdFailed and be reported as request_fail with a reason.
        DiggingAdapter adapter = loaded("");
        assertEquals(List.of("failed"), heard);
        assertNull(adapter.getmNativeAdData());
        assertTrue(reported().contains("request_fail adId=ad-1 adFrom=level reason="));
    }

    @Test
    public void unlistedShowTypeKeepsCurrentLayout() throws InterruptedException {
        DiggingAdapter adapter = loaded("unit-1");
        // SHOW_TYPE_NINE sets a right-centred layout. Showing again with 12, a type the test
        // treats as unlisted, must keep the very same LayoutParams object.
        adapter.showAd(activity, "ad-1", "level", DiggingContent.SHOW_TYPE_NINE, showListener);
        FrameLayout.LayoutParams nine = (FrameLayout.LayoutParams) container().getLayoutParams();
        adapter.showAd(activity, "ad-1", "level", 12, showListener);
        assertSame(nine, container().getLayoutParams());
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, nine.gravity);
    }
}
