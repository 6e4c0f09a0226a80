/*
 * Checks the launcher from first start through the menu, its buttons, the guide tour and the
 * activity lifecycle, driving the running game through the Device of GameTestBase. Each test seeds
 * shared preferences, and in one case the remote database, before launching. It then taps entities
 * or screen points and steps frames until a condition holds. Finally it reads back the current
 * screen and game state, private fields by reflection, saved preferences, started activities and
 * ad log entries.
 */
package com.garvonor.number49.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidhost.Device;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvonor.number49.AndroidLauncher;
import com.garvonor.number49.MyApplication;
import com.garvonor.number49.MyGdxGame;
import com.garvonor.number49.SettingObj;
import com.garvonor.number49.controls.Number;
import com.google.firebase.database.FirebaseDatabase;

import enginebase.objectentity.BaseGameScreen;
import enginebase.objectentity.BaseGame;
import enginebase.objectentity.IEntity;
import enginebase.objectentity.TextEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Launch, the menu and its buttons, the tour and the activity's lifecycle. */
public class MenuTest extends GameTestBase {
    /**
     * A 25-value save, row by row. The -5 at index 20 falls on column 0 of row 4, so
     * numbersArray[0][4] loads as a plus 5, and 11 is the largest value.
     */
    private static final String BOARD = "1,2,3,4,5,2,3,4,5,1,3,4,5,1,2,4,5,1,2,3,-5,1,2,3,11";

    /**
     * Reads the screen's private background field; tests compare its texture by identity with the
     * theme textures held by the asset loader.
     */
    private static TextureRegion background(BaseGameScreen screen) {
        return (TextureRegion) read(BaseGameScreen.class, "background", screen);
    }

    @Test
    public void launchLoadsEverythingAndShowsTheMenuInTheDefaultTheme() {
        // Calls Device.launch directly rather than launch(), so the Loading screen and LOADING
        // state can be checked before the menu replaces them.
        device = Device.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(game().getScreen() instanceof Loading);
        assertEquals(MyGdxGame.GameState.LOADING, game().getCurrentState());
        assertTrue(device.framesUntil(() -> game().getScreen() instanceof Prepair, 600));
        device.frame();
        menu = (Prepair) game().getScreen();
        // Each asset key doubles as the assertion message, so a missing texture, font or sound
        // names itself in the failure.
        for (String texture : new String[]{MyGdxGame.TEXTURE_BACKGROUND, MyGdxGame.TEXTURE_BUTTON_SQUARE,
                MyGdxGame.TEXTURE_BUTTON_RECT, MyGdxGame.TEXTURE_TIMEUP, MyGdxGame.TEXTURE_NONE,
                MyGdxGame.TEXTURE_DIALOG_TEMP, MyGdxGame.TEXTURE_DIALOG_RATE, MyGdxGame.TEXTURE_GUIDE_TEXT}) {
            assertNotNull(texture, BaseGame.assetLoader().getTexture(texture));
        }
        for (String font : new String[]{MyGdxGame.FONT_NUM, MyGdxGame.FONT_NUM_8, MyGdxGame.FONT_SCORE,
                MyGdxGame.FONT_SCORESCORE, MyGdxGame.FONT_DIALOG_CONTENT, MyGdxGame.FONT_SCORE_HIGH,
                MyGdxGame.FONT_TIME_SCORE_HIGH}) {
            assertNotNull(font, BaseGame.assetLoader().getFont(font));
        }
        for (String sound : new String[]{MyGdxGame.SOUND_EAT, MyGdxGame.SOUND_EAT_2, MyGdxGame.SOUND_LOST,
                MyGdxGame.SOUND_ROI, MyGdxGame.SOUND_VUOT, MyGdxGame.SOUND_VUOT_2, MyGdxGame.SOUND_BUTTON}) {
            assertNotNull(sound, BaseGame.assetLoader().getSound(sound));
        }
        // The music is already playing once the menu shows, with no music preference written.
        assertTrue(BaseGame.assetLoader().getMusic(MyGdxGame.SOUND_MUSIC).isPlaying());
        assertEquals(MyGdxGame.GameState.PREPAIRING, game().getCurrentState());
        assertNotNull(Main.getInstance());
        // With no INFO_THEME saved the theme is 1, and both the menu and the already created Main
        // screen then use the dark backgrounds.
        assertEquals(1, game().getCurrentTheme());
        assertSame(BaseGame.assetLoader().getTexture(MyGdxGame.TEXTURE_BACKGROUND_PREPAIR_DARK),
                background(menu).getTexture());
        assertSame(BaseGame.assetLoader().getTexture(MyGdxGame.TEXTURE_BACKGROUND_DARK),
                background(Main.getInstance()).getTexture());
        // No save: Continue is hidden and New game moves up.
        assertFalse(menu.btnLoadGame.isVisible());
        // Without a save both buttons sit 130 higher than when a save exists (530 against 400, 370
        // against 240), taking the hidden Continue button's place.
        assertEquals(530, menu.btnNewGame.getObjectPosition().y, 0);
        assertEquals(370, menu.btnQuit.getObjectPosition().y, 0);
    }

