/*
 * Builds the start screen of the game on a 1000 by 1600 scene. It has buttons to start a new game,
 * continue a saved or paused one, quit, rate, open settings and open the ranking, plus the high
 * number score and high total score read from UserData. The constructor creates and attaches the
 * widgets and dialogs. onShow and onResume re-read the saved-game state and the scores, and onShow
 * also resets an animated how-to-play tutorial. The tutorial has six pages, each built from
 * chained delay and move callbacks on the shared num1, num2, num3 and guide hand, while render
 * draws lines between the numbers collected in animationNum.
 */
package com.garvonor.number49.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.garvonor.number49.GameConfig;
import com.garvonor.number49.MyGdxGame;
import com.garvonor.number49.UserData;
import com.garvonor.number49.controls.DialogRating;
import com.garvonor.number49.controls.DialogSetting;
import com.garvonor.number49.controls.DialogTemp;
import com.garvonor.number49.controls.Number;

import enginebase.objectentity.BaseGameScreen;
import enginebase.objectentity.ObjectEntity;
import enginebase.objectentity.TextEntity;
import enginebase.objectentity.TouchEvent;
import enginebase.objectentity.controls.ButtonAnd;

import java.util.Vector;

/**
 * Overrides BaseGameScreen's lifecycle hooks, its touch hook and its scene and camera sizes. Every
 * hard-coded coordinate below is in that 1000 by 1600 space, so CAMERA_WIDTH()/2 is x 500, the
 * horizontal middle.
 */
public class Prepair extends BaseGameScreen {
    /**
     * Main menu buttons. checkHaveContinue changes the y of btnNewGame and btnQuit depending on
     * whether a saved game exists. btnLoadGame keeps the y it gets in the constructor and is only
     * shown or hidden.
     */
    ButtonAnd btnNewGame;
    ButtonAnd btnLoadGame;
    ButtonAnd btnQuit;
    /**
     * The dialogs are built once in the constructor but attached only on demand through
     * attachDialog. Their own callbacks remove them again with detachDialog.
     */
    DialogTemp dialogConfirmNewGame;
    DialogRating dialogRating;
    DialogSetting dialogSetting;
    /**
     * objHighNumScore shows UserData's high number score as a Number tile, and txtHighTotalScore
     * shows the high total score as text. Both are filled in the constructor and again in onShow
     * and onResume.
     */
    Number objHighNumScore;
    TextEntity txtHighTotalScore;
    /**
     * Ranking button, hidden when GAME_OS is not ANDROID.
     */
    private ButtonAnd btnCup;
    /**
     * Delay handed to btnGuideNext.setDelayModifier once a page's merge slide finishes, before the
     * page auto-advances. Pages 1 to 5 use it; page 6 sets no such timer.
     */
    private static final float DELAY_NEXT_PAGE = 0.7f;
    /**
     * Passed in both numeric places of moveToAxis when a tutorial tile slides onto its neighbour.
     * The guide hand's moves pass 500 in the same places instead.
     */
    private static final float NUM_SPEED = 1000f;
    /**
     * Y of the tutorial number row. It equals the literal 1050 used for the start, Prev and Next
     * buttons, so those buttons share the row.
     */
    private static final float NUM_Y = 1050f;
    /**
     * Number of tutorial pages. Page indexes run 1 to 6, and 0 means the intro screen where no
     * page runs. Next wraps 6 to 1 and Prev wraps 1 to 6.
     */
    private static final int MAX_GUIDE_PAGE = 6;
    /**
     * Numbers the guide hand has touched on the current page, in touch order; render joins
     * consecutive entries with lines. It is cleared before each page is laid out and again when
     * the hand finishes, so the lines vanish as the merge slide begins.
     */
    Vector<Number> animationNum = new Vector<>();
    ObjectEntity textHowToPlay;
    ObjectEntity textGuideLine;
    ButtonAnd btnStartGuide;
    ButtonAnd btnGuideNext;
    ButtonAnd btnGuidePrev;
    ButtonAnd btnRate;
    /**
     * Pointer sprite that starts each page at (200, 850) and travels to each number in turn. Each
     * page hides it once its touches are done, and each of the six pages shows it again when laid
     * out.
     */
    ObjectEntity objGuideHand;
    ButtonAnd btnSetting;
    /**
     * Current tutorial page, 0 on the intro screen. showGuidePage's switch reads it, and the Next
     * and Prev buttons and each page's auto-advance timer change it.
     */
    int showGuidePage = 0;
    /**
     * Three Number tiles shared by all pages. A page sets the value, plus flag, selection,
     * position and visibility of the tiles it uses, because the previous page may have left them
     * hidden, moved or changed. Two-tile pages only hide num3.
     */
    Number num1;
    Number num2;
    Number num3;
    /**
     * Draws the tutorial connection lines in render. It holds GL resources, which is why onDispose
     * disposes it.
     */
    ShapeRenderer sr = new ShapeRenderer();
    Color LINE_COLOR = Color.WHITE;

    /**
     * Builds the widgets in a fixed order: menu buttons, dialogs, score display, the cup, rate and
     * setting buttons, then the tutorial. btnNewGame's click handler refers to
     * dialogConfirmNewGame before that field is assigned here. The handler reads it only at click
     * time, by which point the constructor has finished.
     */
    public Prepair(Game game) {
        super(game);

        setBackground(MyGdxGame.assetLoader().getTexture(MyGdxGame.TEXTURE_BACKGROUND_PREPAIR));
        btnNewGame = new ButtonAnd(500, 150, 0, 1, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_RECT));
        btnNewGame.setObjectCenterByRate(0.5f, 0.5f);
        // The initial layout assumes a saved game exists. checkHaveContinue later moves btnNewGame
        // to 530 and hides btnLoadGame when there is none.
        btnNewGame.setObjectPosition(CAMERA_WIDTH()/2, 400);
        btnNewGame.setOnClickAction(() ->{
            assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
            // A non-null loadGame() means a saved game exists, so the player must confirm
            // discarding it first; with no save the new game starts at once. startNewMain(false)
            // is the new-game path, while btnLoadGame passes true.
            if (MyGdxGame.game().loadGame() != null){
                attachDialog(dialogConfirmNewGame);
            }else {
                MyGdxGame.game().startNewMain(false);
            }
        });
        attachChild(btnNewGame);

