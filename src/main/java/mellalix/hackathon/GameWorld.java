/*
 * Owns the level: a 128x128 grid of tiles, a zero-gravity Box2D world that holds static bodies for
 * solid tiles and a body for every entity, a particle system, and the shader that draws them all.
 * The grid and entities are read once from level.png, where each pixel encodes an entity, a hint,
 * a tile type and a metadata byte. Each update lets every entity act, then steps the physics.
 * Rendering queues tiles, entities and particles into one QuadRenderer with depth testing and
 * distance fog, then flushes.
 */
package mellalix.hackathon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import mellalix.hackathon.entities.BatEntity;
import mellalix.hackathon.entities.CandleEntity;
import mellalix.hackathon.entities.Entity;
import mellalix.hackathon.entities.LeverEntity;
import mellalix.hackathon.entities.PickupEntity;
import mellalix.hackathon.entities.PlayerEntity;
import mellalix.hackathon.entities.SlimeEntity;

public class GameWorld {
	public static final int WIDTH = 128;
	public static final int HEIGHT = 128;

	/**
	 * Passes the world-space position through to the fragment stage so fog can use the distance to
	 * the camera.
	 */
	public static final String VERT_SHADER = "attribute vec3 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoords;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 vColor;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "varying vec3 v_position;\n"
			+ "void main() {\n"
			+ "\tvColor = a_color;\n"
			+ "\tv_texCoords = a_texCoords;\n"
			+ "\tv_position = a_position.xyz;\n"
			+ "\tgl_Position =  u_projTrans * vec4(a_position.xyz, 1.0);\n"
			+ "}";
	/**
	 * Texels with alpha at or below 0.5 are discarded; the rest fade toward the background by the
	 * square root of distance/10. At distance 2.5, x is 0.25 and the mix is 0.5; from 10 units on,
	 * only the background shows.
	 */
	public static final String FRAG_SHADER = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 vColor;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "varying vec3 v_position;\n"
			+ "uniform vec3 u_camera;\n"
			+ "uniform vec4 u_bg_color;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "void main() {\n"
			+ "\tvec4 color = vColor * texture2D(u_texture, v_texCoords);\n"
			+ "\tif(color.a > 0.5){\n"
			+ "\t  float x = min(distance(u_camera, v_position) / 10.0, 1.0);\n"
			+ "\t  gl_FragColor = mix(color, u_bg_color, sqrt(x));\n"
			+ "\t} else {\n"
			+ "\t  discard;\n"
			+ "\t}\n"
			+ "}";

	protected static ShaderProgram createMeshShader() {
		// With pedantic off, setting a uniform the compiled program lacks does not throw.
		ShaderProgram.pedantic = false;
		ShaderProgram shader = new ShaderProgram(VERT_SHADER, FRAG_SHADER);

		String log = shader.getLog();
		if (!shader.isCompiled()) {
			throw new GdxRuntimeException(log);
		}

		if (log != null && log.length() != 0) {
			System.out.println("Shader Log: " + log);
		}
		return shader;
	}

	/**
	 * Grid cells are stored row-major at index x + y * WIDTH; cells left null are not rendered.
	 */
	private Tile[] tiles = new Tile[WIDTH * HEIGHT];
	/**
	 * Parallel to tiles: the static body of a solid tile, or null.
	 */
	private Body[] tileBodies = new Body[WIDTH * HEIGHT];
	/**
	 * Zero gravity, since the map is viewed from above; true lets resting bodies sleep.
	 */
	private World world = new World(Vector2.Zero, true);
	/**
	 * Reused buffers for world.getBodies, which avoid allocating on every update and render.
	 */
	private Array<Body> bodies = new Array<Body>();
	private Array<Body> tmpBodies = new Array<Body>();

	private Array<Entity> tmpEntities = new Array<Entity>();
	private ShaderProgram shader;

	private PlayerEntity player;

	private QuadRenderer quadRenderer;
	private ParticleSystem particles = new ParticleSystem();

	public GameWorld() {
		// Tiles exist before the player's body is created at cell (2, 2); the fog colour uniform
		// is set once because it never changes.
		genWorld();

		player = new PlayerEntity();
		addEntity(player, 2, 2);

		shader = createMeshShader();
		shader.begin();
		shader.setUniformf("u_bg_color", GameState.BG_COLOR);
		shader.end();

		quadRenderer = new QuadRenderer(shader);
	}

	private void genWorld() {
		Pixmap pixmap = new Pixmap(Gdx.files.internal("level.png"));
		for (int x = 0; x < WIDTH && x < pixmap.getWidth(); x++) {
			for (int y = 0; y < HEIGHT && y < pixmap.getHeight(); y++) {
				// The image row is flipped so that the bottom pixel row becomes y = 0.
				int pixel = pixmap.getPixel(x, pixmap.getHeight() - y - 1);
				// getPixel returns RGBA8888, so the red byte is the entity, green the hint, blue
				// the tile and alpha the metadata. For example, 0x208000FF gives a candle, the
				// "Move with WASD" hint, a floor tile and metadata 255.
				int entityCode = (pixel & ~0xFFFFFF) >>> 24;
				int hintCode = (pixel & 0xFF0000) >>> 16;
				int tileCode = (pixel & 0xFF00) >>> 8;
				int metadata = (pixel & 0xFF);

				// Any other tile code leaves the cell empty.
				switch (tileCode) {
				case 0x00:
					setTile(new Tile(x, y, Tile.TileType.FLOOR));
					break;
				case 0xFF:
					setTile(new Tile(x, y, Tile.TileType.WALL));
					break;
				case 0xC8:
					setTile(new Tile(x, y, Tile.TileType.WALL_CRACKED));
					break;
				case 0x80:
					setTile(new Tile(x, y, Tile.TileType.DOOR_CLOSED));
					break;
				case 0x20:
					setTile(new Tile(x, y, Tile.TileType.BARS_OPEN));
					break;
				case 0x40:
					setTile(new Tile(x, y, Tile.TileType.BARS_CLOSED));
					break;
				case 0xC0:
					setTile(new Tile(x, y, Tile.TileType.DOOR_LEVER));
					break;
				case 0x14:
					setTile(new Tile(x, y, Tile.TileType.GRASS));
					break;
				}

				switch (entityCode) {
				case 0x80:
					// Entities are placed at the centre of their cell.
					addEntity(new PickupEntity(PickupEntity.PickupType.KEY), x + 0.5f, y + 0.5f);
					break;
				case 0x20:
					addEntity(new CandleEntity(), x + 0.5f, y + 0.5f);
					break;
				case 0x40:
					addEntity(new SlimeEntity(metadata == 254, metadata == 253), x + 0.5f, y + 0.5f);
					break;
				case 0xFF:
					addEntity(new BatEntity(metadata == 255), x + 0.5f, y + 0.5f);
					break;
				case 0x64:
					addEntity(new LeverEntity(metadata), x + 0.5f, y + 0.5f);
					break;
				}

				switch (hintCode) {
				case 0x80:
					getTile(x, y).setHint("Move with WASD");
					break;
				case 0xFF:
					getTile(x, y).setHint("Swing at the door to open with a key (Space)");
					break;
				case 0x40:
					getTile(x, y).setHint("Exploration can be very rewarding");
					break;
				case 0x20:
					getTile(x, y).setHint("Toggle levers to open closed doors");
					break;
				}

				// Metadata is stored on every tile that exists, whatever its type.
				if (getTile(x, y) != null) {
					getTile(x, y).setMetadata(metadata);
				}
			}
		}
		pixmap.dispose();
	}

	public void update(PerspectiveCamera camera) {
		// Entities act on their current state before the physics step moves the bodies.
		world.getBodies(bodies);
		for (Body body : bodies) {
			Object data = body.getUserData();
			if (data instanceof Entity) {
				Entity e = (Entity) data;
				e.update();
			}
		}

		// Uses 8 velocity and 3 position iterations for each fixed step.
		world.step(Time.DELTA, 8, 3);

		particles.update();
	}

	public void render(PerspectiveCamera camera) {
		Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);
		// With depth testing, nearer quads hide farther ones whatever their draw order.
		Gdx.gl20.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl20.glDepthMask(true);

		shader.begin();
		{
			shader.setUniformMatrix("u_projTrans", camera.combined);
			// The camera position feeds the fragment shader's fog distance.
			shader.setUniformf("u_camera", camera.position);
			// All tiles, entities and particles sample this single atlas texture.
			Assets.atlas.bind();

			for (int i = 0; i < tiles.length; i++) {
				if (tiles[i] != null) {
					tiles[i].render(quadRenderer);
				}
			}

			world.getBodies(bodies);
			for (Body body : bodies) {
				if (body.getUserData() instanceof Entity) {
					((Entity) body.getUserData()).render(quadRenderer, camera);
				}
			}

			particles.render(quadRenderer, camera);

			// Quads are only queued until this flush, which must come before shader.end.
			quadRenderer.flush();
		}
		shader.end();
	}

