package androidhost;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.garvonor.number49.AndroidLauncher;
import com.garvonor.number49.MyApplication;
import com.garvonor.number49.MyGdxGame;
import com.garvonor.number49.UserData;
import com.garvonor.number49.screens.Main;

import enginebase.objectentity.BaseGameScreen;
import enginebase.objectentity.SpritePool;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Device stand-in for a phone's GL thread and touch screen, which the host (Robolectric) lacks. It
 * starts AndroidLauncher as Android does, calls the real AndroidGraphics renderer as the GL thread
 * would (surface created, surface changed, then one onDrawFrame per frame), and delivers touches and
 * keys to the activity's window as MotionEvents and KeyEvents, aimed at scene points.
 */
public class Device {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
    private final List<float[]> fingers = new ArrayList<>();
    private long downTime;

    /**
     * Starts the app as a new process would: statics fresh, MyApplication first, then the launcher,
     * then the first frame of the renderer.
     */
    public static Device launch() {
        try {
            field(UserData.class, "instant").set(null, null);
            field(SpritePool.class, "instance").set(null, null);
            ((AtomicInteger) field(AndroidLauncher.class, "s_counter").get(null)).set(0);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        AndroidLauncher.SETTING_OBJ = null;
        MyApplication.screenIsOff = false;
        MyGdxGame.playCount = 0;
        Main.RAND = Main.RAND_5;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return new Device(Robolectric.buildActivity(AndroidLauncher.class).setup());
    }

    private Device(ActivityController<AndroidLauncher> controller) {
        this.controller = controller;
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        View view = graphics.getView();
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, view.getWidth(), view.getHeight());
    }

    /** One frame of the GL thread, then 16 ms of the main looper and of real time, as libGDX counts it. */
    public void frame() {
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Draws frames until the condition holds, at most maxFrames; tells whether it holds. */
    public boolean framesUntil(BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
            frame();
        }
        return condition.getAsBoolean();
    }

    public static BaseGameScreen screen() {
        return (BaseGameScreen) ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** The view pixel that the current screen maps to this scene point (1000x1600, y up). */
    public static float[] toPixels(float sceneX, float sceneY) {
        BaseGameScreen screen = screen();
        OrthographicCamera camera = screen.getCamera();
        float width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
        float cameraWidth = screen.CAMERA_WIDTH(), cameraHeight = screen.CAMERA_HEIGHT();
        float rateW = cameraWidth / width, rateH = cameraHeight / height;
        float offsetX = rateW < rateH ? (cameraHeight * width / height - cameraWidth) / 2 : 0;
        float offsetY = rateW > rateH ? (cameraWidth * height / width - cameraHeight) / 2 : 0;
        float originX = (sceneX - camera.position.x) / camera.zoom + cameraWidth / 2 + offsetX;
        float originY = (sceneY - camera.position.y) / camera.zoom + cameraHeight / 2 + offsetY;
        float scale = Math.max(rateW, rateH);
        return new float[]{originX / scale, height - originY / scale};
    }

    /** Puts one more finger down at a scene point. */
    public void press(float sceneX, float sceneY) {
        if (fingers.isEmpty()) {
            downTime = SystemClock.uptimeMillis();
        }
        fingers.add(toPixels(sceneX, sceneY));
        int index = fingers.size() - 1;
        send(index == 0 ? MotionEvent.ACTION_DOWN
                : MotionEvent.ACTION_POINTER_DOWN | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** Moves a finger (0 is the first down) to a scene point. */
    public void drag(int finger, float sceneX, float sceneY) {
        fingers.set(finger, toPixels(sceneX, sceneY));
        send(MotionEvent.ACTION_MOVE);
    }

    /** Lifts the finger that went down last. */
    public void release() {
        int index = fingers.size() - 1;
        send(index == 0 ? MotionEvent.ACTION_UP
                : MotionEvent.ACTION_POINTER_UP | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        fingers.remove(index);
    }

    /** A tap as a player gives it: down, a frame, up, a frame. */
    public void tap(float sceneX, float sceneY) {
        press(sceneX, sceneY);
        frame();
        release();
        frame();
    }

    /** A drag through scene points, {x, y} each, with a frame after every step. */
    public void swipe(float[]... points) {
        press(points[0][0], points[0][1]);
        frame();
        for (int i = 1; i < points.length; i++) {
            drag(0, points[i][0], points[i][1]);
            frame();
        }
        release();
        frame();
    }

    /** A key press and release, as a hardware key gives them to the window. */
    public void key(int keyCode) {
        long time = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0));
        activity.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0));
    }

    private void send(int action) {
        int count = fingers.size();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers.get(i)[0];
            coords[i].y = fingers.get(i)[1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties,
                coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A field of the game's code, read or set the way the host sees the running process. */
    public static Field field(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
