/*
 * Synchronous AssetManager loader that builds a BitmapFont at load time from a TrueType file
 * instead of reading a prebuilt font. The name and handle the manager passes in are ignored; the
 * font file comes from parameter.fontFileName, resolved as an internal file, and
 * parameter.fontParameters sets how glyphs are rendered. Each load creates a fresh generator and
 * disposes it once the font exists.
 */
package enginebase.objectentity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader.FreeTypeFontLoaderParameter;
import com.badlogic.gdx.utils.Array;

/** Loads {@link BitmapFont} instances through the {@link FreeTypeFontGenerator}, generating the font from the font file
 * named in the parameter and applying linear texture filtering. */
public class FreeTypeFontLoader extends SynchronousAssetLoader<BitmapFont, FreetypeFontLoader.FreeTypeFontLoaderParameter> {

	static public class FreeTypeFontParameters extends AssetLoaderParameters<BitmapFont> {
		/** the FreeTypeFontParameter used to create the {@link BitmapFont} **/
		public FreeTypeFontParameter fontParameters;
	}

	public FreeTypeFontLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public BitmapFont load (AssetManager assetManager, String fileName, FileHandle file, FreeTypeFontLoaderParameter parameter) {
		// A null parameter throws here, since the font file name is read only from it.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(parameter.fontFileName));
		BitmapFont f = generator.generateFont(parameter.fontParameters);
		// Linear filtering smooths glyph edges when the font is drawn at a scale other than 1,
		// instead of sampling the nearest pixel.
		f.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The generator is needed only to produce the font, so it is disposed before returning.
		generator.dispose();
		return f;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, FreeTypeFontLoaderParameter parameter) {
		// Null means no dependencies, so the manager loads nothing before this font.
		return null;
	}
}
