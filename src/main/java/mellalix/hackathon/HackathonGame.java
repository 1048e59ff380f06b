/*
 * Starts the game at the fixed rate Time.FPS. init loads the shared resources every state needs:
 * the input bindings, atlas, sounds and a small font. It then switches to the widest display mode.
 * Play then opens on IntroState.
 */
package mellalix.hackathon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import mellalix.libgdxutils.State;
import mellalix.libgdxutils.StateApplication;
import mellalix.libgdxutils.input.InputHandler;

/**
 * Main application
 */
public class HackathonGame extends StateApplication{
	public static final boolean DEBUG = false;

	public HackathonGame(){
		super(Time.FPS, false);
	}

	@Override
	protected void init(){
		// Bindings come from input.json; Input.i must be set before any state asks for keys.
		Input.i = InputHandler.read(Gdx.files.internal("input.json"));
		Gdx.input.setInputProcessor(Input.i);

		Assets.atlas = new Texture("test.png");

		// Each name loads "<name>.wav" into the Assets sound table.
		Assets.putSound("health");
		Assets.putSound("hurt_enemy");
		Assets.putSound("hurt_player");
		Assets.putSound("pickup");
		Assets.putSound("swing");
		Assets.putSound("walk");
		Assets.putSound("click");
		Assets.putSound("explosion");

		FreeTypeFontGenerator.FreeTypeFontParameter fontParams = new FreeTypeFontGenerator.FreeTypeFontParameter();
		fontParams.size = 10;
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Munro.ttf"));
		BitmapFont font = generator.generateFont(fontParams);
		generator.dispose();
		// A scale of 0.007 makes the 10-pixel font about 0.07 units tall in the one-unit-tall
		// state cameras.
		font.setScale(0.007f);
		Assets.font = font;

		Graphics.DisplayMode best = null;
		for (Graphics.DisplayMode mode : Gdx.graphics.getDisplayModes()) {
			// The widest mode wins; with >=, a later mode of equal width replaces an earlier one.
			if (best == null || mode.width >= best.width) {
				best = mode;
			}
		}
		if (best != null) {
			Gdx.graphics.setDisplayMode(best);
			// The cursor is captured only when a display mode was found.
			Gdx.input.setCursorCatched(true);
		}
	}

	@Override
	protected void update(){
		super.update();
		// The input handler is advanced after the inherited update each frame.
		Input.i.update();
	}

	@Override
	protected State getFirstState(){
		return new IntroState();
	}
}
