// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.actions;

import com.wiyun.engine.types.WYHypotrochoidConfig;

/** Moves a node along a hypotrochoid; with auto rotation it turns to the path plus an angle offset. */
public class Hypotrochoid extends IntervalAction {
    private final WYHypotrochoidConfig config;
    private boolean autoRotate;
    private float angleDelta;

    private Hypotrochoid(float duration, WYHypotrochoidConfig config) {
        super(duration);
        this.config = config;
    }

    public static Hypotrochoid make(float duration, WYHypotrochoidConfig config) {
        return new Hypotrochoid(duration, config);
    }

    public void setAutoRotate(boolean autoRotate, float angleDelta) {
        this.autoRotate = autoRotate;
        this.angleDelta = angleDelta;
    }
}
