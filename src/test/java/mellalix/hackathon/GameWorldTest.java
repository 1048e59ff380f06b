/*
 * Checks the rules of the GameWorld built from level.png without any game loop. Each test makes a
 * fresh world, places the player and extra entities by hand, and runs world updates with key
 * states fed through Input.i. It then checks tiles, entity counts, pickups and health. The cases
 * cover the level's layout, walking and turning, swings at enemies, doors and levers, enemy
 * attacks, pickups, bombs, and how tall a sprite's quad is drawn.
 */
package mellalix.hackathon;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import mellalix.Gl;
import mellalix.hackathon.entities.BatEntity;
import mellalix.hackathon.entities.BombEntity;
import mellalix.hackathon.entities.CandleEntity;
import mellalix.hackathon.entities.EnemyEntity;
import mellalix.hackathon.entities.Entity;
import mellalix.hackathon.entities.LeverEntity;
import mellalix.hackathon.entities.PickupEntity;
import mellalix.hackathon.entities.PickupEntity.PickupType;
import mellalix.hackathon.entities.PlayerEntity;
import mellalix.hackathon.entities.SlimeEntity;

/**
 * The rules of the world in level.png, with the assets and key bindings that HackathonGame loads.
 */
public class GameWorldTest {
	/**
	 * The lever room is empty but for its two levers; the door (6, 6) leads out of the start.
	 */
	private static GameWorld world() {
		// Bindings and assets are loaded only by the first world made, but every test still gets a
		// new world.
		if (Input.i == null) new HackathonGame().create();
		return new GameWorld();
	}

	private static void step(GameWorld world, int steps) {
		for (int i = 0; i < steps; i++) {
			world.update(null);
			// Input.i.update() closes each step after the world update, in the same order a fixed
			// step uses.
			Input.i.update();
		}
	}

	private static PlayerEntity place(GameWorld world, float x, float y, float angle) {
		PlayerEntity player = world.getPlayer();
		// The body's own rotation is left at 0. Facing is the separate direction, set in degrees,
		// where 90 points up along +y.
		player.body.setTransform(x, y, 0);
		player.getDir().setAngle(angle);
		return player;
	}

	private static void hold(GameWorld world, int key, int steps) {
		Input.i.keyDown(key);
		step(world, steps);
		Input.i.keyUp(key);
	}

	private static int count(GameWorld world, Class<?> type) {
		int count = 0;
		for (Entity entity : world.getEntities()) {
			// isInstance also counts subclasses of the given type.
			if (type.isInstance(entity)) count++;
		}
		return count;
	}

	private static Array<PickupType> pickups(GameWorld world) throws Exception {
		Array<PickupType> types = new Array<PickupType>();
		for (Entity entity : world.getEntities()) {
			// type is private, so it is read by reflection.
			if (entity instanceof PickupEntity) types.add(Gl.<PickupType> field(entity, "type"));
		}
		return types;
	}

	@Test
	public void theLevelImageGivesTilesHintsAndEntities() throws Throwable {
		Gl.run(() -> {
			GameWorld world = world();
			assertEquals("Move with WASD", world.getTile(2, 2).getHint());
			assertEquals(Tile.TileType.WALL, world.getTile(0, 0).getType());
			assertEquals(Tile.TileType.BARS_OPEN, world.getTile(2, 4).getType());
			assertEquals(Tile.TileType.DOOR_CLOSED, world.getTile(6, 6).getType());
			assertEquals(Tile.TileType.WALL_CRACKED, world.getTile(4, 12).getType());
			assertEquals(Tile.TileType.BARS_CLOSED, world.getTile(9, 12).getType());
			assertEquals(Tile.TileType.DOOR_LEVER, world.getTile(6, 23).getType());
			assertEquals(1, world.getTile(6, 23).getMetadata());
			assertEquals(Tile.TileType.GRASS, world.getTile(3, 24).getType());
			// No tile exists at (13, 0), so getTile returns null there.
			assertNull(world.getTile(13, 0));
			assertEquals(2, count(world, SlimeEntity.class));
			assertEquals(1, count(world, BatEntity.class));
			assertEquals(2, count(world, LeverEntity.class));
			assertEquals(4, count(world, CandleEntity.class));
			assertEquals(1, count(world, PickupEntity.class));
		});
	}

