/*
 * Renders a spinning yellow square, yellow axes and a bobbing textured quad through a blur effect
 * whose downscale grows with rotation, then fades to a fresh copy of itself. show builds the
 * resources that hide disposes, and resize aims both renderers at a camera two units tall. update
 * advances the rotation and sets the blur strength. render wraps all drawing between effect.begin
 * and effect.end unless SPACE is held, and ENTER switches to an OverlapTestState that keeps this
 * state as its background.
 */
package mellalix.utilstest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;

import mellalix.libgdxutils.BlurEffect;
import mellalix.libgdxutils.State;
import mellalix.libgdxutils.Transition.FadeTransition;

public class BlurTestState extends State{
	private static int count = 0;

	/**
	 * Each instance takes the next value of the shared static counter, so the printed shown/hidden
	 * messages tell successive instances apart as 0, 1, 2 and so on.
	 */
	private int index = count++;

	private BlurEffect effect;
	private OrthographicCamera cam = new OrthographicCamera();
	private ShapeRenderer renderer;

	private SpriteBatch batch;

	private Texture texture;

	private float rotation;

	/**
	 * Makes the transition start only once, because rotation keeps growing past 270 on every later
	 * frame.
	 */
	private boolean removed;

	@Override
	public void show() {
		System.out.println(index + " shown");
		effect = new BlurEffect();
		effect.setDownScale(1f);
		effect.create();
		renderer = new ShapeRenderer();
		batch = new SpriteBatch();

		texture = new Texture(Gdx.files.internal("lenna.png"), true);
		texture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
	}

	@Override
	public void update() {
		rotation += getDelta() * 45f;

		if (rotation > 270 && !removed) {
			manager.transitionTo(new BlurTestState(), new FadeTransition(1f).updateStart());
			removed = true;
		}

		if (Gdx.input.isKeyJustPressed(Keys.ENTER)) {
			//test overlaying states and blur effects
			System.out.println("overlapping " + index);
			manager.setState(new OverlapTestState(this));
		}

		// Maps rotation 0..270 onto downscale 1..9; for example, rotation 135 gives 135/270*8+1 =
		// 5, and the value keeps rising past 9 while the fade runs.
		effect.setDownScale((rotation / 270) * 8f + 1f);
	}

	@Override
	public void render() {
		if (!Gdx.input.isKeyPressed(Keys.SPACE))
			effect.begin(manager.getRenderContext());

		Gdx.gl20.glClearColor(0, 0, 0, 1);
		Gdx.gl20.glClear(getClearBits());

		renderer.identity();

		renderer.begin(ShapeType.Filled);

		renderer.setColor(Color.YELLOW);
		renderer.rectLine(0, -2, 0, 2, 0.05f);
		renderer.rectLine(-2, 0, 2, 0, 0.05f);
		renderer.rotate(0, 0, 1, rotation);
		renderer.rect(-0.5f, -0.5f, 1, 1);

		renderer.end();

		batch.begin();
		// The y value (sin(rotation)-1)/2 keeps the quad between -1 and 0; for example, rotation
		// 90 gives 0 and rotation 270 gives -1.
		batch.draw(texture, 0, (MathUtils.sinDeg(rotation) - 1) / 2f, 1, 1);
		batch.end();

		if (!Gdx.input.isKeyPressed(Keys.SPACE))
			effect.end();
	}

	@Override
	public void hide() {
		System.out.println(index + " hidden");
		effect.dispose();
		texture.dispose();
		renderer.dispose();
		batch.dispose();
	}

	@Override
	public void resize(boolean creation, int width, int height) {
		effect.resize(width, height);

		cam.viewportHeight = 2;
		// Height stays 2 units and width follows the aspect ratio; for example, 800x600 gives
		// 2*800/600 ≈ 2.67.
		cam.viewportWidth = 2f * width / height;
		cam.update();

		renderer.setProjectionMatrix(cam.combined);
		batch.setProjectionMatrix(cam.combined);
	}
}