        btnLoadGame = new ButtonAnd(500, 150, 2, 3, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_RECT));
        btnLoadGame.setObjectCenterByRate(0.5f, 0.5f);
        // Placed 200 more on the y axis than btnNewGame's initial 400, so at 600.
        // checkHaveContinue never moves it, which matches the with-save layout where btnNewGame
        // stays at 400.
        btnLoadGame.setObjectPosition(CAMERA_WIDTH()/2, btnNewGame.getObjectPosition().y + 200);
        btnLoadGame.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                // When the game state is PAUSING, the paused main screen is resumed instead of
                // started again. Otherwise startNewMain(true) is called, the opposite flag to the
                // one btnNewGame passes. Both branches call showAds(0) afterwards.
                if (MyGdxGame.game().getCurrentState() == MyGdxGame.GameState.PAUSING){
                    MyGdxGame.game().resumeMain();
                    MyGdxGame.getDataInterface().showAds(0);
                }else {
                    MyGdxGame.game().startNewMain(true);
                    MyGdxGame.getDataInterface().showAds(0);
                }
            }
        });
        attachChild(btnLoadGame);

        btnQuit = new ButtonAnd(500, 150, 4, 5, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_RECT));
        btnQuit.setObjectCenterByRate(0.5f, 0.5f);
        // Sits 160 less on the y axis than btnNewGame. checkHaveContinue repeats this offset after
        // moving btnNewGame, so quit follows it: 240 with a save, 370 without.
        btnQuit.setObjectPosition(CAMERA_WIDTH()/2, btnNewGame.getObjectPosition().y - 160);
        btnQuit.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                MyGdxGame.getDataInterface().quitGame();
            }
        });
        attachChild(btnQuit);

        // Confirmation shown before a new game replaces a saved one. It is attached only from
        // btnNewGame's click, when loadGame() returns non-null.
        dialogConfirmNewGame = new DialogTemp(this);
        dialogConfirmNewGame.setObjectPosition(CAMERA_WIDTH()/2, CAMERA_HEIGHT()/2);
        dialogConfirmNewGame.setTxtContent("Starting a new game will\nremove your current game.\nAre you sured ?");
        dialogConfirmNewGame.setActionOK(new Runnable() {
            @Override
            public void run() {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                // saveGame(null, 0) is called before the dialog is detached and the new game
                // starts; this is the step behind the warning in the dialog text. Cancel only
                // detaches the dialog and does not touch the save.
                MyGdxGame.game().saveGame(null, 0);
                detachDialog(dialogConfirmNewGame);
                MyGdxGame.game().startNewMain(false);
            }
        });
        dialogConfirmNewGame.setActionCancel(new Runnable() {
            @Override
            public void run() {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                detachDialog(dialogConfirmNewGame);
            }
        });

        dialogRating = new DialogRating(this);
        dialogRating.setObjectPosition(CAMERA_WIDTH()/2, CAMERA_HEIGHT()/2);
        dialogRating.setOnRateListener(new DialogRating.OnRateListener() {
            @Override
            public void onRate(int score) {
                detachDialog(dialogRating);
            }

            @Override
            public void onCancelRate() {
                detachDialog(dialogRating);
            }

            @Override
            public void onWaitRate() {
                detachDialog(dialogRating);
            }
        });
        // Each outcome plays the button sound, detaches the dialog and then reports the choice to
        // the data interface through openRating, cancelRating or waitRating respectively.
        dialogRating.setOnRateListener(new DialogRating.OnRateListener() {
            @Override
            public void onRate(int score) {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                detachDialog(dialogRating);
                MyGdxGame.getDataInterface().openRating();
            }

            @Override
            public void onCancelRate() {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                detachDialog(dialogRating);
                MyGdxGame.getDataInterface().cancelRating();
            }

            @Override
            public void onWaitRate() {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                detachDialog(dialogRating);
                MyGdxGame.getDataInterface().waitRating();
            }
        });

        // No callbacks are wired to the settings dialog here; btnSetting's click attaches it.
        dialogSetting = new DialogSetting(this);
        dialogSetting.setObjectPosition(CAMERA_WIDTH()/2, CAMERA_HEIGHT()/2);

        objHighNumScore = new Number();
        // Placed at x 70 near the top edge of the 1600-high camera, with the total score text laid
        // out beside it at x 146.
        objHighNumScore.setObjectPosition(70,1520);
        // Drawn at two thirds of Number.SIZE in both dimensions, smaller than the tutorial tiles,
        // which keep their default size.
        objHighNumScore.setObjectSize(Number.SIZE * 2 / 3f,Number.SIZE * 2 / 3f);
        objHighNumScore.setObjectCenterByRate(0.5f, 0.5f);
        attachChild(objHighNumScore);
        txtHighTotalScore = new TextEntity("0", MyGdxGame.assetLoader().getFont(MyGdxGame.FONT_SCORE));
        // Horizontal rate 0 instead of the 0.5 used elsewhere, so x 146 is taken at the text's
        // left side. Longer totals then grow away from the number tile rather than spreading both
        // ways.
        txtHighTotalScore.setObjectCenterByRate(0,0.5f);
        txtHighTotalScore.setObjectPosition(146,1490);
        attachChild(txtHighTotalScore);
        // Values read once here. onShow and onResume read them again, so a higher score reached
        // during play appears when the screen returns.
        objHighNumScore.setNumber(UserData.getInstant().getHighNumScore());
        // The total is turned into text by string concatenation; a stored total of 0 shows as "0",
        // the same text the entity was created with.
        txtHighTotalScore.setText(UserData.getInstant().getHighTotalScore() + "");

        btnCup = new ButtonAnd(300,120, 12, 13,
                assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_RECT));
        btnCup.setObjectCenterByRate(0.5f, 0.5f);
        btnCup.setObjectPosition(850, 1530);
        btnCup.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                MyGdxGame.getDataInterface().gotoRanking();
            }
        });
        // The only widget added with attachHud; the other menu buttons use attachChild.
        attachHud(btnCup);

        // Calls openRating directly, without the in-app DialogRating that showRating attaches.
        btnRate = new ButtonAnd(350, 105, 16, 17, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_RECT));
        btnRate.setObjectCenterByRate(0.5f, 0.5f);
        btnRate.setObjectPosition(175, 52);
        btnRate.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                MyGdxGame.getDataInterface().openRating();
            }
        });
        attachChild(btnRate);

        // The click only plays the sound and attaches dialogSetting; the settings themselves are
        // handled by DialogSetting.
        btnSetting = new ButtonAnd(140, 140, 33, 34,
                MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        btnSetting.setObjectCenterByRate(0.5f, 0.5f);
        btnSetting.setObjectPosition(930, 70);
        btnSetting.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                attachDialog(dialogSetting);
            }
        });
        attachChild(btnSetting);

        // Must run in the constructor, because onShow calls setTextHowToPlay, which dereferences
        // the tutorial fields created there.
        initHowToPlay();

        // When GAME_OS is not ANDROID, the rate and ranking buttons stay attached but invisible.
        if (GameConfig.GAME_OS != GameConfig.GameOS.ANDROID){
            btnRate.setVisible(false);
            btnCup.setVisible(false);
        }
    }

    /**
     * Lays out the menu for the current save state. With a save, btnNewGame is at y 400,
     * btnLoadGame at 600 and btnQuit at 240. Without one, btnLoadGame is hidden, btnNewGame moves
     * to 530 and btnQuit to 370, so the two remaining buttons move into the space left by the
     * hidden one.
     */
    public void checkHaveContinue(){
        if (hasSavedGame()){
            btnLoadGame.setVisible(true);
            btnNewGame.setObjectPosition(CAMERA_WIDTH()/2, 400);
            btnQuit.setObjectPosition(CAMERA_WIDTH()/2, btnNewGame.getObjectPosition().y - 160);
        }else {
            btnLoadGame.setVisible(false);
            btnNewGame.setObjectPosition(CAMERA_WIDTH()/2, 530);
            btnQuit.setObjectPosition(CAMERA_WIDTH()/2, btnNewGame.getObjectPosition().y - 160);
        }
    }
    /**
     * True when loadGame() returns non-null. It calls loadGame on each use, as btnNewGame's click
     * handler also does.
     */
    public boolean hasSavedGame(){
        return MyGdxGame.game().loadGame() != null;
    }

    /**
     * Scene and camera are both 1000 by 1600, so the camera spans the whole scene. The fixed
     * positions used throughout this screen assume these sizes.
     */
    @Override
    public float SCENE_WIDTH() {
        return 1000;
    }

    @Override
    public float SCENE_HEIGHT() {
        return 1600;
    }

    @Override
    public float CAMERA_WIDTH() {
        return 1000;
    }

    @Override
    public float CAMERA_HEIGHT() {
        return 1600;
    }

    /**
     * Runs when the screen is shown. It refreshes the menu layout and both scores, then resets the
     * tutorial to its intro, so a tutorial left mid-page does not carry on.
     */
    @Override
    public void onShow() {
        checkHaveContinue();
        objHighNumScore.setNumber(UserData.getInstant().getHighNumScore());
        txtHighTotalScore.setText(UserData.getInstant().getHighTotalScore() + "");
        setTextHowToPlay();
    }

    @Override
    public void onHide() {

    }

    /**
     * Refreshes the same layout and scores as onShow but does not reset the tutorial, so a running
     * page keeps its place.
     */
    @Override
    public void onResume() {
        checkHaveContinue();
        objHighNumScore.setNumber(UserData.getInstant().getHighNumScore());
        txtHighTotalScore.setText(UserData.getInstant().getHighTotalScore() + "");
    }

    @Override
    public void onPause() {

    }

    /**
     * Returns false for every touch and does no scene-level touch handling.
     */
    @Override
    public boolean onSceneTouch(int pointer, TouchEvent event) {
        return false;
    }

    /**
     * Disposes only the ShapeRenderer created with this screen; no other entity is disposed here.
     */
    @Override
    public void onDispose() {
        sr.dispose();
    }

    /**
     * Attaches the in-app rating dialog. Its listener detaches it again on rate, cancel or wait.
     */
    public void showRating(){
        attachDialog(dialogRating);
    }

    /**
     * super.render runs first, then the connection lines are drawn with the ShapeRenderer inside
     * their own begin and end.
     */
    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        // Connect the numbers selected by the guide hand with lines
        Vector<Number> clone = new Vector<>(animationNum);
        // A line needs two points, so nothing is drawn for zero or one touched number. After the
        // hand touches num1 and num2, the list has two entries and one segment is drawn; with num3
        // added, two segments join 1 to 2 and 2 to 3.
        if (clone.size() > 1){
            // Sets the GL line width to 6 for the Line shape type. It is a global GL setting and
            // is not restored in this method.
            Gdx.gl.glLineWidth(6);
            sr.setColor(LINE_COLOR);
            // Uses the screen camera's combined matrix, so the numbers' scene positions map to the
            // same screen places the entities occupy.
            sr.setProjectionMatrix(getCamera().combined);
            sr.begin(ShapeRenderer.ShapeType.Line);

            Number firstNum = clone.get(0);
            float x1 = firstNum.getObjectPosition().x;
            float y1 = firstNum.getObjectPosition().y;
            float x2;
            float y2;
            // Walks consecutive pairs. (x1, y1) carries the previous number's position into the
            // next pass, so each segment starts where the last one ended, forming one connected
            // path.
            for (int i = 1; i < clone.size();i++){
                Number nextNum = clone.get(i);
                x2 = nextNum.getObjectPosition().x;
                y2 = nextNum.getObjectPosition().y;
                sr.line(x1, y1, x2, y2);
                x1 = x2;
                y1 = y2;
            }
            // Ends the batch begun above; it is only reached when begin ran, because both sit
            // inside the size check.
            sr.end();
        }
    }

    /**
     * Creates the tutorial widgets once. The title, guide text and buttons start hidden, but the
     * three tiles and the hand are not hidden here; setTextHowToPlay, run from onShow, hides them.
     */
    private void initHowToPlay(){
        textHowToPlay = new ObjectEntity(600, 300, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_TIMEUP));
        // The title is a tile of the TEXTURE_TIMEUP sheet, selected by index 1.
        textHowToPlay.setTileIndex(1);
        textHowToPlay.setObjectCenterByRate(0.5f, 0.5f);
        textHowToPlay.setVisible(false);
        attachChild(textHowToPlay);

        textGuideLine = new ObjectEntity(900, 225, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_GUIDE_TEXT));
        textGuideLine.setTileIndex(1);
        textGuideLine.setObjectCenterByRate(0.5f, 0.5f);
        textGuideLine.setVisible(false);
        // The guide text tile changes per page through setTileIndex: index 0 on pages 1 to 3, then
        // 1, 2 and 3 on pages 4, 5 and 6.
        textGuideLine.setObjectPosition(CAMERA_WIDTH()/2, 850);
        attachChild(textGuideLine);

        btnStartGuide = new ButtonAnd(250, 250, 5, 4,
                MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        btnStartGuide.setObjectCenterByRate(0.5f, 0.5f);
        btnStartGuide.setVisible(false);
        // The start button takes the tutorial row's position (500, 1050); startGuideline hides it
        // when the pages begin.
        btnStartGuide.setObjectPosition(CAMERA_WIDTH()/2, 1050);
        btnStartGuide.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                startGuideline();
            }
        });
        attachChild(btnStartGuide);

        // Next and Prev are created at x 500 and invisible; startGuideline moves them off the
        // sides and slides them in. btnGuideNext also hosts each page's auto-advance timer through
        // setDelayModifier.
        btnGuideNext = new ButtonAnd(120, 120, 13, 14,
                MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        btnGuideNext.setObjectCenterByRate(0.5f, 0.5f);
        btnGuideNext.setVisible(false);
        // Drawn at half alpha so they overlap the animation less. Prev below uses the same value.
        btnGuideNext.setAlpha(0.5f);
        btnGuideNext.setObjectPosition(CAMERA_WIDTH()/2, 1050);
        btnGuideNext.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                // Advances one page, wrapping 6 to 1, then lays the page out. showGuidePage stops
                // the running chain first, so a press in the middle of an animation drops the old
                // chain.
                showGuidePage++;
                if (showGuidePage > MAX_GUIDE_PAGE){
                    showGuidePage = 1;
                }
                showGuidePage();
            }
        });
        attachChild(btnGuideNext);

        btnGuidePrev = new ButtonAnd(120, 120, 15, 16,
                MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        btnGuidePrev.setObjectCenterByRate(0.5f, 0.5f);
        btnGuidePrev.setVisible(false);
        btnGuidePrev.setAlpha(0.5f);
        btnGuidePrev.setObjectPosition(CAMERA_WIDTH()/2, 1050);
        btnGuidePrev.setOnClickAction(()->{
            assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
            // Steps back one page, wrapping 1 to 6, so Prev on page 1 shows page 6.
            showGuidePage--;
            if (showGuidePage < 1){
                showGuidePage = MAX_GUIDE_PAGE;
            }
            showGuidePage();
            // Unlike Next, Prev also calls showAds(0) after the page is laid out.
            MyGdxGame.getDataInterface().showAds(0);
        });
        attachChild(btnGuidePrev);

        // All three tiles start at value 1 here; each page writes its own values before animating.
        num1 = new Number();
        num1.setNumber(1);

        num2 = new Number();
        num2.setNumber(1);
        num3 = new Number();
        num3.setNumber(1);

        attachChild(num3);
        attachChild(num2);
        attachChild(num1);

        // The hand is tile 23 of the square-button texture, sized 150 by 150.
        objGuideHand = new ObjectEntity(150, 150, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        objGuideHand.setTileIndex(23);
        // Rate (0, 1) moves the hand's reference point away from its middle, to a corner. When
        // moveToAxis targets a number's position, that corner lands on the number.
        objGuideHand.setObjectCenterByRate(0,1);
        attachChild(objGuideHand);
    }
    /**
     * Puts the tutorial back on its intro screen. It stops the running page's animation, hides
     * every guide widget, cancels the timers that could still advance a page, and restarts the
     * title bob from y 1275.
     */
    private void setTextHowToPlay(){
        // Index 0 matches no case in showGuidePage, so this call only runs its stop and clear
        // steps: the hand's timer and moves, the number moves, the auto-advance timer and
        // animationNum.
        showGuidePage = 0;
        showGuidePage();
        btnGuidePrev.setVisible(false);
        btnGuideNext.setVisible(false);
        num1.setVisible(false);
        num2.setVisible(false);
        num3.setVisible(false);
        objGuideHand.setVisible(false);
        btnGuideNext.stopDelayModifier();

        btnStartGuide.setVisible(true);
        textHowToPlay.setVisible(true);
        textGuideLine.setVisible(false);

        // Puts the title back at 1275 before the bob restarts, since startGuideline may have sent
        // it out to CAMERA_HEIGHT() + 300.
        textHowToPlay.setObjectPosition(CAMERA_WIDTH()/2, 1275);
        moveTextHowToPlay(false);
    }
    /**
     * Bobs the intro title between y 1275 and 1245 with no end condition: each move's onMoveEnd
     * calls this method again with the direction flipped. setTextHowToPlay places the title at
     * 1275 with isUp false, so the first move goes to 1245, the next to 1275, and so on.
     */
    private void moveTextHowToPlay(boolean isUp){
        final float duration = 50;
        // isUp picks the 1275 end, and false picks the 1245 end, 30 apart.
        int toY = isUp? 1275 : 1245;
        textHowToPlay.moveToAxis(CAMERA_WIDTH()/2, toY, duration, duration, 0,
                new ObjectEntity.EntityMoveModifierListener() {
            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoveEnd() {
                // Recursion happens through the callback rather than the stack: each call only
                // schedules a move, and the next call runs when that move ends.
                moveTextHowToPlay(!isUp);
            }
        });
    }
    /**
     * Enters page 1 from the intro. It sends the title out to y 1900, replaces the start button
     * with the guide text and the Prev and Next buttons, and lays out the first page.
     */
    private void startGuideline(){
        showGuidePage = 1;
        // This move passes a null listener, so its end does not call moveTextHowToPlay again.
        textHowToPlay.moveToAxis(CAMERA_WIDTH()/2, CAMERA_HEIGHT() + 300, 1800, 1800, 0,
                null);
        btnStartGuide.setVisible(false);
        textGuideLine.setVisible(true);
        btnGuidePrev.setVisible(true);
        btnGuideNext.setVisible(true);
        // Both buttons start 70 outside the 0 to 1000 width and slide in to 70 from each edge:
        // Prev from -70 to 70, Next from 1070 to 930, at y 1050.
        btnGuidePrev.setObjectPosition(-70, 1050);
        btnGuideNext.setObjectPosition(1070, 1050);
        btnGuidePrev.moveToAxis(70, 1050, 600, 600, 0, null);
        btnGuideNext.moveToAxis(930, 1050, 600, 600, 0, null);

        // showGuidePage was set to 1 above, so this lays out page 1 after the widgets are in
        // place.
        showGuidePage();
    }
    /**
     * Lays out page showGuidePage after stopping the old one. Pages do not follow the method
     * names: 1 runs showGuide1 (three 1s become a 2), 2 runs showGuide4 (three 2s become a 3), 3
     * runs showGuide5 (three 7s become an 8), 4 runs showGuide2 (two 1s become a 1 with the plus
     * flag), 5 runs showGuide3 (a plus-flag 1 and a 1 become a 2), and 6 runs showGuide6 (two 8s
     * become a 9).
     */
    private void showGuidePage(){
        // Stop the hand's pending delay, the pending auto-advance and every guide move before the
        // next page is laid out, so the chain from the page being left is not running while the
        // new page repositions the same num1, num2, num3 and hand. The lines drawn in render are
        // dropped too.
        objGuideHand.stopDelayModifier();
        btnGuideNext.stopDelayModifier();
        objGuideHand.stopMove();
        num1.stopMove();
        num2.stopMove();
        num3.stopMove();
        animationNum.clear();
        // An index outside 1 to 6, such as the 0 used by setTextHowToPlay, falls through with no
        // page laid out.
        switch (showGuidePage){
            case 1:
                showGuide1();
                break;
            case 2:
                showGuide4();
                break;
            case 3:
                showGuide5();
                break;
            case 4:
                showGuide2();
                break;
            case 5:
                showGuide3();
                break;
            case 6:
                showGuide6();
                break;
        }
    }
    /**
     * Page 1, three 1 tiles in a row. The three-tile pages share this callback chain: after 0.2
     * the hand moves to num1, num2 and num3 in turn, selecting each and adding it to animationNum.
     * After 0.3 more the hand hides and the selections and lines clear. num1 slides onto num2 and
     * hides, num2 slides onto num3 and hides, num3 shows the result, and after DELAY_NEXT_PAGE the
     * page advances.
     */
    private void showGuide1(){
        textGuideLine.setTileIndex(0);

        num1.setNumber(1);
        num2.setNumber(1);
        num3.setNumber(1);
        num1.setPlus(false);
        num2.setPlus(false);
        num3.setPlus(false);
        num1.setSelected(false);
        num2.setSelected(false);
        num3.setSelected(false);

        // The tiles are spaced one Number.SIZE apart around x 500, all at NUM_Y.
        num1.setObjectPosition(CAMERA_WIDTH()/2 - Number.SIZE, NUM_Y);
        num1.setVisible(true);
        num2.setObjectPosition(CAMERA_WIDTH()/2, NUM_Y);
        num2.setVisible(true);
        num3.setObjectPosition(CAMERA_WIDTH()/2 + Number.SIZE, NUM_Y);
        num3.setVisible(true);

        objGuideHand.setVisible(true);
        // The hand is reset to its start point each time the page is laid out, because the
        // previous page left it on its last tile.
        objGuideHand.setObjectPosition(200, 850);
        // Every later step is set on objGuideHand, num1, num2 or btnGuideNext, whose delays and
        // moves showGuidePage stops. That is what lets Next, Prev or onShow cut this chain at any
        // step.
        objGuideHand.setDelayModifier(0.2f, new ObjectEntity.DelayModifierListener() {
            @Override
            public void onDelayEnd() {
                // The target is read from num1's position when the delay ends, so the hand goes to
                // wherever the tile is at that moment.
                objGuideHand.moveToAxis(num1.getObjectPosition().x, num1.getObjectPosition().y, 500, 500, 0,
                        new ObjectEntity.EntityMoveModifierListener() {
                            @Override
                            public void onMoveStart() {

                            }

                            @Override
                            public void onMoveEnd() {
                                num1.setSelected(true);
                                // Adding num1 alone draws nothing yet; render needs two entries
                                // before the first line appears.
                                animationNum.add(num1);
                                objGuideHand.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, 500, 500, 0,
                                        new ObjectEntity.EntityMoveModifierListener() {
                                            @Override
                                            public void onMoveStart() {

                                            }

                                            @Override
                                            public void onMoveEnd() {
                                                num2.setSelected(true);
                                                // With two entries, render now draws the first
                                                // segment, from num1 to num2.
                                                animationNum.add(num2);
                                                objGuideHand.moveToAxis(num3.getObjectPosition().x, num3.getObjectPosition().y, 500, 500, 0,
                                                        new ObjectEntity.EntityMoveModifierListener() {
                                                            @Override
                                                            public void onMoveStart() {

                                                            }

                                                            @Override
                                                            public void onMoveEnd() {
                                                                num3.setSelected(true);
                                                                animationNum.add(num3);
                                                                // A short hold with all three tiles selected and
                                                                // both lines showing before the merge begins.
                                                                objGuideHand.setDelayModifier(0.3f, new ObjectEntity.DelayModifierListener() {
                                                                    @Override
                                                                    public void onDelayEnd() {
                                                                        objGuideHand.setVisible(false);
                                                                        num1.setSelected(false);
                                                                        num2.setSelected(false);
                                                                        num3.setSelected(false);
                                                                        // Clearing here removes the lines before the tiles
                                                                        // slide, so no segment follows a moving tile.
                                                                        animationNum.clear();

                                                                        // num1 slides to num2's spot and hides on arrival,
                                                                        // then num2 does the same onto num3, so the merged
                                                                        // value ends up on num3.
                                                                        num1.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, NUM_SPEED, NUM_SPEED, 0,
                                                                                new ObjectEntity.EntityMoveModifierListener() {
                                                                                    @Override
                                                                                    public void onMoveStart() {

                                                                                    }

                                                                                    @Override
                                                                                    public void onMoveEnd() {
                                                                                        num1.setVisible(false);
                                                                                        num2.moveToAxis(num3.getObjectPosition().x, num3.getObjectPosition().y, NUM_SPEED, NUM_SPEED, 0,
                                                                                                new ObjectEntity.EntityMoveModifierListener() {
                                                                                                    @Override
                                                                                                    public void onMoveStart() {

                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onMoveEnd() {
                                                                                                        num2.setVisible(false);
                                                                                                        // Three 1s end as a single 2 on num3.
                                                                                                        num3.setNumber(2);
                                                                                                        // Auto-advance on btnGuideNext. The page increments
                                                                                                        // and wraps the same way as a Next press, but
                                                                                                        // without the sound.
                                                                                                        btnGuideNext.setDelayModifier(DELAY_NEXT_PAGE, new ObjectEntity.DelayModifierListener() {
                                                                                                            @Override
                                                                                                            public void onDelayEnd() {
                                                                                                                showGuidePage++;
                                                                                                                if (showGuidePage > MAX_GUIDE_PAGE){
                                                                                                                    showGuidePage = 1;
                                                                                                                }
                                                                                                                showGuidePage();

                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                });
                                                                                    }
                                                                                });
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });
            }
        });
    }
    /**
     * Page 4, two 1 tiles with num3 hidden. Same hand and slide chain as the three-tile pages, but
     * with two touches and one slide, after which num2 keeps value 1 and gains the plus flag.
     */
    private void showGuide2(){
        textGuideLine.setTileIndex(1);

        num3.setVisible(false);
        num1.setNumber(1);
        num2.setNumber(1);
        num1.setPlus(false);
        num2.setPlus(false);
        num1.setSelected(false);
        num2.setSelected(false);

        // Two-tile pages use offsets of ±95 around x 500, giving x 405 and 595, instead of
        // ±Number.SIZE.
        num1.setObjectPosition(CAMERA_WIDTH()/2 - 95, NUM_Y);
        num1.setVisible(true);
        num2.setObjectPosition(CAMERA_WIDTH()/2 + 95, NUM_Y);
        num2.setVisible(true);

        objGuideHand.setVisible(true);
        objGuideHand.setObjectPosition(200, 850);
        objGuideHand.setDelayModifier(0.2f, new ObjectEntity.DelayModifierListener() {
            @Override
            public void onDelayEnd() {
                objGuideHand.moveToAxis(num1.getObjectPosition().x, num1.getObjectPosition().y, 500, 500, 0,
                        new ObjectEntity.EntityMoveModifierListener() {
                            @Override
                            public void onMoveStart() {

                            }

                            @Override
                            public void onMoveEnd() {
                                num1.setSelected(true);
                                animationNum.add(num1);
                                objGuideHand.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, 500, 500, 0,
                                        new ObjectEntity.EntityMoveModifierListener() {
                                            @Override
                                            public void onMoveStart() {

                                            }

                                            @Override
                                            public void onMoveEnd() {
                                                num2.setSelected(true);
                                                animationNum.add(num2);
                                                objGuideHand.setDelayModifier(0.3f, new ObjectEntity.DelayModifierListener() {
                                                    @Override
                                                    public void onDelayEnd() {
                                                        objGuideHand.setVisible(false);
                                                        num1.setSelected(false);
                                                        num2.setSelected(false);
                                                        animationNum.clear();

                                                        num1.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, NUM_SPEED, NUM_SPEED, 0,
                                                                new ObjectEntity.EntityMoveModifierListener() {
                                                                    @Override
                                                                    public void onMoveStart() {

                                                                    }

                                                                    @Override
                                                                    public void onMoveEnd() {
                                                                        num1.setVisible(false);
                                                                        num2.setNumber(1);
                                                                        // The result keeps value 1 and gains the plus flag;
                                                                        // page 5 then starts with num1 in this state.
                                                                        num2.setPlus(true);
                                                                        btnGuideNext.setDelayModifier(DELAY_NEXT_PAGE, new ObjectEntity.DelayModifierListener() {
                                                                            @Override
                                                                            public void onDelayEnd() {
                                                                                showGuidePage++;
                                                                                if (showGuidePage > MAX_GUIDE_PAGE){
                                                                                    showGuidePage = 1;
                                                                                }
                                                                                showGuidePage();

                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                    }
                                                });
                                            }
                                        });
                            }
                        });
            }
        });
    }
    /**
     * Page 5: num1 is a 1 with the plus flag and num2 a plain 1. After the two-touch chain, num2
     * ends as a plain 2.
     */
    private void showGuide3(){
        textGuideLine.setTileIndex(2);

        num3.setVisible(false);
        num1.setNumber(1);
        num2.setNumber(1);
        // Only num1 carries the plus flag at the start; num2 has it cleared.
        num1.setPlus(true);
        num2.setPlus(false);
        num1.setSelected(false);
        num2.setSelected(false);

        num1.setObjectPosition(CAMERA_WIDTH()/2 - 95, NUM_Y);
        num1.setVisible(true);
        num2.setObjectPosition(CAMERA_WIDTH()/2 + 95, NUM_Y);
        num2.setVisible(true);

        objGuideHand.setVisible(true);
        objGuideHand.setObjectPosition(200, 850);
        objGuideHand.setDelayModifier(0.2f, new ObjectEntity.DelayModifierListener() {
            @Override
            public void onDelayEnd() {
                objGuideHand.moveToAxis(num1.getObjectPosition().x, num1.getObjectPosition().y, 500, 500, 0,
                        new ObjectEntity.EntityMoveModifierListener() {
                            @Override
                            public void onMoveStart() {

                            }

                            @Override
                            public void onMoveEnd() {
                                num1.setSelected(true);
                                animationNum.add(num1);
                                objGuideHand.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, 500, 500, 0,
                                        new ObjectEntity.EntityMoveModifierListener() {
                                            @Override
                                            public void onMoveStart() {

                                            }

                                            @Override
                                            public void onMoveEnd() {
                                                num2.setSelected(true);
                                                animationNum.add(num2);
                                                objGuideHand.setDelayModifier(0.3f, new ObjectEntity.DelayModifierListener() {
                                                    @Override
                                                    public void onDelayEnd() {
                                                        objGuideHand.setVisible(false);
                                                        num1.setSelected(false);
                                                        num2.setSelected(false);
                                                        animationNum.clear();

                                                        num1.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, NUM_SPEED, NUM_SPEED, 0,
                                                                new ObjectEntity.EntityMoveModifierListener() {
                                                                    @Override
                                                                    public void onMoveStart() {

                                                                    }

                                                                    @Override
                                                                    public void onMoveEnd() {
                                                                        num1.setVisible(false);
                                                                        num2.setNumber(2);
                                                                        // Clears the plus flag so the result shows only the
                                                                        // value 2.
                                                                        num2.setPlus(false);
                                                                        btnGuideNext.setDelayModifier(DELAY_NEXT_PAGE, new ObjectEntity.DelayModifierListener() {
                                                                            @Override
                                                                            public void onDelayEnd() {
                                                                                showGuidePage++;
                                                                                if (showGuidePage > MAX_GUIDE_PAGE){
                                                                                    showGuidePage = 1;
                                                                                }
                                                                                showGuidePage();

                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                    }
                                                });
                                            }
                                        });
                            }
                        });
            }
        });
    }
    /**
     * Page 2: the page 1 chain with three 2 tiles instead of 1s; num3 ends as 3.
     */
    private void showGuide4(){
        textGuideLine.setTileIndex(0);

        num1.setNumber(2);
        num2.setNumber(2);
        num3.setNumber(2);
        num1.setPlus(false);
        num2.setPlus(false);
        num3.setPlus(false);
        num1.setSelected(false);
        num2.setSelected(false);
        num3.setSelected(false);

        num1.setObjectPosition(CAMERA_WIDTH()/2 - Number.SIZE, NUM_Y);
        num1.setVisible(true);
        num2.setObjectPosition(CAMERA_WIDTH()/2, NUM_Y);
        num2.setVisible(true);
        num3.setObjectPosition(CAMERA_WIDTH()/2 + Number.SIZE, NUM_Y);
        num3.setVisible(true);

        objGuideHand.setVisible(true);
        objGuideHand.setObjectPosition(200, 850);
        objGuideHand.setDelayModifier(0.2f, new ObjectEntity.DelayModifierListener() {
            @Override
            public void onDelayEnd() {
                objGuideHand.moveToAxis(num1.getObjectPosition().x, num1.getObjectPosition().y, 500, 500, 0,
                        new ObjectEntity.EntityMoveModifierListener() {
                            @Override
                            public void onMoveStart() {

                            }

                            @Override
                            public void onMoveEnd() {
                                num1.setSelected(true);
                                animationNum.add(num1);
                                objGuideHand.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, 500, 500, 0,
                                        new ObjectEntity.EntityMoveModifierListener() {
                                            @Override
                                            public void onMoveStart() {

                                            }

                                            @Override
                                            public void onMoveEnd() {
                                                num2.setSelected(true);
                                                animationNum.add(num2);
                                                objGuideHand.moveToAxis(num3.getObjectPosition().x, num3.getObjectPosition().y, 500, 500, 0,
                                                        new ObjectEntity.EntityMoveModifierListener() {
                                                            @Override
                                                            public void onMoveStart() {

                                                            }

                                                            @Override
                                                            public void onMoveEnd() {
                                                                num3.setSelected(true);
                                                                animationNum.add(num3);
                                                                objGuideHand.setDelayModifier(0.3f, new ObjectEntity.DelayModifierListener() {
                                                                    @Override
                                                                    public void onDelayEnd() {
                                                                        objGuideHand.setVisible(false);
                                                                        num1.setSelected(false);
                                                                        num2.setSelected(false);
                                                                        num3.setSelected(false);
                                                                        animationNum.clear();

                                                                        num1.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, NUM_SPEED, NUM_SPEED, 0,
                                                                                new ObjectEntity.EntityMoveModifierListener() {
                                                                                    @Override
                                                                                    public void onMoveStart() {

                                                                                    }

                                                                                    @Override
                                                                                    public void onMoveEnd() {
                                                                                        num1.setVisible(false);
                                                                                        num2.moveToAxis(num3.getObjectPosition().x, num3.getObjectPosition().y, NUM_SPEED, NUM_SPEED, 0,
                                                                                                new ObjectEntity.EntityMoveModifierListener() {
                                                                                                    @Override
                                                                                                    public void onMoveStart() {

                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onMoveEnd() {
                                                                                                        num2.setVisible(false);
                                                                                                        // Three 2s end as a single 3 on num3.
                                                                                                        num3.setNumber(3);
                                                                                                        btnGuideNext.setDelayModifier(DELAY_NEXT_PAGE, new ObjectEntity.DelayModifierListener() {
                                                                                                            @Override
                                                                                                            public void onDelayEnd() {
                                                                                                                showGuidePage++;
                                                                                                                if (showGuidePage > MAX_GUIDE_PAGE){
                                                                                                                    showGuidePage = 1;
                                                                                                                }
                                                                                                                showGuidePage();

                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                });
                                                                                    }
                                                                                });
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });
            }
        });
    }

    /**
     * Page 3: three 7 tiles in an L. num1 and num2 sit side by side at NUM_Y, and num3 is one
     * Number.SIZE from num2 on the y axis. The three-tile chain then turns the corner at num2 for
     * both the hand and the slides, and num3 ends as 8.
     */
    private void showGuide5(){
        textGuideLine.setTileIndex(0);

        num1.setNumber(7);
        num2.setNumber(7);
        num3.setNumber(7);
        num1.setPlus(false);
        num2.setPlus(false);
        num3.setPlus(false);
        num1.setSelected(false);
        num2.setSelected(false);
        num3.setSelected(false);

        num1.setObjectPosition(CAMERA_WIDTH()/2 - 95, NUM_Y);
        num1.setVisible(true);
        num2.setObjectPosition(CAMERA_WIDTH()/2 + 95, NUM_Y);
        num2.setVisible(true);
        // Same x as num2 (595) at y NUM_Y + Number.SIZE, making the corner of the L.
        num3.setObjectPosition(CAMERA_WIDTH()/2 + 95, NUM_Y + Number.SIZE);
        num3.setVisible(true);

        objGuideHand.setVisible(true);
        objGuideHand.setObjectPosition(200, 850);
        objGuideHand.setDelayModifier(0.2f, new ObjectEntity.DelayModifierListener() {
            @Override
            public void onDelayEnd() {
                objGuideHand.moveToAxis(num1.getObjectPosition().x, num1.getObjectPosition().y, 500, 500, 0,
                        new ObjectEntity.EntityMoveModifierListener() {
                            @Override
                            public void onMoveStart() {

                            }

                            @Override
                            public void onMoveEnd() {
                                num1.setSelected(true);
                                animationNum.add(num1);
                                objGuideHand.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, 500, 500, 0,
                                        new ObjectEntity.EntityMoveModifierListener() {
                                            @Override
                                            public void onMoveStart() {

                                            }

                                            @Override
                                            public void onMoveEnd() {
                                                num2.setSelected(true);
                                                animationNum.add(num2);
                                                // From num2 the hand moves along the y axis to num3,
                                                // so render's second segment runs at right angles to
                                                // the first.
                                                objGuideHand.moveToAxis(num3.getObjectPosition().x, num3.getObjectPosition().y, 500, 500, 0,
                                                        new ObjectEntity.EntityMoveModifierListener() {
                                                            @Override
                                                            public void onMoveStart() {

                                                            }

                                                            @Override
                                                            public void onMoveEnd() {
                                                                num3.setSelected(true);
                                                                animationNum.add(num3);
                                                                objGuideHand.setDelayModifier(0.3f, new ObjectEntity.DelayModifierListener() {
                                                                    @Override
                                                                    public void onDelayEnd() {
                                                                        objGuideHand.setVisible(false);
                                                                        num1.setSelected(false);
                                                                        num2.setSelected(false);
                                                                        num3.setSelected(false);
                                                                        animationNum.clear();

                                                                        num1.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, NUM_SPEED, NUM_SPEED, 0,
                                                                                new ObjectEntity.EntityMoveModifierListener() {
                                                                                    @Override
                                                                                    public void onMoveStart() {

                                                                                    }

                                                                                    @Override
                                                                                    public void onMoveEnd() {
                                                                                        num1.setVisible(false);
                                                                                        // num2 slides along the y axis here, onto num3,
                                                                                        // unlike the straight rows of pages 1 and 2.
                                                                                        num2.moveToAxis(num3.getObjectPosition().x, num3.getObjectPosition().y, NUM_SPEED, NUM_SPEED, 0,
                                                                                                new ObjectEntity.EntityMoveModifierListener() {
                                                                                                    @Override
                                                                                                    public void onMoveStart() {

                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onMoveEnd() {
                                                                                                        num2.setVisible(false);
                                                                                                        // Three 7s end as a single 8 on num3.
                                                                                                        num3.setNumber(8);
                                                                                                        btnGuideNext.setDelayModifier(DELAY_NEXT_PAGE, new ObjectEntity.DelayModifierListener() {
                                                                                                            @Override
                                                                                                            public void onDelayEnd() {
                                                                                                                showGuidePage++;
                                                                                                                if (showGuidePage > MAX_GUIDE_PAGE){
                                                                                                                    showGuidePage = 1;
                                                                                                                }
                                                                                                                showGuidePage();

                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                });
                                                                                    }
                                                                                });
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });
            }
        });
    }
    /**
     * Page 6, the last: two 8 tiles merge into a 9. Unlike the other pages, its chain sets no
     * auto-advance timer, so the tutorial stays here until Next, which wraps to page 1, or Prev is
     * pressed.
     */
    private void showGuide6(){
        textGuideLine.setTileIndex(3);

        num3.setVisible(false);
        num1.setNumber(8);
        num2.setNumber(8);
        num1.setPlus(false);
        num2.setPlus(false);
        num1.setSelected(false);
        num2.setSelected(false);

        num1.setObjectPosition(CAMERA_WIDTH()/2 - 95, NUM_Y);
        num1.setVisible(true);
        num2.setObjectPosition(CAMERA_WIDTH()/2 + 95, NUM_Y);
        num2.setVisible(true);

        objGuideHand.setVisible(true);
        objGuideHand.setObjectPosition(200, 850);
        objGuideHand.setDelayModifier(0.2f, new ObjectEntity.DelayModifierListener() {
            @Override
            public void onDelayEnd() {
                objGuideHand.moveToAxis(num1.getObjectPosition().x, num1.getObjectPosition().y, 500, 500, 0,
                        new ObjectEntity.EntityMoveModifierListener() {
                            @Override
                            public void onMoveStart() {

                            }

                            @Override
                            public void onMoveEnd() {
                                num1.setSelected(true);
                                animationNum.add(num1);
                                objGuideHand.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, 500, 500, 0,
                                        new ObjectEntity.EntityMoveModifierListener() {
                                            @Override
                                            public void onMoveStart() {

                                            }

                                            @Override
                                            public void onMoveEnd() {
                                                num2.setSelected(true);
                                                animationNum.add(num2);
                                                objGuideHand.setDelayModifier(0.3f, new ObjectEntity.DelayModifierListener() {
                                                    @Override
                                                    public void onDelayEnd() {
                                                        objGuideHand.setVisible(false);
                                                        num1.setSelected(false);
                                                        num2.setSelected(false);
                                                        animationNum.clear();

                                                        num1.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, NUM_SPEED, NUM_SPEED, 0,
                                                                new ObjectEntity.EntityMoveModifierListener() {
                                                                    @Override
                                                                    public void onMoveStart() {

                                                                    }

                                                                    @Override
                                                                    public void onMoveEnd() {
                                                                        num1.setVisible(false);
                                                                        // The chain ends here with num2 showing 9; no
                                                                        // btnGuideNext delay follows.
                                                                        num2.setNumber(9);
                                                                        num2.setPlus(false);
                                                                    }
                                                                });
                                                    }
                                                });
                                            }
                                        });
                            }
                        });
            }
        });
    }

}