	@Test
	public void wForwardAtFullSpeedSBackAtHalfADTurnAndWallsStop() throws Throwable {
		Gl.run(() -> {
			GameWorld world = world();
			PlayerEntity player = world.getPlayer();
			hold(world, Keys.W, 30);
			// The player starts at (2, 2), so forward is the distance walked in 30 steps of W.
			float forward = player.body.getPosition().y - 2;
			hold(world, Keys.S, 30);
			// S walks back half as far: if W covered 1.5, S covers 0.75 and the player ends at y =
			// 2.75.
			assertEquals(forward / 2, forward + 2 - player.body.getPosition().y, 0.01f);
			assertEquals(2, player.body.getPosition().x, 0.001f);

			hold(world, Keys.W, 180);
			// 180 more steps of W end against a wall at y = 5.75, a quarter unit below y = 6.
			assertEquals(5.75f, player.body.getPosition().y, 0.01f);

			hold(world, Keys.A, 30);
			// Turning runs at 7/3 degrees a step: from 90, 30 steps of A give 160, and 60 steps of
			// D then give 20.
			assertEquals(160, player.getDir().angle(), 0.1f);
			hold(world, Keys.D, 60);
			assertEquals(20, player.getDir().angle(), 0.1f);
		});
	}

	@Test
	public void aSwingHitsTheFirstEnemyAheadAndDeadEnemiesDropTheirItems() throws Throwable {
		Gl.run(() -> {
			GameWorld world = world();
			PlayerEntity player = place(world, 6.5f, 19.5f, 90);
			SlimeEntity near = new SlimeEntity(true, false), far = new SlimeEntity(false, false);
			// near, at 20.4, is within reach of a swing from 19.5, and far stands about a unit
			// behind it.
			world.addEntity(near, 6.5f, 20.4f);
			world.addEntity(far, 6.5f, 21.5f);
			player.swing();
			step(world, 40);
			assertTrue(near.isDead());
			assertFalse(far.isDead());
			// Taking away the level's two slimes leaves only far, so near was removed.
			assertEquals(1, count(world, SlimeEntity.class) - 2);
			assertTrue(pickups(world).contains(PickupType.HEALTH, true));

			SlimeEntity bomber = new SlimeEntity(false, true);
			world.addEntity(bomber, 10.5f, 21.5f);
			bomber.hit(player);
			BatEntity bat = new BatEntity(true);
			world.addEntity(bat, 2.5f, 21.5f);
			// Two hits, each followed by 30 steps, leave this bat alive, and the third hit kills
			// it.
			for (int i = 0; i < 2; i++) {
				bat.hit(player);
				step(world, 30);
			}
			assertFalse(bat.isDead());
			bat.hit(player);
			step(world, 30);
			assertTrue(pickups(world).contains(PickupType.BOMB, true));
			assertTrue(pickups(world).contains(PickupType.KEY, true));
			// Only the level's own bat remains.
			assertEquals(0, count(world, BatEntity.class) - 1);
		});
	}

	@Test
	public void anEnemyThatSeesThePlayerChasesAndHurtsItOncePer90Updates() throws Throwable {
		Gl.run(() -> {
			GameWorld world = world();
			PlayerEntity player = place(world, 6.5f, 19.5f, 90);
			SlimeEntity slime = new SlimeEntity(false, false);
			world.addEntity(slime, 6.5f, 21.5f);
			int steps = 0;
			while (player.getHealth() == 3 && steps++ < 600) step(world, 1);
			assertEquals(2, player.getHealth());
			// 89 further steps bring no second hit, which is the gap of 90 updates in the test's
			// name.
			step(world, 89);
			assertEquals(2, player.getHealth());
			steps = 0;
			while (player.getHealth() == 2 && steps++ < 600) step(world, 1);
			assertEquals(1, player.getHealth());

			// an enemy overlapping the player: its ray starts inside the player and reports nothing
			world.addEntity(new SlimeEntity(false, false), player.body.getPosition().x + 0.1f, player.body.getPosition().y);
			step(world, 1);
		});
	}

	@Test
	public void aSpriteAboveTheFloorIsAsTallAsItIsWide() throws Throwable {
		Gl.run(() -> {
			QuadRenderer renderer = Gl.field(world(), "quadRenderer");
			renderer.drawSprite(0, 1, 0.25f, 0.4f, Color.WHITE, 0, 0, new PerspectiveCamera());
			// corners 0, 1 and 2 of the quad: x, y, z, colour, u, v each
			float[] vertices = Gl.field(renderer, "vertices");
			// Corner 0's z equals the 0.25 passed in.
			assertEquals(0.25f, vertices[2], 0.001f);
			// Corner 1 starts at index 6, so the quad is 0.4 wide.
			assertEquals(0.4f, vertices[6] - vertices[0], 0.001f);
			// Corner 2's z is 0.25 + 0.4 = 0.65, so the quad rises exactly as far as it is wide.
			assertEquals(0.65f, vertices[14], 0.001f);
		});
	}

