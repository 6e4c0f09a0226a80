/*
 * Checks play on the board: chains, merges, plus tiles, falling and refills, saving, game over
 * with bests and the remote ranking, back-key handling, ad requests and the rating dialog. Each
 * test seeds a board through continueGame and swipes through cell centres from points(). It waits
 * for settled and compares tiles, score, preferences, dialogs and ad log counts. playToGameOver
 * and backToRating build on each other to reach the game-over and rating states.
 */
package com.garvonor.number49.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;

import com.garvonor.number49.AndroidLauncher;
import com.garvonor.number49.MyGdxGame;
import com.garvonor.number49.controls.Number;
import com.garvonor.number49.model.ShareObject;
import com.google.firebase.database.FirebaseDatabase;

import enginebase.objectentity.IEntity;
import enginebase.objectentity.TextEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Moves on the board, the end of a game, the back key and the rating dialog. */
public class PlayTest extends GameTestBase {
    /**
     * MOVE has three 3s at (0,3) to (2,3) and a 2 over a 2 at (1,0) and (1,1). Row 4 ends in three
     * 2s at (2,4) to (4,4).
     */
    private static final String MOVE = "1,2,3,4,5, 4,2,6,1,2, 2,3,6,3,4, 3,3,3,5,1, 5,4,2,2,2";
    /**
     * TWO's bottom row is 2,2,2,8,8, which gives chains of two among the 2s and between the 8s.
     */
    private static final String TWO = "1,3,5,1,3, 4,5,6,3,1, 3,1,6,5,4, 5,4,1,4,5, 2,2,2,8,8";
    /**
     * EIGHT holds three 7s at the start of row 4 and three more down column 4 in rows 2 to 4, two
     * separate ways to make an 8.
     */
    private static final String EIGHT = "1,2,3,4,7, 3,4,5,6,5, 5,6,1,2,7, 6,1,2,1,7, 7,7,7,1,7";
    /** One pair, 3 over 3 in the corner; the refill above it can only be a 4, which leaves no move. */
    private static final String OVER = "3,5,6,7,9, 3,10,11,12,13, 4,14,15,16,1, 2,5,6,7,9, 10,11,12,13,14";

    /**
     * Spaces in the board constants only group rows and are stripped before saving.
     */
    private Main play(String board, int score) {
        return continueGame(board.replace(" ", ""), score);
    }

    private Main playToGameOver(int ratingCountdown) {
        // A fixed ANDROID_ID files the ranking entry under LINK_TO_8/ranking/device-1, where the
        // game-over test reads it back.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "device-1");
        prefs().edit().putInt(AndroidLauncher.INFO_RATING_SHOWED_COUNTDOWN, ratingCountdown).commit();
        Main main = play(OVER, 100);
        // (0,1) to (0,0) is OVER's only pair, so this one move ends the game.
        move(cell(0, 1), cell(0, 0));
        assertTrue(device.framesUntil(() -> main.playState == Main.PlayState.END, 200));
        return main;
    }

    private void backToRating() {
        // A countdown of 1 reaches 0 when this game ends, which makes the back key open the rating
        // dialog.
        playToGameOver(1);
        device.key(KeyEvent.KEYCODE_BACK);
        device.frames(2);
        assertTrue(dialogs(menu).contains(menu.dialogRating));
    }

