/*
 * An item on the floor of one of three types, taken when the player comes within 0.75 units; the
 * type chooses both the effect in update and the sprite cell in render.
 */
package mellalix.hackathon.entities;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;

import mellalix.hackathon.Assets;
import mellalix.hackathon.QuadRenderer;

public class PickupEntity extends Entity {
	private final PickupType type;
	
	public PickupEntity(PickupType type) {
		this.type = type;
	}
	
	@Override
	public void update() {
		if (world.getPlayer().body.getPosition().dst2(body.getPosition()) < 0.75f * 0.75f) {
			boolean pickedUp = false;
			
			switch (type) {
			case HEALTH:
				// Health is taken only when heal() succeeds, so at full health the pickup stays on
				// the floor.
				if (world.getPlayer().heal()) {
					pickedUp = true;
					Assets.getSound("health").play();
				}
				break;
			case KEY:
				pickedUp = true;
				world.getPlayer().addKey();
				Assets.getSound("pickup").play();
				break;
			case BOMB:
				pickedUp = true;
				// One bomb pickup gives three bombs.
				world.getPlayer().addBombs();
				Assets.getSound("pickup").play();
				break;
			}
			
			// Only a taken item is removed; otherwise it is checked again on the next update.
			if (pickedUp) remove();
		}
	}
	
	@Override
	public void render(QuadRenderer quadRenderer, Camera camera) {
		int tileX = 0, tileY = 0;
		
		switch (type) {
		case HEALTH:
			tileX = 7;
			tileY = 1;
			break;
		case KEY:
			tileX = 2;
			tileY = 2;
			break;
		case BOMB:
			tileX = 4;
			tileY = 2;
			break;
		}
		
		quadRenderer.drawSprite(body.getPosition().x, body.getPosition().y, 0, 0.5f, Color.WHITE, tileX, tileY, camera);
	}
	
	@Override
	public float getRadius() {
		// 0.25 / 4 = 0.0625, as for KeyEntity.
		return super.getRadius() / 4f;
	}
	
	public static enum PickupType {
		HEALTH, KEY, BOMB;
	}
}