	@Test
	public void pickupsGiveAKeyThreeBombsAndHealthButNotAtFullHealth() throws Throwable {
		Gl.run(() -> {
			GameWorld world = world();
			PlayerEntity player = place(world, 6.5f, 19.5f, 90);
			for (PickupType type : PickupType.values()) {
				// Every pickup type lies 0.1 ahead of the player, close enough to be taken in a
				// single step.
				world.addEntity(new PickupEntity(type), 6.5f, 19.6f);
			}
			step(world, 1);
			assertEquals(1, player.getKeys());
			assertEquals(3, player.getBombs());
			// One HEALTH pickup raises health from 3 to 4.
			assertEquals(4, player.getHealth());
			// the level's own key is left
			assertEquals(1, pickups(world).size);

			// After heal() health is 5, and the new HEALTH pickup stays on the floor, so two
			// pickups remain.
			player.heal();
			world.addEntity(new PickupEntity(PickupType.HEALTH), 6.5f, 19.6f);
			step(world, 1);
			assertEquals(5, player.getHealth());
			assertEquals(2, pickups(world).size);
		});
	}

	@Test
	public void aSwingOpensADoorOnlyWithAKeyAndUsesIt() throws Throwable {
		Gl.run(() -> {
			GameWorld world = world();
			// At (6.5, 5.5) facing up, the closed door at (6, 6) is straight ahead.
			PlayerEntity player = place(world, 6.5f, 5.5f, 90);
			player.swing();
			step(world, 40);
			assertEquals(Tile.TileType.DOOR_CLOSED, world.getTile(6, 6).getType());

			player.addKey();
			player.swing();
			step(world, 40);
			assertEquals(Tile.TileType.DOOR_OPEN, world.getTile(6, 6).getType());
			assertEquals(0, player.getKeys());
		});
	}

	@Test
	public void leverDoorsOfAGroupOpenOnceEveryLeverOfThatGroupIsToggled() throws Throwable {
		Gl.run(() -> {
			GameWorld world = world();
			// A lever door of group 2 at (3, 17), which neither lever in the room belongs to.
			Tile otherGroup = new Tile(3, 17, Tile.TileType.DOOR_LEVER);
			otherGroup.setMetadata(2);
			world.setTile(otherGroup);

			PlayerEntity player = place(world, 2.5f, 19.6f, 90);
			player.swing();
			step(world, 40);
			player.swing();
			step(world, 40);
			// Two swings at the left lever leave the group-1 door at (6, 23) closed.
			assertEquals(Tile.TileType.DOOR_LEVER, world.getTile(6, 23).getType());

			place(world, 10.5f, 19.6f, 90);
			player.swing();
			step(world, 40);
			// A single swing at the right lever opens that door, while the group-2 door stays
			// shut.
			assertEquals(Tile.TileType.DOOR_OPEN, world.getTile(6, 23).getType());
			assertEquals(Tile.TileType.DOOR_LEVER, world.getTile(3, 17).getType());
		});
	}

	@Test
	public void fThrowsABombThatBreaksCrackedWallsAndHurtsWithinTwoUnits() throws Throwable {
		Gl.run(() -> {
			GameWorld world = world();
			// A copy is iterated, so removing enemies cannot disturb the loop. With the enemies
			// gone, only the bomb can hurt the player.
			for (Entity entity : new Array<Entity>(world.getEntities())) {
				if (entity instanceof EnemyEntity) entity.remove();
			}
			PlayerEntity player = place(world, 4.5f, 11.2f, 90);
			// With no bombs, F throws nothing.
			hold(world, Keys.F, 1);
			assertEquals(0, count(world, BombEntity.class));
			player.addBombs();
			hold(world, Keys.F, 1);
			// addBombs gives three, and one of them is thrown.
			assertEquals(2, player.getBombs());
			assertEquals(1, count(world, BombEntity.class));
			step(world, 120);
			// The cracked wall at (4, 12) breaks and the plain wall at (6, 12) stays. The player,
			// within reach, drops from 3 to 2 health.
			assertEquals(Tile.TileType.FLOOR, world.getTile(4, 12).getType());
			assertEquals(Tile.TileType.WALL, world.getTile(6, 12).getType());
			assertEquals(0, count(world, BombEntity.class));
			assertEquals(2, player.getHealth());

			SlimeEntity near = new SlimeEntity(false, false), far = new SlimeEntity(false, false);
			world.addEntity(near, 6.5f, 21.4f);
			world.addEntity(far, 6.5f, 22.6f);
			// near is 1.9 units from the bomb and dies, while far is 3.1 units away and lives,
			// which matches the two-unit reach.
			world.addEntity(new BombEntity(Vector2.Zero), 6.5f, 19.5f);
			step(world, 120);
			assertTrue(near.isDead());
			assertFalse(far.isDead());
		});
	}
}
