/*
 * Game-over screen that clears to a light blue, draws one atlas image in a camera one unit tall,
 * and starts a fresh GameState with a one-second fade when the "hit" key is pressed.
 */
package mellalix.hackathon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import mellalix.libgdxutils.State;
import mellalix.libgdxutils.Transition;

public class GameOverState extends State {
	private static final Color BG_COLOR = new Color(0x8888ffff);
	private OrthographicCamera camera = new OrthographicCamera();

	private SpriteBatch batch = new SpriteBatch();

	private Sprite sprite;

	public GameOverState() {
		// Region in atlas pixels: starts at x 0, y 64 and is 64 wide by 48 tall.
		TextureRegion region = new TextureRegion(Assets.atlas, 0, 64, 64, 48);
		sprite = new Sprite(region);
		// Size is in camera units, so the image is one unit wide and two-thirds of the one-unit
		// screen height tall.
		sprite.setSize(1, 1 * 0.666666666f);
	}

	@Override
	public void update() {
		if (Input.i.getKey("hit").isJustTouched()) {
			manager.transitionTo(new GameState(), new Transition.FadeTransition(1));
		}
	}

	@Override
	public void render() {
		Gdx.gl20.glClearColor(BG_COLOR.r, BG_COLOR.g, BG_COLOR.b, 1f);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		sprite.draw(batch);

		batch.end();
	}

	@Override
	public void resize(boolean forced, int width, int height) {
		// Width follows the aspect ratio, so a 1280x720 window gives a view about 1.78 units wide
		// and 1 unit tall.
		camera.setToOrtho(false, 1f * width / height, 1);
		camera.update();
	}

	@Override
	public void hide() {
		// The batch is disposed here, so this state cannot render again after being hidden.
		batch.dispose();
	}
}
