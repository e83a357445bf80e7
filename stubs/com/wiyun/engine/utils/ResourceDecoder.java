// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.utils;

public interface ResourceDecoder {
    byte[] decode(byte[] data);
}
