/*
 * Keeps reusable sprites grouped by texture key in one shared instance: get takes one from the
 * list for that key or builds a new sprite, and release resets it and appends it.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.HashMap;
import java.util.Vector;

public class SpritePool {
	private static SpritePool instance;
	private HashMap<String, Vector<SpritePoolObj>> poolMap=new HashMap<String, Vector<SpritePoolObj>>();
	public static SpritePool getInstance(){
		if(instance==null)
			instance=new SpritePool();
		return instance;
	}
	private SpritePool(){
		
	}
	public synchronized SpritePoolObj get(TextureCommon textureCommon){
		Vector<SpritePoolObj> pool=poolMap.get(textureCommon.getKeyString());
		if(pool==null){
			pool=new Vector<SpritePoolObj>();
			poolMap.put(textureCommon.getKeyString(), pool);
		}
		// Pooled sprites are taken from the front of the list and released ones are added at the
		// back.
		return pool.isEmpty() ? new SpritePoolObj(textureCommon.getKeyString(), new Sprite(textureCommon.texture)) : pool.remove(0);
	}
	public void release(SpritePoolObj spritePool){
		Vector<SpritePoolObj> pool=poolMap.get(spritePool.getKey());
		if(pool==null){
			pool=new Vector<SpritePoolObj>();
			poolMap.put(spritePool.getKey(), pool);
		}
		// Only alpha, rotation and scale are reset; color, flip, origin, region and size keep
		// their last values until the next user sets them.
		spritePool.getSprite().setAlpha(1);
		spritePool.getSprite().setRotation(0);
		spritePool.getSprite().setScale(1);
		pool.add(spritePool);
	}
}
