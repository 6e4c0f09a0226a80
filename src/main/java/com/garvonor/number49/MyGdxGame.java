/*
 * Boots the game, registers every texture, font and sound under a string key, and moves between a
 * menu screen (Prepair) and a play screen (Main) while tracking a GameState. The constructor
 * stores the instance in a static field so other classes reach it through game(). A static
 * DataInterface, set by the platform layer, carries login, ranking, ads, rating and quit calls.
 * Once loading ends, both screens are built, the menu is shown and the saved theme picks their
 * backgrounds. Theme, best scores, play count and a saved board with its score live in
 * preferences, and each write is flushed at once.
 */
package com.garvonor.number49;

import com.badlogic.gdx.graphics.Color;
import com.garvonor.number49.model.ShareObject;
import com.garvonor.number49.screens.Loading;
import com.garvonor.number49.screens.Main;
import com.garvonor.number49.screens.Prepair;

import enginebase.objectentity.BaseGame;
import enginebase.objectentity.BaseLoadingScreen;
import enginebase.objectentity.TextureCommon;

public class MyGdxGame extends BaseGame {


    /**
     * Asset keys: each string names a sound, texture or font registered in loadAssets and fetched
     * later by the same string.
     */
    public static final String SOUND_MUSIC = "SOUND_MUSIC";

    public static final String SOUND_EAT = "SOUND_EAT";
    public static final String SOUND_EAT_2 = "SOUND_EAT_2";
    public static final String SOUND_LOST = "SOUND_LOST";
    public static final String SOUND_ROI = "SOUND_ROI";
    public static final String SOUND_VUOT = "SOUND_VUOT";
    public static final String SOUND_VUOT_2 = "SOUND_VUOT_2";
    public static final String SOUND_BUTTON = "SOUND_BUTTON";

    public static final String TEXTURE_BACKGROUND = "TEXTURE_BACKGROUND";
    public static final String TEXTURE_BACKGROUND_DARK = "TEXTURE_BACKGROUND_DARK";
    public static final String TEXTURE_BACKGROUND_PREPAIR = "TEXTURE_BACKGROUND_PREPAIR";
    public static final String TEXTURE_BACKGROUND_PREPAIR_DARK = "TEXTURE_BACKGROUND_PREPAIR_DARK";

    public static final String TEXTURE_BUTTON_SQUARE = "TEXTURE_BUTTON_SQUARE";
    public static final String TEXTURE_BUTTON_RECT = "TEXTURE_BUTTON_RECT";
    public static final String TEXTURE_DIALOG_TEMP = "TEXTURE_DIALOG_TEMP";
    public static final String TEXTURE_GUIDE_TEXT = "TEXTURE_GUIDE_TEXT";

    public static final String TEXTURE_DIALOG_RATE = "TEXTURE_DIALOG_RATE";
    public static final String TEXTURE_TIMEUP = "TEXTURE_TIMEUP";
    public static final String TEXTURE_NONE = "TEXTURE_NONE";


    /**
     * Set by the constructor, so game() returns the last built instance and is null before any
     * construction; callers such as UserData must run after the game exists.
     */
    private static MyGdxGame game;

    public static MyGdxGame game() {
        return game;
    }

    public static final String FONT_NUM = "FONT_NUM";
    public static final String FONT_NUM_8 = "FONT_NUM_8";
    public static final String FONT_SCORE = "FONT_SCORE";
    public static final String FONT_SCORESCORE = "FONT_SCORESCORE";
    public static final String FONT_DIALOG_CONTENT = "FONT_DIALOG_CONTENT";
    public static final String FONT_SCORE_HIGH = "FONT_SCORE_HIGH";
    public static final String FONT_TIME_SCORE_HIGH = "FONT_TIME_SCORE_HIGH";

    /**
     * Preference keys for player info, best scores, play count, theme, and the saved board with
     * its score.
     */
    public static final String INFO_FB_NAME = "INFO_FB_NAME";
    public static final String INFO_FB_EMAIL = "INFO_FB_EMAIL";
    public static final String INFO_FB_AVATAR = "INFO_FB_AVATAR";
    public static final String INFO_NUM_SCORE = "INFO_NUM_SCORE";
    public static final String INFO_TOTAL_SCORE = "INFO_TOTAL_SCORE";
    public static final String INFO_PLAYCOUNT = "INFO_PLAYCOUNT";
    public static final String INFO_THEME = "INFO_THEME";

    public static final String INFO_SAVE = "INFO_SAVE";
    public static final String INFO_SAVE_SCORE = "INFO_SAVE_SCORE";
    public static final String INFO_RATING_SHOWED_COUNTDOWN = "INFO_RATING_SHOWED_COUNTDOWN";

