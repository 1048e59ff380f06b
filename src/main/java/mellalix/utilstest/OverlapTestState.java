/*
 * Draws a held previous state as a background, overlays white axes and a square, and blurs the
 * combined image unless right shift is held. ENTER hands the manager back the held state. resize
 * passes the new size to that state as well as to this state's own blur and camera, and
 * getManagedStates returns it.
 */
package mellalix.utilstest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import mellalix.libgdxutils.BlurEffect;
import mellalix.libgdxutils.State;

//tests overlapping states
public class OverlapTestState extends State{
	private BlurEffect effect;
	private OrthographicCamera cam = new OrthographicCamera();
	private ShapeRenderer renderer;

	//the given state is overlapped
	private State previous;

	/**
	 * The given state is not shown here; it is only rendered and resized from this state's calls.
	 */
	public OverlapTestState(State previous) {
		this.previous = previous;
	}

	@Override
	public void show() {
		effect = new BlurEffect();
		effect.create();
		renderer = new ShapeRenderer();
	}

	@Override
	public void update() {
		if (Gdx.input.isKeyJustPressed(Keys.ENTER)) {
			manager.setState(previous);
		}
	}

	@Override
	public void render() {
		Gdx.gl20.glClearColor(0, 0, 0, 1);
		Gdx.gl20.glClear(getClearBits());

		Gdx.gl20.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// The previous state's render may begin its own blur with the same render context, so the
		// two effects nest inside each other.
		if (!Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT))
			effect.begin(manager.getRenderContext());

		//renders previous state
		previous.render();

		renderer.identity();

		renderer.begin(ShapeType.Filled);

		renderer.setColor(Color.WHITE);
		renderer.rectLine(0, -2, 0, 2, 0.05f);
		renderer.rectLine(-2, 0, 2, 0, 0.05f);
		renderer.rect(-0.5f, -0.5f, 1, 1);

		renderer.end();

		if (!Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT))
			effect.end();
	}

	@Override
	public void hide() {
		effect.dispose();
		renderer.dispose();
	}

	@Override
	public void resize(boolean creation, int width, int height) {
		effect.resize(width, height);
		// Forwarded because the held state draws as part of this frame and needs the same size.
		previous.resize(creation, width, height);

		cam.viewportHeight = 2;
		cam.viewportWidth = 2f * width / height;
		cam.update();

		renderer.setProjectionMatrix(cam.combined);
	}

	@Override
	public State[] getManagedStates() {
		return new State[] { previous };
	}
}
