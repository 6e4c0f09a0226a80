/*
 * Runs the play screen of a merge puzzle on a 5×5 board of Number tiles. The player drags through
 * orthogonally adjacent tiles of equal value, and on release the chain collapses into its last
 * tile, which either gains a plus mark or goes up by one. Each move then passes through the
 * PlayState cycle MERGING, FALLING, RECOVERING and WAITING, driven by animation-end callbacks and
 * counters, and touches are ignored outside WAITING. numbersArray holds the live tiles, intArray
 * mirrors them as signed ints for saving, and numberScore (the highest value reached) picks the
 * RAND table that refills draw from. When a refill lands with no adjacent equal pair left, endGame
 * records scores and sends a ranking.
 */
package com.garvonor.number49.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.garvonor.number49.MyGdxGame;
import com.garvonor.number49.UserData;
import com.garvonor.number49.controls.DialogInfo;
import com.garvonor.number49.controls.Number;
import com.garvonor.number49.model.ShareObject;

import enginebase.objectentity.BaseGameScreen;
import enginebase.objectentity.ObjectEntity;
import enginebase.objectentity.TextEntity;
import enginebase.objectentity.TouchEvent;
import enginebase.objectentity.controls.ButtonAnd;

import java.util.Vector;

public class Main extends BaseGameScreen {

    /**
     * Speed for falling and refill moves; buzzNumber uses it and twice it, while the opening flyIn
     * uses a fixed 20000 instead.
     */
    public static final float SPEED_FALL = 10000;
    /**
     * Set by the constructor, so getInstance returns the most recently built screen, or null
     * before any is built.
     */
    private static Main INSTANCE;
    private ButtonAnd btnMenu;
    /**
     * The board is SIZE_MAP columns by SIZE_MAP rows; every grid array here is indexed
     * [column][row], with row 0 at the top.
     */
    public static final int SIZE_MAP = 5;
    /**
     * Each table has ten entries drawn by uniform index, so repetition sets the odds: here 1 comes
     * up 4 times in 10, 2 three times, 3 twice and 4 once. The suffix matches the numberScore at
     * which checkRand selects the table.
     */
    public static final int RAND_5[] = {1, 1, 1, 1, 2, 2, 2, 3, 3, 4};
    public static final int RAND_6[] = {1, 1, 1, 2, 2, 2, 2, 3, 3, 4};
    public static final int RAND_7[] = {1, 1, 2, 2, 2, 2, 3, 3, 4, 5};
    public static final int RAND_8[] = {2, 2, 2, 2, 3, 3, 3, 4, 4, 5};
    public static final int RAND_9[] = {2, 2, 2, 2, 3, 3, 3, 4, 4, 5};
    public static final int RAND_10[] = {2, 2, 2, 3, 3, 3, 4, 4, 5, 5};
    public static final int RAND_11[] = {3, 3, 3, 3, 4, 4, 4, 5, 5, 6};
    public static final int RAND_12[] = {3, 3, 3, 4, 4, 4, 5, 5, 6, 6};
    public static final int RAND_13[] = {4, 4, 4, 4, 5, 5, 5, 6, 6, 7};
    public static final int RAND_14[] = {4, 4, 4, 5, 5, 5, 6, 6, 7, 7};
    public static final int RAND_15[] = {5, 5, 5, 5, 6, 6, 6, 7, 7, 8};
    public static final int RAND_16[] = {5, 5, 5, 6, 6, 6, 7, 7, 8, 8};
    public static final int RAND_17[] = {6, 6, 6, 6, 7, 7, 7, 8, 8, 9};
    public static final int RAND_18[] = {6, 6, 6, 7, 7, 7, 8, 8, 9, 9};
    public static final int RAND_19[] = {7, 7, 7, 7, 8, 8, 8, 9, 9, 10};
    public static final int RAND_20[] = {7, 7, 7, 8, 8, 8, 9, 9, 10, 10};
    /**
     * Static and reassigned by checkRand and startPlay, so it is shared by every instance; both
     * first-board and refill draws read it.
     */
    public static int RAND[] = RAND_5;
    private Number decNum;
    private TextEntity txtScore, scorescore;
    private ObjectEntity objScoreScore, objGameOver;
    boolean isPlaying = false;
    PlayState playState;
    /**
     * numberScore is the highest tile value on the board this game; it is only raised during play
     * and reset in startPlay, and it drives checkRand, the hint value and the reach-8 dialog.
     */
    int highScore, score = 0, numberScore = 0;
    float posX[][], posY[][];
    Number numbersArray[][];
    /**
     * Save form of the board: the tile value, negated for a plus tile.
     */
    int intArray[][];
    DialogInfo dialogConfirmReach8;
    /**
     * Keeps the reach-8 dialog to at most one showing per game; set on load when the saved board
     * already holds 8 or more.
     */
    boolean isConfirmReach8;

