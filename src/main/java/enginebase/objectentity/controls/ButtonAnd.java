/*
 * Turns a textured entity into a button that swaps its tile index between normal, pressed and
 * disabled looks, and runs an optional action on release. It registers itself as its own click
 * listener, so press, release and cancel events arrive at onClickDown, onClick and onClickCancel.
 * Each of these does nothing while the button is disabled. The matching tile is reapplied whenever
 * the enable state or the tile set changes.
 */
package enginebase.objectentity.controls;

import enginebase.objectentity.IEntity;
import enginebase.objectentity.ObjectEntity;
import enginebase.objectentity.TextureCommon;

public class ButtonAnd extends ObjectEntity implements IEntity.OnClickListener {
    int normalTileIndex = 0;
    int clickTileIndex = 0;
    int disableTileIndex = 0;
    boolean isEnable;
    Runnable onClickAction;

    public ButtonAnd(float x, float y, int normalTileIndex, int clickTileIndex, int disableTileIndex, TextureCommon textureCommon)
    {
        super(x, y, textureCommon);

        this.normalTileIndex = normalTileIndex;
        this.clickTileIndex = clickTileIndex;
        this.disableTileIndex = disableTileIndex;

        this.setTileIndex(normalTileIndex);
        this.isEnable = true;

        this.setOnClickListener(this);
    }

    /**
     * Without a disabled tile, the pressed tile doubles as the disabled look.
     */
    public ButtonAnd(float x, float y, int normalTileIndex, int clickTileIndex, TextureCommon textureCommon)
    {
        super(x, y, textureCommon);

        this.normalTileIndex = normalTileIndex;
        this.clickTileIndex = clickTileIndex;
        this.disableTileIndex = clickTileIndex;

        this.setTileIndex(normalTileIndex);
        this.isEnable = true;

        this.setOnClickListener(this);
    }

    public void setTileIndex(int normalTileIndex, int clickTileIndex, int disableTileIndex)
    {
        this.normalTileIndex = normalTileIndex;
        this.clickTileIndex = clickTileIndex;
        this.disableTileIndex = disableTileIndex;

        // Reapplies the visible tile at once, so new indices show without waiting for an event.
        this.setTileIndex(isEnable ? normalTileIndex : disableTileIndex);
    }

    public void setOnClickAction(Runnable onClickAction)
    {
        this.onClickAction = onClickAction;
    }

    @Override
    public void onClick() {
        if(!this.isEnable)
            return;

        // Restores the normal tile before running the action, so any tile or enable change the
        // action makes stays in effect.
        this.setTileIndex(normalTileIndex);

        if(this.onClickAction != null)
            this.onClickAction.run();
    }

    @Override
    public void onClickDown() {
        if(!this.isEnable)
            return;

        this.setTileIndex(this.clickTileIndex);
    }

    @Override
    public void onClickCancel() {
        if(!this.isEnable)
            return;

        this.setTileIndex(this.normalTileIndex);
    }

    public void setEnable(boolean isEnable)
    {
        this.isEnable = isEnable;

        if(isEnable)
            this.setTileIndex(normalTileIndex);
        else
            this.setTileIndex(disableTileIndex);
    }

    public boolean isEnable()
    {
        return this.isEnable;
    }

    public float[] spritePos()
    {
        return new float[] {this.sprite.getSprite().getX(), this.sprite.getSprite().getY()};
    }

    /**
     * Reads the position from the sprite's bounding rectangle rather than from its raw x and y.
     */
    public float[] spritePos2()
    {
        return new float[] {this.sprite.getSprite().getBoundingRectangle().getX(), this.sprite.getSprite().getBoundingRectangle().getY()};
    }
}
