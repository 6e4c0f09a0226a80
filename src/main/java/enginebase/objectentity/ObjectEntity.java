/*
 * Draws one tile of a grid texture as a sprite, steps through tile sequences over time, moves
 * toward a target at a fixed speed and runs a one-shot delay callback. The sprite is taken from
 * SpritePool when the entity is built and handed back in dispose, and setTileIndex copies a
 * TextureCommon tile rectangle into it. Each update runs animation, then delay, then movement, and
 * each finished action hands its listener over once, clearing the field before the call. draw
 * places the sprite from objectPosition and objectCenter, adds the parent's scene position when
 * there is a parent, and draws it in among the children.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class ObjectEntity extends IEntity {
	
	public enum AnimationType {
		ONE_TIME,LOOP,PING_PONG
	}
	
	public interface AnimationListener{
		void onAnimationEnd(boolean natural);
		void onFrameChange(int newTileIndex,int index);
	}
	
	public interface DelayModifierListener{
		void onDelayEnd();
	}
	
	public interface EntityMoveModifierListener{
		void onMoveStart();
		void onMoveEnd();
	}
	TextureCommon texture;
	float animTileDuration[],alpha,speedPointPerSecMin;
	private float animationScaleSpeed;
	float nextTimeAnimChangeTile,timeDelay=0;
	boolean flipHorizontal,flipVertical,markStopAnimation,waitAnimation=false;
	int animTileIndex[],currentAnimIndex,loopCount,zIndex,tileIndex;
	Vector2 velocity;
	PositionModel targetPosition;
	boolean isPingpongUp;
	private boolean pauseMove;
	private float moveModifierScaleSpeed;
	
	protected SpritePoolObj sprite;
	AnimationListener mAnimationListener;
	AnimationType animType;
	EntityMoveModifierListener moveListener;
	DelayModifierListener mDelayModifierListener;
	/**
	 * The TextureCommon must already be loaded, because setTileIndex(0) reads its tile table here;
	 * the center rates are applied last, once tileWidth and tileHeight are set.
	 */
	public ObjectEntity(float width,float height,float xcenterRate,float ycenterRate,TextureCommon tex){
		animationScaleSpeed=1;
		velocity=new Vector2();
		targetPosition=null;
		pauseMove=false;
		moveModifierScaleSpeed=1;
		init();
		this.texture=tex;
		sprite=SpritePool.getInstance().get(tex);
		tileHeight=height;
		tileWidth=width;
		sprite.getSprite().setSize(width, height);
		setTileIndex(0);
		setObjectCenterByRate(xcenterRate, ycenterRate);
	}
	/**
	 * Same set-up as the constructor above, but no center is set here.
	 */
	public ObjectEntity(float width,float height,TextureCommon tex){
		animationScaleSpeed=1;
		velocity=new Vector2();
		targetPosition=null;
		pauseMove=false;
		moveModifierScaleSpeed=1;
		init();
		this.texture=tex;
		sprite=SpritePool.getInstance().get(tex);
		tileHeight=height;
		tileWidth=width;
		sprite.getSprite().setSize(width, height);
		setTileIndex(0);
	}
	private void init(){
		flipHorizontal=false;
		flipVertical=false;
		alpha=1;
		markStopAnimation=false;
	}
	/**
	 * Takes height before width, while the sprite's setSize takes width first.
	 */
	public void setObjectSize(float tileHeight,float tileWidth){
		this.tileHeight=tileHeight;
		this.tileWidth=tileWidth;
		sprite.getSprite().setSize(tileWidth, tileHeight);
	}
	/**
	 * Only the upper bound is checked; the array holds x, y, width and height in texture pixels.
	 */
	public void setTileIndex(int index){
		if(index>=texture.getTileNums())
			throw new MonteException("Method setTileIndex: Tile need smaller than texture total.");
		tileIndex=index;
		int param[]=texture.getTileXYWH(index);
		sprite.getSprite().setRegion(param[0], param[1], param[2], param[3]);
	}
	@Override
	public void draw(SpriteBatch batch) {
		PositionModel absPosition;
		if(parentObj==null){
			// A horizontal flip mirrors the center across the sprite width: with width 100 and
			// center x 20, the sprite is shifted left by 80 instead of 20.
			sprite.getSprite().setPosition(objectPosition.x-(flipHorizontal?sprite.getSprite().getWidth()-objectCenter.x:objectCenter.x), objectPosition.y-objectCenter.y);
		}else{
			absPosition=parentObj.getObjectPositionInScene();
			sprite.getSprite().setPosition(
				absPosition.x+objectPosition.x-(flipHorizontal?sprite.getSprite().getWidth()-objectCenter.x:objectCenter.x), 
				absPosition.y+objectPosition.y-objectCenter.y);
		}
		sprite.getSprite().setFlip(flipHorizontal, flipVertical);
		// own sprite is drawn before the first child with a positive zIndex
		boolean isDrawn=false;
		int max=child.size();
		// Iterating over a copy lets a child's draw add or remove children without disturbing this
		// loop.
		ArrayList<IEntity>tempChild=new ArrayList<IEntity>(child);
		IEntity entity;
		for(int i=0;i<max;i++){
			entity=tempChild.get(i);
			if(!isDrawn && entity.zIndex>0){
				isDrawn=true;
				sprite.getSprite().draw(batch);
			}
			if(entity.isVisible())
				entity.draw(batch);
		}
		// With no child whose zIndex is positive, the sprite is drawn last, on top of every child.
		if(!isDrawn){
			sprite.getSprite().draw(batch);
		}
	}
	
	@Override
	public void setScale(float sx, float sy) {
		// The origin is moved to objectCenter so that the scale grows around that point.
		sprite.getSprite().setOrigin(objectCenter.x, objectCenter.y);
		sprite.getSprite().setScale(sx, sy);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);	
		onManageUpdate(delta);
		boolean callEndEvent=false;
		boolean natural=false;
		// stopAnimation only marks; the arrays are dropped here on the next update, unless
		// startAnimation ran in between and set waitAnimation, in which case the new animation
		// survives.
		if(markStopAnimation && !waitAnimation){
			markStopAnimation=false;
			animTileIndex=null;
			animTileDuration=null;
			mAnimationListener=null;
		}
		if(isAnimate()){
			if(runtime>nextTimeAnimChangeTile){
				// Catches up over several frames when one delta spans more than one frame
				// duration. onFrameChange fires for each frame shown, the one after a wrap or a
				// turn included.
				do{
					if(isPingpongUp)
						currentAnimIndex--;
					else
						currentAnimIndex++;
					if(currentAnimIndex>=animTileIndex.length || currentAnimIndex<0){
						// loopCount counts extra passes: LOOP with 2 plays three times. PING_PONG
						// turns around at each end, and the end event comes once the loops run out.
						switch(animType){
						case ONE_TIME:
							callEndEvent=true;
							natural=true;
							stopAnimation();
							break;
						case LOOP:
							loopCount--;
							currentAnimIndex=0;
							if(loopCount<0){
								natural=true;
								callEndEvent=true;
								stopAnimation();
							}
							break;
						case PING_PONG:
							loopCount--;
							if(loopCount<0){
								stopAnimation();
								natural=true;
								callEndEvent=true;
							}else{
								// With four frames, the index runs 0,1,2,3, then jumps to 2 and
								// turns, then runs 1,0, then jumps to 1 and turns, so no end frame
								// is shown twice in a row.
								currentAnimIndex=isPingpongUp?1:animTileIndex.length-2;
								isPingpongUp=!isPingpongUp;
							}
							break;
						}
					}
					// Guards against the out-of-range index left after ONE_TIME ends or a stop,
					// and skips the frame event once the end event is due.
					if(mAnimationListener!=null && !callEndEvent && currentAnimIndex<animTileIndex.length && currentAnimIndex>-1){
						mAnimationListener.onFrameChange(animTileIndex[currentAnimIndex],currentAnimIndex);
					}
					
				// The next due time is added to the previous due time rather than to runtime, so
				// rounding in delta does not drift the schedule.
				if(currentAnimIndex<animTileIndex.length && currentAnimIndex>-1)	
					nextTimeAnimChangeTile+=animTileDuration[currentAnimIndex]/animationScaleSpeed;
				else
					nextTimeAnimChangeTile+=animTileDuration[0]/animationScaleSpeed;
				}while(nextTimeAnimChangeTile<runtime);
				if(currentAnimIndex<animTileIndex.length && currentAnimIndex>-1)
				setTileIndex(animTileIndex[currentAnimIndex]);
			}
			// The field is cleared first, so a new animation started inside onAnimationEnd keeps
			// its own listener.
			if(callEndEvent && mAnimationListener!=null){
				AnimationListener tempLister=mAnimationListener;
				mAnimationListener=null;
				tempLister.onAnimationEnd(natural);
			}
		}
		if(timeDelay>0){
			timeDelay-=delta;
			if(timeDelay<=0){
				if(mDelayModifierListener!=null){
					// Cleared before the call, so a callback that sets another delay keeps its
					// own listener.
					DelayModifierListener tempListener=mDelayModifierListener;
					mDelayModifierListener=null;
					tempListener.onDelayEnd();
				}
			}
		}
		if(!pauseMove){
			// Velocity is in units per second; a scale of 0.5 halves the step without touching the
			// stored velocity.
			setObjectPosition(objectPosition.x+velocity.x*delta*moveModifierScaleSpeed, objectPosition.y+velocity.y*delta*moveModifierScaleSpeed);
			// Arrival is detected as overshoot on any axis with nonzero velocity; the position is
			// then snapped to the target.
			if(targetPosition!=null &&((velocity.x>0 && objectPosition.x>targetPosition.x)
					|| (velocity.y>0 && objectPosition.y>targetPosition.y) || (velocity.x<0 && objectPosition.x<targetPosition.x)
					|| (velocity.y<0 && objectPosition.y<targetPosition.y))){
				objectPosition.x=targetPosition.x;
				objectPosition.y=targetPosition.y;
				stopMove();
				EntityMoveModifierListener tempList=moveListener;
				moveListener=null;
				if(tempList!=null)
					tempList.onMoveEnd();
			}
		}
		
	}
	
	/**
	 * Subclass hook, called each update after IEntity's update and before the animation step.
	 */
	public void onManageUpdate(float delta){
	}
	
	@Override
	public boolean isEventInside(float x, float y) {
		// The rectangle reflects the position set during the last draw, along with scale and
		// rotation, so a move made since then is not seen yet.
		return sprite.getSprite().getBoundingRectangle().contains(x, y);
	}

	/**
	 * The arrays are kept by reference, and empty arrays throw at index 0.
	 */
	public void startAnimation(int animTileIndex[],float animTileDuration[],AnimationType animType,int loopCount,AnimationListener listener){
		if(animTileIndex.length!=animTileDuration.length)
			throw new MonteException("animTileIndex and animTileDuration need same length");
		waitAnimation=true;
		this.mAnimationListener=listener;
		this.animTileDuration=animTileDuration;
		this.animTileIndex=animTileIndex;
		this.animType=animType;
		this.loopCount=loopCount;
		currentAnimIndex=0;
		isPingpongUp=false;
		// The speed scale divides each duration: 0.1 s at scale 2 lasts 0.05 s.
		nextTimeAnimChangeTile=runtime+animTileDuration[currentAnimIndex]/animationScaleSpeed;
		this.setTileIndex(animTileIndex[0]);
		if(this.mAnimationListener!=null)
			this.mAnimationListener.onFrameChange(animTileIndex[0],currentAnimIndex);
	}
	/**
	 * tu tileIndexs[0] den tileIndexs[tileIntexs.length-1]
	 * each time is second, time next frame
	 * */
	public void startAnimation(int tileIndexs[],float eachTimeDuration,AnimationType animType,int loopCount,AnimationListener listener){
		// Gives every frame the same duration: three tiles at 0.2 s gives {0.2, 0.2, 0.2}.
		float time[]=new float[tileIndexs.length];
		for(int i=0;i<time.length;i++)
			time[i]=eachTimeDuration;
		startAnimation(tileIndexs, time, animType, loopCount,listener);
	}
	
	public void startAnimation(int fromIndex,int toIndex,float eachTimeDuration,AnimationType animType,int loopCount,AnimationListener listener){
		// The range is inclusive: 2 to 5 gives tiles {2,3,4,5}, and from equal to to gives a
		// single frame.
		float time[]=new float[toIndex-fromIndex+1];
		int tileIndexs[]=new int[toIndex-fromIndex+1];
		for(int i=fromIndex;i<=toIndex;i++){
			int j=i-fromIndex;
			tileIndexs[j]=i;
		}
		for(int i=0;i<time.length;i++)
			time[i]=eachTimeDuration;
		startAnimation(tileIndexs, time, animType, loopCount,listener);
	}
	public void stopAnimation(){
		// The arrays remain until the next update, so isAnimate stays true until then.
		markStopAnimation=true;
		waitAnimation=false;
	}
	public boolean isAnimate(){
		return animTileDuration!=null;
	}
	public void setAnimationScaleSpeed(float speed){
		animationScaleSpeed=speed;
	}
	public void setFlipHorizontal(boolean flag){
		flipHorizontal=flag;
	}
	public void setFlipVertical(boolean flag){
		flipVertical=flag;
	}
	public void setAlpha(float alpha){
		sprite.getSprite().setAlpha(alpha);
	}
	public void setRotationCenter(float x,float y){
		sprite.getSprite().setOrigin(x, y);
	}
	@Override
	public void setRotationCenterByRate(float x,float y){
		// The rates are fractions of the tile size: 0.5 on a 64-wide tile gives an origin x of 32.
		sprite.getSprite().setOrigin(tileWidth*x, tileHeight*y);
	}
	public void setRotation(float angle){
		sprite.getSprite().setRotation(angle);
	}
	public void setVelocity(float x, float y){
		velocity.x=x;
		velocity.y=y;
	}
	/**
	 * ptsABS is pixel/sec 
	 * */
	public void moveToAxis(float map_axisX,float map_axisY,float ptsABS,float timeMin,float timeMax,EntityMoveModifierListener listener){
		// The pause is lifted even when the call then returns early; when the entity is already at
		// the target, neither the target nor the listener is set.
		pauseMove=false;
		float longPos=0;
		if(objectPosition.x==map_axisX && objectPosition.y==map_axisY)
			return;
		this.speedPointPerSecMin=ptsABS;
		targetPosition=new PositionModel(map_axisX, map_axisY);
		float x=objectPosition.x;
		float y=objectPosition.y;
		longPos=(float) Math.sqrt((map_axisX - x)*(map_axisX - x)+(map_axisY - y)*(map_axisY - y));
		// The direction is scaled to length ptsABS: from (0,0) to (30,40) at 100 gives a velocity
		// of (60,80).
		velocity.x=(map_axisX - x)* (ptsABS/longPos);
		velocity.y=(map_axisY - y)* (ptsABS/longPos);
		this.moveListener=listener;
		if(listener!=null)
			listener.onMoveStart();
	}
	/**
	 * Needs a move in progress, since it writes into targetPosition; the speed is the one stored
	 * by moveToAxis.
	 */
	public void setMoveTargetPosition(float x,float y){
		targetPosition.x=x;
		targetPosition.y=y;
		x=objectPosition.x;
		y=objectPosition.y;
		float longPos=(float) Math.sqrt((targetPosition.x - x)*(targetPosition.x - x)+(targetPosition.y - y)*(targetPosition.y - y));
		velocity.x=(targetPosition.x - x)* (speedPointPerSecMin/longPos);
		velocity.y=(targetPosition.y - y)* (speedPointPerSecMin/longPos);
	}
	public void stopMove(){
		targetPosition=null;
		velocity.x=0;
		velocity.y=0;
		pauseMove=false;
	}
	public void pauseMove(){
		pauseMove=true;
	}
	public void resumeMove(){
		pauseMove=false;
	}
	public void setMoveModifierScaleSpeed(float scale){
		moveModifierScaleSpeed=scale;
	}
	public void setDelayModifier(float time,DelayModifierListener listener){
		// A time of zero or less never fires, because the countdown only runs while timeDelay is
		// positive.
		timeDelay=time;
		mDelayModifierListener=listener;
	}
	public void stopDelayModifier(){
		timeDelay=0;
		mDelayModifierListener=null;
	}
	public void setTintColor(Color mColor,float ratio){
		// The copy keeps the shared Color.WHITE constant unchanged, since lerp works in place; red
		// at ratio 0.5 gives (1, 0.5, 0.5).
		sprite.getSprite().setColor(Color.WHITE.cpy().lerp(mColor, ratio));
	}
	public void removeTintColor(){
		sprite.getSprite().setColor(Color.WHITE);
	}
	public boolean isInTouchArea(int x,int y) {
		return sprite.getSprite().getBoundingRectangle().contains(x, y);
	}
	@Override
	public void dispose() {
		// The sprite may be handed to another entity afterwards, so this entity must not draw
		// again.
		SpritePool.getInstance().release(sprite);
	}
	
}
