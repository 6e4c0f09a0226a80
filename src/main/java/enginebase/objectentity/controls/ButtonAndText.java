/*
 * Adds a text label to a button by attaching a text entity as a child; the label's text can be
 * replaced later.
 */
package enginebase.objectentity.controls;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import enginebase.objectentity.TextEntity;
import enginebase.objectentity.TextureCommon;

public class ButtonAndText extends ButtonAnd
{
    TextEntity textEntity;

    public ButtonAndText(float x, float y, int normalTileIndex, int clickTileIndex, int disableTileIndex, TextureCommon textureCommon, String text, BitmapFont font) {
        super(x, y, normalTileIndex, clickTileIndex, disableTileIndex, textureCommon);

        // The button and the label get the same 0.5, 0.5 center rate, so the label is placed by
        // matching centres.
        this.setObjectCenterByRate(0.5f, 0.5f);

        textEntity = new TextEntity(text, font);
        textEntity.setObjectCenterByRate(0.5f, 0.5f);

        this.attachChild(textEntity);
    }

    public void setText(String text)
    {
        this.textEntity.setText(text);
    }
}
