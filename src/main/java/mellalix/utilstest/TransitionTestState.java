/*
 * Shows a rotating black square offset by x along a horizontal line, on blue when x is positive
 * and yellow when it is negative. Holding SPACE while no transition runs slides upward to a new
 * state with x negated. The square therefore changes side and the background changes colour on
 * each slide.
 */
package mellalix.utilstest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Interpolation;

import mellalix.libgdxutils.State;
import mellalix.libgdxutils.Transition.SlideTransition;
import mellalix.libgdxutils.Transition.SlideTransition.Direction;

//TODO should the destination state be pulled out at the beginning of the transition?
//TODO also, should there be an option to forget the destination state, and not automatically remove it?
public class TransitionTestState extends State{
	private OrthographicCamera cam = new OrthographicCamera();
	private ShapeRenderer renderer;

	private float x, rotation;

	public TransitionTestState(float x) {
		this.x = x;
	}

	@Override
	public void show() {
		renderer = new ShapeRenderer();
	}

	@Override
	public void update() {
		// 22.5 degrees per second, so one full turn takes 16 seconds.
		rotation += getDelta() * 22.5f;

		// The isTransitioning check stops a held key from starting a new transition every frame;
		// the next state can start another slide once this one ends.
		if (!manager.isTransitioning() && Gdx.input.isKeyPressed(Keys.SPACE)) {
			manager.transitionTo(new TransitionTestState(-x), new SlideTransition(0.3f, Direction.UP).animateStartScreen().interpolate(Interpolation.sine));
		}
	}

	@Override
	public void render() {
		// For example, x 0.5 gives blue and -0.5 gives yellow.
		clearScreen(x < 0 ? Color.YELLOW : Color.BLUE);

		renderer.identity();

		renderer.begin(ShapeType.Filled);

		renderer.setColor(Color.BLACK);
		renderer.rect(-2f, -0.01f, 4f, 0.02f);
		renderer.rect(-1.1f, -1.1f, 0.1f, 0.2f);

		// Translating before rotating makes the square spin about its own centre at (x, 0) rather
		// than around the origin.
		renderer.translate(x, 0, 0);
		renderer.rotate(0, 0, 1, rotation);

		renderer.rect(-0.5f, -0.5f, 1, 1);

		renderer.end();
	}

	@Override
	public void resize(boolean creation, int width, int height) {
		cam.viewportHeight = 2;
		cam.viewportWidth = 2f * width / height;
		cam.update();
		renderer.setProjectionMatrix(cam.combined);
	}

	@Override
	public void hide() {
		renderer.dispose();
	}
}
