/*
 * Draws a string with a BitmapFont, positioned like other entities through objectPosition and
 * objectCenter. Its width and height come from a GlyphLayout measured on every setText, and the
 * last center rates are reapplied so the anchor stays proportional as the text changes.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public  class TextEntity extends IEntity{
	String content;
	BitmapFont bitmapFont;
	float alpha=1;
	float rateWidth,rateHeight;
	GlyphLayout layout;
	
	public TextEntity(String text,BitmapFont bitmapFont){
		this.bitmapFont=bitmapFont;
		layout=new GlyphLayout(bitmapFont, text);
		setText(text);
	}
	public void setText(String text){
		// content is set before the try, so it changes even when measuring throws, and a null
		// becomes a single space.
		content = text==null?" " : text;
		try{
			layout.setText(bitmapFont, text);
			this.tileWidth=layout.width;
			this.tileHeight=layout.height;
			// On the first call from the constructor the rates are still 0, so the initial center
			// uses rate 0,0.
			setObjectCenterByRate(rateWidth, rateHeight);
		}catch(Exception e){}
	}

	@Override
	public void draw(SpriteBatch batch) {
		float x,y;
		if(parentObj==null){
			x=objectPosition.x-objectCenter.x;
			// tileHeight is added because BitmapFont.draw treats y as the top of the text.
			y=objectPosition.y-objectCenter.y+tileHeight;
		}else{
			PositionModel absPoint=parentObj.getObjectPositionInScene();
			x=absPoint.x+objectPosition.x-objectCenter.x;
			y=absPoint.y+objectPosition.y-objectCenter.y+tileHeight;
		}
		// The font color is set on every draw, because the font object may be shared with other
		// drawers.
		bitmapFont.setColor(1, 1, 1, alpha);
		bitmapFont.draw(batch, content, x, y);
	}

	@Override
	public void setScale(float sx, float sy) {
		
	}

	@Override
	public boolean isEventInside(float x, float y) {
		return false;
	}
	@Override
	public void update(float delta) {
		super.update(delta);
	}
	@Override
	public void setObjectCenterByRate(float centerRateX, float centerRateY) {
		super.setObjectCenterByRate(centerRateX, centerRateY);
		this.rateWidth=centerRateX;
		this.rateHeight=centerRateY;
	}
	public void setAlpha(float alpha){
		this.alpha=alpha;
	}

}
