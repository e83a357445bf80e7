// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResourceDecoder;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Holds the running scene and tells its lifecycle listeners of pause, resume and end. */
public class Director implements GLSurfaceView.Renderer {
    private static final Director instance = new Director();
    private static float defaultInDensity = 1;
    private final List<IDirectorLifecycleListener> listeners = new ArrayList<IDirectorLifecycleListener>();
    private Context context;
    private Scene runningScene;
    private boolean paused;

    public interface IDirectorLifecycleListener {
        void onDirectorScreenCaptured(String path);

        void onDirectorEnded();

        void onDirectorResumed();

        void onDirectorPaused();

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }

    public static Director getInstance() {
        return instance;
    }

    /** The density that the art was made for. */
    public static void setDefaultInDensity(float density) {
        defaultInDensity = density;
    }

    public static float getDefaultInDensity() {
        return defaultInDensity;
    }

    /** The art here is plain: no decoder is kept or run. */
    public static void setResourceDecoder(ResourceDecoder decoder) {
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Scene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(Scene scene) {
        runningScene = scene;
    }

    public void replaceScene(Scene scene) {
        runningScene = scene;
    }

    public void addLifecycleListener(IDirectorLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeLifecycleListener(IDirectorLifecycleListener listener) {
        listeners.remove(listener);
    }

    public void pause() {
        paused = true;
        for (IDirectorLifecycleListener l : listeners) {
            l.onDirectorPaused();
        }
    }

    public void resume() {
        paused = false;
        for (IDirectorLifecycleListener l : listeners) {
            l.onDirectorResumed();
        }
    }

    public void end() {
        runningScene = null;
        for (IDirectorLifecycleListener l : listeners) {
            l.onDirectorEnded();
        }
        listeners.clear();
    }

    /** Screen y runs down from the top, GL y up from the bottom. */
    public WYPoint convertToGL(float x, float y) {
        return new WYPoint(x, context.getResources().getDisplayMetrics().heightPixels - y);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