    /**
     * Captured on release before mergeNumbers empties the chain: the chain length and the value of
     * its first tile, used for the merge result and calculateScore.
     */
    int addingNumberLength = 0, addingNumber = 0;


    public static Main getInstance() {
        return INSTANCE;
    }

    /**
     * Order matters: initHud creates btnMenu and decNum, which checkRand and the refill callbacks
     * use, and init builds the position tables every tile move reads.
     */
    public Main(Game game) {
        super(game);
        INSTANCE = this;
        setBackground(MyGdxGame.assetLoader().getTexture(MyGdxGame.TEXTURE_BACKGROUND));
        initHud();
        init();

        //dialog
        initDialog();
    }

    private void initDialog() {
        dialogConfirmReach8 = new DialogInfo(this);
        dialogConfirmReach8.setObjectPosition(CAMERA_WIDTH() / 2, CAMERA_HEIGHT() / 2);
        dialogConfirmReach8.setTxtContent("CONGRATULATION!!!       \nYou reach to NUMBER 8.\nContinue to get more.");
        // OK only detaches the dialog; play state is untouched because the dialog is attached
        // after the board is already back in WAITING.
        dialogConfirmReach8.setActionOK(new Runnable() {
            @Override
            public void run() {
                detachDialog(dialogConfirmReach8);
            }
        });
    }

    /**
     * The drag chain in touch order; index 0 is the first tile, and merging moves each tile onto
     * the next one.
     */
    Vector<Number> selectingNumbers = new Vector<Number>();
    /**
     * Set to the final tile of the latest merge; only buzzNumber reads it.
     */
    Number buzzingNumber = null;
    /**
     * Counts of fall and refill animations still running; each phase advances when its counter
     * drops back to zero.
     */
    private int fallingCount = 0;
    private int recoveringCount = 0;

    private void init() {
        //Score
        txtScore = new TextEntity("0", MyGdxGame.assetLoader().getFont(MyGdxGame.FONT_SCORE));
        txtScore.setObjectCenterByRate(0.5f, 0.5f);
        txtScore.setObjectPosition(CAMERA_WIDTH() / 2, 1320);
        attachChild(txtScore);

        //Map
        numbersArray = new Number[SIZE_MAP][SIZE_MAP];

        posX = new float[SIZE_MAP][SIZE_MAP];
        posY = new float[SIZE_MAP][SIZE_MAP];
        // Tile centres: column i moves right by Number.SIZE per step from 120 and row j moves down
        // from 1015, so row SIZE_MAP-1 is the bottom row.
        for (int i = 0; i < SIZE_MAP; i++) {
            for (int j = 0; j < SIZE_MAP; j++) {
                posX[i][j] = 120 + Number.SIZE * i;
                posY[i][j] = 1015 - Number.SIZE * j;
            }
        }
        scorescore = new TextEntity("+100", assetLoader().getFont(MyGdxGame.FONT_SCORESCORE));
        scorescore.setObjectCenterByRate(0.5f, 0.5f);
        // Floating "+N" label for the merged tile, hidden until mergeNumbers animates it.
        objScoreScore = new ObjectEntity(150, 150, assetLoader().getTextureCommon(MyGdxGame.TEXTURE_NONE));
        objScoreScore.setTileIndex(97);
        objScoreScore.setObjectCenterByRate(0.5f, 0.5f);
        objScoreScore.setZIndex(-1);
        objScoreScore.setVisible(false);
        objScoreScore.attachChild(scorescore);
        objScoreScore.setObjectPosition(400, 200);
        attachChild(objScoreScore);

        //Game Over
        objGameOver = new ObjectEntity(700, 350, assetLoader().getTextureCommon(MyGdxGame.TEXTURE_TIMEUP));
        objGameOver.setObjectCenterByRate(0.5f, 0.5f);
        objGameOver.setZIndex(-5);
        objGameOver.setVisible(false);
        attachChild(objGameOver);
    }

    /**
     * Builds a fresh random board from RAND, detaching any tiles left from the last game first.
     * New tiles start above the scene at SCENE_HEIGHT() + 95 and reach their cells only through
     * flyIn. numberScore ends as the largest value drawn.
     */
    private void createNumbersFirst() {
        intArray = new int[SIZE_MAP][SIZE_MAP];
        for (int i = 0; i < SIZE_MAP; i++) {
            for (int j = 0; j < SIZE_MAP; j++) {
                if (numbersArray[i][j] != null)
                    numbersArray[i][j].detachSelf();
                Number num = new Number();
                num.setCordinate(i, j);
                num.setNumber(RAND[MathUtils.random(0, RAND.length - 1)]);
                num.setObjectPosition(posX[i][j], SCENE_HEIGHT() + 95);
                num.setZIndex(0);
                numbersArray[i][j] = num;
                intArray[i][j] = num.getNumber();
                // A plus tile is stored negated so one int keeps both the value and the mark.
                if (numbersArray[i][j].isPlus())
                    intArray[i][j] = -intArray[i][j];
                attachChild(num);
                if (numberScore < num.getNumber())
                    numberScore = num.getNumber();
            }
        }
    }