    @Test
    public void aChainOfThreeMergesIntoItsLastTileScoresFallsRefillsAndSaves() {
        Main main = play(MOVE, 10);
        // Row 0 is the top, since points puts row 0 at scene y 1015 and row 4 at 255. The row-2
        // tiles above the two cleared cells therefore fall into row 3.
        Number above0 = main.numbersArray[0][2], above1 = main.numbersArray[1][2], last = main.numbersArray[2][3];
        move(cell(0, 3), cell(1, 3), cell(2, 3));
        assertSame(last, main.numbersArray[2][3]);
        assertEquals(4, last.getNumber());
        assertFalse(last.isPlus());
        // The expected score adds 3 and 4 to the seeded 10.
        assertEquals(10 + 3 + 4, main.score);
        assertEquals("17", read(TextEntity.class, "content", read(Main.class, "txtScore", main)));
        assertSame(above0, main.numbersArray[0][3]);
        assertSame(above1, main.numbersArray[1][3]);
        assertEquals(Main.PlayState.WAITING, main.playState);
        // The save written after the move matches the board and score in play.
        assertEquals(board(), prefs().getString(MyGdxGame.INFO_SAVE, null));
        assertEquals(17, prefs().getInt(MyGdxGame.INFO_SAVE_SCORE, 0));
        // loadGame parses the saved string back into columns equal to main.intArray.
        int[][] saved = game().loadGame();
        for (int x = 0; x < Main.SIZE_MAP; x++) {
            assertArrayEquals(main.intArray[x], saved[x]);
        }
    }

    @Test
    public void aMoveWithNothingToFallIsSavedWithItsPointsAndContinuedAfterARestart() {
        Main main = play(MOVE, 10);
        // A chain of two 2s adds 2, giving 12; the cleared first cell is in the top row, so no
        // tile above it has to fall.
        move(cell(1, 0), cell(1, 1));
        String board = board();
        assertEquals(12, main.score);
        // launch() starts the activity again, and Continue must rebuild the same board and score
        // from the save.
        launch();
        tap(menu.btnLoadGame);
        assertTrue(device.framesUntil(this::settled, 600));
        assertEquals(board, board());
        assertEquals(12, Main.getInstance().score);
    }

    @Test
    public void chainsWhileTilesStillDropAreIgnored() {
        prefs().edit().putString(MyGdxGame.INFO_SAVE, MOVE.replace(" ", "")).putInt(MyGdxGame.INFO_SAVE_SCORE, 10).commit();
        launch();
        tap(menu.btnLoadGame);
        Main main = Main.getInstance();
        // The bottom row has landed while the rows above still fly in.
        assertTrue(device.framesUntil(() -> main.numbersArray[4][4].getObjectPosition().y == main.posY[4][4], 100));
        // The swipe covers row 4's three 2s, from (2,4) to (4,4).
        device.swipe(points(cell(2, 4), cell(3, 4), cell(4, 4)));
        assertTrue(device.framesUntil(this::settled, 600));
        // Score 10 shows that the chain during the drop was ignored.
        assertEquals(10, main.score);
        // Tiles fall after this merge, then the refill drops.
        device.swipe(points(cell(0, 3), cell(1, 3), cell(2, 3)));
        // recoveringCount above zero is the window in which the next swipe must land.
        assertTrue(device.framesUntil(() -> (int) read(Main.class, "recoveringCount", main) > 0, 100));
        device.swipe(points(cell(2, 4), cell(3, 4), cell(4, 4)));
        assertTrue(device.framesUntil(this::settled, 600));
        assertEquals(17, main.score);
        // Score 17 counts only the 3s chain, and the bottom-right tile is still a 2, so neither
        // swipe on row 4 merged.
        assertEquals(2, main.numbersArray[4][4].getNumber());
    }

    @Test
    public void chainsOfTwoMakePlusTilesPlusTravelsAndEightsGoUp() {
        Main main = play(TWO, 0);
        // Two 2s make a plus 2 on the last cell; joining that plus with the next 2 gives a plain
        // 3, and two 8s below give a plain 9.
        move(cell(0, 4), cell(1, 4));
        assertTrue(main.numbersArray[1][4].isPlus());
        assertEquals(2, main.numbersArray[1][4].getNumber());
        move(cell(1, 4), cell(2, 4));
        assertFalse(main.numbersArray[2][4].isPlus());
        assertEquals(3, main.numbersArray[2][4].getNumber());
        move(cell(3, 4), cell(4, 4));
        assertFalse(main.numbersArray[4][4].isPlus());
        assertEquals(9, main.numbersArray[4][4].getNumber());
        assertEquals(2 + 2 + 8, main.score);
        // Making a 9 switches the refill table to RAND_9.
        assertSame(Main.RAND_9, Main.RAND);
    }

