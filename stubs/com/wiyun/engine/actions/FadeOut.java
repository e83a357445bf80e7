// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.actions;

public class FadeOut extends IntervalAction {

    private FadeOut(float duration) {
        super(duration);
    }

    public static FadeOut make(float duration) {
        return new FadeOut(duration);
    }
}
