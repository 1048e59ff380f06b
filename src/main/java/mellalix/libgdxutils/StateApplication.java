package mellalix.libgdxutils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.utils.DefaultTextureBinder;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.utils.Array;

/**
 * Runs one fixed update step (1/fps) per rendered frame, so keys read in update() are seen once a
 * frame, and draws the current state, or both states of a running transition.
 */
public abstract class StateApplication implements ApplicationListener {
	final float delta;

	/**
	 * When true, a RenderContext is made and begun and ended around each frame, for states that
	 * call getRenderContext(); when false, getRenderContext() returns null.
	 */
	private final boolean useRenderContext;
	private RenderContext renderContext;

	private State state, target;
	private Transition transition;

	public StateApplication(float fps, boolean useRenderContext) {
		this.delta = 1f / fps;
		this.useRenderContext = useRenderContext;
	}

	@Override
	public void create() {
		// Texture unit 0 is left to SpriteBatch and the like.
		if (useRenderContext) renderContext = new RenderContext(new DefaultTextureBinder(DefaultTextureBinder.WEIGHTED, 1));
		init();
		setState(getFirstState());
	}

	protected void init() {
	}

	protected abstract State getFirstState();

	/**
	 * One fixed step: the current state, or the target of a running transition and, after
	 * updateStart(), its start state too.
	 */
	protected void update() {
		if (transition == null) {
			state.update();
			return;
		}
		Transition running = transition;
		if (running.updatesStart()) state.update();
		// The start state may have ended the transition (setState, or transitionTo).
		if (running != transition) return;
		target.update();
		if (running == transition && running.step(delta)) endTransition();
	}

	@Override
	public void render() {
		update();

		if (renderContext != null) renderContext.begin();
		if (transition != null) {
			transition.render(state, target);
		} else {
			state.render();
		}
		if (renderContext != null) renderContext.end();
	}

	/**
	 * Switches to the given state at once, ending a running transition first.
	 */
	public void setState(State next) {
		if (transition != null) endTransition();
		State old = state;
		state = next;
		show(leaving(next, old));
		hide(leaving(old, next));
	}

	/**
	 * Shows the given state and moves to it through the transition, ending a running one first.
	 */
	public void transitionTo(State next, Transition transition) {
		if (this.transition != null) endTransition();
		target = next;
		this.transition = transition;
		show(leaving(next, state));
	}

	public boolean isTransitioning() {
		return transition != null;
	}

	public RenderContext getRenderContext() {
		return renderContext;
	}

	private void endTransition() {
		State old = state;
		state = target;
		target = null;
		transition.dispose();
		transition = null;
		hide(leaving(old, state));
	}

	/**
	 * The states alive with from (itself and its managed states, deeply) that are not alive with to.
	 */
	private static Array<State> leaving(State from, State to) {
		Array<State> result = alive(from, new Array<State>());
		result.removeAll(alive(to, new Array<State>()), true);
		return result;
	}

	private static Array<State> alive(State state, Array<State> out) {
		if (state != null && !out.contains(state, true)) {
			out.add(state);
			for (State managed : state.getManagedStates()) {
				alive(managed, out);
			}
		}
		return out;
	}

	private void show(Array<State> states) {
		for (State s : states) {
			s.manager = this;
			s.show();
			s.resize(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	private void hide(Array<State> states) {
		for (State s : states) {
			s.hide();
		}
	}

	@Override
	public void resize(int width, int height) {
		// Managed states are resized by the states that draw them.
		state.resize(false, width, height);
		if (target != null) target.resize(false, width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		if (transition != null) transition.dispose();
		Array<State> states = alive(state, new Array<State>());
		hide(alive(target, states));
	}
}
