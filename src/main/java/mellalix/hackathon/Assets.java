/*
 * Holds the shared texture atlas, font and a name-keyed sound table; putSound loads the internal
 * file "<name>.wav" and getSound looks it up, returning null for names never loaded.
 */
package mellalix.hackathon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.HashMap;

public class Assets {
	public static Texture atlas;
	private static HashMap<String, Sound> sounds = new HashMap<String, Sound>();

	public static BitmapFont font;

	public static Sound getSound(String name) {
		return sounds.get(name);
	}

	public static void putSound(String name) {
		sounds.put(name, Gdx.audio.newSound(Gdx.files.internal(name + ".wav")));
	}
}
