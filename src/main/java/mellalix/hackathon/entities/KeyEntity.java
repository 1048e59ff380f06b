/*
 * A key lying in the world that the player takes by coming within 0.75 units, which adds one key
 * and removes it.
 */
package mellalix.hackathon.entities;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;

import mellalix.hackathon.Assets;
import mellalix.hackathon.QuadRenderer;

public class KeyEntity extends Entity {
	/**
	 * The constructor is private, so only code in this class can create one.
	 */
	private KeyEntity() {
		
	}
	
	@Override
	public void update() {
		if (world.getPlayer().body.getPosition().dst2(body.getPosition()) < 0.75f * 0.75f) {
			world.getPlayer().addKey();
			Assets.getSound("pickup").play();
			remove();
		}
	}
	
	@Override
	public void render(QuadRenderer quadRenderer, Camera camera) {
		quadRenderer.drawSprite(body.getPosition().x, body.getPosition().y, 0, 0.5f, Color.WHITE, 2, 2, camera);
	}
	
	@Override
	public float getRadius() {
		// 0.25 / 4 = 0.0625.
		return super.getRadius() / 4f;
	}
}
