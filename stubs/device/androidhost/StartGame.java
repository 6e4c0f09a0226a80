/*
 * Launches the game under Robolectric, draws frames until the menu screen appears or 600 frames
 * pass, then prints the menu's visible buttons, best scores and theme.
 */
package androidhost;

import com.garvonor.number49.MyGdxGame;
import com.garvonor.number49.controls.Number;
import com.garvonor.number49.screens.Prepair;

import enginebase.objectentity.IEntity;
import enginebase.objectentity.TextEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game in its Android host (Robolectric) through loading to the menu, and
 * prints what the menu shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        Device device = Device.launch();
        if (!device.framesUntil(() -> MyGdxGame.game().getScreen() instanceof Prepair, 600)) {
            throw new IllegalStateException("The menu did not show");
        }
        device.frames(5);
        Prepair menu = (Prepair) MyGdxGame.game().getScreen();
        StringBuilder buttons = new StringBuilder();
        for (String name : new String[]{"btnLoadGame", "btnNewGame", "btnQuit", "btnRate", "btnCup", "btnSetting",
                "btnStartGuide"}) {
            if (((IEntity) Device.field(Prepair.class, name).get(menu)).isVisible()) {
                buttons.append(' ').append(name.substring(3));
            }
        }
        System.out.println("Screen: " + menu.getClass().getSimpleName() + ", state " + MyGdxGame.game().getCurrentState()
                + "\nBest number: " + ((Number) Device.field(Prepair.class, "objHighNumScore").get(menu)).getNumber()
                + "\nBest total: " + Device.field(TextEntity.class, "content")
                        .get(Device.field(Prepair.class, "txtHighTotalScore").get(menu))
                + "\nButtons shown:" + buttons
                + "\nTheme: " + (MyGdxGame.game().getCurrentTheme() == 1 ? "dark (1)" : "light (0)"));
    }
}
