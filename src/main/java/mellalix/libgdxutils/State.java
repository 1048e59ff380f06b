package mellalix.libgdxutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;

/**
 * One screen of a StateApplication. It is shown (show(), then resize(true, ...)) when it becomes
 * current or the target of a transition, and hidden when it leaves, unless the state replacing it
 * lists it in getManagedStates.
 */
public abstract class State {
	/**
	 * The application running this state, set before show().
	 */
	protected StateApplication manager;

	public void show() {
	}

	public abstract void update();

	public abstract void render();

	/**
	 * creation is true for the call that follows show().
	 */
	public abstract void resize(boolean creation, int width, int height);

	public void hide() {
	}

	/**
	 * Seconds of one fixed update step.
	 */
	public float getDelta() {
		return manager.delta;
	}

	public int getClearBits() {
		return GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT;
	}

	public void clearScreen(Color color) {
		Gdx.gl20.glClearColor(color.r, color.g, color.b, color.a);
		Gdx.gl20.glClear(getClearBits());
	}

	/**
	 * The states this one keeps alive and draws itself; they are not hidden when it replaces them.
	 */
	public State[] getManagedStates() {
		return new State[0];
	}
}
