/*
 * Base libGDX game that, on create, opens the preferences store, publishes itself and a new asset
 * loader through static getters, lets the subclass queue its assets, and then shows the subclass's
 * loading screen. The static fields are null until create runs and are overwritten by each later
 * create.
 */
package enginebase.objectentity;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public abstract class BaseGame extends Game {

    private BaseLoadingScreen loadingScreen;
    public static final String PREF_NAME = "ANTONIO_PIPPI";
    private Preferences pref;

    @Override
    public void create() {
        pref = Gdx.app.getPreferences(PREF_NAME);

        // These are set before loadAssets and createLoadingScreen so subclass code in either
        // method can reach them through the static getters.
        currentGame = this;
        assetLoader = AssetLoader.createAssetLoader();
        loadAssets();
        loadingScreen = createLoadingScreen();
        setScreen(loadingScreen);
    }

    public BaseLoadingScreen getLoadingScreen(){
        return loadingScreen;
    }

    public abstract BaseLoadingScreen createLoadingScreen();
    public abstract void loadAssets();
    public abstract void finishLoadingResource();
    public abstract void startGameScreen();

    private static AssetLoader assetLoader;
    private static BaseGame currentGame;

    public static BaseGame getCurrentGame()
    {
        return currentGame;
    }

    @Override
    public void dispose() {
        // Only the asset loader is released here; loaded assets go with it.
        assetLoader.dispose();
    }


    public static AssetLoader assetLoader(){
        return assetLoader;
    }

    public Preferences preferences(){
        return pref;
    }
}
