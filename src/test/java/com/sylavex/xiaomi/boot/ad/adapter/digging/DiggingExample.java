/*
 * Runs the game-side sequence once. It builds MainActivity, loads an ad and calls showAd from
 * inside onAdReady, then clicks the ad and its Close button. It prints each callback, the
 * container's layout and the report log. Nothing is asserted; the output goes to standard out for
 * reading.
 */
package com.sylavex.xiaomi.boot.ad.adapter.digging;

import android.view.View;
import android.widget.FrameLayout;

import com.android.boot.faker.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The start example: the game's part, run on MainActivity under Robolectric. Started by
 * {@code mvn -q test -Dtest=DiggingExample}; left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class DiggingExample {

    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String adId = "demo-ad";
        String adFrom = "level-end";
        int showType = DiggingContent.SHOW_TYPE_TWO;
        DiggingShowListener showListener = new DiggingShowListener() {
            public void onAdShow() { System.out.println("onAdShow"); }
            public void onAdClose() { System.out.println("onAdClose"); }
            public void onAdClick() { System.out.println("onAdClick"); }
        };
        DiggingAdapter adapter = new DiggingAdapter("demo-unit");
        // A one-element array lets the anonymous listener set a flag that the polling lambda can
        // read, since captured locals must be effectively final.
        boolean[] answered = {false};
        adapter.load(activity, adId, adFrom, showType, new DiggingLoadListener() {
            public void onAdReady() {
                System.out.println("onAdReady");
                answered[0] = true;
                // showAd is called from the ready callback, the earliest point where a loaded ad
                // is known to exist.
                adapter.showAd(activity, adId, adFrom, showType, showListener);
            }

            public void onAdFailed() {
                System.out.println("onAdFailed");
                answered[0] = true;
            }
        });
        // Reuses the test's polling. If the load failed, showAd was never called, and the view
        // lookups and clicks below assume an ad was rendered.
        DiggingAdapterTest.runMainUntil(() -> answered[0]);

        FrameLayout container = (FrameLayout) activity.getUnityPlayer().getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Gravity is printed in hex. With SHOW_TYPE_TWO the tests expect BOTTOM|LEFT, which is
        // 0x50 | 0x03 = 0x53.
        System.out.printf("container in Unity player: %dx%d px, gravity 0x%x, margins l=%d t=%d r=%d b=%d%n",
                params.width, params.height, params.gravity,
                params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        View ad = container.getChildAt(0);
        ad.performClick();
        ArrayList<View> close = new ArrayList<>();
        ad.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        System.out.print("reported events:\n" + DiggingAdapterTest.reported());
    }
}
