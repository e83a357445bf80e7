// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Sprite extends Node {

    public static Sprite make(Texture2D texture) {
        Sprite sprite = new Sprite();
        sprite.width = texture.getWidth();
        sprite.height = texture.getHeight();
        return sprite;
    }

    public void setDither(boolean dither) {
    }

    public void setBlend(boolean blend) {
    }
}