	public Tile getTile(int x, int y) {
		// Coordinates off the grid give null instead of an index error.
		if (!(x >= 0 && x < WIDTH && y >= 0 && y < HEIGHT)) return null;
		return tiles[x + y * WIDTH];
	}

	public void setTile(Tile tile) {
		int x = tile.getX();
		int y = tile.getY();
		// Replacing a tile first destroys the old cell's body; only solid tiles get a new 1x1
		// static box centred on the cell.
		if (!(x >= 0 && x < WIDTH && y >= 0 && y < HEIGHT)) throw new IllegalArgumentException("coordinates out of range");
		int i = x + y * WIDTH;

		Body oldBody = tileBodies[i];
		if (oldBody != null) world.destroyBody(oldBody);

		tiles[i] = tile;
		if (tile.isSolid()) {
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyDef.BodyType.StaticBody;
			bodyDef.position.set(x + 0.5f, y + 0.5f);

			Body body = world.createBody(bodyDef);
			tileBodies[i] = body;
			body.setUserData(tile);

			PolygonShape shape = new PolygonShape();
			shape.setAsBox(0.5f, 0.5f);
			body.createFixture(shape, 1);
			shape.dispose();
		}
	}

	public void addEntity(Entity entity, float x, float y) {
		BodyDef bodyDef = new BodyDef();
		// Rotation is fixed so circles do not spin, and damping of 4 makes bodies slow to a stop
		// without gravity or ground friction.
		bodyDef.type = entity.isStatic() ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;
		bodyDef.fixedRotation = true;
		bodyDef.position.set(x, y);
		bodyDef.linearDamping = 4f;

		Body body = world.createBody(bodyDef);
		body.setUserData(entity);

		// The body and world are assigned before init, so init can use them.
		entity.body = body;
		entity.world = this;

		CircleShape shape = new CircleShape();
		shape.setRadius(entity.getRadius());
		body.createFixture(shape, 1);

		shape.dispose();

		entity.init();
	}

	/**
	 * Returns one shared array that is cleared and refilled on each call, so its contents change
	 * on the next call.
	 */
	public Array<Entity> getEntities() {
		tmpEntities.clear();
		world.getBodies(tmpBodies);
		for (Body body : tmpBodies) {
			if (body.getUserData() instanceof Entity) tmpEntities.add((Entity) body.getUserData());
		}
		return tmpEntities;
	}

	public PlayerEntity getPlayer() {
		return player;
	}

	public ParticleSystem getParticles() {
		return particles;
	}

	public void dispose() {
		world.dispose();
		shader.dispose();
		quadRenderer.dispose();
	}
}
