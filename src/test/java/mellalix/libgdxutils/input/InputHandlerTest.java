/*
 * Checks that InputHandler reads key bindings from a JSON object of action names to key names, and
 * how it tracks held and newly pressed keys between update steps.
 */
package mellalix.libgdxutils.input;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;

public class InputHandlerTest {
	/**
	 * Writes the JSON to a temporary file, deleted when the JVM exits, and parses it through a
	 * FileHandle.
	 */
	private static InputHandler read(String json) throws Exception {
		File file = File.createTempFile("input", ".json");
		file.deleteOnExit();
		new FileHandle(file).writeString(json, false);
		return InputHandler.read(new FileHandle(file));
	}

	@Test
	public void bindingsReadFromTheFileSeeHeldKeysAndEachPressByOneStep() throws Exception {
		InputHandler input = read("{ \"up\": \"W\", \"hit\": \"Space\" }");
		Key up = input.getKey("up"), hit = input.getKey("hit");
		// keyDown returns false for a key with no binding, here Q.
		assertFalse(input.keyDown(Keys.Q));

		input.keyDown(Keys.W);
		assertTrue(up.isTouched());
		assertTrue(up.isJustTouched());
		assertFalse(hit.isJustTouched());
		// update clears the just-touched flag, while the key stays touched until keyUp.
		input.update();
		assertTrue(up.isTouched());
		assertFalse(up.isJustTouched());
		input.update();
		assertFalse(up.isJustTouched());
		input.keyUp(Keys.W);
		assertFalse(up.isTouched());

		// a press and release between two steps is still seen by the next step
		input.keyDown(Keys.SPACE);
		input.keyUp(Keys.SPACE);
		assertFalse(hit.isTouched());
		assertTrue(hit.isJustTouched());
		input.update();
		assertFalse(hit.isJustTouched());
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownKeyNameIsRefused() throws Exception {
		read("{ \"up\": \"Wq\" }");
	}
}
