// Stand-in for the Unity engine's player view (an engine, not rebuilt here): an empty dark frame
// that views can be laid over.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    /** Lays the view over the player; the stand-in does not use the flag. */
    public void addViewToPlayer(View view, boolean flag) {
        addView(view);
    }
}
