/*
 * Exercises the engine layer through the running game: the asset loader, entities and screens.
 * Most tests launch the game and replace the menu with Scene, a bare BaseGameScreen. They attach
 * squares and buttons cut from the square-button texture, drive them with device taps, drags, keys
 * and frames, and check tiles shown, positions, runtimes, the camera and recorded callbacks.
 * Attaching and detaching take effect on a later update or frame, so tests step before checking.
 * inputTransformMapsWindowToModel runs without launching.
 */
package enginebase.objectentity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.garvonor.number49.MyGdxGame;
import com.garvonor.number49.screens.GameTestBase;

import enginebase.objectentity.comparator.InputTransform;
import enginebase.objectentity.controls.ButtonAnd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The engine: assets, entities and screens, called on the running game as its callers do. */
public class EngineTest extends GameTestBase {
    /**
     * The font file that extra fonts are built from, under keys the tests add themselves.
     */
    private static final String FONT = "fonts/Dimbo Regular.ttf";

    /** A screen of the caller's own: a scene twice as wide as its camera, recording ticks and touches. */
    static class Scene extends BaseGameScreen {
        /**
         * Each tick is recorded as {currentTimeSeconds, deltaTime} in arrival order.
         */
        final List<int[]> ticks = new ArrayList<>();
        /**
         * Event types that reach onSceneTouch, that is, touches no button took.
         */
        final List<TouchEvent.EventType> touches = new ArrayList<>();

        Scene() {
            super(MyGdxGame.game());
        }

        @Override
        public void onTimeTickHalfSecond(int currentTimeSeconds, int deltaTime) {
            ticks.add(new int[]{currentTimeSeconds, deltaTime});
        }

        @Override
        public boolean onSceneTouch(int pointer, TouchEvent event) {
            touches.add(event.eventType);
            return false;
        }

        public void onHide() {}
        public void onDispose() {}
        public void onPause() {}
        public void onResume() {}
        public void onShow() {}
        /**
         * The scene is twice the camera's width and equally tall, so the camera centre can move
         * only sideways, between x 500 and 1500.
         */
        public float SCENE_WIDTH() { return 2000; }
        public float SCENE_HEIGHT() { return 1600; }
        public float CAMERA_WIDTH() { return 1000; }
        public float CAMERA_HEIGHT() { return 1600; }
    }

    /**
     * Launching first gives a running game and asset loader; the Scene then takes the menu's
     * place.
     */
    private Scene scene() {
        launch();
        Scene scene = new Scene();
        game().setScreen(scene);
        return scene;
    }

