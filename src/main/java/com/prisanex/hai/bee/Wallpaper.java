/*
 * Runs an OpenGL live wallpaper in which eight bees loop along hypotrochoid paths over a
 * background that pans with the home-screen page offset, and touching a bee shows a fading death
 * sprite there and sends the bee on a new random path. onCreateEngine sets up the shared sound
 * pool and screen size, BeeEngine passes surface, lifecycle and touch events to the single
 * Director, and MyLayer builds the scene and handles hits. They share static state such as the
 * Director, background sprite, screen size, orientation and a live-engine count. A configuration
 * change raises openSetting so the next onResume rebuilds MyLayer for the new orientation.
 */
package com.prisanex.hai.bee;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.Hypotrochoid;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.events.EventDispatcher;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYHypotrochoidConfig;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ResourceDecoder;

import java.util.HashMap;

import net.rbgrn.opengl.GLWallpaperService;

public class Wallpaper extends GLWallpaperService {

    /**
     * Background sprite of the current layer; each new MyLayer replaces it, and both the offset
     * handler and the bee code read it.
     */
    private static Sprite bg;  //背景精灵
    protected static SharedPreferences pref; //声明Shared变量
    static Director director; //声明Director变量
    /**
     * Last xOffset from onOffsetsChanged, which Android reports in the range 0 to 1.
     */
    static float pageOffset = 0.0F; //偏移全局变量
    public static int meteorCount = 5;
    /**
     * Display size in pixels, refreshed in onCreateEngine and on each orientation change; these
     * defaults apply only until then.
     */
    public static int widthSize = 480; //屏幕宽度
    public static int heightSize = 800; //屏幕高度
    private static SoundPool mSound;
    private static HashMap<Integer, Integer> soundMap;
    /**
     * Set by onConfigurationChanged and read by the MyLayer constructor to choose which screen
     * side the background is scaled to fit.
     */
    private static boolean landscape = false; //屏幕方向

    @Override
    public WallpaperService.Engine onCreateEngine() {

        /*** Shared  ***********/
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        /*** Shared  ***********/

        /** 取得螢幕大小 **/
        DisplayMetrics dm = getResources().getDisplayMetrics();  //获取屏幕大小
        widthSize = dm.widthPixels;  //屏幕宽度
        heightSize = dm.heightPixels; //屏幕高度
        /** 取得螢幕大小 **/

        /** SoundPool  **/
        // Another engine's pool is released before the shared field takes the new one.
        if (mSound != null) {
            mSound.release();
        }
        // Up to 8 sounds can play at once, on the music stream.
        mSound = new SoundPool(8, AudioManager.STREAM_MUSIC, 5); // 用 SoundPool 來載入音效
        soundMap = new HashMap<Integer, Integer>();
        // load returns a sound ID, kept under key 1 where setOpenMusic looks it up.
        soundMap.put(1, mSound.load(getBaseContext(), R.raw.bee, 5));
        /** SoundPool  **/

        return new BeeEngine();
    }

    static {
        // The engine's native libraries load when the class initializes, before any engine or
        // Director call that needs them.
        System.loadLibrary("wiengine");
        System.loadLibrary("wiengine_binding");
    }

    /**
     * When true, the next BeeEngine.onResume discards the running layer and builds a new one, and
     * that onResume clears it again.
     */
    static boolean openSetting = false;

    /**
     * Lets other code ask for that rebuild on the next onResume.
     */
    public static void setOpenSetting(boolean b) {
        openSetting = b;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only portrait and landscape are handled; any other orientation value leaves the size,
        // landscape and openSetting as they were.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            /** 取得螢幕大小 **/
            DisplayMetrics dm = getResources().getDisplayMetrics();  //获取屏幕大小
            widthSize = dm.widthPixels;  //屏幕宽度
            heightSize = dm.heightPixels; //屏幕高度
            /** 取得螢幕大小 **/

            landscape = false;
            openSetting = true;
        }


        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            /** 取得螢幕大小 **/
            DisplayMetrics dm = getResources().getDisplayMetrics();  //获取屏幕大小
            widthSize = dm.widthPixels;  //屏幕宽度
            heightSize = dm.heightPixels; //屏幕高度
            /** 取得螢幕大小 **/

