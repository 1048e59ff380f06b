/*
 * Checks how StateApplication steps, transitions and switches states, using Probe states that
 * count their updates and write show and hide events to one shared log. start clears that log
 * before creating the application, so each test reads only its own events. Tests that need a GL
 * context run inside Gl.run.
 */
package mellalix.libgdxutils;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import mellalix.Gl;
import mellalix.libgdxutils.Transition.FadeTransition;

public class StateApplicationTest {
	/**
	 * Shared by every Probe, so one string records the order of show and hide calls across all
	 * states.
	 */
	private static StringBuilder log = new StringBuilder();

	private static class Probe extends State {
		private final String name;
		private State[] managed = new State[0];
		private int updates;

		Probe(String name) {
			this.name = name;
		}

		@Override
		public void show() {
			log.append(name).append(" shown, ");
		}

		@Override
		public void hide() {
			log.append(name).append(" hidden, ");
		}

		@Override
		public void update() {
			updates++;
		}

		@Override
		public void render() {
		}

		@Override
		public void resize(boolean creation, int width, int height) {
		}

		@Override
		public State[] getManagedStates() {
			return managed;
		}
	}

	/**
	 * Calls create before returning, which shows the first state, so the log always opens with
	 * that state's show.
	 */
	private static StateApplication start(final State first) {
		log.setLength(0);
		StateApplication app = new StateApplication(60, false) {
			@Override
			protected State getFirstState() {
				return first;
			}
		};
		app.create();
		return app;
	}

	@Test
	public void oneRenderRunsOneUpdateWhateverTheFrameTime() {
		Graphics graphics = Gdx.graphics;
		final float[] frameTime = { 0.5f };
		// Answers the frame's time, and 0 for the window's size.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class },
				(proxy, method, args) -> method.getReturnType() == float.class ? (Object) frameTime[0] : (Object) 0);
		try {
			Probe a = new Probe("a");
			StateApplication app = start(a);
			app.render();
			assertEquals(1, a.updates);
			// With a zero frame time, render still runs exactly one more update, so each render
			// steps once however much time has passed.
			frameTime[0] = 0;
			app.render();
			assertEquals(2, a.updates);
		} finally {
			Gdx.graphics = graphics;
		}
	}

	@Test
	public void aTransitionUpdatesItsTargetAndTheStartOnlyWhenAskedThenHidesTheStart() throws Throwable {
		Gl.run(() -> {
			Probe a = new Probe("a"), b = new Probe("b"), c = new Probe("c");
			StateApplication app = start(a);
			app.transitionTo(b, new FadeTransition(0.5f));
			// The 0.5 fade ends on the 30th update. Until then only the target is updated, and the
			// start is hidden just after the fade ends.
			for (int i = 0; i < 29; i++) app.update();
			assertTrue(app.isTransitioning());
			assertEquals(0, a.updates);
			assertEquals(29, b.updates);
			app.update();
			assertFalse(app.isTransitioning());
			assertEquals("a shown, b shown, a hidden, ", log.toString());

			// updateStart makes the fade also update its start state, b, which takes b from 30 to
			// 31 updates.
			app.transitionTo(c, new FadeTransition(0.5f).updateStart());
			app.update();
			assertEquals(31, b.updates);
			assertEquals(1, c.updates);
		});
	}

	@Test
	public void aManagedStateIsNeitherHiddenNorShownAgain() throws Throwable {
		Gl.run(() -> {
			Probe a = new Probe("a"), overlay = new Probe("overlay");
			// Once the overlay lists a as managed, the application does not update a while the
			// overlay is current. It also neither hides a on the switch nor shows it again on
			// return, and only dispose hides it.
			overlay.managed = new State[] { a };
			StateApplication app = start(a);
			app.setState(overlay);
			app.update();
			assertEquals(0, a.updates);
			app.setState(a);
			app.dispose();
			assertEquals("a shown, overlay shown, overlay hidden, a hidden, ", log.toString());
		});
	}
}