    private static TextureCommon squares() {
        return BaseGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE);
    }

    /**
     * A 100 by 100 tile anchored at its middle, so its position is its centre and a tap there hits
     * it.
     */
    private static ObjectEntity square(float x, float y) {
        ObjectEntity entity = new ObjectEntity(100, 100, squares());
        entity.setObjectCenterByRate(0.5f, 0.5f);
        entity.setObjectPosition(x, y);
        return entity;
    }

    /** A button that counts its clicks in clicks[0]. */
    private static ButtonAnd button(float x, float y, int[] clicks) {
        // Tiles 0, 1 and 2 are the normal, pressed and disabled looks, as the button test checks.
        ButtonAnd button = new ButtonAnd(100, 100, 0, 1, 2, squares());
        button.setObjectCenterByRate(0.5f, 0.5f);
        button.setObjectPosition(x, y);
        button.setOnClickAction(() -> clicks[0]++);
        return button;
    }

    // ---- 16: assets

    @Test
    public void assetsAreCutIntoTilesAndFontsSoundsAndMusicHandedOut() {
        launch();
        AssetLoader assets = BaseGame.assetLoader();
        TextureCommon rect = assets.getTextureCommon(MyGdxGame.TEXTURE_BUTTON_RECT);
        // The rect texture is cut 4 across and 10 down, 40 tiles. Tile 5 is column 1 of row 1, so
        // its x is a quarter of the texture width and its y a tenth of its height.
        assertEquals(40, rect.getTileNums());
        assertEquals(rect.getTexture().getWidth() / 4, rect.getTileXYWH(5)[0]);
        assertEquals(rect.getTexture().getHeight() / 10, rect.getTileXYWH(5)[1]);
        assertEquals(rect.getTileXYWH(5)[2], rect.getTextureRegion(5).getRegionWidth());

        // build() only queues the font; it exists once the asset manager has finished loading.
        assets.buildFont("QUEUED", FONT).setSize(30).build();
        assertNull(assets.getFont("QUEUED"));
        assertTrue(device.framesUntil(() -> assets.assetManager().update(), 100));
        assets.finishLoading();
        assertNotNull(assets.getFont("QUEUED"));
        // buildImmediately makes the font at once, shadow included, and loadFont with plain
        // parameters does too.
        assets.buildFont("NOW", FONT).setSize(30).setShadow(com.badlogic.gdx.graphics.Color.BLACK, 1, 1).buildImmediately();
        assertNotNull(assets.getFont("NOW"));
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        assets.loadFont("LOADED", FONT, parameter);
        assertNotNull(assets.getFont("LOADED"));

        assets.loadSound("CLICK", "sounds/button_click.mp3");
        // Each playSound adds one entry to the sound pool's played list.
        int played = soundsPlayed();
        assets.playSound("CLICK");
        assertEquals(played + 1, soundsPlayed());
        assets.loadMusic("SONG", "sounds/eat.mp3");
        assets.playMusic("SONG");
        assertTrue(assets.getMusic("SONG").isPlaying());
        // playMusic starts the music looping.
        assertTrue(assets.getMusic("SONG").isLooping());
        assets.pauseMusic("SONG");
        assertFalse(assets.getMusic("SONG").isPlaying());

        // Disposing a loaded key removes it, so getting it later throws; the unknown key passes
        // without error.
        assets.dispose(MyGdxGame.TEXTURE_TIMEUP, "NOT LOADED");
        assertThrows(MonteException.class, () -> assets.getTexture(MyGdxGame.TEXTURE_TIMEUP));

        // The game closes while a texture and a font are still queued.
        assets.loadTexture("LATE TEXTURE", new TextureCommon("gfx/blank.png", 1, 1));
        assets.buildFont("LATE FONT", FONT).setSize(30).build();
        // Disposing the game while a texture and a font are queued must not throw.
        game().dispose();
    }

    @Test
    public void repeatedAndUnknownAssetKeysThrow() {
        launch();
        AssetLoader assets = BaseGame.assetLoader();
        assertThrows(MonteException.class, () -> assets.loadTexture(MyGdxGame.TEXTURE_NONE, new TextureCommon("gfx/blank.png", 1, 1)));
        assertThrows(MonteException.class, () -> assets.buildFont(MyGdxGame.FONT_NUM, FONT));
        assertThrows(MonteException.class, () -> assets.loadFont(MyGdxGame.FONT_NUM, FONT, new FreeTypeFontParameter()));
        assertThrows(MonteException.class, () -> assets.loadSound(MyGdxGame.SOUND_EAT, "sounds/eat.mp3"));
        assertThrows(MonteException.class, () -> assets.loadMusic(MyGdxGame.SOUND_MUSIC, "sounds/music.mp3"));
        assertThrows(MonteException.class, () -> assets.getTexture("NONE"));
        assertThrows(MonteException.class, () -> assets.getTextureCommon("NONE"));
        assertThrows(MonteException.class, () -> assets.getFont("NONE"));
        assertThrows(MonteException.class, () -> assets.getSound("NONE"));
        assertThrows(MonteException.class, () -> assets.getMusic("NONE"));
    }

    @Test
    public void soundAndMusicFlagsAreSavedAndHonoured() {
        launch();
        AssetLoader assets = BaseGame.assetLoader();
        Music music = assets.getMusic(MyGdxGame.SOUND_MUSIC);
        // With sound off, playSound adds nothing to the played list.
        assets.setIsSound(false);
        int played = soundsPlayed();
        assets.playSound(MyGdxGame.SOUND_BUTTON);
        assertEquals(played, soundsPlayed());
        // Music off stops the playing track and keeps playMusic from starting it.
        assets.setIsMusic(false);
        assertFalse(music.isPlaying());
        assets.playMusic(MyGdxGame.SOUND_MUSIC);
        assertFalse(music.isPlaying());
        // Both flags are saved to INFO_SOUND and INFO_MUSIC, and loadSoundMusic reads them back.
        assertFalse(prefs().getBoolean("INFO_SOUND", true) || prefs().getBoolean("INFO_MUSIC", true));
        assertFalse(assets.loadSoundMusic()[0] || assets.loadSoundMusic()[1]);
        // Switching music back on restarts it without a playMusic call.
        assets.setIsMusic(true);
        assertTrue(music.isPlaying());
        assets.setIsSound(true);
        assets.playSound(MyGdxGame.SOUND_BUTTON);
        assertEquals(played + 1, soundsPlayed());
    }

    // ---- 17: entities

    @Test
    public void childrenAttachDetachAndSortOnTheNextUpdate() {
        Scene scene = scene();
        ObjectEntity parent = square(500, 800);
        ObjectEntity low = square(0, 0), high = square(0, 0);
        high.setZIndex(5);
        // attachChild only queues, so the child list stays empty until update.
        parent.attachChild(low);
        parent.attachChild(high);
        assertTrue(parent.child.isEmpty());
        parent.update(0.01f);
        // The first update keeps attach order although high has z 5; after resortChildren the next
        // update puts high first.
        assertEquals(List.of(low, high), parent.child);
        parent.resortChildren();
        parent.update(0.01f);
        assertEquals(List.of(high, low), parent.child);
        high.setObjectPosition(10, 20);
        // The scene position adds the parent's (500, 800) to the local (10, 20).
        assertEquals(510, high.getObjectPositionInScene().x, 0);
        assertEquals(820, high.getObjectPositionInScene().y, 0);
        // An entity with a parent is attached nowhere else.
        assertThrows(MonteException.class, () -> scene.attachChild(low));
        assertThrows(MonteException.class, () -> square(0, 0).attachChild(low));
        // detachSelf is deferred like attaching: the list keeps two children until the next
        // update.
        high.detachSelf();
        assertEquals(2, parent.child.size());
        parent.update(0.01f);
        assertEquals(List.of(low), parent.child);
    }

    @Test
    public void moveSnapsToItsTargetAndDelayFiresOnce() {
        Scene scene = scene();
        ObjectEntity entity = square(100, 100);
        scene.attachChild(entity);
        List<String> calls = new ArrayList<>();
        // onMoveStart runs within the moveToAxis call, before any frame.
        entity.moveToAxis(400, 500, 1000, 1000, 0, new ObjectEntity.EntityMoveModifierListener() {
            public void onMoveStart() { calls.add("start"); }
            public void onMoveEnd() { calls.add("end"); }
        });
        // The callback sets a second delay from inside itself, which still runs once, 0.1 s later.
        entity.setDelayModifier(0.1f, () -> {
            calls.add("delay");
            entity.setDelayModifier(0.1f, () -> calls.add("chained"));
        });
        assertEquals(List.of("start"), calls);
        assertTrue(device.framesUntil(() -> calls.contains("end"), 100));
        assertEquals(400, entity.getObjectPosition().x, 0);
        assertEquals(500, entity.getObjectPosition().y, 0);
        device.frames(5);
        // Both delays fire before the move ends, and no callback repeats over the extra frames.
        assertEquals(List.of("start", "delay", "chained", "end"), calls);
    }

    /** Tiles shown per 0.1 s step while an animation runs, with its listener's frame reports and end calls. */
    private static List<Integer> run(ObjectEntity entity, ObjectEntity.AnimationType type, int loops, List<Integer> reported,
            List<Boolean> ends) {
        List<Integer> shown = new ArrayList<>();
        reported.clear();
        entity.startAnimation(new int[]{3, 4, 5}, 0.1f, type, loops, new ObjectEntity.AnimationListener() {
            public void onAnimationEnd(boolean natural) { ends.add(natural); }
            public void onFrameChange(int newTileIndex, int index) { reported.add(newTileIndex); }
        });
        shown.add(entity.tileIndex);
        // 14 steps of 0.1001 s each cross one 0.1 s frame boundary; the small excess keeps float
        // rounding from landing just short.
        for (int i = 0; i < 14; i++) {
            entity.update(0.1001f);
            shown.add(entity.tileIndex);
        }
        return shown;
    }

    @Test
    public void animationsPlayOnceLoopAndPingPong() {
        scene();
        ObjectEntity entity = square(0, 0);
        List<Integer> reported = new ArrayList<>();
        List<Boolean> ends = new ArrayList<>();
        // ONE_TIME with 0 loops shows 3, 4, 5 and holds the last tile.
        assertEquals(List.of(3, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5),
                run(entity, ObjectEntity.AnimationType.ONE_TIME, 0, reported, ends));
        assertEquals(List.of(3, 4, 5), reported);
        assertEquals(List.of(true), ends);
        ends.clear();
        // LOOP with 1 plays the sequence twice, then rests on the first tile, 3.
        assertEquals(List.of(3, 4, 5, 3, 4, 5, 3, 3, 3, 3, 3, 3, 3, 3, 3),
                run(entity, ObjectEntity.AnimationType.LOOP, 1, reported, ends));
        assertEquals(List.of(3, 4, 5, 3, 4, 5), reported);
        assertEquals(List.of(true), ends);
        ends.clear();
        // PING_PONG with 2 goes 3, 4, 5, 4, 3, 4, 5 and holds 5; each run reports exactly one
        // natural end.
        assertEquals(List.of(3, 4, 5, 4, 3, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5),
                run(entity, ObjectEntity.AnimationType.PING_PONG, 2, reported, ends));
        assertEquals(List.of(3, 4, 5, 4, 3, 4, 5), reported);
        assertEquals(List.of(true), ends);
        assertFalse(entity.isAnimate());

        // Speed 2 doubles elapsed time, so 0.06 s counts as 0.12 s, past the 0.1 s frame, and tile
        // 4 shows.
        entity.setAnimationScaleSpeed(2);
        entity.startAnimation(3, 5, 0.1f, ObjectEntity.AnimationType.ONE_TIME, 0, null);
        entity.update(0.06f);
        assertEquals(4, entity.tileIndex);
        // Tile and duration arrays of different lengths throw, and so does tile index 100.
        assertThrows(MonteException.class, () -> entity.startAnimation(new int[]{1}, new float[2], ObjectEntity.AnimationType.LOOP, 0, null));
        assertThrows(MonteException.class, () -> entity.setTileIndex(100));
    }

    @Test
    public void buttonShowsItsStatesAndClicksOnRelease() {
        Scene scene = scene();
        int[] clicks = {0};
        ButtonAnd button = button(500, 800, clicks);
        scene.attachChild(button);
        // Two frames let the attachment take effect before any touch.
        device.frames(2);
        device.press(500, 800);
        device.frame();
        // Pressing shows tile 1 without clicking; the click comes on release, back on tile 0.
        assertEquals(1, ((ObjectEntity) button).tileIndex);
        assertEquals(0, clicks[0]);
        device.release();
        device.frame();
        assertEquals(0, ((ObjectEntity) button).tileIndex);
        assertEquals(1, clicks[0]);
        // Disabling shows tile 2 at once, and taps then neither click nor change the tile.
        button.setEnable(false);
        assertEquals(2, ((ObjectEntity) button).tileIndex);
        device.tap(500, 800);
        assertEquals(2, ((ObjectEntity) button).tileIndex);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void textAndSpritesTakeTheirCentresAndPooledSpritesAreReused() {
        Scene scene = scene();
        TextEntity text = new TextEntity("8", BaseGame.assetLoader().getFont(MyGdxGame.FONT_NUM));
        text.setObjectCenterByRate(0.5f, 0.5f);
        // After setText the width follows the glyph layout of "1024", and the centre set by rate
        // 0.5 follows the new width.
        text.setText("1024");
        GlyphLayout layout = new GlyphLayout(BaseGame.assetLoader().getFont(MyGdxGame.FONT_NUM), "1024");
        assertEquals(layout.width, text.tileWidth, 0.01f);
        assertEquals(layout.width / 2, text.getObjectCenter().x, 0.01f);
        // The rotation centre is kept apart: moving it to the right edge leaves the object centre
        // at half the width.
        text.setRotationCenterByRate(1, 0);
        assertEquals(layout.width / 2, text.getObjectCenter().x, 0.01f);
        assertEquals(layout.width, text.rotationCenter.x, 0.01f);

        // Rates 0.5 and 0.25 of 100 by 60 give the centre (50, 15).
        ObjectEntity first = new ObjectEntity(100, 60, 0.5f, 0.25f, squares());
        assertEquals(50, first.getObjectCenter().x, 0);
        assertEquals(15, first.getObjectCenter().y, 0);
        // Scaled about its centre, so the anchor point (500, 800) stays where it is.
        first.setObjectPosition(500, 800);
        first.setScale(2, 2);
        scene.attachChild(first);
        device.frames(2);
        // Scaled by 2 about the centre, the box starts at 500 − 2 × 50 = 400 and 800 − 2 × 15 =
        // 770.
        assertEquals(400, first.sprite.getSprite().getBoundingRectangle().x, 0.01f);
        assertEquals(770, first.sprite.getSprite().getBoundingRectangle().y, 0.01f);
        SpritePoolObj sprite = first.sprite;
        // dispose returns the sprite to the pool, and the next entity gets that same sprite.
        first.dispose();
        assertSame(sprite, square(0, 0).sprite);
    }

    // ---- 18: screens

    @Test
    public void layersApplyAtTheStartOfAFrameAndPausingStopsOnlyTheScene() {
        Scene scene = scene();
        ObjectEntity ground = square(0, 0), object = square(0, 0), hud = square(0, 0), dialog = square(0, 0);
        scene.attachGroundObj(ground);
        scene.attachChild(object);
        scene.attachHud(hud);
        scene.attachDialog(dialog);
        // All four attachments wait for the next frame; childCount then counts only the object
        // layer, and the dialog layer holds just the dialog.
        assertEquals(0, scene.childCount());
        device.frame();
        assertEquals(1, scene.childCount());
        assertEquals(List.of(dialog), dialogs(scene));

        int[] acts = {0};
        scene.addStageActor(new com.badlogic.gdx.scenes.scene2d.Actor() {
            @Override
            public void act(float delta) {
                acts[0]++;
            }
        });
        device.frame();
        // A stage actor acts once per frame.
        assertEquals(1, acts[0]);

        // pauseGame freezes the object layer's runtime and holds back new children, while the hud
        // keeps running.
        scene.pauseGame();
        assertTrue(scene.isGamePausing());
        device.frame();
        float objectTime = object.runtime, hudTime = hud.runtime;
        ObjectEntity late = square(0, 0);
        scene.attachChild(late);
        device.frames(3);
        assertEquals(objectTime, object.runtime, 0);
        assertTrue(hud.runtime > hudTime);
        assertEquals(1, scene.childCount());
        scene.resumeGame();
        device.frames(2);
        assertTrue(object.runtime > objectTime);
        // After resuming, the held-back child is attached, making two.
        assertEquals(2, scene.childCount());

        // Detaching children and dialogs also applies on the next frame.
        scene.detachChild(object);
        scene.detachDialog(dialog);
        device.frame();
        assertEquals(1, scene.childCount());
        assertTrue(dialogs(scene).isEmpty());
    }

    @Test
    public void halfSecondTicksCountWholeSeconds() {
        Scene scene = scene();
        // Ticks arrive every half second; the expected seconds values are 0, 1, 1, and the last
        // equals (int) getTimeOnGame() / 2.
        assertTrue(device.framesUntil(() -> scene.ticks.size() >= 3, 200));
        assertEquals(0, scene.ticks.get(0)[0]);
        assertEquals(1, scene.ticks.get(1)[0]);
        assertEquals(1, scene.ticks.get(2)[0]);
        // The first tick reports deltaTime 1.
        assertEquals(1, scene.ticks.get(0)[1]);
        assertEquals((int) scene.getTimeOnGame() / 2, scene.ticks.get(scene.ticks.size() - 1)[0]);
    }

    @Test
    public void hudIsHitBeforeTheSceneAndOnlyTheTopDialogGetsTouches() {
        Scene scene = scene();
        int[] sceneClicks = {0}, hudClicks = {0}, lowClicks = {0}, topClicks = {0};
        scene.attachChild(button(500, 800, sceneClicks));
        scene.attachHud(button(500, 800, hudClicks));
        device.frames(2);
        // A hud button over a scene button at the same point takes the tap; neither the scene
        // button nor onSceneTouch sees it.
        device.tap(500, 800);
        assertEquals(1, hudClicks[0]);
        assertEquals(0, sceneClicks[0]);
        assertTrue(scene.touches.isEmpty());

        // A tap on empty space reaches onSceneTouch as DOWN then UP.
        device.tap(300, 300);
        assertEquals(List.of(TouchEvent.EventType.DOWN, TouchEvent.EventType.UP), scene.touches);

        scene.attachDialog(button(500, 800, lowClicks));
        scene.attachDialog(button(500, 800, topClicks));
        device.frames(2);
        // With two dialogs at one point only the later one clicks, and the hud button under them
        // gets nothing.
        device.tap(500, 800);
        assertEquals(1, topClicks[0]);
        assertEquals(0, lowClicks[0]);
        assertEquals(1, hudClicks[0]);

        scene.detachAllDialog();
        device.frame();
        assertTrue(dialogs(scene).isEmpty());
        // Once the dialogs are gone the hud button takes taps again.
        device.tap(500, 800);
        assertEquals(1, topClicks[0]);
        assertEquals(2, hudClicks[0]);
    }

    @Test
    public void aDragOverFiftyOrASecondFingerCancelsTheClick() {
        Scene scene = scene();
        int[] clicks = {0};
        ButtonAnd button = button(500, 800, clicks);
        scene.attachChild(button);
        device.frames(2);
        device.press(480, 800);
        device.frame();
        // A drag of 40 across and 40 down still clicks on release.
        device.drag(0, 520, 840);
        device.frame();
        device.release();
        device.frame();
        assertEquals(1, clicks[0]);

        device.press(470, 800);
        device.frame();
        // A 60 sideways drag cancels: the tile returns to normal at once and the release clicks
        // nothing.
        device.drag(0, 530, 800);
        device.frame();
        assertEquals(0, ((ObjectEntity) button).tileIndex);
        device.release();
        device.frame();
        assertEquals(1, clicks[0]);

        device.press(500, 800);
        device.frame();
        // A second finger going down cancels the first finger's click.
        device.press(900, 300);
        device.frame();
        device.release();
        device.release();
        device.frame();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void cameraDragsPinchesAndZoomsWithinTheSceneAndItsRange() {
        Scene scene = scene();
        scene.setDragToMoveCamera(true);
        device.frame();
        device.press(600, 800);
        device.frame();
        device.drag(0, 400, 900);
        device.frame();
        assertEquals(500 + 200 * 1.6f, scene.getCamera().position.x, 3);
        assertEquals(800, scene.getCamera().position.y, 0);
        // A far drag stops the camera at 1500, half a camera width inside the scene's right edge.
        device.drag(0, -2000, 800);
        device.frame();
        device.release();
        device.frame();
        assertEquals(1500, scene.getCamera().position.x, 0);

        scene.setPingToZoomCamera(true);
        device.press(1200, 800);
        device.press(1400, 800);
        device.frame();
        device.drag(1, 1800, 800);
        device.frame();
        assertEquals(0.4f, scene.getCamera().zoom, 0.001f);
        device.release();
        device.release();
        device.frame();

        // X raises the zoom from 0.4 to 0.7, and two more presses stop at 1.
        device.key(Input.Keys.X);
        device.frame();
        assertEquals(0.7f, scene.getCamera().zoom, 0.001f);
        device.key(Input.Keys.X);
        device.key(Input.Keys.X);
        device.frame();
        assertEquals(1f, scene.getCamera().zoom, 0.001f);
        // Three Z presses from 1 bring the zoom back down to 0.4, the same bound the pinch
        // reached.
        device.key(Input.Keys.Z);
        device.key(Input.Keys.Z);
        device.key(Input.Keys.Z);
        device.frame();
        assertEquals(0.4f, scene.getCamera().zoom, 0.001f);
    }

    @Test
    public void inputTransformMapsWindowToModel() {
        // Static mappings, so no launch is needed.
        assertEquals(240, InputTransform.getCursorToModelX(960, 480), 0);
        assertEquals(320, InputTransform.getCursorToModelY(640, 0), 0);
        assertEquals(80, InputTransform.getCursorToModelY(640, 480), 0);
    }
}
