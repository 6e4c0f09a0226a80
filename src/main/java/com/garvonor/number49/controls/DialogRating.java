/*
 * Shows a rating prompt: a panel with a message, five star tiles and three buttons (rate, wait,
 * cancel), all of which forward to one OnRateListener. Pressing a star lights that star and every
 * star to its left by switching them from tile 25 to tile 24. Releasing on that star reports its
 * position, 1 to 5, as the rating, and cancelling the press unlights the stars it lit. The rate
 * button reports 5, the same value as the fifth star. Each callback checks the listener for null
 * when it fires, so the dialog can be shown before a listener is set, and clicks do nothing until
 * then.
 */
package com.garvonor.number49.controls;

import com.garvonor.number49.MyGdxGame;

import enginebase.objectentity.BaseGameScreen;
import enginebase.objectentity.IEntity;
import enginebase.objectentity.ObjectEntity;
import enginebase.objectentity.TextEntity;
import enginebase.objectentity.controls.ButtonAnd;

public class DialogRating extends ObjectEntity {

    /**
     * One listener serves all three buttons and all five stars; it is null by default and replaced
     * by setOnRateListener.
     */
    OnRateListener onRateListener;
    TextEntity txtContent;
    /**
     * The stars are kept as fields so that each star's handlers can change the tiles of the stars
     * before it.
     */
    ObjectEntity star1;
    ObjectEntity star2;
    ObjectEntity star3;
    ObjectEntity star4;
    ObjectEntity star5;

    public DialogRating(BaseGameScreen screen) {
        super(850, 850, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_DIALOG_RATE));

        onRateListener = null;

        this.setObjectCenterByRate(0.5f, 0.5f);

