/*
 * Pairs a pooled Sprite with the texture key that SpritePool uses to file it back.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpritePoolObj {
	private Sprite sprite;
	private String key;
	public SpritePoolObj(String key,Sprite sprite) {
		this.sprite=sprite;
		this.key=key;
	}
	public Sprite getSprite() {
		return sprite;
	}
	public String getKey() {
		return key;
	}
}
