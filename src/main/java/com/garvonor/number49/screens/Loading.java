/*
 * Loading screen that loads its own background texture in the constructor and shows it while the
 * shared asset queue is worked through by the base class. Scene and camera are both 1000 by 1600.
 * Progress reports are ignored, and disposal releases the background after the base cleanup.
 */
package com.garvonor.number49.screens;

import com.badlogic.gdx.Game;

import enginebase.objectentity.BaseLoadingScreen;
import enginebase.objectentity.TextureCommon;

public class Loading extends BaseLoadingScreen {

    TextureCommon textureBackground;
    public Loading(Game game, LoadingAssetListener loadingAssetListener)
    {
        super(game, loadingAssetListener);
        textureBackground = new TextureCommon("gfx/loading.png", 1,1);
        // The texture is loaded at once here rather than queued, so getTexture on the next line
        // has something to hand to setBackground.
        textureBackground.loadAssetsImmediately();
        setBackground(textureBackground.getTexture());
    }

    @Override
    public float SCENE_WIDTH() {
        // Scene and camera sizes match, so the whole scene is in view at once.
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

    @Override
    public void onLoadingProgress(float progress) {

    }

    @Override
    public void onDispose() {
        super.onDispose();
        textureBackground.dispose();
    }


}