        // Backdrop the size of the full camera view, at z-index -1 and alpha 0.7, placed under the
        // rest of the dialog.
        ObjectEntity bg = new ObjectEntity(screen.CAMERA_WIDTH(), screen.CAMERA_HEIGHT(), MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_NONE));
        bg.setObjectCenterByRate(0.5f, 0.5f);
        bg.setTileIndex(96);
        bg.setZIndex(-1);
        bg.setAlpha(.7f);
        this.attachChild(bg);

        // Shared size for the three buttons. With width 260 and x offsets -263, 0 and 263, the
        // buttons sit side by side with a 3-unit gap (263 - 260), all at y -325 near the bottom of
        // the 850-high panel.
        int width = 260;
        int height = 104;
        int posY = -325;

        // Reports the top rating directly, so choosing rate gives the same result as pressing the
        // fifth star.
        ButtonAnd btnRate = new ButtonAnd(width, height, 32, 33, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_RECT));
        btnRate.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                if (onRateListener != null) {
                    onRateListener.onRate(5);
                }
            }
        });
        btnRate.setObjectCenterByRate(0.5f, 0.5f);
        btnRate.setObjectPosition(-263, posY);

        this.attachChild(btnRate);


        // Wait maps to onWaitRate, separate from cancel, so the listener receives postponing and
        // declining as two different calls.
        ButtonAnd btnWait = new ButtonAnd(width, height, 34, 35, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_RECT));
        btnWait.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                if (onRateListener != null) {
                    onRateListener.onWaitRate();
                }
            }
        });
        btnWait.setObjectCenterByRate(0.5f, 0.5f);
        btnWait.setObjectPosition(0, posY);

        this.attachChild(btnWait);


        ButtonAnd btnCancel = new ButtonAnd(width, height, 38, 39, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_RECT));
        btnCancel.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                if (onRateListener != null) {
                    onRateListener.onCancelRate();
                }
            }
        });
        btnCancel.setObjectCenterByRate(0.5f, 0.5f);
        btnCancel.setObjectPosition(263, posY);

        this.attachChild(btnCancel);


        txtContent = new TextEntity("Do you enjoy this game?\nWould you mind taking a moment\nto rate it? It won't take more\nthan a minute.\nThanks for your support!", MyGdxGame.assetLoader().getFont(MyGdxGame.FONT_DIALOG_CONTENT));
        txtContent.setObjectCenterByRate(0.5f, 0.5f);
        txtContent.setObjectPosition(0f, 160);
        this.attachChild(txtContent);


        // Stars are 130 wide and spaced 130 apart on x, from -260 to 260, so neighbours touch edge
        // to edge. Tile 25 is the unlit state and tile 24 the lit one.
        star1 = new ObjectEntity(130, 130, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        star1.setObjectCenterByRate(0.5f, 0.5f);
        star1.setObjectPosition(-260f, -150);
        star1.setTileIndex(25);
        // Release reports the star's own position. A press lights stars 1 to n, and only the
        // cancel handler switches them back, so after a completed click the lit tiles stay as they
        // are.
        star1.setOnClickListener(new IEntity.OnClickListener() {
            @Override
            public void onClick() {
                if (onRateListener != null) {
                    onRateListener.onRate(1);
                }
            }

            @Override
            public void onClickDown() {
                star1.setTileIndex(24);
            }

            // On cancel, the stars set on press go back to tile 25.
            @Override
            public void onClickCancel() {
                star1.setTileIndex(25);
            }
        });
        this.attachChild(star1);

        star2 = new ObjectEntity(130, 130, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        star2.setObjectCenterByRate(0.5f, 0.5f);
        star2.setObjectPosition(-130f, -150);
        star2.setTileIndex(25);
        star2.setOnClickListener(new IEntity.OnClickListener() {
            @Override
            public void onClick() {
                if (onRateListener != null) {
                    onRateListener.onRate(2);
                }
            }

            // Pressing star 2 lights stars 1 and 2; each later star lights one more, so star 5
            // lights all five.
            @Override
            public void onClickDown() {
                star1.setTileIndex(24);
                star2.setTileIndex(24);
            }

            @Override
            public void onClickCancel() {
                star1.setTileIndex(25);
                star2.setTileIndex(25);
            }
        });
        this.attachChild(star2);

        star3 = new ObjectEntity(130, 130, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        star3.setObjectCenterByRate(0.5f, 0.5f);
        star3.setObjectPosition(0, -150);
        star3.setTileIndex(25);
        star3.setOnClickListener(new IEntity.OnClickListener() {
            @Override
            public void onClick() {
                if (onRateListener != null) {
                    onRateListener.onRate(3);
                }
            }

            @Override
            public void onClickDown() {
                star1.setTileIndex(24);
                star2.setTileIndex(24);
                star3.setTileIndex(24);
            }

            @Override
            public void onClickCancel() {
                star1.setTileIndex(25);
                star2.setTileIndex(25);
                star3.setTileIndex(25);
            }
        });
        this.attachChild(star3);

        star4 = new ObjectEntity(130, 130, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        star4.setObjectCenterByRate(0.5f, 0.5f);
        star4.setObjectPosition(130, -150);
        star4.setTileIndex(25);
        star4.setOnClickListener(new IEntity.OnClickListener() {
            @Override
            public void onClick() {
                if (onRateListener != null) {
                    onRateListener.onRate(4);
                }
            }

            @Override
            public void onClickDown() {
                star1.setTileIndex(24);
                star2.setTileIndex(24);
                star3.setTileIndex(24);
                star4.setTileIndex(24);
            }

            @Override
            public void onClickCancel() {
                star1.setTileIndex(25);
                star2.setTileIndex(25);
                star3.setTileIndex(25);
                star4.setTileIndex(25);
            }
        });
        this.attachChild(star4);

        star5 = new ObjectEntity(130, 130, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        star5.setObjectCenterByRate(0.5f, 0.5f);
        star5.setObjectPosition(260, -150);
        star5.setTileIndex(25);
        star5.setOnClickListener(new IEntity.OnClickListener() {
            @Override
            public void onClick() {
                if (onRateListener != null) {
                    onRateListener.onRate(5);
                }
            }

            @Override
            public void onClickDown() {
                star1.setTileIndex(24);
                star2.setTileIndex(24);
                star3.setTileIndex(24);
                star4.setTileIndex(24);
                star5.setTileIndex(24);
            }

            @Override
            public void onClickCancel() {
                star1.setTileIndex(25);
                star2.setTileIndex(25);
                star3.setTileIndex(25);
                star4.setTileIndex(25);
                star5.setTileIndex(25);
            }
        });
        this.attachChild(star5);

    }

    /**
     * Can be called at any time, including while the dialog is shown; passing null makes every
     * button and star do nothing.
     */
    public void setOnRateListener(OnRateListener onRateListener) {
        this.onRateListener = onRateListener;
    }

    /**
     * onRate receives 1 to 5 from the stars, or 5 from the rate button; onCancelRate and
     * onWaitRate come from the cancel and wait buttons.
     */
    public interface OnRateListener {
        void onRate(int star);

        void onCancelRate();

        void onWaitRate();
    }

}