    @Test
    public void draggingBackDiagonalsAndPressesOffTheBoardChangeNothing() {
        Main main = play(MOVE, 10);
        String board = board();
        // Stepping back onto the first cell, and then a diagonal step, each leave the board, score
        // and save as they were.
        move(cell(0, 3), cell(1, 3), cell(0, 3));
        move(cell(0, 3), cell(1, 2));
        // A press just above the board starts no chain, even when dragged onto equal tiles.
        device.swipe(new float[]{310, 1200}, new float[]{310, 1015}, new float[]{310, 825});
        assertEquals(board, board());
        assertEquals(10, main.score);
        // No tile stays selected after the abandoned drags.
        assertFalse(main.numbersArray[0][3].isSelected() || main.numbersArray[1][3].isSelected());
        assertEquals(board, prefs().getString(MyGdxGame.INFO_SAVE, null));
    }

    @Test
    public void reachingEightShowsTheCongratulationOncePerGame() {
        Main main = play(EIGHT, 0);
        move(cell(0, 4), cell(1, 4), cell(2, 4));
        assertEquals(8, main.numbersArray[2][4].getNumber());
        // The congratulation appears some frames after the merge, hence the wait; the tap at (500,
        // 670) closes it.
        assertTrue(device.framesUntil(() -> dialogs(main).contains(main.dialogConfirmReach8), 120));
        device.frames(2);
        device.tap(500, 670);
        device.frame();
        assertTrue(dialogs(main).isEmpty());
        move(cell(4, 2), cell(4, 3), cell(4, 4));
        assertEquals(8, main.numbersArray[4][4].getNumber());
        // 90 frames give a second dialog time to show; none does for a second 8 in the same game.
        device.frames(90);
        assertTrue(dialogs(main).isEmpty());
    }

