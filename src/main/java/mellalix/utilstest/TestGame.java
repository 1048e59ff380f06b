package mellalix.utilstest;

import mellalix.libgdxutils.State;
import mellalix.libgdxutils.StateApplication;

public class TestGame extends StateApplication{
	public static final float FPS = 60;
	/**
	 * One fixed step: 1/60, about 0.0167 seconds.
	 */
	public static final float DELTA = 1f / FPS;

	public TestGame() {
		super(FPS, true);
	}

	@Override
	public void create() {
		super.create();
	}

	@Override
	protected State getFirstState() {
		return new BlurTestState();
	}
}
