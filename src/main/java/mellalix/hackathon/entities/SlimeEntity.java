/*
 * A slow, one-hit enemy with a two-frame wobble that can leave a health pickup, a bomb pickup, or
 * both where it is removed.
 */
package mellalix.hackathon.entities;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;

import mellalix.hackathon.QuadRenderer;

public class SlimeEntity extends EnemyEntity {
	private int timer;
	private boolean spawnHealth;
	private boolean spawnBombs;

	public SlimeEntity(boolean spawnHealth, boolean spawnBombs) {
		// Speed 0.5 and one health point, so a single hit kills it.
		super(0.5f, 1);
		this.spawnHealth = spawnHealth;
		this.spawnBombs = spawnBombs;
	}

	@Override
	public void render(QuadRenderer renderer, Camera camera) {
		float x = body.getPosition().x;
		float y = body.getPosition().y;

		timer++;

		// timer counts render calls; the sprite column switches between 5 and 4 every 20 of them.
		renderer.drawSprite(x, y, 0.125f, 0.4f, isHurting() ? Color.GRAY : Color.WHITE, ((timer / 20) % 2 == 0) ? 5 : 4, 1, camera);

		renderer.drawPlane(x - 0.5f, y - 0.5f, 0.1f, 1, 0, 0, 0, 1, 0, Color.WHITE, 2, 1);
	}

	@Override
	protected void onRemove() {
		// The parent adds the particle cloud first, then any pickups spawn at the body's
		// still-valid position.
		super.onRemove();
		if (spawnHealth) {
			world.addEntity(new PickupEntity(PickupEntity.PickupType.HEALTH), body.getPosition().x, body.getPosition().y);
		}
		if (spawnBombs) {
			world.addEntity(new PickupEntity(PickupEntity.PickupType.BOMB), body.getPosition().x, body.getPosition().y);
		}
	}
}
