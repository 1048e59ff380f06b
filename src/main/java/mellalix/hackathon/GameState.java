/*
 * Runs one play session. Each update ticks the GameWorld, turns "hit" presses into sword swings,
 * and moves to GameOverState when the player dies or to OutroState when the player stands on
 * grass. Rendering draws the 3D world from the player's eye with a perspective camera, then a HUD
 * in a separate orthographic camera one unit tall: the sword, health, keys, bombs and any hint
 * text.
 */
package mellalix.hackathon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import mellalix.libgdxutils.State;
import mellalix.libgdxutils.Transition;

public class GameState extends State {
	public static final Color BG_COLOR = new Color(0x070716ff);

	private GameWorld world = new GameWorld();
	private PerspectiveCamera gameCamera = new PerspectiveCamera();
	private OrthographicCamera uiCamera = new OrthographicCamera();

	private SpriteBatch batch = new SpriteBatch();
	private Sprite swordSprite;
	private Sprite heartSprite;
	private Sprite keySprite;
	private Sprite bombSprite;

	/**
	 * Counts rendered frames and drives the hurt flicker of the sword.
	 */
	private int timer;

	/**
	 * Counts down 120 updates, starting only once the player holds a bomb; the bomb tip shows
	 * while it is above zero.
	 */
	private int bombTutTimer = 60 * 2;

	public GameState() {
		// Looking along +Y with Z as up makes the world XY plane the floor and Z the height.
		gameCamera.direction.set(Vector3.Y);
		gameCamera.up.set(Vector3.Z);
		gameCamera.near = 0.01f;

		swordSprite = new Sprite(Assets.atlas);
		swordSprite.setSize(0.75f, 0.75f);
		swordSprite.setX(0.75f);

		heartSprite = new Sprite(Assets.atlas, 48, 16, 16, 16);
		heartSprite.setSize(0.1f, 0.1f);

		keySprite = new Sprite(Assets.atlas, 32, 32, 16, 16);
		keySprite.setSize(0.1f, 0.1f);

		bombSprite = new Sprite(Assets.atlas, 64, 32, 16, 16);
		bombSprite.setSize(0.1f, 0.1f);
	}

	@Override
	public void update() {
		world.update(gameCamera);
		if (Input.i.getKey("hit").isJustTouched()) {
			world.getPlayer().swing();
		}

		if (world.getPlayer().isDead()) {
			manager.transitionTo(new GameOverState(), new Transition.FadeTransition(1));
		}

		// Truncating the body position to ints gives the tile the player is on; a GRASS tile ends
		// the game.
		Tile tile = world.getTile((int) world.getPlayer().body.getPosition().x, (int) world.getPlayer().body.getPosition().y);
		if (tile != null && tile.getType() == Tile.TileType.GRASS) {
			manager.transitionTo(new OutroState(), new Transition.FadeTransition(2));
		}

		if (world.getPlayer().getBombs() > 0) {
			if (bombTutTimer > 0) {
				bombTutTimer--;
			}
		}
	}

	@Override
	public void render() {
		Vector2 position = world.getPlayer().body.getPosition();
		// The eye sits 0.5 units above the floor at the player's position.
		gameCamera.position.set(position, 0.5f);
		gameCamera.direction.set(world.getPlayer().getDir(), 0);
		gameCamera.update();

		Gdx.gl.glClearColor(BG_COLOR.r, BG_COLOR.g, BG_COLOR.b, BG_COLOR.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		world.render(gameCamera);

		batch.setProjectionMatrix(uiCamera.combined);
		batch.begin();
		batch.enableBlending();
		// While hurting, the sword is hidden on every other block of ten frames: timer 0 to 9
		// hides it and 10 to 19 shows it.
		if (!(((timer++ / 10) % 2) == 0 && world.getPlayer().isHurting())) {
			if (world.getPlayer().isSwinging()) {
				// These are texture coordinates as fractions of the atlas, so eighths select cells
				// of the sheet.
				swordSprite.setRegion(0, 0.5f / 8f, 0.5f / 8f, 1f / 8f);
			} else {
				swordSprite.setRegion(0.5f / 8f, 0.5f / 8f, 1f / 8f, 1f / 8f);
			}
			swordSprite.draw(batch);
		}

		heartSprite.setPosition(0, 0);
		heartSprite.draw(batch);
		Assets.font.draw(batch, Integer.toString(world.getPlayer().getHealth()), 0.1f, Assets.font.getLineHeight());

		// Each icon has its count drawn 0.1 units to its right, at one font line height above the
		// bottom.
		keySprite.setPosition(0.2f, 3f / 80f);
		keySprite.draw(batch);
		Assets.font.draw(batch, Integer.toString(world.getPlayer().getKeys()), 0.3f, Assets.font.getLineHeight());

		bombSprite.setPosition(0.4f, 0.025f);
		bombSprite.draw(batch);
		Assets.font.draw(batch, Integer.toString(world.getPlayer().getBombs()), 0.5f, Assets.font.getLineHeight());

		Tile tile = world.getTile((int) world.getPlayer().body.getPosition().x, (int) world.getPlayer().body.getPosition().y);
		if (tile != null && tile.getHint() != null) {
			Assets.font.draw(batch, tile.getHint(), 0.01f, 0.99f);
		}

		if (world.getPlayer().getBombs() > 0) {
			if (bombTutTimer > 0) {
				// Drawn at the same top-left spot as the tile hint, after it.
				Assets.font.draw(batch, "Press F to throw bombs.", 0.01f, 0.99f);
			}
		}

		batch.end();
	}

	@Override
	public void resize(boolean forced, int width, int height) {
		// The perspective camera uses the pixel size only for its aspect ratio.
		gameCamera.viewportWidth = width;
		gameCamera.viewportHeight = height;

		// The HUD camera is one unit tall and width/height units wide, matching the other states.
		uiCamera.setToOrtho(false, 1f * width / height, 1);
		uiCamera.update();
	}

	@Override
	public void hide() {
		// A game is never shown again: a new game builds a fresh GameState.
		world.dispose();
		batch.dispose();
	}
}