            landscape = true;
            openSetting = true;


        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * One engine exists per wallpaper instance, but all share one Director and its scene, so
     * refCount decides which engine builds the scene and which tears it down.
     */
    class BeeEngine extends GLEngine {
        private GestureDetector mGestureDetector;
        private EventDispatcher mDispatcher;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Every engine gets the same Director, so this static field holds the same object
            // whichever engine sets it.
            director = Director.getInstance();


            /*** wiengine設定  **/
            Director.setDefaultInDensity(150 / 100f); //240dpi 设置为1.5;
            director.attachContext(Wallpaper.this);
            setRenderer(director);
            mDispatcher = EventDispatcher.getInstance();
            // The detector forwards gestures to the same dispatcher that onTouchEvent feeds with
            // raw touches.
            mGestureDetector = new GestureDetector(Wallpaper.this, mDispatcher);
            mGestureDetector.setIsLongpressEnabled(true);
            setTouchEventsEnabled(true);

            /*** wiengine設定  **/
            if (refCount == 0) {
                Scene scene = Scene.make();
                scene.addChild(new MyLayer()); //場景加上 Layer
                director.runWithScene(scene);
            }
            refCount++;
        }


        @Override
        public void onResume() {
            Director.getInstance().resume();

            Log.e("openSetting", "" + openSetting);
            // The new layer reads the current widthSize, heightSize, landscape and music
            // preference, so orientation and setting changes take effect here.
            if (openSetting) {
                openSetting = false;
                Log.e("openSetting", "" + openSetting);

                // The old layer stops listening to the director before the new one replaces it.
                director.removeLifecycleListener((MyLayer) director.getRunningScene().getChildren().get(0));
                Scene scene = Scene.make();
                scene.addChild(new MyLayer()); //場景加上 Layer
                director.replaceScene(scene);
            }

            super.onResume();
        }

        @Override
        public void onPause() {
            Director.getInstance().pause();
            super.onPause();
        }