    @Test
    public void menuShowsBestScoresAndContinueWhileASaveExists() {
        // INFO_THEME 0 selects the light theme, which the plain TEXTURE_BACKGROUND_PREPAIR check
        // below confirms.
        prefs().edit().putInt(MyGdxGame.INFO_NUM_SCORE, 9).putInt(MyGdxGame.INFO_TOTAL_SCORE, 1234)
                .putString(MyGdxGame.INFO_SAVE, BOARD).putInt(MyGdxGame.INFO_THEME, 0).commit();
        launch();
        assertEquals(9, menu.objHighNumScore.getNumber());
        // The total score is checked through the text entity's private content field.
        assertEquals("1234", read(TextEntity.class, "content", menu.txtHighTotalScore));
        assertTrue(menu.btnLoadGame.isVisible());
        assertEquals(400, menu.btnNewGame.getObjectPosition().y, 0);
        assertEquals(240, menu.btnQuit.getObjectPosition().y, 0);
        assertSame(BaseGame.assetLoader().getTexture(MyGdxGame.TEXTURE_BACKGROUND_PREPAIR),
                background(menu).getTexture());
    }

    @Test
    public void newGameWithoutASaveStartsAtOnce() {
        launch();
        tap(menu.btnNewGame);
        Main main = Main.getInstance();
        assertSame(main, game().getScreen());
        assertEquals(MyGdxGame.GameState.PLAYING, game().getCurrentState());
        // Right after the tap the new tiles are still high above the board (y over 1600) and drop
        // in, so values are only checked once settled holds.
        assertTrue(main.numbersArray[4][0].getObjectPosition().y > 1600);
        assertTrue(device.framesUntil(this::settled, 600));
        for (Number[] column : main.numbersArray) {
            for (Number number : column) {
                // Every tile of a fresh board is between 1 and 4, and the score starts at 0.
                assertTrue(number.getNumber() >= 1 && number.getNumber() <= 4);
            }
        }
        assertEquals(0, main.score);
    }

    @Test
    public void newGameOverASaveAsksFirst() {
        prefs().edit().putString(MyGdxGame.INFO_SAVE, BOARD).commit();
        launch();
        tap(menu.btnNewGame);
        // Two frames because a dialog attached during a tap takes effect only at the start of a
        // later frame, as EngineTest's layer test shows.
        device.frames(2);
        assertTrue(dialogs(menu).contains(menu.dialogConfirmNewGame));
        device.tap(680, 670); // Cancel
        device.frame();
        assertTrue(dialogs(menu).isEmpty());
        assertSame(menu, game().getScreen());
        // Cancel leaves the save string untouched; OK below starts a new board and empties it.
        assertEquals(BOARD, prefs().getString(MyGdxGame.INFO_SAVE, null));

        tap(menu.btnNewGame);
        device.frames(2);
        device.tap(320, 670); // OK
        assertSame(Main.getInstance(), game().getScreen());
        assertTrue(device.framesUntil(this::settled, 600));
        assertFalse(BOARD.equals(board()));
        assertEquals("", prefs().getString(MyGdxGame.INFO_SAVE, null));
    }

