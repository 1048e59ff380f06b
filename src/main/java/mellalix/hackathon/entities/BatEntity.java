/*
 * A fast, three-health enemy that bobs and flaps while drawn and can leave a key where it is
 * removed; chasing, sight and contact damage come from EnemyEntity.
 */
package mellalix.hackathon.entities;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

import mellalix.hackathon.QuadRenderer;

public class BatEntity extends EnemyEntity {
	private int timer;
	private boolean dropKey;
	
	public BatEntity(boolean dropKey) {
		super(1.5f, 3);
		this.dropKey = dropKey;
	}
	
	@Override
	public void render(QuadRenderer renderer, Camera camera) {
		float x = body.getPosition().x;
		float y = body.getPosition().y;
		
		timer++;
		
		// timer counts render calls, so the height 0.25 + sin(timer / 30) / 8 swings between 0.125
		// and 0.375, and the sprite column flips between 3 and 2 every 20 calls.
		renderer.drawSprite(x, y, 0.25f + MathUtils.sin(timer / 30f) / 8f, 0.4f, isHurting() ? Color.GRAY : Color.WHITE, ((timer / 20) % 2 == 0) ? 3 : 2, 0, camera);
		
		renderer.drawPlane(x - 0.5f, y - 0.5f, 0.1f, 1, 0, 0, 0, 1, 0, Color.WHITE, 2, 1);
	}
	
	@Override
	protected void onRemove() {
		super.onRemove();
		// Entity.remove calls onRemove before destroying the body, so its position is still valid
		// here.
		if (dropKey) {
			world.addEntity(new PickupEntity(PickupEntity.PickupType.KEY), body.getPosition().x, body.getPosition().y);
		}
	}
}
