/*
 * Starts the application on either the slide transition test, with its square at x 0.5, or the
 * blur test, chosen by the constructor flag.
 */
package mellalix.utilstest;

import mellalix.libgdxutils.State;
import mellalix.libgdxutils.StateApplication;

public class TestGame extends StateApplication{
	public static final float FPS = 60;
	/**
	 * One frame at 60 FPS, about 0.0167 seconds.
	 */
	public static final float DELTA = 1f / FPS;

	/**
	 * True starts on the slide test instead of the blur test.
	 */
	private final boolean slideTest;

	public TestGame(boolean slideTest) {
		super(FPS, true);
		this.slideTest = slideTest;
	}

	@Override
	public void create() {
		super.create();
	}

	@Override
	protected State getFirstState() {
		return slideTest ? new TransitionTestState(0.5f) : new BlurTestState();
	}
}
