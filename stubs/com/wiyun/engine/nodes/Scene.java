// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.nodes;

public class Scene extends Node {

    public static Scene make() {
        return new Scene();
    }
}
