// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

public class Layer extends Node {
    private boolean touchEnabled;

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public boolean wyTouchesBegan(MotionEvent event) {
        return false;
    }
}