    @Test
    public void noMoveLeftEndsTheGameSavesBestsAndSendsTheRanking() {
        int ads = adsShown();
        // The countdown starts at NUMBER_PlAY_RATE, and the ended game lowers it to 15, checked at
        // the end.
        Main main = playToGameOver(AndroidLauncher.NUMBER_PlAY_RATE);
        // The refill above the merged pair is a 4, leaving no equal neighbours; OVER's highest
        // value, 16, selects RAND_16.
        assertEquals(4, main.numbersArray[0][0].getNumber());
        assertSame(Main.RAND_16, Main.RAND);
        assertTrue(((IEntity) read(Main.class, "objGameOver", main)).isVisible());
        assertFalse(main.isPlaying());
        // Game over empties the save, stores 16 as best number and 103 as best total (100 seeded
        // plus 3 for the pair), and counts one game played.
        assertEquals("", prefs().getString(MyGdxGame.INFO_SAVE, null));
        assertEquals(16, prefs().getInt(MyGdxGame.INFO_NUM_SCORE, 0));
        assertEquals(103, prefs().getInt(MyGdxGame.INFO_TOTAL_SCORE, 0));
        assertEquals(1, prefs().getInt(MyGdxGame.INFO_PLAYCOUNT, 0));
        assertTrue(adsShown() > ads);
        ShareObject[] entry = new ShareObject[1];
        // Reads the ranking entry once; the assertions below expect the callback to have run by
        // then.
        FirebaseDatabase.getInstance().getReference().child("LINK_TO_8/ranking/device-1")
                .addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        entry[0] = snapshot.getValue(ShareObject.class);
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                    }
                });
        assertEquals("device-1", entry[0].device_id);
        assertEquals(16, entry[0].numScore);
        assertEquals(103, entry[0].totalScore);
        // sort ranks by best number first: 16 × 1,000,000 + 103 = 16000103.
        assertEquals(16000103, entry[0].sort);
        assertEquals(15, prefs().getInt(AndroidLauncher.INFO_RATING_SHOWED_COUNTDOWN, 0));
    }

    @Test
    public void backWhilePlayingPausesToTheMenuAndAsksForAds() {
        play(MOVE, 0);
        int ads = adsShown();
        // Back during play goes to the menu in PAUSING, unlike after a game over, where it gives
        // PREPAIRING.
        device.key(KeyEvent.KEYCODE_BACK);
        device.frame();
        assertEquals(MyGdxGame.GameState.PAUSING, game().getCurrentState());
        assertSame(menu, game().getScreen());
        assertTrue(adsShown() > ads);
    }

    @Test
    public void backAfterTheGameEndedShowsTheRatingWhenTheCountdownReachedZero() {
        backToRating();
        // Continue is hidden because game over emptied the save.
        assertEquals(MyGdxGame.GameState.PREPAIRING, game().getCurrentState());
        assertSame(menu, game().getScreen());
        assertFalse(menu.btnLoadGame.isVisible());
    }

    @Test
    public void aDeclinedRatingStaysDeclinedAndIsNotShown() {
        // -1 marks a declined rating, and ending a game leaves it at -1.
        playToGameOver(-1);
        assertEquals(-1, prefs().getInt(AndroidLauncher.INFO_RATING_SHOWED_COUNTDOWN, 0));
        device.key(KeyEvent.KEYCODE_BACK);
        device.frames(2);
        assertSame(menu, game().getScreen());
        assertTrue(dialogs(menu).isEmpty());
    }

    @Test
    public void noAdsWhileTheScreenIsOffOrTheGameIsHidden() {
        play(MOVE, 0);
        int ads = adsShown();
        // The screen-off broadcast sets MyApplication.screenIsOff through its receiver, and a back
        // press then logs no ad; after screen-on one does.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        device.frame();
        device.key(KeyEvent.KEYCODE_BACK);
        assertEquals(ads, adsShown());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        device.frame();
        device.key(KeyEvent.KEYCODE_BACK);
        assertTrue(adsShown() > ads);
        // Once the activity is paused and stopped, back presses log no ad either.
        device.controller.pause().stop();
        ads = adsShown();
        device.key(KeyEvent.KEYCODE_BACK);
        assertEquals(ads, adsShown());
    }

    @Test
    public void noAdWhenTheGameEndsWhileThePlayerTouches() {
        Main main = play(OVER, 0);
        move(cell(0, 1), cell(0, 0));
        int ads = adsShown();
        // A finger held on the board while the game ends suppresses the end-of-game ad; it is
        // released only after the check.
        device.press(500, 825);
        assertTrue(device.framesUntil(() -> main.playState == Main.PlayState.END, 200));
        assertEquals(ads, adsShown());
        device.release();
    }

    @Test
    public void aStarOpensTheStoreAppAndNeverAsksAgain() {
        backToRating();
        // Points in the rating dialog: the star here, Later at (500, 475) and No at (763, 475) in
        // the tests below.
        device.tap(500, 650);
        device.frame();
        // The store intent is taken here because no check forces it to fail, unlike the web
        // fallback in MenuTest.
        assertEquals("market://details?id=com.garvonor.linkto8puzzle",
                shadowOf(device.activity).getNextStartedActivity().getDataString());
        assertEquals(-1, prefs().getInt(AndroidLauncher.INFO_RATING_SHOWED_COUNTDOWN, 0));
        assertTrue(dialogs(menu).isEmpty());
    }

    @Test
    public void laterWaitsSixteenMoreGames() {
        backToRating();
        device.tap(500, 475);
        device.frame();
        // Later restores the countdown to NUMBER_PlAY_RATE, so the dialog waits that many more
        // ended games.
        assertEquals(AndroidLauncher.NUMBER_PlAY_RATE, prefs().getInt(AndroidLauncher.INFO_RATING_SHOWED_COUNTDOWN, 0));
        assertTrue(dialogs(menu).isEmpty());
    }

    @Test
    public void noNeverAsksAgain() {
        backToRating();
        device.tap(763, 475);
        device.frame();
        // No sets -1, the same as giving a rating.
        assertEquals(-1, prefs().getInt(AndroidLauncher.INFO_RATING_SHOWED_COUNTDOWN, 0));
        assertTrue(dialogs(menu).isEmpty());
    }
}
