/*
 * Describes a texture split into an equal grid of tiles, with row-major rectangles and regions
 * built once the texture is loaded. Loading goes through the asset manager in finishLoadAssets or
 * directly in loadAssetsImmediately, and either one must run before any tile lookup. The key
 * string joins path, columns and rows, and SpritePool groups sprites by it.
 */
package enginebase.objectentity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureCommon {
	Texture texture;
	public String assetsPath;
	int columns,rows;
	private int tileXYWH[][];
	private float widthEach,heightEach;
	private TextureRegion[] regions;
	private String keyString;
	public TextureCommon(String assetsPath,int column,int row){
		this.assetsPath=assetsPath;
		this.columns=column;
		this.rows=row;
		keyString=assetsPath+"&&"+column+"&&"+row;
	}
	private void init() {
		// Integer division happens before the float assignment: 256 pixels over 3 columns gives
		// 85.
		this.widthEach=texture.getWidth() / columns;
		this.heightEach=texture.getHeight() / rows;
		tileXYWH=new int[columns*rows][];
		for(int i=0;i<tileXYWH.length;i++)
			tileXYWH[i]=createTileXYWH(i);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		regions=new TextureRegion[columns*rows];
		for(int i=0;i<regions.length;i++){
			regions[i]=new TextureRegion(texture, tileXYWH[i][0], tileXYWH[i][1], tileXYWH[i][2], tileXYWH[i][3]);
		}
	}
	public Texture getTexture(){
		return texture;
	}
	public void finishLoadAssets(){
		this.texture=BaseGame.assetLoader().assetManager().get(assetsPath, Texture.class);
		init();
	}
	public void loadAssetsImmediately(){
		this.texture=new Texture(assetsPath);
		init();
	}
	private int[] createTileXYWH(int index) {
		// Row-major order: with 4 columns, index 5 is at row 1, column 1.
		int row=index/columns;
		int col=index %columns;
		return new int[]{
			(int)(col*widthEach),
			(int)(row*heightEach),
			(int)widthEach,
			(int)heightEach
		};
	}
	public TextureRegion getTextureRegion(int index){
		return regions[index];
	}
	public int[] getTileXYWH(int index) {
		return tileXYWH[index];
	}
	
	public int getTileNums() {
		return tileXYWH.length;
	}
	public void dispose() {
		// A queued texture has none until finishLoadAssets.
		if(texture!=null)
			this.texture.dispose();
	}
	public String getKeyString() {
		return keyString;
	}
}
