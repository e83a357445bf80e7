// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

/** Frames shown one after another, each for the delay in seconds. */
public class Animation {
    private final int id;
    private final float delay;
    private final Texture2D[] frames;

    public Animation(int id, float delay, Texture2D... frames) {
        this.id = id;
        this.delay = delay;
        this.frames = frames;
    }

    public float getDuration() {
        return delay * frames.length;
    }

    public Object autoRelease() {
        return this;
    }
}
