/*
 * Builds a fixed-size modal panel with one OK button and a text line, drawn over a dimmed backdrop
 * that covers the whole camera view. The caller sets the text through setTxtContent and the OK
 * behaviour through setActionOK. The button's click handler reads the action field when it fires,
 * so an action set after construction still takes effect.
 */
package com.garvonor.number49.controls;

import com.garvonor.number49.MyGdxGame;

import enginebase.objectentity.BaseGameScreen;
import enginebase.objectentity.ObjectEntity;
import enginebase.objectentity.TextEntity;
import enginebase.objectentity.controls.ButtonAnd;

public class DialogInfo extends ObjectEntity {

    /**
     * Null until setActionOK is called; while it is null, pressing OK does nothing.
     */
    Runnable actionOK;

    TextEntity txtContent;


    public DialogInfo(BaseGameScreen screen) {
        super(850, 553, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_DIALOG_TEMP));

        actionOK = null;

        this.setObjectCenterByRate(0.5f, 0.5f);

        // The backdrop is as large as the camera view, sits at z-index -1 below the other children
        // and is drawn at alpha 0.7.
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
        btnOK.setObjectPosition(0f, -130f);

        this.attachChild(btnOK);

        txtContent = new TextEntity("This is text content", MyGdxGame.assetLoader().getFont(MyGdxGame.FONT_DIALOG_CONTENT));
        txtContent.setObjectCenterByRate(0.5f, 0.5f);
        txtContent.setObjectPosition(0f, 100);
        this.attachChild(txtContent);

    }

    public void setActionOK(Runnable runnable) {
        this.actionOK = runnable;
    }

    public void setTxtContent(String content){
        txtContent.setText(content);
    }
}