    @Test
    public void continueLoadsTheSavedBoardWithPlusTilesAndScore() {
        Main main = continueGame(BOARD, 321);
        assertEquals(MyGdxGame.GameState.PLAYING, game().getCurrentState());
        // board() rebuilds the save form from the live tiles, so equality with BOARD proves every
        // value and plus flag came back.
        assertEquals(BOARD, board());
        assertTrue(main.numbersArray[0][4].isPlus());
        assertEquals(5, main.numbersArray[0][4].getNumber());
        assertEquals(321, main.score);
        assertEquals("321", read(TextEntity.class, "content", read(Main.class, "txtScore", main)));
        // The top value 11 picks RAND_11, and the hint tile shows the value refills favour.
        assertSame(Main.RAND_11, Main.RAND);
        Number hint = (Number) read(Main.class, "decNum", main);
        assertTrue(hint.isVisible());
        assertEquals(2, hint.getNumber());
    }

    @Test
    public void menuButtonPausesAndContinueResumesTheSameRound() {
        Main main = continueGame(BOARD, 0);
        // The same Number object sits at [0][0] after resuming, which proves Continue reused the
        // paused round instead of reloading the save.
        Number corner = main.numbersArray[0][0];
        // adsShown counts entries under the ad log tag, so a rise after the tap means pausing
        // asked for an ad.
        int ads = adsShown();
        tap((IEntity) read(Main.class, "btnMenu", main));
        assertEquals(MyGdxGame.GameState.PAUSING, game().getCurrentState());
        assertSame(menu, game().getScreen());
        assertTrue(adsShown() > ads);

        tap(menu.btnLoadGame);
        assertEquals(MyGdxGame.GameState.PLAYING, game().getCurrentState());
        assertSame(main, game().getScreen());
        assertSame(corner, main.numbersArray[0][0]);
    }

    @Test
    public void rateOpensTheStorePageOnTheWebWhenNoStoreAppIsThere() {
        launch();
        // The web page is the only target made resolvable, and checkActivities(true) makes
        // starting an unresolvable intent throw, so the rate button has to fall back from the
        // store intent to this page.
        String page = "http://play.google.com/store/apps/details?id=com.garvonor.linkto8puzzle";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Page";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(menu.btnRate);
        assertEquals(page, shadowOf(device.activity).getNextStartedActivity().getDataString());
        // After rating, the countdown is -1, the value the rating tests in PlayTest treat as never
        // asking again.
        assertEquals(-1, prefs().getInt(AndroidLauncher.INFO_RATING_SHOWED_COUNTDOWN, 0));
    }

    @Test
    public void rankingButtonCallsTheEmptySignInHookAndStaysOnTheMenu() {
        launch();
        // btnCup is private, so it is read by reflection; the checks show the tap changes no
        // screen, state or dialog and starts no activity.
        tap((IEntity) read(Prepair.class, "btnCup", menu));
        device.frame();
        assertSame(menu, game().getScreen());
        assertEquals(MyGdxGame.GameState.PREPAIRING, game().getCurrentState());
        assertTrue(dialogs(menu).isEmpty());
        assertNull(shadowOf(device.activity).getNextStartedActivity());
    }

    @Test
    public void settingsSwitchMusicSoundAndThemeAndOkCloses() {
        launch();
        Music music = BaseGame.assetLoader().getMusic(MyGdxGame.SOUND_MUSIC);
        tap(menu.btnSetting);
        device.frames(2);
        assertTrue(dialogs(menu).contains(menu.dialogSetting));

        // Each tap on this point toggles music: it stops and INFO_MUSIC turns false, and the
        // second tap reverses both.
        device.tap(620, 1070); // music
        assertFalse(music.isPlaying());
        assertFalse(prefs().getBoolean("INFO_MUSIC", true));
        device.tap(620, 1070);
        assertTrue(music.isPlaying());
        assertTrue(prefs().getBoolean("INFO_MUSIC", false));

        device.tap(620, 910); // sound
        assertFalse(prefs().getBoolean("INFO_SOUND", true));
        // Sound is off from here, so the light-theme tap must add no played sound; once sound is
        // back on, the dark-theme tap adds one.
        int sounds = soundsPlayed();
        device.tap(705, 750); // light theme
        assertEquals(sounds, soundsPlayed());
        assertEquals(0, prefs().getInt(MyGdxGame.INFO_THEME, 1));
        assertSame(BaseGame.assetLoader().getTexture(MyGdxGame.TEXTURE_BACKGROUND_PREPAIR), background(menu).getTexture());
        // A theme change swaps the Main screen's background too, not only the menu's.
        assertSame(BaseGame.assetLoader().getTexture(MyGdxGame.TEXTURE_BACKGROUND), background(Main.getInstance()).getTexture());
        device.tap(620, 910);
        device.tap(555, 750); // dark theme
        assertTrue(soundsPlayed() > sounds);
        assertEquals(1, prefs().getInt(MyGdxGame.INFO_THEME, 0));
        assertSame(BaseGame.assetLoader().getTexture(MyGdxGame.TEXTURE_BACKGROUND_PREPAIR_DARK), background(menu).getTexture());

        device.tap(500, 530); // OK
        device.frame();
        assertTrue(dialogs(menu).isEmpty());
    }

