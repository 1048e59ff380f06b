/*
 * Shows the closing text in black on a white screen, and quits the application when the "hit"
 * input is just touched or Escape is held. Each resize rebuilds the camera so that the view is one
 * unit tall.
 */
package mellalix.hackathon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import mellalix.libgdxutils.State;

public class OutroState extends State {
	private static final String TEXT = "YOU HAVE REGAINED YOUR FREEDOM.\r\n\r\nTHIS GAME WAS MADE BY JOHN\r\nDOE (EXAMPLE) IN 48 HOURS.\r\nTHANKS VERY MUCH FOR PLAYING.";
	
	private OrthographicCamera camera;
	private SpriteBatch batch;

	public OutroState() {
		camera = new OrthographicCamera();
		batch = new SpriteBatch();
	}

	@Override
	public void update() {
		if (Input.i.getKey("hit").isJustTouched() || Gdx.input.isKeyPressed(Keys.ESCAPE)) Gdx.app.exit();
	}

	@Override
	public void render() {
		Gdx.gl20.glClearColor(1, 1, 1, 1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		Assets.font.setColor(Color.BLACK);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		Assets.font.drawMultiLine(batch, TEXT, 0, 1);
		batch.end();
	}
	
	@Override
	public void resize(boolean creation, int width, int height) {
		// The width in world units is the aspect ratio. For example, 1280x720 gives 1.78 by 1, so
		// drawing at (0, 1) places the text in the top-left corner.
		camera.setToOrtho(false, 1f * width / height, 1);
		camera.update();
	}
}
