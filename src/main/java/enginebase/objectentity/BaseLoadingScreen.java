/*
 * Screen that drives the shared asset manager on every update: while work remains it passes the
 * progress to the subclass, and once the manager reports completion it calls finishLoading on the
 * loader and then the listener. Touches are never consumed, and the lifecycle hooks do nothing.
 */
package enginebase.objectentity;

import com.badlogic.gdx.Game;

public abstract class BaseLoadingScreen extends BaseGameScreen {
    public BaseLoadingScreen(Game game, LoadingAssetListener loadingAssetListener)
    {
        super(game);
        mLoadingAssetListener = loadingAssetListener;
    }

    LoadingAssetListener mLoadingAssetListener;

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDispose() {

    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // AssetManager.update returns true once the queue is empty, so this branch runs again on
        // each later update call until the screen is replaced.
        if (assetLoader().assetManager().update())
        {
            BaseGame.assetLoader().finishLoading();
            // The listener may be null; then loading still finishes but nobody is told.
            if (mLoadingAssetListener != null){
                mLoadingAssetListener.finishLoadingResource();
            }
        }
        else
        {
            // getProgress is a fraction from 0 to 1 of the queued work.
            onLoadingProgress(assetLoader().assetManager().getProgress());
        }
    }

    public abstract void onLoadingProgress(float progress);

    @Override
    public boolean onSceneTouch(int pointer, TouchEvent event){
        return false;
    }

    public interface LoadingAssetListener{
        void finishLoadingResource();
    }
}
