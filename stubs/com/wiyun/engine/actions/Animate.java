// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;

public class Animate extends IntervalAction {
    private final Animation animation;

    private Animate(Animation animation) {
        super(animation.getDuration());
        this.animation = animation;
    }

    public static Animate make(Animation animation) {
        return new Animate(animation);
    }
}