    /**
     * Static counter that loadHighScore refreshes from preferences and saveHighScore increments,
     * so a load must come first or the stored count is overwritten from zero.
     */
    public static int playCount = 0;

    /**
     * Must be set before handleBackAction or gameOver run, since both call it with no null check.
     */
    private static DataInterface dataInterface;
    public static void setDataInterface(DataInterface dataInterface) {
        MyGdxGame.dataInterface = dataInterface;
    }
    public static DataInterface getDataInterface() {
        return dataInterface;
    }


    /**
     * Calls into the platform layer for sign-in, leaderboards, ads, rating prompts and quitting.
     * Every showAds call in this class passes 0. needShowRating decides whether the menu shows the
     * rating dialog after leaving a game that is no longer in play.
     */
    public interface DataInterface {

        void loginFacebook();

        void sendRanking(ShareObject shareObject);

        void gotoRanking();

        void showAds(int rate);

        void openRating();
        void cancelRating();
        void waitRating();

        boolean needShowRating();

        void quitGame();
    }

    Main screenMain;
    Prepair screenPrepair;


    /**
     * Starts as LOADING; pause and resume leave the music alone in that state, because it is first
     * started only when loading ends.
     */
    private GameState currentState;

    public MyGdxGame(){
        super();
        game = this;
        currentState = GameState.LOADING;
    }


    /**
     * In displayTheme, 0 selects the light backgrounds and 1 the dark ones; create reads the value
     * from preferences with 1 as the default.
     */
    public int currentTheme;

    /**
     * Stores and flushes the theme but does not repaint; call displayTheme afterwards to apply it.
     */
    public void setCurrentTheme(int currentTheme){
        this.currentTheme = currentTheme;
        preferences().putInteger(INFO_THEME, currentTheme);
        preferences().flush();
    }

    public int getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Needs both screens already built, so it works only after startGameScreen or
     * finishLoadingResource; any value other than 0 or 1 leaves the current backgrounds unchanged.
     */
    public void displayTheme(){
        switch (currentTheme){
            case 0:
                screenPrepair.setBackground(assetLoader().getTexture(TEXTURE_BACKGROUND_PREPAIR));
                screenMain.setBackground(assetLoader().getTexture(TEXTURE_BACKGROUND));
                break;
            case 1:
                screenPrepair.setBackground(assetLoader().getTexture(TEXTURE_BACKGROUND_PREPAIR_DARK));
                screenMain.setBackground(assetLoader().getTexture(TEXTURE_BACKGROUND_DARK));
                break;
        }
    }


