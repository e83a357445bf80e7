// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.actions;

public class IntervalAction extends Action {
    private final float duration;

    protected IntervalAction(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }
}
