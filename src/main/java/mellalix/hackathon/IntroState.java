/*
 * Intro screen that reveals the story text one character every four updates, drawn from the
 * top-left of a camera one unit tall. It moves to GameState with a half-second fade once the whole
 * text has appeared or "hit" is pressed, so the intro can be skipped.
 */
package mellalix.hackathon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import mellalix.libgdxutils.State;
import mellalix.libgdxutils.Transition;

public class IntroState extends State {
	/**
	 * Line breaks are \r\n, and each pause is a run of spaces that only delays the reveal.
	 */
	private static final String INTRO = "UNDERGROUND CHEF CASTLE\r\n"
			+ "       \r\n"
			+ "AS THE ROYAL CHEF, YOU WERE ONCE RESPECTED\r\n"
			+ "BY THE ROYAL HOUSE. WHEN THE QUEEN DIED,\r\n"
			+ "THIS COMPLETELY CHANGED. BEING ACCUSED OF\r\n"
			+ "POISONING THE QUEEN, YOU WERE THROWN IN\r\n"
			+ "PRISON.\r\n"
			+ "       \r\n"
			+ "YOU WAKE UP TO FIND YOUR CELL DOOR OPEN.\r\n"
			+ "               ";

	private OrthographicCamera camera = new OrthographicCamera();

	private SpriteBatch batch = new SpriteBatch();

	private int timer;

	public IntroState() {
	}

	@Override
	public void update() {
		timer++;
		// timer / 4 is the number of characters shown; for example, timer 41 shows 10.
		if (timer / 4 >= INTRO.length() || Input.i.getKey("hit").isJustTouched()) {
			manager.transitionTo(new GameState(), new Transition.FadeTransition(0.5f));
		}
	}

	@Override
	public void render() {
		Gdx.gl20.glClearColor(0, 0, 0, 1f);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		// y = 1 is the top edge of the one-unit-tall view, so the text grows downward from the
		// top-left.
		Assets.font.drawMultiLine(batch, INTRO.subSequence(0, timer / 4), 0, 1);

		batch.end();
	}

	@Override
	public void resize(boolean forced, int width, int height) {
		camera.setToOrtho(false, 1f * width / height, 1);
		camera.update();
	}

	@Override
	public void hide() {
		batch.dispose();
	}
}