    @Override
    public void loadAssets() {
        assetLoader().loadTexture(TEXTURE_BACKGROUND_PREPAIR_DARK, new TextureCommon("gfx/prepair_dark.png", 1, 1));
        assetLoader().loadTexture(TEXTURE_BACKGROUND_DARK, new TextureCommon("gfx/background_dark.png", 1, 1));

        assetLoader().loadTexture(TEXTURE_BACKGROUND_PREPAIR, new TextureCommon("gfx/prepair.png", 1, 1));
        assetLoader().loadTexture(TEXTURE_BACKGROUND, new TextureCommon("gfx/background.png", 1, 1));
        assetLoader().loadTexture(TEXTURE_BUTTON_SQUARE, new TextureCommon("gfx/button_square.png", 10, 10));
        assetLoader().loadTexture(TEXTURE_BUTTON_RECT, new TextureCommon("gfx/button_rect.png", 4, 10));
        assetLoader().loadTexture(TEXTURE_TIMEUP, new TextureCommon("gfx/timeup.png", 1, 2));
        assetLoader().loadTexture(TEXTURE_NONE, new TextureCommon("gfx/blank.png", 10, 10));
        assetLoader().loadTexture(TEXTURE_DIALOG_TEMP, new TextureCommon("gfx/dialog_base.png", 1, 1));
        assetLoader().loadTexture(TEXTURE_DIALOG_RATE, new TextureCommon("gfx/dialog_rate.png", 1, 1));
        assetLoader().loadTexture(TEXTURE_GUIDE_TEXT, new TextureCommon("gfx/guidetext.png", 1, 4));

        // All fonts come from the same TTF file and differ only in size, colour and border.
        assetLoader().buildFont(FONT_SCORE, "fonts/Dimbo Regular.ttf")
                .setSize(70)
                .setColor(Color.valueOf("#6D6D6D"))
                .setBorder(Color.valueOf("#6D6D6D"), 1)
                .build();

        assetLoader().buildFont(FONT_SCORESCORE, "fonts/Dimbo Regular.ttf")
                .setSize(70)
                .setColor(Color.DARK_GRAY)
                .setBorder(Color.WHITE, 10)
                .build();

        assetLoader().buildFont(FONT_NUM, "fonts/Dimbo Regular.ttf")
                .setSize(90)
                .setColor(Color.valueOf("#2A2A2A"))
                .build();

        assetLoader().buildFont(FONT_NUM_8, "fonts/Dimbo Regular.ttf")
                .setSize(90)
                .setColor(Color.valueOf("#2A2A2A"))
                .setBorder(Color.WHITE, 8)
                .build();

        assetLoader().buildFont(FONT_SCORE_HIGH, "fonts/Dimbo Regular.ttf")
                .setSize(50)
                .setColor(Color.valueOf("#7C0000"))
                .setBorder(Color.valueOf("#A9A9A9"), 1)
                .build();

        assetLoader().buildFont(FONT_TIME_SCORE_HIGH, "fonts/Dimbo Regular.ttf")
                .setSize(40)
                .setColor(Color.valueOf("#A9A9A9"))
                .setBorder(Color.valueOf("#A9A9A9"), 1)
                .build();

        assetLoader().buildFont(FONT_DIALOG_CONTENT, "fonts/Dimbo Regular.ttf")
                .setSize(70)
                .setColor(Color.valueOf("#484848"))
                .build();
        // Music is registered apart from the short effects, matching the playMusic and pauseMusic
        // calls on SOUND_MUSIC elsewhere.
        assetLoader().loadMusic(SOUND_MUSIC, "sounds/music.mp3");
        assetLoader().loadSound(SOUND_EAT, "sounds/eat.mp3");
        assetLoader().loadSound(SOUND_EAT_2, "sounds/eat2.mp3");
        assetLoader().loadSound(SOUND_LOST, "sounds/lost.mp3");
        assetLoader().loadSound(SOUND_ROI, "sounds/roi.mp3");
        assetLoader().loadSound(SOUND_VUOT, "sounds/vuot.mp3");
        assetLoader().loadSound(SOUND_VUOT_2, "sounds/vuot2.mp3");
        assetLoader().loadSound(SOUND_BUTTON, "sounds/button_click.mp3");
    }

    /**
     * Run as the loading screen's callback: it starts the music, builds both screens, shows the
     * menu, leaves LOADING and applies the theme. The screens must exist before displayTheme sets
     * their backgrounds.
     */
    @Override
    public void startGameScreen() {
        assetLoader().playMusic(SOUND_MUSIC);

        screenMain = new Main(this);
        screenPrepair = new Prepair(this);

        // Start game at menu screen
        setScreen(screenPrepair);

        currentState = GameState.PREPAIRING;
        displayTheme();
    }

    /**
     * Hands startGameScreen to Loading as the step to run when loading completes.
     */
    @Override
    public BaseLoadingScreen createLoadingScreen() {
        return new Loading(this, this::startGameScreen);
    }


    public void create() {
        super.create();
        // The default of 1 selects the dark backgrounds when no theme has been saved yet.
        currentTheme = preferences().getInteger(INFO_THEME, 1);
    }

    @Override
    public void pause() {
        super.pause();
        if(currentState != GameState.LOADING) {
            assetLoader().pauseMusic(SOUND_MUSIC);
        }
    }

    @Override
    public void resume() {
        super.resume();

        if(currentState != GameState.LOADING) {
            assetLoader().playMusic(SOUND_MUSIC);
        }
    }

    /**
     * Repeats the steps of startGameScreen, so either entry point leaves the game on the menu in
     * PREPAIRING.
     */
    @Override
    public void finishLoadingResource() {
        // Loaded successful
        assetLoader().playMusic(SOUND_MUSIC);

        screenMain = new Main(this);
        screenPrepair = new Prepair(this);

        // Start game at menu screen
        setScreen(screenPrepair);

        currentState = GameState.PREPAIRING;
        displayTheme();
    }

    /**
     * Shows Main and sets PLAYING before passing restart to Main.startPlay.
     */
    public void startNewMain(boolean restart){
        setScreen(screenMain);
        currentState = GameState.PLAYING;
        screenMain.startPlay(restart);
    }

    /**
     * Returns to the existing Main without calling startPlay, so a paused game continues where it
     * stopped.
     */
    public void resumeMain(){
        currentState = GameState.PLAYING;
        setScreen(screenMain);
    }

    /**
     * Used when Main still reports a game in play; PAUSING tells this apart from
     * backToPrepairToNew, which sets PREPAIRING.
     */
    public void pauseToPrepair(){
        currentState = GameState.PAUSING;
        setScreen(screenPrepair);
    }

