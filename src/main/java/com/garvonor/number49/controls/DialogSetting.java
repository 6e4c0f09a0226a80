/*
 * Settings panel that toggles music and sound, switches between two themes, and has a square OK
 * button that plays a click and closes the panel. The music and sound flags are read once from the
 * asset loader at construction. Each toggle flips its local copy, writes it back through
 * setIsMusic or setIsSound, and redraws its tile, 35 for on and 36 for off. The theme buttons
 * check the game's current theme both at construction and on every press, so their tiles match
 * theme 0 or 1. Every toggle acts in onClickDown and leaves onClick and onClickCancel empty, so
 * each change happens on press and nothing is undone on release or cancel.
 */
package com.garvonor.number49.controls;

import com.garvonor.number49.MyGdxGame;

import enginebase.objectentity.BaseGameScreen;
import enginebase.objectentity.IEntity;
import enginebase.objectentity.ObjectEntity;
import enginebase.objectentity.TextEntity;
import enginebase.objectentity.controls.ButtonAnd;

public class DialogSetting extends ObjectEntity {

    ObjectEntity toggSound;
    ObjectEntity toggMusic;

    /**
     * Local copies of the stored settings, read only at construction and kept in step with the
     * asset loader by the toggle handlers.
     */
    boolean isSound;
    boolean isMusic;

    ObjectEntity thLight;
    ObjectEntity thDark;

    ButtonAnd btnOk;

    public DialogSetting(BaseGameScreen screen) {
        super(850, 850, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_DIALOG_RATE));
        this.setObjectCenterByRate(0.5f, 0.5f);

        ObjectEntity bg = new ObjectEntity(screen.CAMERA_WIDTH(), screen.CAMERA_HEIGHT(), MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_NONE));
        bg.setObjectCenterByRate(0.5f, 0.5f);
        bg.setTileIndex(96);
        bg.setZIndex(-1);
        bg.setAlpha(.7f);
        this.attachChild(bg);


        // Size shared by OK and all four toggles. Labels are anchored at their left edge at x -220
        // with the toggles to their right, and the rows sit at y 270, 110 and -50, with posY
        // reused for each row.
        int size = 150;

        float posX = -220f;
        float posY = 270;

        btnOk = new ButtonAnd(size, size, 37, 38, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        btnOk.setObjectCenterByRate(0.5f, 0.5f);
        btnOk.setObjectPosition(0, -270f);
        btnOk.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                MyGdxGame.assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                // Closes this dialog through the screen passed to the constructor, which the
                // listener captures.
                screen.detachDialog(DialogSetting.this);
            }
        });
        this.attachChild(btnOk);


        // As read here, index 0 holds the sound flag and index 1 the music flag.
        boolean[] setting = MyGdxGame.assetLoader().loadSoundMusic();
        isSound = setting[0];
        isMusic = setting[1];


        TextEntity txtMusic = new TextEntity("Music:", MyGdxGame.assetLoader().getFont(MyGdxGame.FONT_DIALOG_CONTENT));
        txtMusic.setObjectCenterByRate(0, .5f);
        txtMusic.setObjectPosition(posX, posY);
        this.attachChild(txtMusic);

        toggMusic = new ObjectEntity(size, size, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        toggMusic.setObjectCenterByRate(0.5f, 0.5f);
        toggMusic.setObjectPosition(120f, posY);
        toggMusic.setTileIndex(isMusic ? 35 : 36);
        toggMusic.setOnClickListener(new IEntity.OnClickListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onClickDown() {
                MyGdxGame.assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                isMusic = !isMusic;
                MyGdxGame.assetLoader().setIsMusic(isMusic);
                toggMusic.setTileIndex(isMusic ? 35 : 36);
                // Music is started only when switching on; no playback call is made here when
                // switching off.
                if (isMusic){
                    MyGdxGame.assetLoader().playMusic(MyGdxGame.SOUND_MUSIC);
                }
            }

            @Override
            public void onClickCancel() {

            }
        });
        this.attachChild(toggMusic);


        posY = 110;
        TextEntity txtSound = new TextEntity("Sound:", MyGdxGame.assetLoader().getFont(MyGdxGame.FONT_DIALOG_CONTENT));
        txtSound.setObjectCenterByRate(0, .5f);
        txtSound.setObjectPosition(posX, posY);
        this.attachChild(txtSound);

        toggSound = new ObjectEntity(size, size, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        toggSound.setObjectCenterByRate(0.5f, 0.5f);
        toggSound.setObjectPosition(120f, posY);
        toggSound.setTileIndex(isSound ? 35 : 36);
        toggSound.setOnClickListener(new IEntity.OnClickListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onClickDown() {
                // Unlike the music toggle, this handler flips and stores the flag before it plays
                // the click sound.
                isSound = !isSound;
                MyGdxGame.assetLoader().setIsSound(isSound);
                toggSound.setTileIndex(isSound ? 35 : 36);
                MyGdxGame.assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
            }

            @Override
            public void onClickCancel() {

            }
        });
        this.attachChild(toggSound);


        posY = -50;
        TextEntity txtTheme = new TextEntity("Theme:", MyGdxGame.assetLoader().getFont(MyGdxGame.FONT_DIALOG_CONTENT));
        txtTheme.setObjectCenterByRate(0, .5f);
        txtTheme.setObjectPosition(posX, posY);
        this.attachChild(txtTheme);

        // The dark and light buttons use anchor rates 1 and 0 at the same x of 130, so they sit on
        // either side of that point.
        thDark = new ObjectEntity(size, size, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        thDark.setObjectCenterByRate(1f, 0.5f);
        thDark.setObjectPosition(130f, posY);
        thDark.setTileIndex(43);
        thDark.setOnClickListener(new IEntity.OnClickListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onClickDown() {
                MyGdxGame.assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                // Acts only while theme 0 is active: it switches to theme 1, shows tiles 43/44 and
                // redisplays the theme. While theme 1 is active, a press only plays the click.
                if (MyGdxGame.game().getCurrentTheme() == 0) {
                    MyGdxGame.game().setCurrentTheme(1);
                    thDark.setTileIndex(43);
                    thLight.setTileIndex(44);
                    MyGdxGame.game().displayTheme();
                }
            }

            @Override
            public void onClickCancel() {

            }
        });
        this.attachChild(thDark);

        thLight = new ObjectEntity(size, size, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_SQUARE));
        thLight.setObjectCenterByRate(0f, 0.5f);
        thLight.setObjectPosition(130f, posY);
        thLight.setTileIndex(44);
        thLight.setOnClickListener(new IEntity.OnClickListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onClickDown() {
                MyGdxGame.assetLoader().playSound(MyGdxGame.SOUND_BUTTON);
                // Mirrors the dark button: switches from theme 1 to theme 0 and shows tiles 42/45.
                if (MyGdxGame.game().getCurrentTheme() == 1) {
                    MyGdxGame.game().setCurrentTheme(0);
                    thDark.setTileIndex(42);
                    thLight.setTileIndex(45);
                    MyGdxGame.game().displayTheme();
                }
            }

            @Override
            public void onClickCancel() {

            }
        });
        this.attachChild(thLight);

        // Sets the starting tiles with the same pairs the handlers use, overriding the tiles set
        // above: theme 0 gives 42/45, and any other value gives 43/44.
        if (MyGdxGame.game().getCurrentTheme() == 0) {
            thDark.setTileIndex(42);
            thLight.setTileIndex(45);
        } else {
            thDark.setTileIndex(43);
            thLight.setTileIndex(44);
        }

    }
}
