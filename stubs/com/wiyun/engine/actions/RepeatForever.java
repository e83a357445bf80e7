// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.actions;

public class RepeatForever extends Action {
    private final IntervalAction inner;

    private RepeatForever(IntervalAction inner) {
        this.inner = inner;
    }

    public static RepeatForever make(IntervalAction inner) {
        return new RepeatForever(inner);
    }
}