    /**
     * Rebuilds the board from a saved signed map: a positive value is a plain tile, and anything
     * else is negated and marked plus, so -3 becomes a plus 3. intArray then refers to the loaded
     * array itself, so later writes in recoverNumbers go into it.
     */
    private void createNumberFirstLoad(int loadMap[][]) {
        intArray = loadMap;
        for (int i = 0; i < SIZE_MAP; i++) {
            for (int j = 0; j < SIZE_MAP; j++) {
                if (numbersArray[i][j] != null)
                    numbersArray[i][j].detachSelf();
                Number num = new Number();
                num.setCordinate(i, j);
                if (loadMap[i][j] > 0)
                    num.setNumber(loadMap[i][j]);
                else {
                    num.setNumber(-loadMap[i][j]);
                    num.setPlus(true);
                }
                num.setObjectPosition(posX[i][j], SCENE_HEIGHT() + 95);
                num.setZIndex(0);
                numbersArray[i][j] = num;
                attachChild(num);
                if (numberScore < num.getNumber())
                    numberScore = num.getNumber();
            }
        }
    }

    /**
     * The menu button at the top-left starts the pause flow and requests an ad. decNum is the hint
     * tile at the bottom-left that checkRand shows from numberScore 8 up; it is drawn at
     * two-thirds tile size with an overlay child from the square-button sheet.
     */
    public void initHud() {
        ObjectEntity pause;
        btnMenu = new ButtonAnd(150, 150, 0, 1, 2, assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        btnMenu.setObjectCenterByRate(0.5f, 0.5f);
        btnMenu.setObjectPosition(85, CAMERA_HEIGHT() - 85);
        btnMenu.setOnClickAction(() -> {
            assetLoader().playSound(MyGdxGame.SOUND_BUTTON);

            MyGdxGame.game().pauseToPrepair();
            MyGdxGame.getDataInterface().showAds(0);

        });
        attachHud(btnMenu);


        decNum = new Number();
        decNum.setObjectPosition(90, 80);
        decNum.setObjectSize(Number.SIZE * 2 / 3f, Number.SIZE * 2 / 3f);
        decNum.setObjectCenterByRate(0.5f, 0.5f);
        decNum.setNumber(1);
        pause = new ObjectEntity(100, 100, assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        pause.setTileIndex(26);
        pause.setObjectCenterByRate(0.5f, 0.5f);
        decNum.attachChild(pause);

        attachHud(decNum);


    }

    /**
     * Resets per-game state and lays out either the saved board and score or a new random board.
     * checkRand runs after the board is built because numberScore is only known then. The
     * selection is cleared so no chain from an earlier game survives.
     */
    public void startPlay(boolean isContinue) {
        numberScore = 0;
        isConfirmReach8 = false;
        RAND = RAND_5;
        decNum.setVisible(false);
        if (isContinue) {
            createNumberFirstLoad(MyGdxGame.game().loadGame());
            score = MyGdxGame.game().loadCurrentScore();
            txtScore.setText("" + score);
            if (numberScore >= 8)
                isConfirmReach8 = true;
            checkRand();
        } else {
            createNumbersFirst();
            score = 0;
            txtScore.setText("0");
            checkRand();
        }

        isPlaying = true;
        // Touches wait until the last tile of flyIn has landed.
        playState = PlayState.RECOVERING;
        selectingNumbers.clear();
        deselectAllNumber();
        objGameOver.setVisible(false);
        flyIn(0, SIZE_MAP - 1);
        MyGdxGame.getDataInterface().showAds(0);
    }

    /**
     * Dims every tile to 10% alpha for game over; it needs every cell filled.
     */
    public void setAllNumPositionAlphaOut() {
        for (int x = 0; x < SIZE_MAP; x++)
            for (int y = 0; y < SIZE_MAP; y++) {
                numbersArray[x][y].setAlpha(0.1f);
            }
    }

    public boolean isPlaying() {
        return isPlaying;
    }


    /**
     * Animates tiles into place one after another, each landing starting the next cell. The order
     * runs right along a row and then up one row, from (0, SIZE_MAP-1) at the bottom-left to
     * (SIZE_MAP-1, 0) at the top-right, and the last landing opens the board for touches. On a 5×5
     * board this is a chain of 25 moves.
     */
    public void flyIn(int x, int y) {
        numbersArray[x][y].moveToAxis(posX[x][y], posY[x][y], 20000, 20000, 0, new ObjectEntity.EntityMoveModifierListener() {
            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoveEnd() {
                assetLoader().playSound(MyGdxGame.SOUND_ROI);

                int nextX = x, nextY = y;
                if (nextX == SIZE_MAP - 1) {
                    nextY = y - 1;
                    nextX = 0;
                } else nextX = x + 1;
                if (nextY >= 0)
                    flyIn(nextX, nextY);
                else
                    playState = PlayState.WAITING;
            }
        });
    }

    /**
     * Clears the chain and every selection highlight; any exception from the loop is swallowed, so
     * the call never throws.
     */
    private void deselectAllNumber() {
        try {
            selectingNumbers.clear();
            for (int x = 0; x < SIZE_MAP; x++)
                for (int y = 0; y < SIZE_MAP; y++) {
                    numbersArray[x][y].setSelected(false);
                }
        } catch (Exception e) {
        }
    }

    /**
     * Clears highlights only; the chain stays intact so mergeNumbers can still walk it.
     */
    private void setSelectedAllNumberToFalse() {
        for (int x = 0; x < SIZE_MAP; x++)
            for (int y = 0; y < SIZE_MAP; y++) {
                numbersArray[x][y].setSelected(false);
            }
    }

    /**
     * Collapses the chain one tile at a time. The first tile slides onto the next, and its
     * onMoveEnd detaches it and calls this method again, so the recursion is paced by the
     * animation. When one tile is left it becomes the result and the fall begins.
     */
    private void mergeNumbers() {
        if (selectingNumbers.size() > 1) {
            playState = PlayState.MERGING;
            Number num1 = selectingNumbers.remove(0);
            Number num2 = selectingNumbers.get(0);
            // The receiving tile is drawn above the sliding one, and a plus mark is carried
            // forward, so a plus anywhere in the chain reaches the final tile.
            num1.setZIndex(0);
            num2.setZIndex(1);
            if (num1.isPlus())
                num2.setPlus(true);
            resortChildren();
            // The cell is emptied now so fallNumbers later sees a gap there.
            numbersArray[num1.getCordinate()[0]][num1.getCordinate()[1]] = null;
            num1.moveToAxis(num2.getObjectPosition().x, num2.getObjectPosition().y, 2000, 2000, 0, new ObjectEntity.EntityMoveModifierListener() {
                @Override
                public void onMoveStart() {

                }

                @Override
                public void onMoveEnd() {
                    num1.detachSelf();
                    mergeNumbers();
                }
            });
        } else if (selectingNumbers.size() == 1) {
            assetLoader().playSound(MyGdxGame.SOUND_EAT_2);
            Number num = selectingNumbers.remove(0);
            buzzingNumber = num;

            // A chain of three or more raises the value by one. In a chain of two, a plain tile
            // becomes a plus tile of the same value unless its value is a multiple of 8, and a
            // tile already plus (or given plus by its partner) rises by one. Two plain 3s give a
            // plus 3, a plus 3 with a 3 gives 4, and two 8s give 9.
            if (addingNumberLength > 2) {
                num.setNumber(num.getNumber() + 1);
                num.setPlus(false);
            } else if (!num.isPlus() && num.getNumber() % 8 != 0) {
                num.setPlus(true);
            } else {
                num.setNumber(num.getNumber() + 1);
                num.setPlus(false);
            }
            if (numberScore < num.getNumber())
                numberScore = num.getNumber();
            // The score uses the chain captured on release, not the value of the final tile.
            int plusnum = calculateScore();
            addScore(plusnum);
            // State is set before fallNumbers because fallNumbers may switch to RECOVERING at once
            // when nothing falls.
            playState = PlayState.FALLING;
            fallNumbers();
            scorescore.setText("+" + plusnum);
            objScoreScore.setVisible(true);
            objScoreScore.setObjectPosition(num.getObjectPosition().x, num.getObjectPosition().y);
            // The label rises 130 above the tile and hides itself when the move ends.
            objScoreScore.moveToAxis(num.getObjectPosition().x, num.getObjectPosition().y + 130, 200, 200, 0, new ObjectEntity.EntityMoveModifierListener() {
                @Override
                public void onMoveStart() {

                }

                @Override
                public void onMoveEnd() {
                    objScoreScore.setVisible(false);
                }
            });
            objScoreScore.setZIndex(-1);
            resortChildren();
        }
    }


    /**
     * Compacts each column downward. Scanning from the bottom, fillingLine becomes the lowest
     * empty cell and every tile above it is collected bottom first; each tile moves to
     * fillingLine, which then steps up one. With empty rows 4 and 2 and tiles at 3, 1 and 0, the
     * tile at 3 goes to 4, 1 goes to 3 and 0 goes to 2, leaving rows 1 and 0 empty for
     * recoverNumbers.
     */
    private void fallNumbers() {
        for (int i = 0; i < SIZE_MAP; i++) {
            int fillingLine = -1;
            Vector<Number> temp = new Vector<Number>();
            for (int j = SIZE_MAP - 1; j > -1; j--) {
                if (fillingLine == -1) {
                    if (numbersArray[i][j] == null)
                        fillingLine = j;
                } else {
                    if (numbersArray[i][j] != null)
                        temp.add(numbersArray[i][j]);
                }
            }
            while (!temp.isEmpty()) {
                // Each fall adds to fallingCount and its listener subtracts; the last landing
                // across all columns starts the refill.
                fallingCount++;
                Number numberFalling = temp.remove(0);
                numbersArray[i][fillingLine] = numberFalling;
                // The old cell is always above fillingLine, so clearing it never erases the tile
                // just placed there.
                numbersArray[i][numberFalling.getCordinate()[1]] = null;
                numberFalling.setCordinate(i, fillingLine);
                ObjectEntity.EntityMoveModifierListener fallingNumberListener = new ObjectEntity.EntityMoveModifierListener() {
                    @Override
                    public void onMoveStart() {

                    }

                    @Override
                    public void onMoveEnd() {
                        fallingCount--;
                        if (fallingCount == 0) {
                            playState = PlayState.RECOVERING;
                            recoverNumbers();
                        }
                    }
                };
                numberFalling.moveToAxis(posX[i][fillingLine], posY[i][fillingLine], SPEED_FALL, SPEED_FALL, 0, fallingNumberListener);
                fillingLine--;
            }
            // Empties the cells above the last placed tile; in a column with no gap, fillingLine
            // is still -1 and nothing runs.
            for (; fillingLine >= 0; fillingLine--) {
                numbersArray[i][fillingLine] = null;
            }

        }
        // No tile moved in any column, so no listener will fire and the refill starts directly.
        if (fallingCount == 0) {
            playState = PlayState.RECOVERING;
            recoverNumbers();
        }
    }

    /**
     * Picks the value of a refill tile for column x. From a top value of 8, a hint value comes from
     * numberScore (8–10 → 1, 11–12 → 2, up to 19–20 → 6), the same value checkRand shows on
     * decNum. If the column holds that value with a weight of 1 or 2 (a plus tile counts twice),
     * the new tile repeats it; otherwise, and for numberScore below 8 or above 20, it is drawn
     * from RAND.
     */
    private int genNumberRecover(int x) {
        int hintNumber = 0;

        if (8 <= numberScore && numberScore < 11)
            hintNumber = 1;
        else if (11 <= numberScore && numberScore < 13) {
            hintNumber = 2;
        } else if (13 <= numberScore && numberScore < 15) {
            hintNumber = 3;
        } else if (15 <= numberScore && numberScore < 17) {
            hintNumber = 4;
        } else if (17 <= numberScore && numberScore < 19) {
            hintNumber = 5;
        } else if (19 <= numberScore && numberScore < 21) {
            hintNumber = 6;
        }

        if (hintNumber != 0) {
            // The count includes tiles that recoverNumbers has already placed in this column
            // during the same pass, since each is stored before the next cell is filled. At
            // numberScore 12 the hint is 2: a column holding one plain 2 gets another 2, while a
            // plain 2 and a plus 2 weigh 3 and fall back to RAND.
            int hintColumnCount = 0;
            for (int y = 0; y < SIZE_MAP; y++) {
                if (numbersArray[x][y] != null)
                    if (numbersArray[x][y].getNumber() == hintNumber) {
                        hintColumnCount++;
                        if (numbersArray[x][y].isPlus()) {
                            hintColumnCount++;
                        }
                    }
            }
            if (hintColumnCount == 1 || hintColumnCount == 2)
                return hintNumber;
            else
                return RAND[MathUtils.random(0, RAND.length - 1)];
        } else
            return RAND[MathUtils.random(0, RAND.length - 1)];
    }

    /**
     * Fills every empty cell with a new tile dropped from above the scene, then rebuilds intArray
     * for all cells, updates RAND and saves. Within each column cells fill top row first, so
     * genNumberRecover sees earlier new tiles. The last landing decides the next phase: WAITING
     * when an adjacent equal pair exists, otherwise endGame after a delay.
     */
    public void recoverNumbers() {
        for (int x = 0; x < SIZE_MAP; x++)
            for (int y = 0; y < SIZE_MAP; y++) {
                if (numbersArray[x][y] == null) {
                    Number num = new Number();
                    num.setCordinate(x, y);
                    num.setNumber(genNumberRecover(x));
                    num.setObjectPosition(posX[x][y], SCENE_HEIGHT() + 95);
                    numbersArray[x][y] = num;
                    attachChild(num);
                    recoveringCount++;
                    num.moveToAxis(posX[x][y], posY[x][y], SPEED_FALL, SPEED_FALL, 0, new ObjectEntity.EntityMoveModifierListener() {
                        @Override
                        public void onMoveStart() {

                        }

                        @Override
                        public void onMoveEnd() {
                            recoveringCount--;
                            if (recoveringCount == 0) {
                                if (canMoveMore()) {
                                    playState = PlayState.WAITING;
                                    // Exact match on 8, and the flag keeps the dialog to one
                                    // showing; the delay is hung on btnMenu and only times when
                                    // the dialog appears.
                                    if (numberScore == 8 && !isConfirmReach8) {
                                        isConfirmReach8 = true;
                                        btnMenu.setDelayModifier(1, new ObjectEntity.DelayModifierListener() {
                                            @Override
                                            public void onDelayEnd() {
                                                attachDialog(dialogConfirmReach8);
                                            }
                                        });
                                    }
                                } else
                                    btnMenu.setDelayModifier(1, new ObjectEntity.DelayModifierListener() {
                                        @Override
                                        public void onDelayEnd() {
                                            endGame();
                                        }
                                    });
                            }
                        }
                    });
                    if (numberScore < num.getNumber())
                        numberScore = num.getNumber();
                }
                // Runs for every cell, new or not, so intArray matches the whole board before it
                // is saved.
                intArray[x][y] = numbersArray[x][y].getNumber();
                if (numbersArray[x][y].isPlus())
                    intArray[x][y] = -intArray[x][y];
            }


        // checkRand comes after the loop because new tiles may have raised numberScore.
        checkRand();
        MyGdxGame.game().saveGame(intArray, score);
        resortChildren();
    }

    /**
     * Maps numberScore to a refill table and a hint on decNum: below 6 uses RAND_5 with no hint, 6
     * to 19 use the table with the same number, and 20 or more all use RAND_20. The hint shown
     * from 8 up matches genNumberRecover's hintNumber through 20, so 13 shows 3.
     */
    private void checkRand() {
        if (numberScore < 6) {
            RAND = RAND_5;
            decNum.setVisible(false);
        } else if (numberScore == 6) {
            decNum.setVisible(false);
            RAND = RAND_6;
        } else if (numberScore == 7) {
            decNum.setVisible(false);
            RAND = RAND_7;
        } else if (numberScore == 8) {
            decNum.setVisible(true);
            decNum.setNumber(1);
            RAND = RAND_8;
        } else if (numberScore == 9) {
            decNum.setVisible(true);
            decNum.setNumber(1);
            RAND = RAND_9;
        } else if (numberScore == 10) {
            decNum.setVisible(true);
            decNum.setNumber(1);
            RAND = RAND_10;
        } else if (numberScore == 11) {
            decNum.setVisible(true);
            decNum.setNumber(2);
            RAND = RAND_11;
        } else if (numberScore == 12) {
            decNum.setVisible(true);
            decNum.setNumber(2);
            RAND = RAND_12;
        } else if (numberScore == 13) {
            decNum.setVisible(true);
            decNum.setNumber(3);
            RAND = RAND_13;
        } else if (numberScore == 14) {
            decNum.setVisible(true);
            decNum.setNumber(3);
            RAND = RAND_14;
        } else if (numberScore == 15) {
            decNum.setVisible(true);
            decNum.setNumber(4);
            RAND = RAND_15;
        } else if (numberScore == 16) {
            decNum.setVisible(true);
            decNum.setNumber(4);
            RAND = RAND_16;
        } else if (numberScore == 17) {
            decNum.setVisible(true);
            decNum.setNumber(5);
            RAND = RAND_17;
        } else if (numberScore == 18) {
            decNum.setVisible(true);
            decNum.setNumber(5);
            RAND = RAND_18;
        } else if (numberScore == 19) {
            decNum.setVisible(true);
            decNum.setNumber(6);
            RAND = RAND_19;
        } else {
            decNum.setVisible(true);
            decNum.setNumber(6);
            RAND = RAND_20;
        }
    }

    /**
     * Bobs buzzingNumber through three chained moves: up 20, down 20, then back, the last two at
     * twice SPEED_FALL, with targets computed from the values getCordinate returns.
     */
    private void buzzNumber() {
        final int x = buzzingNumber.getCordinate()[0];
        final int y = buzzingNumber.getCordinate()[1];
        buzzingNumber.moveToAxis(x, y + 20, SPEED_FALL, SPEED_FALL, 0, new ObjectEntity.EntityMoveModifierListener() {
            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoveEnd() {
                buzzingNumber.moveToAxis(x, y - 20, 2 * SPEED_FALL, 2 * SPEED_FALL, 0, new ObjectEntity.EntityMoveModifierListener() {
                    @Override
                    public void onMoveStart() {

                    }

                    @Override
                    public void onMoveEnd() {
                        buzzingNumber.moveToAxis(x, y, 2 * SPEED_FALL, 2 * SPEED_FALL, 0, null);
                    }
                });
            }
        });
    }

    /**
     * Ends the game: locks input, dims the board, slides the banner up from below the screen,
     * saves the score with a null board, updates the stored bests and sends a ranking entry.
     */
    private void endGame() {
        assetLoader().playSound(MyGdxGame.SOUND_LOST);
        isPlaying = false;
        playState = PlayState.END;
        setAllNumPositionAlphaOut();
        objGameOver.setObjectPosition(CAMERA_WIDTH() / 2, -200);
        objGameOver.setVisible(true);
        objGameOver.moveToAxis(CAMERA_WIDTH() / 2, CAMERA_HEIGHT() / 2 - 120, 900, 900, 0, null);


        MyGdxGame.game().saveGame(null, score);
        MyGdxGame.game().gameOver();
        //Save High Score
        if (numberScore > UserData.getInstant().getHighNumScore())
            UserData.getInstant().setHighNumScore(numberScore);
        if (score > UserData.getInstant().getHighTotalScore())
            UserData.getInstant().setHighTotalScore(score);
        MyGdxGame.game().saveHighScore(UserData.getInstant().getHighNumScore(), UserData.getInstant().getHighTotalScore(), true);

        //Send Ranking
        ShareObject shareObject = new ShareObject();
        shareObject.totalScore = UserData.getInstant().getHighTotalScore();
        shareObject.numScore = UserData.getInstant().getHighNumScore();
        // Ranking is sent only once the best number exceeds 6. The sort key weighs the best number
        // at a million per step: a best number of 9 with a total of 1234 gives 9001234 before the
        // play-count term is added.
        if (shareObject.numScore > 6) {
            shareObject.playCount = MyGdxGame.playCount;
            shareObject.sort = shareObject.numScore * 1000000 + shareObject.totalScore + shareObject.playCount / 10;
            MyGdxGame.getDataInterface().sendRanking(shareObject);
        }
    }

    /**
     * True if any tile has an orthogonal neighbour of equal value, the same test a drag uses, with
     * the plus mark ignored. It reads every cell, which holds once each refill has landed.
     */
    private boolean canMoveMore() {
        for (int x = 0; x < SIZE_MAP; x++)
            for (int y = 0; y < SIZE_MAP; y++) {
                int above = y - 1, below = y + 1, left = x - 1, right = x + 1;
                if (above > -1)
                    if (numbersArray[x][y].getNumber() == numbersArray[x][above].getNumber())
                        return true;
                if (below < SIZE_MAP)
                    if (numbersArray[x][y].getNumber() == numbersArray[x][below].getNumber())
                        return true;
                if (left > -1)
                    if (numbersArray[x][y].getNumber() == numbersArray[left][y].getNumber())
                        return true;
                if (right < SIZE_MAP)
                    if (numbersArray[x][y].getNumber() == numbersArray[right][y].getNumber())
                        return true;
            }
        return false;
    }

    /**
     * Sums a run starting at the first tile's value, one term per merged-away tile: a chain of L
     * tiles of value v scores v + (v+1) + ... + (v+L-2). Three 4s score 4 + 5 = 9, and two 3s
     * score 3.
     */
    private int calculateScore() {
        int scoreCal = 0;
        int add = addingNumber;
        for (int i = 0; i < addingNumberLength - 1; i++) {
            scoreCal += add;
            add++;
        }
        return scoreCal;
    }

    private void addScore(int a) {
        score += a;
        txtScore.setText("" + score);
    }

    ShapeRenderer sr = new ShapeRenderer();
    Color LINE_COLOR = Color.WHITE;

    /**
     * Draws the drag chain as connected white lines between tile centres, using the camera
     * projection so the lines match scene coordinates. It draws only in WAITING and only for two
     * or more tiles, iterating over a copy of the chain.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        if (playState == PlayState.WAITING) {
            Vector<Number> temp = new Vector<>(selectingNumbers);
            if (temp.size() > 1) {
                Gdx.gl.glLineWidth(6);
                sr.setColor(LINE_COLOR);
                sr.setProjectionMatrix(getCamera().combined);
                sr.begin(ShapeRenderer.ShapeType.Line);

                Number num1 = temp.get(0);
                float x1 = num1.getObjectPosition().x;
                float y1 = num1.getObjectPosition().y;
                for (int i = 1; i < temp.size(); i++) {
                    Number num2 = temp.get(i);
                    float x2 = num2.getObjectPosition().x;
                    float y2 = num2.getObjectPosition().y;

                    sr.line(x1, y1, x2, y2);

                    x1 = x2;
                    y1 = y2;
                }
                sr.end();

            }
        }
    }

    /**
     * Pointer that owns the current drag, or -1 when none, so a second finger is ignored.
     */
    int touchingPointer = -1;

    /**
     * Builds the chain from touch events. DOWN starts it on the touched tile. DRAG appends a tile
     * not yet in the chain when it equals the last tile's value and sits one step from it, or
     * backs up one step when the finger returns to the second-to-last tile. Any other event ends
     * the drag and merges a chain of two or more. All exceptions are swallowed and the method
     * always returns false.
     */
    @Override
    public boolean onSceneTouch(int pointerID, TouchEvent touchEvent) {
        try {

            if (!isPlaying) return false;
            if (playState != PlayState.WAITING) return false;
            if (touchingPointer != -1 && touchingPointer != pointerID) {
                return false;
            }
            if (touchEvent.eventType == TouchEvent.EventType.DOWN) {
                touchingPointer = pointerID;
                //check if touch one in array -> add to selected array
                int cor[] = getCordiInPosition(touchEvent.hudX, touchEvent.hudY);
                if (cor != null) {
                    Number touchedNumber = numbersArray[cor[0]][cor[1]];

                    touchedNumber.setSelected(true);
                    assetLoader().playSound(MyGdxGame.SOUND_VUOT_2);
                    selectingNumbers.add(touchedNumber);
                } else {
                    // A touch off the board releases the pointer so no drag starts.
                    touchingPointer = -1;
                    return false;
                }
            } else if (touchEvent.eventType == TouchEvent.EventType.DRAG) {
                if (touchingPointer == -1) return false;

                int cor[] = getCordiInPosition(touchEvent.hudX, touchEvent.hudY);
                if (cor != null) {
                    Number touchedNumber = numbersArray[cor[0]][cor[1]];
                    int chainSize = selectingNumbers.size();
                    if (!selectingNumbers.contains(touchedNumber)) {
                        Number lastNum = selectingNumbers.get(chainSize - 1);
                        if (lastNum.getNumber() == touchedNumber.getNumber()) {

                            int difference0 = Math.abs(lastNum.getCordinate()[0] - touchedNumber.getCordinate()[0]);
                            int difference1 = Math.abs(lastNum.getCordinate()[1] - touchedNumber.getCordinate()[1]);
                            // Exactly one cell apart horizontally or vertically; diagonal
                            // neighbours are rejected.
                            if ((difference0 == 0 && difference1 == 1) || (difference0 == 1 && difference1 == 0)) {
                                touchedNumber.setSelected(true);
                                assetLoader().playSound(MyGdxGame.SOUND_VUOT_2);
                                selectingNumbers.add(touchedNumber);


                            }
                        }
                    } else {
                        // Backtracking: re-entering the previous tile drops the last one, while
                        // entering any other chain tile does nothing, so a chain cannot loop.
                        if (chainSize > 1)
                            if (touchedNumber == selectingNumbers.get(chainSize - 2)) {
                                assetLoader().playSound(MyGdxGame.SOUND_VUOT_2);
                                Number numberRemove = selectingNumbers.remove(chainSize - 1);
                                numberRemove.setSelected(false);
                            }
                    }
                }
            } else {
                if (touchingPointer == -1) return false;
                touchingPointer = -1;
                if (selectingNumbers.size() > 1) {
                    // Highlights are cleared first, and the length and first value are saved
                    // because mergeNumbers empties the chain.
                    setSelectedAllNumberToFalse();
                    if (selectingNumbers.size() > 1) {
                        addingNumberLength = selectingNumbers.size();
                        addingNumber = selectingNumbers.get(0).getNumber();
                        assetLoader().playSound(MyGdxGame.SOUND_EAT);
                        mergeNumbers();
                    }
                } else {
                    // A single tapped tile is just unselected.
                    deselectAllNumber();
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isTouching() {
        return touchingPointer != -1;
    }

    /**
     * Back quits only while no game is running; during play it does nothing.
     */
    public void handleBackAction() {
        if (!isPlaying)
            MyGdxGame.getDataInterface().quitGame();
    }

    @Override
    public void onTimeTickHalfSecond(int count, int time) {
        super.onTimeTickHalfSecond(count, time);
    }

    /**
     * Converts a touch point to a cell by flooring its offsets from the board edges at x 25 and y
     * 1110, divided by Number.SIZE. Points left of or above the board floor to negative values, so
     * they return null, as do points past the last cell.
     */
    private int[] getCordiInPosition(float x, float y) {
        int resultX = (int) Math.floor((x - 25) / Number.SIZE);
        int resultY = (int) Math.floor((1110 - y) / Number.SIZE);
        if (resultX >= 0 && resultX < SIZE_MAP && resultY >= 0 && resultY < SIZE_MAP) {
            return new int[]{resultX, resultY};
        } else return null;
    }


    /**
     * Fixed virtual space of 1000 by 1600; the hard-coded positions in this class are in these
     * units.
     */
    @Override
    public float CAMERA_HEIGHT() {
        return 1600;
    }

    @Override
    public float CAMERA_WIDTH() {
        return 1000;
    }

    @Override
    public float SCENE_HEIGHT() {
        return 1600;
    }

    @Override
    public float SCENE_WIDTH() {
        return 1000;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDispose() {
        // The ShapeRenderer holds native resources, so it is freed with the screen.
        sr.dispose();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Phases of a move: onSceneTouch accepts input and render draws the chain only in WAITING, and
     * endGame sets END.
     */
    enum PlayState {
        WAITING, MERGING, FALLING, RECOVERING, END
    }
}
