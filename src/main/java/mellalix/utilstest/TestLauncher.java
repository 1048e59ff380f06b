package mellalix.utilstest;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Starts the blur test, or the slide test when the first argument is "slide".
 */
public class TestLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "libgdxutils test";

		new LwjglApplication(new TestGame(args.length > 0 && args[0].equals("slide")), config);
	}
}