    @Test
    public void tourPlaysItsPagesAdvancesWrapsAndResetsWhenTheMenuShowsAgain() {
        // A save is seeded so Continue is visible, letting the test leave for the game and come
        // back through its menu button.
        prefs().edit().putString(MyGdxGame.INFO_SAVE, BOARD).commit();
        launch();
        // Page 0 means the tour is idle.
        assertEquals(0, menu.showGuidePage);
        tap(menu.btnStartGuide);
        assertEquals(1, menu.showGuidePage);
        assertTrue(menu.num1.isVisible() && menu.num2.isVisible() && menu.num3.isVisible());
        // Page 1 merges three 1s into a 2, then turns to page 2 by itself.
        assertTrue(device.framesUntil(() -> menu.showGuidePage == 2, 400));
        assertEquals(2, menu.num1.getNumber());
        // Waits for the prev button to slide in to x 70 before tapping it.
        assertTrue(device.framesUntil(() -> menu.btnGuidePrev.getObjectPosition().x == 70, 100));
        tap(menu.btnGuidePrev);
        // Prev from page 2 goes to page 1 and then wraps to the last page, 6.
        tap(menu.btnGuidePrev);
        assertEquals(6, menu.showGuidePage);
        // Page 6 joins two 8s into a 9 and stays.
        assertTrue(device.framesUntil(() -> menu.num2.getNumber() == 9, 400));
        device.frames(60);
        assertEquals(6, menu.showGuidePage);
        // Next on page 6 wraps back to page 1.
        tap(menu.btnGuideNext);
        assertEquals(1, menu.showGuidePage);

        tap(menu.btnLoadGame);
        tap((IEntity) read(Main.class, "btnMenu", Main.getInstance()));
        // Coming back to the menu resets the tour to page 0, with only the start button showing.
        assertEquals(0, menu.showGuidePage);
        assertTrue(menu.btnStartGuide.isVisible());
        assertFalse(menu.btnGuideNext.isVisible() || menu.num1.isVisible());
    }

    @Test
    public void quitEndsTheProcess() {
        launch();
        tap(menu.btnQuit);
        // Quit kills the process rather than only closing the activity.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void lifecyclePausesAndResumesMusicSavesThemeAndReadsTheRemoteSetting() throws InterruptedException {
        // The remote setting is written before launch so the launcher's read fills
        // AndroidLauncher.SETTING_OBJ; ad_child, never set here, stays false.
        SettingObj remote = new SettingObj();
        remote.ad_family = true;
        remote.ad_rate = 7;
        FirebaseDatabase.getInstance().getReference().child("LINK_TO_8").child("setting").setValue(remote);
        launch();
        assertTrue(AndroidLauncher.SETTING_OBJ.ad_family);
        assertFalse(AndroidLauncher.SETTING_OBJ.ad_child);
        assertEquals(7, AndroidLauncher.SETTING_OBJ.ad_rate);

        Music music = BaseGame.assetLoader().getMusic(MyGdxGame.SOUND_MUSIC);
        device.controller.pause();
        // The game's own pause runs on the GL thread just after the activity's; wait for it, at most 2 s.
        for (int i = 0; i < 200 && music.isPlaying(); i++) {
            Thread.sleep(10);
        }
        assertFalse(music.isPlaying());
        device.controller.resume();
        device.frames(2);
        assertTrue(music.isPlaying());

        // currentTheme is set directly, without the settings dialog, to show that pausing and
        // stopping the activity writes the theme to INFO_THEME itself.
        game().currentTheme = 0;
        device.controller.pause().stop();
        assertEquals(0, prefs().getInt(AndroidLauncher.INFO_THEME, 1));
    }
}
