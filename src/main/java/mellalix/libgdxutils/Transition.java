package mellalix.libgdxutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Interpolation;

/**
 * Moves from one state to another over a time counted in update steps. Both states are drawn
 * into frame buffers, which the subclass then draws to the screen.
 */
public abstract class Transition {
	private final float duration;
	private float time;
	private int steps;
	private boolean updateStart;

	private FrameBuffer startBuffer, endBuffer;
	private SpriteBatch batch;

	protected Transition(float duration) {
		this.duration = duration;
	}

	/**
	 * Keeps updating the start state while the transition runs; only the target is updated
	 * otherwise.
	 */
	public Transition updateStart() {
		updateStart = true;
		return this;
	}

	boolean updatesStart() {
		return updateStart;
	}

	/**
	 * Advances one step and tells whether the transition is over.
	 */
	boolean step(float delta) {
		// Counted in steps rather than summed, so that 60 steps of 1/60 make a whole second.
		time = ++steps * delta;
		return time >= duration;
	}

	void render(State start, State end) {
		int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
		if (startBuffer == null || startBuffer.getWidth() != width || startBuffer.getHeight() != height) {
			dispose();
			startBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, true);
			endBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, true);
			batch = new SpriteBatch();
		}

		startBuffer.begin();
		start.render();
		startBuffer.end();

		endBuffer.begin();
		end.render();
		endBuffer.end();

		Gdx.gl20.glClearColor(0, 0, 0, 1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		batch.begin();
		draw(batch, startBuffer.getColorBufferTexture(), endBuffer.getColorBufferTexture(), Math.min(time / duration, 1f));
		batch.end();
	}

	/**
	 * Draws both pictures at the given progress, from 0 to 1.
	 */
	protected abstract void draw(SpriteBatch batch, Texture start, Texture end, float progress);

	/**
	 * Draws a frame buffer's picture upright with its lower left corner at x, y.
	 */
	protected static void drawPicture(SpriteBatch batch, Texture picture, float x, float y) {
		batch.draw(picture, x, y, picture.getWidth(), picture.getHeight(), 0, 0, picture.getWidth(), picture.getHeight(), false, true);
	}

	void dispose() {
		if (startBuffer != null) {
			startBuffer.dispose();
			endBuffer.dispose();
			batch.dispose();
		}
	}

	/**
	 * The new picture fades in over the old one.
	 */
	public static class FadeTransition extends Transition {
		public FadeTransition(float duration) {
			super(duration);
		}

		@Override
		protected void draw(SpriteBatch batch, Texture start, Texture end, float progress) {
			batch.disableBlending();
			drawPicture(batch, start, 0, 0);
			batch.enableBlending();
			batch.setColor(1, 1, 1, progress);
			drawPicture(batch, end, 0, 0);
			batch.setColor(Color.WHITE);
		}
	}

	/**
	 * The new picture slides in along the direction, over the old one or pushing it out.
	 */
	public static class SlideTransition extends Transition {
		private final Direction direction;
		private boolean animateStartScreen;
		private Interpolation interpolation = Interpolation.linear;

		public SlideTransition(float duration, Direction direction) {
			super(duration);
			this.direction = direction;
		}

		/**
		 * The old picture is pushed out along the direction instead of staying put.
		 */
		public SlideTransition animateStartScreen() {
			animateStartScreen = true;
			return this;
		}

		public SlideTransition interpolate(Interpolation interpolation) {
			this.interpolation = interpolation;
			return this;
		}

		@Override
		protected void draw(SpriteBatch batch, Texture start, Texture end, float progress) {
			float p = interpolation.apply(progress);
			float dx = direction.x * start.getWidth(), dy = direction.y * start.getHeight();
			batch.disableBlending();
			if (animateStartScreen) {
				drawPicture(batch, start, p * dx, p * dy);
			} else {
				drawPicture(batch, start, 0, 0);
			}
			drawPicture(batch, end, (p - 1) * dx, (p - 1) * dy);
		}

		public static enum Direction {
			UP(0, 1), DOWN(0, -1), LEFT(-1, 0), RIGHT(1, 0);

			private final int x, y;

			private Direction(int x, int y) {
				this.x = x;
				this.y = y;
			}
		}
	}
}
