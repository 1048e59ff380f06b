/*
 * A static decoration drawn as two crossed upright planes of one texture cell, with half the
 * default collision radius.
 */
package mellalix.hackathon.entities;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import mellalix.hackathon.QuadRenderer;

public class CandleEntity extends Entity {
	private Vector2 tmp = new Vector2();
	
	@Override
	public void render(QuadRenderer quadRenderer, Camera camera) {
		float x = body.getPosition().x;
		float y = body.getPosition().y;
		float scale = 0.5f;
		
		// The offset of half the scale centres the first plane on x, spanning x - 0.25 to x +
		// 0.25; rotating it 90 degrees to (0, 0.25) centres the second plane the same way along y.
		tmp.set(scale / 2f, 0);
		quadRenderer.drawPlane(x - tmp.x, y - tmp.y, 0, scale, 0, 0, 0, 0, scale, Color.WHITE, 3, 2);
		tmp.rotate90(1);
		quadRenderer.drawPlane(x - tmp.x, y - tmp.y, 0, 0, scale, 0, 0, 0, scale, Color.WHITE, 3, 2);
	}
	
	@Override
	public boolean isStatic() {
		return true;
	}
	
	@Override
	public float getRadius() {
		return super.getRadius() / 2f;
	}
}
