/*
 * Runs the Wallpaper service under Robolectric and drives its engine through the callbacks a host
 * would make. The tests check the scene it builds, how touches kill bees, how swipes, rotation and
 * visibility move or refit the background, the sound setting, and how engines share one scene.
 * Each test gets a new service and engine from start and releases them in destroy. The Director
 * singleton and Wallpaper's static fields are shared by every engine and outlive a test. The stub
 * engine keeps actions without stepping them, so the tests read node and action state straight
 * from private fields through ReflectionHelpers instead of watching frames.
 */
package com.prisanex.hai.bee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.media.SoundPool;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.Hypotrochoid;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The wallpaper's jobs, driven as the host drives them. Robolectric's screen: 320 x 470 at density 1. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private Wallpaper service;
    /**
     * The engine every test drives; only the preview test makes a second one.
     */
    private WallpaperService.Engine engine;

    /**
     * Robolectric only creates the service; making the engine and calling its onCreate is the
     * host's job, so both are done here, and every test relies on the scene this sets up.
     */
    @Before
    public void start() {
        service = Robolectric.setupService(Wallpaper.class);
        engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
    }

    @After
    public void destroy() {
        // In the preview test, the last engine's destroy ends the Director and clears the sound
        // pool, so the next start begins with no running scene.
        engine.onDestroy();
        // pageOffset is static and outlives the engine, so without this a swipe in one test would
        // shift the background in the next.
        ReflectionHelpers.setStaticField(Wallpaper.class, "pageOffset", 0f);
    }

    /**
     * The running scene's first child is the wallpaper's layer, and that layer's first child is
     * the background. Node keeps children in z order, so this holds only while nothing with a
     * lower z is added before them.
     */
    private static Node bg() {
        return Director.getInstance().getRunningScene().getChildren().get(0).getChildren().get(0);
    }

    /**
     * The stub never steps or finishes actions, so this list holds everything run on the node and
     * not yet stopped by tag.
     */
    private static List<Action> actions(Node node) {
        return getField(node, "actions");
    }

    private static float field(Object o, String name) {
        return (Float) getField(o, name);
    }

    /** Puts the bee with this tag at (x, y) on the background and taps the middle of it. */
    private void tapBee(int tag, float x, float y) {
        bg().getChild(tag).setPosition(x, y);
        tap(x + 20, y + 20);
    }

    /** A touch at (x, y) in the background's space, sent as the host sends it. */
    private void tap(float x, float y) {
        Node bg = bg();
        float s = field(bg, "scale");
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                field(bg, "x") + x * s, 470 - (field(bg, "y") + y * s), 0));
    }

    @Test
    public void startRunsSceneWithBackgroundAndEightBees() {
        Node layer = Director.getInstance().getRunningScene().getChildren().get(0);
        assertTrue(layer instanceof Wallpaper.MyLayer);
        Node bg = bg();
        // bg1024.png is 1536 x 1024 pixels, made for density 1.5: 1024 x 682.7 here, fit to the height.
        assertEquals(470, bg.getHeight() * field(bg, "scale"), 0.01);
        for (int tag = 1; tag <= 8; tag++) {
            Node bee = bg.getChild(tag);
            assertEquals(2, actions(bee).size());
            // Both actions are read through inner, the field RepeatForever keeps, so the flap and
            // the path each repeat forever.
            Object flap = getField(actions(bee).get(0), "inner");
            assertTrue(flap instanceof Animate);
            assertEquals(4, ((Object[]) getField(getField(flap, "animation"), "frames")).length);
            assertTrue(getField(actions(bee).get(1), "inner") instanceof Hypotrochoid);
            // Each death sprite carries its bee's tag plus 9, so tags 10 to 17 pair with bees 1 to
            // 8, and all start hidden.
            assertFalse((Boolean) getField(bg.getChild(tag + 9), "visible"));
        }
        assertNotNull(getStaticField(Wallpaper.class, "mSound"));
        System.out.println("Started: scene " + Director.getInstance().getRunningScene() + ", layer " + layer
                + ", background " + bg.getWidth() + " x " + bg.getHeight() + ", 8 bees and 8 hidden death sprites");
    }

    @Test
    public void tapKillsOnlyTheTappedBee() throws Exception {
        // Bee 2 is moved far from the tap so that the tap must leave it alone; its two actions are
        // checked further down.
        bg().getChild(2).setPosition(200, 300);
        // Held so the identity check below can tell a newly built path from this one.
        Action path = actions(bg().getChild(1)).get(1);
        tapBee(1, 100, 100);
        Node die = bg().getChild(10);
        assertTrue((Boolean) getField(die, "visible"));
        assertEquals(120, field(die, "x"), 0.01);
        assertEquals(120, field(die, "y"), 0.01);
        float turn = field(die, "rotation");
        // Only the range 1 to 360 is checked, not a fixed angle.
        assertTrue(turn >= 1 && turn <= 360);
        // The death sprite's first action is a Sequence whose array holds the two second fade
        // first and the call back second.
        Object[] fade = getField(actions(die).get(0), "actions");
        assertEquals(2, field(fade[0], "duration"), 0);
        assertTrue(fade[0] instanceof FadeOut);
        assertFalse((Boolean) getField(bg().getChild(11), "visible"));
        // The new path replaces the old one; the flapping goes on.
        assertEquals(2, actions(bg().getChild(1)).size());
        assertTrue(actions(bg().getChild(1)).get(1) != path);
        assertEquals(2, actions(bg().getChild(2)).size());
        // The fade's end hides the death sprite again.
        ((Method) getField(fade[1], "method")).invoke(getField(fade[1], "target"));
        assertFalse((Boolean) getField(die, "visible"));

        // Death sprite 10 was hidden just above, so after this tap every bee must keep its two
        // actions and every death sprite must be hidden.
        tap(600, 600);
        for (int tag = 1; tag <= 8; tag++) {
            assertEquals(2, actions(bg().getChild(tag)).size());
            assertFalse((Boolean) getField(bg().getChild(tag + 9), "visible"));
        }
    }

    @Test
    public void overlappingBeesAllDieAtTheTouchPoint() {
        // Bee 5 at (110, 110) overlaps bee 4 at (100, 100), so the one touch at (120, 120) falls
        // inside both boxes. Both death sprites go to the touch point, not to their own bee's
        // position.
        bg().getChild(5).setPosition(110, 110);
        tapBee(4, 100, 100);
        for (int tag : new int[] {4, 5}) {
            Node die = bg().getChild(tag + 9);
            assertTrue((Boolean) getField(die, "visible"));
            assertEquals(120, field(die, "x"), 0.01);
        }
    }

    @Test
    public void swipeMovesBackgroundAndLaterLayersStartThere() {
        // An x offset of 0.5 is halfway through the pages, so the background shifts by half of the
        // 385 it is wider than the screen: -192.5.
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        // 1024 wide at a scale of 470 / 682.7 is 705 wide on a 320 wide screen.
        assertEquals(-0.5f * (705 - 320), field(bg(), "x"), 0.01);
        // Forcing a new layer on resume shows that the new layer starts from the stored offset
        // instead of 0.
        Wallpaper.setOpenSetting(true);
        engine.onVisibilityChanged(true);
        assertEquals(-0.5f * (705 - 320), field(bg(), "x"), 0.01);
        // The y offset passed is 0, so the background stays at y 0.
        assertEquals(0, field(bg(), "y"), 0);
    }

    @Test
    public void rotationRefitsTheBackgroundOnResume() {
        RuntimeEnvironment.setQualifiers("land");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        // No setting flag is raised here, so the configuration change alone must make this resume
        // refit the background, now to the 470 width.
        engine.onVisibilityChanged(true);
        assertEquals(470, bg().getWidth() * field(bg(), "scale"), 0.01);

        RuntimeEnvironment.setQualifiers("port");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        // Back in portrait, the fit returns to the height, as at start.
        engine.onVisibilityChanged(true);
        assertEquals(470, bg().getHeight() * field(bg(), "scale"), 0.01);
    }

    @Test
    public void hidingPausesAndShowingResumesTheSameScene() {
        Scene scene = Director.getInstance().getRunningScene();
        engine.onVisibilityChanged(false);
        assertTrue((Boolean) getField(Director.getInstance(), "paused"));
        engine.onVisibilityChanged(true);
        assertFalse((Boolean) getField(Director.getInstance(), "paused"));
        // Pausing and resuming only toggle the Director; the same scene object stays running.
        assertSame(scene, Director.getInstance().getRunningScene());
    }

    @Test
    public void settingMusicOnMakesTappedBeesBuzz() {
        SoundPool sound = getStaticField(Wallpaper.class, "mSound");
        // Opening the screen raises the flag that makes the next resume build a new layer, and
        // that layer reads the music box.
        Setting setting = Robolectric.setupActivity(Setting.class);
        CheckBoxPreference music = (CheckBoxPreference) setting.findPreference("music");
        assertEquals(1, setting.getListView().getAdapter().getCount());
        tapBee(1, 100, 100);
        // With the box not yet checked, the first tap is silent.
        assertFalse(shadowOf(sound).wasResourcePlayed(R.raw.bee));

        music.setChecked(true);
        // The check takes effect only through this resume; the layer built before it keeps the old
        // value.
        engine.onVisibilityChanged(true);
        tapBee(1, 100, 100);
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.bee));
    }

    @Test
    public void secondEngineSharesSceneAndLastDestroyReleases() {
        Scene scene = Director.getInstance().getRunningScene();
        WallpaperService.Engine preview = service.onCreateEngine();
        // A second engine, as a preview would make, reuses the running scene instead of building
        // another.
        preview.onCreate(preview.getSurfaceHolder());
        assertSame(scene, Director.getInstance().getRunningScene());
        preview.onDestroy();
        // While one engine is left, the sound pool and the scene stay; only the last destroy
        // releases both.
        assertNotNull(getStaticField(Wallpaper.class, "mSound"));
        assertSame(scene, Director.getInstance().getRunningScene());
        engine.onDestroy();
        assertNull(getStaticField(Wallpaper.class, "mSound"));
        assertNull(Director.getInstance().getRunningScene());
    }

    @Test
    public void eachBeeFliesARandomHypotrochoidAroundTheBackgroundsCentre() {
        // Ratio of the background's height here to the 1024 high design: 682.7 / 1024 = 0.667.
        float scale = bg().getHeight() / 1024;
        for (int tag = 1; tag <= 8; tag++) {
            Hypotrochoid path = getField(actions(bg().getChild(tag)).get(1), "inner");
            // The duration is 70 - 5c for a whole c from 1 to 9, so c is recovered from it. For
            // example, c = 3 gives 55 seconds, R = 240 * scale and r = 85 * scale.
            float c = (70 - field(path, "duration")) / 5;
            assertTrue(c == Math.round(c) && c >= 1 && c <= 9);
            Object config = getField(path, "config");
            assertEquals((300 - c * 20) * scale, field(config, "R"), 0.01);
            assertEquals((100 - c * 5) * scale, field(config, "r"), 0.01);
            assertEquals(field(config, "R"), field(config, "d"), 0);
            // Three full turns, 1080 degrees, in either direction.
            assertEquals(1080, Math.abs(field(config, "endAngle")), 0);
            // The centre (512, 341.33) is the middle of the 1024 x 682.7 background in its own
            // space.
            assertEquals(512, field(config, "centerX"), 0.01);
            assertEquals(341.33, field(config, "centerY"), 0.01);
            assertTrue((Boolean) getField(path, "autoRotate"));
        }
    }
}