        @Override
        public void onDestroy() {
            // Only the last engine releases the sound pool and ends the Director. Example: with
            // two engines, refCount 2 drops to 1 on the first onDestroy, and the second sees 1,
            // tears down and resets it to 0.
            if (refCount <= 1) {
                if (mSound != null) {
                    mSound.release();
                    mSound = null;
                }
                Director.getInstance().end();
                refCount = 0;
            } else {
                refCount -= 1;
            }
            super.onDestroy();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // The gesture detector sees the original event; the dispatcher gets a copy.
            mGestureDetector.onTouchEvent(event);
            MotionEvent e = MotionEvent.obtain(event);
            // Single-pointer actions match exactly, but second-finger events carry a pointer index
            // in the upper bits and fall to default; a second finger down gives 0x105, which
            // ACTION_MASK reduces to 5, ACTION_POINTER_DOWN.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDispatcher.touchesBegan(e);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mDispatcher.touchesMoved(e);
                    break;
                case MotionEvent.ACTION_UP:
                    mDispatcher.touchesEnded(e);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    mDispatcher.touchesCancelled(e);
                    break;
                default:
                    switch (e.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_POINTER_DOWN:
                            mDispatcher.touchesPointerBegan(e);
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            mDispatcher.touchesPointerEnded(e);
                            break;
                    }
            }

        }

        public void onOffsetsChanged(
                float xOffset,
                float yOffset,
                float xOffsetStep,
                float yOffsetStep,
                int xPixelOffset,
                int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
            // The offset is kept so a layer built later starts at the same position.
            pageOffset = xOffset;
            setBgSpritePosition(xOffset);

        }


    }

    /**
     * Fits the background to the screen; each MyLayer constructor sets it, and it drives both the
     * background's scale and the pan range.
     */
    private static float spriteScale = 1.0F; //sprite縮放值

    private static void setBgSpritePosition(float offset) {
        // The pan range is how much wider the scaled background is than the screen: a 1024-wide
        // background at spriteScale 0.78125 is 800 px wide, 320 px more than a 480-px screen, so
        // pageOffset 0.5 puts it at x = -160.
        bg.setPosition(-pageOffset * ((bg.getWidth() * spriteScale) - widthSize), 0);  //  透過setPosition來設置
    }

    /**
     * 蜜蜂
     **/
    public static final int BEE1_CONST = 1;
    /**
     * With BEE1_CONST these are the child tags of the eight bee sprites on bg; each bee's death
     * sprite has its tag plus 9.
     */
    public static final int BEE2_CONST = 2;
    public static final int BEE3_CONST = 3;
    public static final int BEE4_CONST = 4;
    public static final int BEE5_CONST = 5;
    public static final int BEE6_CONST = 6;
    public static final int BEE7_CONST = 7;
    public static final int BEE8_CONST = 8;
    static ParticleSystem emitter;
    static boolean ResumeLayer = false;
    private static boolean openMusic = false;

    /**
     * Builds the background, bees and death sprites, supplies the resource decoder and reacts to
     * touches. Textures and several settings are static, so the newest layer's values are the ones
     * every reader sees.
     */
    static class MyLayer extends Layer implements Director.IDirectorLifecycleListener, ResourceDecoder {
        private Sprite bee;
        private static Texture2D bee1Tex;
        private static Texture2D bee2Tex;
        private static Texture2D bee3Tex;
        private static Texture2D bee4Tex;
        private Sprite beeDie; //蜜蜂
        private static Texture2D beeDieTex; //蜜蜂
        /**
         * Reassigned on every setBeePath call and used only to build that call's action.
         */
        private static WYHypotrochoidConfig pathConfig;
        private static float scale = 1.0F;
        /**
         * Only setBeeDie writes it, before the fade whose end reads it.
         */
        private static int beeDieTag = 1;  //判斷點到哪隻小蜜蜂
        private static final int PATH_TAG = 1;

        /**
         * Last touch in bg's node space, written by wyTouchesBegan and read by setBeeDie to place
         * the death sprite.
         */
        private static float touchX = 0.0F;
        private static float touchY = 0.0F;

        public void setBeePath(int beeConst) {

            // shrink is 1 to 9, with 1 and 9 half as likely as the rest. For shrink=1 the radii are
            // 280, 95, 280 dp times scale and Hypotrochoid.make gets 65; for shrink=9 they
            // are 120, 55, 120 dp and 25.
            int shrink = (int) (Math.round(Math.random() * 8) + 1);
            // Rounding gives 0 or 1 with even odds, so direction is 1 or 2 here and is then mapped
            // to +1 or -1, which sets the sign of the 1080 passed to the path.
            int direction = (int) (Math.round(Math.random() * 1) + 1);
            if (direction == 1) {
                direction = 1;
            } else {
                direction = -1;
            }

            // Each path is centred on the middle of the unscaled background in bg's own
            // coordinates, and its radii shrink as shrink grows.
            pathConfig = WYHypotrochoidConfig.makeQuad(ResolutionIndependent.resolveDp((300 - shrink * 20) * scale), ResolutionIndependent.resolveDp((100 - shrink * 5) * scale),
                    ResolutionIndependent.resolveDp((300 - shrink * 20) * scale), 0.0F, direction * 1080, bg.getWidth() / 2.0F, bg.getHeight() / 2.0F);

            Hypotrochoid hypotrochoid = (Hypotrochoid) Hypotrochoid.make(70 - shrink * 5, pathConfig).autoRelease();
            hypotrochoid.setAutoRotate(true, 180.0F);
            Action repeat = (Action) RepeatForever.make(hypotrochoid).autoRelease();
            // The path runs under its own tag, so a new path replaces the bee's old one.
            repeat.setTag(PATH_TAG);
            bg.getChild(beeConst).stopAction(PATH_TAG);
            bg.getChild(beeConst).runAction(repeat);

        }

        /**
         * A hit bee is first sent on a fresh random path, then its death sprite appears at the
         * touch point. For bee 3 the tag is 3 + 9 = 12, matching the constructor's i + 10 for i =
         * 2.
         */
        public void setBeeDie(int index) {
            setBeePath(index);

            beeDieTag = index + 9;
            // Rounding random * 359 gives 0 to 359, so the rotation is 1 to 360 degrees.
            int beeDieRotation = (int) (Math.round(Math.random() * 359) + 1);
            IntervalAction actionBy = (IntervalAction) FadeOut.make(2.0F).autoRelease(); //淡出
            // The callback is named by string, so renaming setBeeDieVisible would break it.
            CallFunc hideAction = (CallFunc) CallFunc.make(this, "setBeeDieVisible").autoRelease();
            IntervalAction seqAction = (IntervalAction) Sequence.make(actionBy, hideAction).autoRelease(); // 淡出完成後隱藏該精靈
            bg.getChild(beeDieTag).setRotation(beeDieRotation); //要放到bee.setPosition(x, y);之前  否則次數無效 設置精靈旋轉值 (旋轉至0-359)
            bg.getChild(beeDieTag).setPosition(touchX, touchY);
            // Shown again because an earlier fade ended by hiding it.
            bg.getChild(beeDieTag).setVisible(true);
            bg.getChild(beeDieTag).runAction(seqAction);
        }

        /**
         * beeDieTag is read when the fade ends, so this hides whichever death sprite setBeeDie
         * set up last.
         */
        public void setBeeDieVisible() {
            bg.getChild(beeDieTag).setVisible(false); //隱藏該精靈
        }

        /**
         * Plays the sound stored under key 1 once (loop 0) at normal rate 1 and priority 0, with
         * equal volume on both channels.
         */
        public void setOpenMusic() {
            mSound.play(soundMap.get(1), 5, 5, 0, 0, 1);// 播板音效
        }

        /**
         * Needs pref from onCreateEngine and director from BeeEngine.onCreate, both read here. The
         * decoder is registered before any texture in this constructor is made.
         */
        public MyLayer() {
            /** 解密 **/
            Director.setResourceDecoder(this);

            /** sharePerference 取得目前音效狀態  **/
            openMusic = pref.getBoolean("music", false);

            bg = Sprite.make(Texture2D.make("bg1024.png")); //載入背景圖
            // Path radii in setBeePath are designed for a 1024-high background, so a 1024-high bg
            // gives 1.0.
            scale = bg.getHeight() / 1024.0F;


            if (landscape) {
                // In landscape the background's width is fitted to the screen width, in portrait
                // its height to the screen height; a 1024-high background on an 800-high portrait
                // screen gives 0.78125.
                spriteScale = widthSize / bg.getWidth();  // sprite縮放值   分母是自己, 分子是螢幕的
            } else {
                spriteScale = heightSize / bg.getHeight();  // sprite縮放值   分母是自己, 分子是螢幕的
            }

            // Anchor (0, 0) makes the position a corner of the sprite rather than its centre,
            // which the pan formula relies on.
            bg.setAnchor(0f, 0f); //設置貼圖基準點  修正起始位置
            bg.setScale(spriteScale); //設置縮放值
            /*** Sprite Dither 使精靈邊緣效果好一些 * **/
            bg.setDither(true);
            /*** Sprite BlendFunc 設置混合屬性 * **/
            bg.setBlend(false);
            // Same formula as setBgSpritePosition, so a rebuilt layer starts at the current page.
            bg.setPosition(-pageOffset * ((bg.getWidth() * spriteScale) - widthSize), 0f);  //  透過setPosition來設置
            addChild(bg); // 將精靈加入Layer

            /*** 宣告蜜蜂作用動畫   * **/
            bee1Tex = Texture2D.make("bee1.png");
            bee2Tex = Texture2D.make("bee2.png");//飛翔
            bee3Tex = Texture2D.make("bee3.png");
            bee4Tex = Texture2D.make("bee4.png");
            beeDieTex = Texture2D.make("die.png"); //死亡


            // Eight bees and eight hidden death sprites are made. The touch handler reads bee tags
            // 1 to 8 through BEE1_CONST to BEE8_CONST.
            for (int i = 0; i < 8; i++) {
                bee = Sprite.make(bee1Tex); //動畫
                bee.setDither(true); //開啟Sprite Dither
                bee.setAnchor(0f, 0f); //設置貼圖基準點  修正起始位置
                bg.addChild(bee, 1, i + 1);
                // Four frames at 0.02 s each make a 0.08 s wing cycle, repeated forever.
                Animation anim = (Animation) (new Animation(0, 0.02F, bee1Tex, bee2Tex, bee3Tex, bee4Tex)).autoRelease();
                Animate animate = (Animate) Animate.make(anim).autoRelease();
                bg.getChild(i + 1).runAction((Action) RepeatForever.make(animate).autoRelease());

                setBeePath(i + 1); //設置每隻蜜蜂動畫路徑
                /*** 宣告蜜蜂作用動畫   * **/

                /*** 死亡動畫   * **/
                beeDie = Sprite.make(beeDieTex); //動畫
                beeDie.setVisible(false);
                beeDie.setPosition(0f, 0f);  //  透過setPosition來設置
                beeDie.setDither(true); //開啟Sprite Dither
                // Death sprites get tags 10 to 17, each its bee's tag plus 9.
                bg.addChild(beeDie, 1, i + 10);

            }

            // BeeEngine.onResume unregisters this layer before building its replacement.
            director.addLifecycleListener(this);

            this.setTouchEnabled(true); //接受觸控事件
        }


        /*** MyLayer 生命週期方法 * **/
        public void onDirectorScreenCaptured(String str) {

        }

        /**
         * These Director callbacks are required by the listener interface and do nothing in this
         * layer.
         */
        public void onDirectorEnded() {

        }

        public void onDirectorResumed() {

        }

        public void onDirectorPaused() {

        }

        public void onSurfaceChanged(int width, int height) {

        }

        public void onSurfaceCreated() {

        }

        public void onSurfaceDestroyed() {

        }

        /*** MyLayer 生命週期方法 * **/

        @Override
        public byte[] decode(byte[] encrypted) {
            // The output has the input's length; each byte is complemented, XORed with the
            // constant and cast back to a byte, so only the constant's low eight bits reach the
            // result.
            byte[] res = new byte[encrypted.length];
            for (int i = 0; i < encrypted.length; i++)
                res[i] = (byte) (~encrypted[i] ^ 0x3c34eb12);
            return res;
        }

        public boolean wyTouchesBegan(MotionEvent ev) {

            Director.getInstance().convertToGL(ev.getX(), ev.getY()); //坐標轉換

            // The touch is converted into bg's node space, the space the bee boxes below are
            // measured in relative to bg, so the two compare directly despite bg's scaling and
            // panning.
            WYPoint convertedLocation = bg.convertTouchToNodeSpace(ev);

            touchX = convertedLocation.x;
            touchY = convertedLocation.y;

            WYRect r1 = bg.getChild(BEE1_CONST).getBoundingBoxRelativeToParent(); //獲取小蜜蜂1的矩形範圍
            WYRect r2 = bg.getChild(BEE2_CONST).getBoundingBoxRelativeToParent();
            WYRect r3 = bg.getChild(BEE3_CONST).getBoundingBoxRelativeToParent();
            WYRect r4 = bg.getChild(BEE4_CONST).getBoundingBoxRelativeToParent();
            WYRect r5 = bg.getChild(BEE5_CONST).getBoundingBoxRelativeToParent();
            WYRect r6 = bg.getChild(BEE6_CONST).getBoundingBoxRelativeToParent();
            WYRect r7 = bg.getChild(BEE7_CONST).getBoundingBoxRelativeToParent();
            WYRect r8 = bg.getChild(BEE8_CONST).getBoundingBoxRelativeToParent();

            // Each bee is tested on its own, so a touch over overlapping bees kills all of them
            // and plays the sound once per bee.
            if (r1.containsPoint(convertedLocation)) {
                setBeeDie(BEE1_CONST);
                // openMusic was read from the "music" preference when this layer was built, so a
                // changed setting applies only after a rebuild.
                if (openMusic) {
                    setOpenMusic();
                }
            }
            if (r2.containsPoint(convertedLocation)) {
                setBeeDie(BEE2_CONST);
                if (openMusic) {
                    setOpenMusic();
                }
            }
            if (r3.containsPoint(convertedLocation)) {
                setBeeDie(BEE3_CONST);
                if (openMusic) {
                    setOpenMusic();
                }
            }
            if (r4.containsPoint(convertedLocation)) {
                setBeeDie(BEE4_CONST);
                if (openMusic) {
                    setOpenMusic();
                }
            }
            if (r5.containsPoint(convertedLocation)) {
                setBeeDie(BEE5_CONST);
                if (openMusic) {
                    setOpenMusic();
                }
            }
            if (r6.containsPoint(convertedLocation)) {
                setBeeDie(BEE6_CONST);
                if (openMusic) {
                    setOpenMusic();
                }
            }
            if (r7.containsPoint(convertedLocation)) {
                setBeeDie(BEE7_CONST);
                if (openMusic) {
                    setOpenMusic();
                }
            }
            if (r8.containsPoint(convertedLocation)) {
                setBeeDie(BEE8_CONST);
                if (openMusic) {
                    setOpenMusic();
                }
            }

            return false;
        }
    }

    /**
     * Number of live BeeEngine instances sharing the Director; onCreate increments it and
     * onDestroy decrements or resets it.
     */
    static int refCount = 0;
}
