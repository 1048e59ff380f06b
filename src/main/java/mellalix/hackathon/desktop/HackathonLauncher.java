/*
 * Starts the desktop game by building an LWJGL window configuration (title, 16:9 size, three
 * icons) and running a new HackathonGame with it.
 */
package mellalix.hackathon.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import mellalix.hackathon.HackathonGame;

public class HackathonLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Underground Chef Castle";
		config.width = 1200;
		// Integer math gives 1200 * 9 / 16 = 675, keeping the 16:9 shape.
		config.height = config.width * 9 / 16;
		
		config.addIcon("logo_16.png", Files.FileType.Internal);
		config.addIcon("logo_32.png", Files.FileType.Internal);
		config.addIcon("logo_128.png", Files.FileType.Internal);
		
		new LwjglApplication(new HackathonGame(), config);
	}
}
