package com.garvonor.number49.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import androidhost.Device;

import com.badlogic.gdx.Gdx;
import com.garvonor.number49.MyGdxGame;
import com.garvonor.number49.controls.Number;

import enginebase.objectentity.BaseGameScreen;
import enginebase.objectentity.IEntity;
import enginebase.objectentity.PositionModel;

import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Plays the game as a player does: the launcher started in the host, touches and keys on the
 * device stand-in, and what the screens show and the preferences hold read back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected Device device;
    protected Prepair menu;

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ANTONIO_PIPPI", Context.MODE_PRIVATE);
    }

    protected static MyGdxGame game() {
        return MyGdxGame.game();
    }

    protected void launch() {
        device = Device.launch();
        assertTrue(device.framesUntil(() -> game().getScreen() instanceof Prepair, 600));
        menu = (Prepair) game().getScreen();
        device.frames(3);
    }

    /** A board in the save's own form (row by row, negative = plus tile), then Continue. */
    protected Main continueGame(String board, int score) {
        prefs().edit().putString(MyGdxGame.INFO_SAVE, board).putInt(MyGdxGame.INFO_SAVE_SCORE, score).commit();
        launch();
        tap(menu.btnLoadGame);
        assertTrue(device.framesUntil(this::settled, 600));
        return Main.getInstance();
    }

    /** Every cell holds a tile at rest on its place, and the player may move or the game is over. */
    protected boolean settled() {
        Main main = Main.getInstance();
        if (main.playState != Main.PlayState.WAITING && main.playState != Main.PlayState.END) {
            return false;
        }
        for (int x = 0; x < Main.SIZE_MAP; x++) {
            for (int y = 0; y < Main.SIZE_MAP; y++) {
                Number number = main.numbersArray[x][y];
                if (number == null || number.getObjectPosition().x != main.posX[x][y]
                        || number.getObjectPosition().y != main.posY[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A drag through cells {x, y} of the board, then frames until the board is at rest again. */
    protected void move(int[]... cells) {
        device.swipe(points(cells));
        assertTrue(device.framesUntil(this::settled, 600));
    }

    /** The scene points of the centres of cells {x, y}. */
    protected static float[][] points(int[]... cells) {
        float[][] points = new float[cells.length][];
        for (int i = 0; i < cells.length; i++) {
            points[i] = new float[]{120 + 190 * cells[i][0], 1015 - 190 * cells[i][1]};
        }
        return points;
    }

    protected static int[] cell(int x, int y) {
        return new int[]{x, y};
    }

    protected String board() {
        StringBuilder board = new StringBuilder();
        for (int y = 0; y < Main.SIZE_MAP; y++) {
            for (int x = 0; x < Main.SIZE_MAP; x++) {
                Number number = Main.getInstance().numbersArray[x][y];
                board.append(number.isPlus() ? -number.getNumber() : number.getNumber()).append(y + x < 8 ? "," : "");
            }
        }
        return board.toString();
    }

    /** Taps the middle of an entity's tile. */
    protected void tap(IEntity entity) {
        PositionModel position = entity.getObjectPositionInScene();
        float width = (float) read(IEntity.class, "tileWidth", entity);
        float height = (float) read(IEntity.class, "tileHeight", entity);
        device.tap(position.x - entity.getObjectCenter().x + width / 2,
                position.y - entity.getObjectCenter().y + height / 2);
    }

    @SuppressWarnings("unchecked")
    protected static List<IEntity> dialogs(BaseGameScreen screen) {
        return (List<IEntity>) read(BaseGameScreen.class, "listDialog", screen);
    }

    protected static int adsShown() {
        return ShadowLog.getLogsForTag("CaramelIntegration").size();
    }

    protected static int soundsPlayed() {
        ShadowSoundPool pool = shadowOf((android.media.SoundPool) read(Gdx.audio.getClass(), "soundPool", Gdx.audio));
        return ((List<?>) read(ShadowSoundPool.class, "playedSounds", pool)).size();
    }

    protected static Object read(Class<?> type, String name, Object owner) {
        try {
            return Device.field(type, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
