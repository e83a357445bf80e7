// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

/** An asset image, sized in pixels for the display density over the density the art was made for. */
public class Texture2D {
    private final float width, height;

    private Texture2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static Texture2D make(String assetPath) {
        Context context = Director.getInstance().getContext();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException(assetPath, e);
        }
        float f = context.getResources().getDisplayMetrics().density / Director.getDefaultInDensity();
        return new Texture2D(options.outWidth * f, options.outHeight * f);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
