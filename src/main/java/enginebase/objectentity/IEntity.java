/*
 * Base node of a scene tree: each entity holds children, a position relative to its parent, a z
 * index, visibility and an optional click listener. Attach and detach requests are queued and
 * applied only at the start of the next update, which then re-sorts by z index when asked and
 * updates visible children from a copied list, so children can change the tree during the pass.
 * Hit testing walks the same tree and collects clickable entities, deepest first.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import enginebase.objectentity.comparator.ObjectZIndexComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public abstract class IEntity {
    public String name;
    /**
     * Defaults to 1; children are reordered by it only after resortChildren is called.
     */
    int zIndex;
    PositionModel objectPosition;
    PositionModel objectCenter;
    /**
     * Stays null until setRotationCenterByRate is called; init does not create it.
     */
    PositionModel rotationCenter;

    IEntity parentObj;
    public BaseGameScreen parentScr;
    /**
     * Read by the ByRate setters; while left at 0 those setters give a center of 0,0.
     */
    protected float tileWidth;
    protected float tileHeight;
    /**
     * Sum of every delta passed to update.
     */
    float runtime;

    Vector<IEntity> child = new Vector<IEntity>();

    private OnClickListener onClickListener = null;
    private boolean isVisible = false;

    public IEntity()
    {
        init();
    }

    private void init(){
        runtime = 0;
        zIndex = 1;
        objectPosition = new PositionModel(0,0);
        objectCenter = new PositionModel(0,0);
        isVisible = true;
    }

    public abstract void draw(SpriteBatch batch);
    public void update(float delta){
        runtime += delta;
        // Detaches are applied before attaches within one update.
        if (!detachingChild.isEmpty())
        {
            while (!detachingChild.isEmpty())
            {
                IEntity item = detachingChild.remove(0);
                child.remove(item);
                item.onDetachFromScreen();
            }
        }

        if (!attachingChild.isEmpty())
        {
            // The queue is copied and cleared before the callbacks run, so attachChild calls made
            // inside onAttachToScreen wait for the next update.
            ArrayList<IEntity> addingChild = new ArrayList<IEntity>(attachingChild);
            attachingChild.clear();

            while (!addingChild.isEmpty())
            {
                IEntity item = addingChild.remove(0);
                child.add(item);
                item.onAttachToScreen();
            }
        }

        // Changing zIndex alone does not reorder children; a resortChildren request is needed.
        if (markResortChildren)
        {
            Collections.sort(child, new ObjectZIndexComparator());
            markResortChildren = false;
        }

        // Iterating a copy keeps child updates that attach or detach entities from disturbing this
        // loop; hidden children are skipped together with their subtrees.
        List<IEntity> children = new ArrayList<IEntity>(child);
        for (IEntity obj : children)
            if (obj.isVisible())
                obj.update(delta);
    }

    public void onAttachToScreen(){

    }
    public void onDetachFromScreen(){

    }

    public void setZIndex(int z){
        zIndex = z;
    }

    public int getZIndex()
    {
        return zIndex;
    }
    boolean markResortChildren = false;
    public void resortChildren(){
        markResortChildren = true;
    }
    Vector<IEntity> attachingChild = new Vector<IEntity>();
    public void attachChild(IEntity obj) {
        // An entity owned by a parent entity or a screen is refused; the parent link is set at
        // once although the child joins the list only on the next update.
        if (obj.hasParent())
            throw new MonteException("method attachChild: child already has parent");
        attachingChild.add(obj);
        obj.parentObj = this;
    }

    Vector<IEntity> detachingChild = new Vector<IEntity>();
    public void detachChild(IEntity obj) {
        // Only queued; the entity stays in the child list until the next update.
        detachingChild.add(obj);
    }

    /**
     * Queues removal from whichever of parent entity and screen are set; either may be null.
     */
    public void detachSelf(){
        if (parentObj != null)
            parentObj.detachChild(this);
        if (parentScr != null)
            parentScr.detachChild(this);
    }

    public boolean hasParent(){
        // True when either a parent entity or a screen is set.
        return parentObj != null || parentScr !=null;
    }

    public abstract void setScale(float pScaleX, float pScaleY);

    public void setObjectPosition(float pX, float pY){
        objectPosition.x = pX;
        objectPosition.y = pY;
    }

    public PositionModel getObjectPosition(){
        return objectPosition;
    }

    /**
     * Adds offsets up the parent chain, returning a new object; e.g. a child at 5,10 under a root
     * parent at 100,200 gives 105,210.
     */
    public PositionModel getObjectPositionInScene(){
        float sX, sY;
        if (parentObj == null)
        {
            sX = objectPosition.x;
            sY = objectPosition.y;
        }
        else
        {
            PositionModel parentPos = parentObj.getObjectPositionInScene();
            sX = parentPos.x + objectPosition.x;
            sY = parentPos.y + objectPosition.y;
        }
        return new PositionModel(sX, sY);
    }

    public void setOnClickListener(OnClickListener listener){
        onClickListener = listener;
    }

    public boolean hasClickEvent(){
        return onClickListener != null;
    }

    /**
     * These three call the listener directly, so hasClickEvent must be true first or a null
     * listener throws.
     */
    public void clickAction() {
        onClickListener.onClick();
    }

    public void clickDownAction(){
        onClickListener.onClickDown();
    }

    public void clickCancelAction(){
        onClickListener.onClickCancel();
    }

    public abstract boolean isEventInside(float touchX, float touchY);

    Vector<IEntity> clickObjects = new Vector<IEntity>();

    /**
     * Children are searched before this entity, so deeper matches come first in the result; a
     * hidden entity returns an empty list for its whole subtree.
     */
    public ArrayList<IEntity> getClickObjects(float x, float y){
        ArrayList<IEntity> child = new ArrayList<IEntity>(this.child);
        ArrayList<IEntity> resultChilds = new ArrayList<IEntity>();

        if (isVisible()){
            for (IEntity node : child){
                ArrayList<IEntity> clickObjs = node.getClickObjects(x,y);
                if (!clickObjs.isEmpty()){
                    resultChilds.addAll(clickObjs);
                }
            }
            if (hasClickEvent() && isEventInside(x,y))
                resultChilds.add(this);

        }
        return resultChilds;
    }

    public void setObjectCenter(float x, float y){
        objectCenter = new PositionModel(x,y);
    }

    /**
     * posX and posY are fractions of the tile size; e.g. 0.5,0.5 on a 100 by 40 tile gives a
     * center of 50,20.
     */
    public void setObjectCenterByRate(float posX, float posY){
        objectCenter = new PositionModel(tileWidth * posX, tileHeight * posY);
    }

    public PositionModel getObjectCenter(){
        return objectCenter;
    }

    public void setRotationCenterByRate(float posX, float posY){
        rotationCenter = new PositionModel(tileWidth * posX, tileHeight * posY);
    }

    public void setVisible(boolean isVisible){
        this.isVisible = isVisible;
    }

    public boolean isVisible(){
        return isVisible;
    }

    public void dispose(){

    }


    public interface OnClickListener {
        void onClickDown();
        void onClick();
        void onClickCancel();
    }

    public interface OnTouchListener{
        void onTouch();
    }
}
