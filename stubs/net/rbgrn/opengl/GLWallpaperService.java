// Stand-in for the GLWallpaperService library: only what the wallpaper calls. The GL thread that
// would draw with the renderer is not rebuilt.
package net.rbgrn.opengl;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {
        private GLSurfaceView.Renderer renderer;

        /**
         * Only stored; the library also starts the GL thread that calls it here.
         */
        public void setRenderer(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                onResume();
            } else {
                onPause();
            }
            super.onVisibilityChanged(visible);
        }

        public void onResume() {
        }

        public void onPause() {
        }
    }
}
