// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.types;

public class WYPoint {
    public float x;
    public float y;

    public WYPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
