/*
 * Confirmation panel with OK and Cancel buttons and a text line, over a full-camera backdrop drawn
 * at alpha 0.7. The caller sets the text with setTxtContent and the two outcomes with setActionOK
 * and setActionCancel. Each button reads its action field when clicked and does nothing while that
 * field is null.
 */
package com.garvonor.number49.controls;

import com.garvonor.number49.MyGdxGame;

import enginebase.objectentity.BaseGameScreen;
import enginebase.objectentity.ObjectEntity;
import enginebase.objectentity.TextEntity;
import enginebase.objectentity.controls.ButtonAnd;

public class DialogTemp extends ObjectEntity {

    Runnable actionOK;
    Runnable actionCancel;

    TextEntity txtContent;


    public DialogTemp(BaseGameScreen screen) {
        super(850, 553, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_DIALOG_TEMP));

        actionOK = null;
        actionCancel = null;

        this.setObjectCenterByRate(0.5f, 0.5f);

        ObjectEntity bg = new ObjectEntity(screen.CAMERA_WIDTH(), screen.CAMERA_HEIGHT(), MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_NONE));
        bg.setObjectCenterByRate(0.5f, 0.5f);
        bg.setTileIndex(96);
        bg.setZIndex(-1);
        bg.setAlpha(.7f);
        this.attachChild(bg);

        ButtonAnd btnOK = new ButtonAnd(300, 120, 8, 9, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_RECT));
        btnOK.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                if (actionOK != null) {
                    actionOK.run();
                }
            }
        });
        btnOK.setObjectCenterByRate(0.5f, 0.5f);
        // OK and Cancel are each 300 wide and centred at x -180 and 180, which leaves a 60-unit
        // gap between them (360 - 300).
        btnOK.setObjectPosition(-180f, -130f);
        this.attachChild(btnOK);

        // Built like OK apart from tiles 10 and 11 and the field it reads when clicked.
        ButtonAnd btnCancel = new ButtonAnd(300, 120, 10, 11, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_BUTTON_RECT));
        btnCancel.setOnClickAction(new Runnable() {
            @Override
            public void run() {
                if (actionCancel != null) {
                    actionCancel.run();
                }
            }
        });
        btnCancel.setObjectCenterByRate(0.5f, 0.5f);
        btnCancel.setObjectPosition(180f, -130f);
        this.attachChild(btnCancel);

        txtContent = new TextEntity("This is text content", MyGdxGame.assetLoader().getFont(MyGdxGame.FONT_DIALOG_CONTENT));
        txtContent.setObjectCenterByRate(0.5f, 0.5f);
        txtContent.setObjectPosition(0f, 100);
        this.attachChild(txtContent);
    }

    public void setActionOK(Runnable runnable) {
        this.actionOK = runnable;
    }

    /**
     * Null by default; Cancel does nothing until this is set.
     */
    public void setActionCancel(Runnable runnable) {
        this.actionCancel = runnable;
    }

    public void setTxtContent(String content){
        txtContent.setText(content);
    }
}