    public void backToPrepairToNew(){
        currentState = GameState.PREPAIRING;
        setScreen(screenPrepair);
    }

    public GameState getCurrentState() {
        return currentState;
    }

    /**
     * Back changes screens only while PLAYING: a running game is paused to the menu, otherwise the
     * menu opens for a new game and may show the rating dialog. In every state it then calls
     * showAds(0).
     */
    public void handleBackAction(){
        if(currentState == GameState.PLAYING){
            if(screenMain.isPlaying()) {
                pauseToPrepair();
            } else {
                backToPrepairToNew();

                if(dataInterface.needShowRating()){
                    screenPrepair.showRating();
                }
            }
        }
        getDataInterface().showAds(0);

    }

    /**
     * Always overwrites both best values, so the caller must pass the bests it wants kept. When
     * isPlayed is true, playCount goes up by one before it is stored, e.g. 4 becomes 5.
     */
    public void saveHighScore(int numScore, int totalScore, boolean isPlayed) {
        preferences().putInteger(INFO_NUM_SCORE, numScore);
        preferences().putInteger(INFO_TOTAL_SCORE, totalScore);

        if(isPlayed) {
            playCount++;
            preferences().putInteger(INFO_PLAYCOUNT, playCount);
        }
        preferences().flush();
    }

    /**
     * Returns {best number, best total}, or {1, 0} when nothing is stored, and reloads playCount
     * as a side effect.
     */
    public int[] loadHighScore() {
        int[] best = {
                preferences().getInteger(INFO_NUM_SCORE, 1),
                preferences().getInteger(INFO_TOTAL_SCORE, 0)
        };
        playCount = preferences().getInteger(INFO_PLAYCOUNT, 0);
        return best;
    }


    public void gameOver(){
        getDataInterface().showAds(0);
    }

    /**
     * A null board clears the save to an empty string and score 0, which loadGame reads as no
     * save.
     */
    public void saveGame(int[][] arr, int score){
        String string = "";
        if(arr == null) {
            preferences().putString(INFO_SAVE, "");
            preferences().putInteger(INFO_SAVE_SCORE, 0);
            preferences().flush();
            return;
        }

        // Walks rows (y) in the outer loop and columns (x) in the inner one, reading arr[x][y], so
        // the first index is x. With SIZE_MAP 2 and arr[0][0]=1, arr[1][0]=2, arr[0][1]=3,
        // arr[1][1]=4 this builds "1,2,3,4,".
        for (int y = 0; y < Main.SIZE_MAP; y++){
            for (int x = 0; x < Main.SIZE_MAP; x++){
                string += (arr[x][y] + ",");
            }
        }
        // Drops the trailing comma from the loop, giving "1,2,3,4" in that example.
        string = string.substring(0, string.length() - 1);
        preferences().putString(INFO_SAVE, string);
        preferences().putInteger(INFO_SAVE_SCORE, score);
        preferences().flush();
    }


    /**
     * Returns null when nothing was saved or the save was cleared.
     */
    public int[][] loadGame(){
        String string = preferences().getString(INFO_SAVE, null);
        if(string == null || string.length() <= 0){
            return null;
        }
        int count = 0;
        int[][] board = new int[Main.SIZE_MAP][Main.SIZE_MAP];
        String[] nums = string.split(",");

        // Fills cells in the same y-then-x order saveGame wrote them, so "1,2,3,4" with SIZE_MAP 2
        // yields board[0][0]=1, board[1][0]=2, board[0][1]=3, board[1][1]=4. Fewer than SIZE_MAP
        // squared entries throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException.
        for (int y = 0; y < Main.SIZE_MAP; y++){
            for (int x = 0; x < Main.SIZE_MAP; x++){
                board[x][y] = Integer.parseInt(nums[count++]);
            }
        }

        return board;
    }

    /**
     * Score saved with the board by saveGame; 0 when there is none or it was cleared.
     */
    public int loadCurrentScore() {
        return preferences().getInteger(INFO_SAVE_SCORE, 0);
    }

    /**
     * Asks Main only while PLAYING; in any other state it returns false without touching the
     * screen.
     */
    public boolean isPlayingTouching() {
        if(currentState == GameState.PLAYING){
            return screenMain.isTouching();
        }
        return false;
    }

    /**
     * LOADING until the screens are built, PREPAIRING on the menu before a new game, PAUSING on
     * the menu with a game kept, PLAYING on Main.
     */
    public enum GameState {
        LOADING,
        PAUSING,
        PREPAIRING,
        PLAYING
    }



}
