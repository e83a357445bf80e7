// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.actions;

/** An action that a node runs. There is no frame loop here, so actions are kept, not stepped. */
public class Action {
    private int tag = -1;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public Object autoRelease() {
        return this;
    }
}
