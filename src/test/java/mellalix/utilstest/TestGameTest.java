/*
 * Runs TestGame inside a GL context and checks its blur, overlay and slide scenes by stepping
 * updates, reading pixels and capturing what the states print. start creates the game and sizes it
 * to the window before any stepping.
 */
package mellalix.utilstest;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;

import mellalix.Gl;
import mellalix.libgdxutils.State;
import mellalix.libgdxutils.Transition.SlideTransition;
import mellalix.libgdxutils.Transition.SlideTransition.Direction;

public class TestGameTest {
	private static class Game extends TestGame {
		Game(boolean slideTest) {
			super(slideTest);
		}

		void step(int steps) {
			for (int i = 0; i < steps; i++) update();
		}
	}

	private static Game start(boolean slideTest) {
		Game game = new Game(slideTest);
		game.create();
		game.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		return game;
	}

	/**
	 * Swaps System.out for a buffer while the body runs and restores it in finally, so the show
	 * and hide lines that states print come back as a string.
	 */
	private static String printed(Gl.Body body) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			Gl.run(body);
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	public void theBlurTestFadesIntoANewOneWhileTheOldKeepsTurning() throws Throwable {
		final float[] rotation = new float[2];
		String printed = printed(() -> {
			Game game = start(false);
			State first = Gl.field(game, "state");
			// By 361 steps the game has begun its own transition. The first state's rotation, read
			// before and after 30 more steps, shows the old state still updating mid-fade.
			game.step(361);
			assertTrue(game.isTransitioning());
			rotation[0] = Gl.field(first, "rotation");
			game.render();
			game.step(30);
			rotation[1] = Gl.field(first, "rotation");
			game.render();
			game.step(30);
			assertFalse(game.isTransitioning());
			assertEquals(GL20.GL_NO_ERROR, Gdx.gl.glGetError());
		});
		assertTrue(rotation[1] > rotation[0]);
		// Splitting on optional whitespace before each newline drops trailing spaces. The first
		// line's number n is taken as the first state's, so the expected order is n shown, n+1
		// shown, n hidden.
		String[] lines = printed.trim().split("\\s*\n");
		int n = Integer.parseInt(lines[0].split(" ")[0]);
		assertArrayEquals(new String[] { n + " shown", (n + 1) + " shown", n + " hidden" }, lines);
	}

	@Test
	public void theOverlayDrawsTheBlurTestInsideItsOwnBlurAndReturnsToIt() throws Throwable {
		String printed = printed(() -> {
			Game game = start(false);
			State blur = Gl.field(game, "state");
			game.setState(new OverlapTestState(blur));
			game.render();
			int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
			// the white square at the centre, and the blurred grey texture right of it (the
			// test state draws it from 0 to 1 wide, the view being 2 units tall)
			assertArrayEquals(new int[] { 255, 255, 255 }, Gl.pixel(w / 2, h / 2));
			int[] texture = Gl.pixel(w / 2 + h * 3 / 8, h / 2 + h / 8);
			assertEquals(128, texture[0], 8);
			assertEquals(128, texture[2], 8);
			game.setState(blur);
			game.render();
		});
		// Exactly one "shown" is printed, from the start, and no "hidden". For example, "1
		// shown\n" splits into two parts, which gives a count of 1.
		assertEquals(1, printed.split("shown").length - 1);
		assertFalse(printed.contains("hidden"));
	}

	@Test
	public void theSlideTestPushesTheOldStateUpAndSlidesTheNewOneInFromBelow() throws Throwable {
		Gl.run(() -> {
			Game game = start(true);
			game.transitionTo(new TransitionTestState(-0.5f), new SlideTransition(0.3f, Direction.UP).animateStartScreen().interpolate(Interpolation.sine));
			// Nine steps leave the sine-eased slide partway, so both states are drawn. The test
			// expects blue at four fifths of the height and yellow at one fifth, both at x = 5.
			game.step(9);
			game.render();
			int h = Gdx.graphics.getHeight();
			int[] blue = Gl.pixel(5, h * 4 / 5), yellow = Gl.pixel(5, h / 5);
			assertTrue(blue[2] > 200 && blue[0] < 50);
			assertTrue(yellow[0] > 200 && yellow[1] > 200 && yellow[2] < 50);
		});
	}
}
