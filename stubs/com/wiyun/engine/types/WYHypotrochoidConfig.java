// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.types;

/** A hypotrochoid: fixed circle radius R, rolling circle radius r, pen distance d, angles in degrees. */
public class WYHypotrochoidConfig {
    private float R, r, d, startAngle, endAngle, centerX, centerY;

    public static WYHypotrochoidConfig makeQuad(float R, float r, float d, float startAngle, float endAngle,
                                                float centerX, float centerY) {
        WYHypotrochoidConfig c = new WYHypotrochoidConfig();
        c.R = R;
        c.r = r;
        c.d = d;
        c.startAngle = startAngle;
        c.endAngle = endAngle;
        c.centerX = centerX;
        c.centerY = centerY;
        return c;
    }
}
