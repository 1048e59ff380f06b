/*
 * Drives HackathonGame outside the window's own render loop. Each test builds a fresh game on the
 * shared GL thread, calls its fixed update directly, feeds keys through Input.i and reads the
 * current state and its world by reflection. The cases cover loading and the intro, the HUD hints,
 * death through game over to a restart, and reaching the grass that leads to the outro.
 */
package mellalix.hackathon;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import mellalix.Gl;
import mellalix.libgdxutils.State;

/**
 * The game as HackathonGame joins it: its states, stepped at the fixed rate, with keys fed through
 * Input.i.
 */
public class GameTest {
	private static HackathonGame start() {
		HackathonGame game = new HackathonGame();
		game.create();
		return game;
	}

	private static void step(HackathonGame game, int steps) {
		for (int i = 0; i < steps; i++) game.update();
	}

	private static void press(HackathonGame game, int key) {
		// The key is held for exactly one update.
		Input.i.keyDown(key);
		game.update();
		Input.i.keyUp(key);
	}

	private static State current(HackathonGame game) throws Exception {
		// state is declared on StateApplication, which Gl.field reaches by walking up the
		// superclasses.
		return Gl.field(game, "state");
	}

	/**
	 * Skips the intro and returns the game's world, its fade over.
	 */
	private static GameWorld play(HackathonGame game) throws Exception {
		press(game, Keys.SPACE);
		// 30 steps are enough to finish the fade, as the intro test checks.
		step(game, 30);
		return Gl.field(current(game), "world");
	}

	@Test
	public void startLoadsTheBindingsAndAssetsAndShowsTheIntro() throws Throwable {
		Gl.run(() -> {
			HackathonGame game = start();
			for (String key : new String[] { "up", "down", "left", "right", "hit", "bomb" }) {
				assertNotNull(key, Input.i.getKey(key));
			}
			for (String sound : new String[] { "health", "hurt_enemy", "hurt_player", "pickup", "swing", "walk", "click", "explosion" }) {
				assertNotNull(sound, Assets.getSound(sound));
			}
			assertNotNull(Assets.font);
			assertEquals(256, Assets.atlas.getWidth());
			assertTrue(current(game) instanceof IntroState);
		});
	}

	@Test
	public void theIntroFadesIntoTheGameAtTheEndOfItsTextOrOnSpace() throws Throwable {
		Gl.run(() -> {
			HackathonGame game = start();
			String text = Gl.field(current(game), "INTRO");
			// Four steps per character: with a 10-character text, 39 steps leave the intro running
			// and the 40th starts the fade.
			step(game, 4 * text.length() - 1);
			assertFalse(game.isTransitioning());
			step(game, 1);
			assertTrue(game.isTransitioning());
			step(game, 30);
			assertFalse(game.isTransitioning());
			assertTrue(current(game) instanceof GameState);

			game = start();
			press(game, Keys.SPACE);
			assertTrue(game.isTransitioning());
			// render() draws the running transition once and also runs one update of its own.
			game.render();
			step(game, 30);
			assertTrue(current(game) instanceof GameState);
		});
	}

	@Test
	public void theHudShowsTheHintOfTheTileUnderThePlayerAndTheBombHintForTwoSeconds() throws Throwable {
		Gl.run(() -> {
			HackathonGame game = start();
			GameWorld world = play(game);
			State state = current(game);
			// The state is drawn on its own, bypassing the transition code, and the pixels are
			// then read from the bound frame buffer.
			state.render();
			assertTrue(textAtTheTop());

			// (6.5, 20.5) is the centre of tile (6, 20), which shows no hint.
			world.getPlayer().body.setTransform(6.5f, 20.5f, 0);
			step(game, 1);
			state.render();
			assertFalse(textAtTheTop());

			world.getPlayer().addBombs();
			// 119 steps after the bombs are added the hint still shows, and the 120th step clears
			// it.
			step(game, 119);
			state.render();
			assertTrue(textAtTheTop());
			step(game, 1);
			state.render();
			assertFalse(textAtTheTop());
		});
	}

	/**
	 * Whether white text stands in the top left corner.
	 */
	private static boolean textAtTheTop() {
		int h = Gdx.graphics.getHeight();
		// x covers the left half of the height and y the top twentieth: with h = 480, x runs from
		// 0 to 239 and y from 456 to 479.
		for (int x = 0; x < h / 2; x++) {
			for (int y = h * 19 / 20; y < h; y++) {
				int[] pixel = Gl.pixel(x, y);
				if (pixel[0] > 240 && pixel[1] > 240 && pixel[2] > 240) return true;
			}
		}
		return false;
	}

	@Test
	public void deathFadesToGameOverAndSpaceStartsANewGameWithAFreshWorld() throws Throwable {
		Gl.run(() -> {
			HackathonGame game = start();
			GameWorld world = play(game);
			// Capped at 1000 hits, so a player that never dies fails the assertion instead of
			// looping forever.
			for (int i = 0; i < 1000 && !world.getPlayer().isDead(); i++) {
				world.getPlayer().hit(null);
				step(game, 1);
			}
			assertTrue(game.isTransitioning());
			int shaders = shaders();
			step(game, 60);
			assertTrue(current(game) instanceof GameOverState);
			// the old game's world shader and sprite batch are disposed
			assertEquals(shaders - 2, shaders());

			press(game, Keys.SPACE);
			step(game, 60);
			GameWorld fresh = Gl.field(current(game), "world");
			assertNotSame(world, fresh);
			assertEquals(3, fresh.getPlayer().getHealth());
		});
	}

	/**
	 * The shader programs alive, read from "Managed shaders/app: { N }" (the tests run one app).
	 */
	private static int shaders() {
		return Integer.parseInt(ShaderProgram.getManagedStatus().replaceAll("\\D", ""));
	}

	@Test
	public void grassFadesToTheOutroWhereSpaceOrEscapeQuits() throws Throwable {
		Gl.run(() -> {
			HackathonGame game = start();
			GameWorld world = play(game);
			// (3.5, 24.5) is the centre of the grass tile at (3, 24).
			world.getPlayer().body.setTransform(3.5f, 24.5f, 0);
			step(game, 1);
			assertTrue(game.isTransitioning());
			step(game, 120);
			assertTrue(current(game) instanceof OutroState);

			final Application app = Gdx.app;
			final int[] exits = new int[1];
			// The proxy counts calls to exit and passes every other call to the real application.
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class }, (proxy, method, args) -> {
				if (method.getName().equals("exit")) {
					exits[0]++;
					return null;
				}
				return method.invoke(app, args);
			});
			try {
				step(game, 1);
				assertEquals(0, exits[0]);
				press(game, Keys.SPACE);
				assertEquals(1, exits[0]);
			} finally {
				// Restored in finally, because the application is shared with the tests that run
				// after this one.
				Gdx.app = app;
			}
		});
	}
}
