package mellalix.libgdxutils.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Named key bindings. Feed it the keyboard as an InputProcessor and call update() after each
 * fixed step.
 */
public class InputHandler implements InputProcessor {
	private ObjectMap<String, Key> keys = new ObjectMap<String, Key>();
	private IntMap<Key> keycodes = new IntMap<Key>();

	/**
	 * Reads a JSON object of names and key names, such as { "up": "W", "hit": "Space" }.
	 */
	public static InputHandler read(FileHandle file) {
		InputHandler handler = new InputHandler();
		for (JsonValue binding : new JsonReader().parse(file)) {
			int keycode = Keys.valueOf(binding.asString());
			if (keycode == -1) throw new IllegalArgumentException("unknown key " + binding.asString() + " for " + binding.name);
			Key key = new Key();
			handler.keys.put(binding.name, key);
			handler.keycodes.put(keycode, key);
		}
		return handler;
	}

	/**
	 * Returns null for a name that is not bound.
	 */
	public Key getKey(String name) {
		return keys.get(name);
	}

	/**
	 * Ends a step: presses seen by this step are no longer just touched.
	 */
	public void update() {
		for (Key key : keys.values()) {
			key.justTouched = false;
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		Key key = keycodes.get(keycode);
		if (key == null) return false;
		key.touched = true;
		key.justTouched = true;
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		Key key = keycodes.get(keycode);
		if (key == null) return false;
		key.touched = false;
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
