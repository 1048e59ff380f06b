/*
 * A thrown bomb: init pushes the body with the stored impulse, update counts frames and explodes
 * after Time.FPS * 2, and hurtEntities drives the QueryCallback hook, which damages health
 * entities, opens cracked walls and shoves nearby bodies away. Render shows the sprite steadily at
 * first, then blinks it.
 */
package mellalix.hackathon.entities;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;

import mellalix.hackathon.Assets;
import mellalix.hackathon.QuadRenderer;
import mellalix.hackathon.Tile;
import mellalix.hackathon.Time;

public class BombEntity extends Entity implements QueryCallback {
	private static final float HURT_RADIUS = 2f;
	
	/**
	 * set copies the components, so later changes to the caller's vector do not alter the throw.
	 */
	private Vector2 force = new Vector2();
	private Vector2 tmp = new Vector2();
	private int timer;
	
	public BombEntity(Vector2 force) {
		this.force.set(force);
	}
	
	@Override
	public void init() {
		body.applyLinearImpulse(force, body.getPosition(), true);
	}
	
	@Override
	public void update() {
		timer++;
		// Equality, not >=, so the explosion triggers once as timer passes this value, and
		// remove() follows it.
		if (timer == Time.FPS * 2) {
			hurtEntities();
			Assets.getSound("explosion").play();
			world.getParticles().particleCloud(body.getPosition().x, body.getPosition().y, 0.1f, 6, 0, 40, 4, 1);
			world.getParticles().addParticle(body.getPosition().x, body.getPosition().y, 0, 7, 0, 20, 0, 0.5f);
			remove();
		}
	}
	
	private void hurtEntities() {
		float x = body.getPosition().x;
		float y = body.getPosition().y;
		
		// The box query only gathers candidates. reportFixture trims them to a circle of
		// HURT_RADIUS.
		body.getWorld().QueryAABB(this, x - HURT_RADIUS, y - HURT_RADIUS, x + HURT_RADIUS, y + HURT_RADIUS);
	}
	
	@Override
	public boolean reportFixture(Fixture fixture) {
		Body otherBody = fixture.getBody();
		// Squared distances avoid a square root: with HURT_RADIUS 2, a body counts when its centre
		// is less than 4 squared units away.
		if (otherBody.getPosition().dst2(body.getPosition()) < HURT_RADIUS * HURT_RADIUS) {
			Object data = otherBody.getUserData();
			if (data instanceof HealthEntity) {
				HealthEntity entity = (HealthEntity) data;
				entity.hit(this);
			}
			if (data instanceof Tile) {
				Tile tile = (Tile) data;
				// A cracked wall becomes floor; other tiles are only pushed.
				if (tile.getType() == Tile.TileType.WALL_CRACKED) world.setTile(new Tile(tile.getX(), tile.getY(), Tile.TileType.FLOOR));
			}
			// The impulse has unit length and points from the bomb to the other body.
			otherBody.applyLinearImpulse(tmp.set(otherBody.getPosition()).sub(body.getPosition()).nor(), otherBody.getPosition(), true);
		}
		
		// Returning true keeps the query going through every candidate fixture.
		return true;
	}

	@Override
	public void render(QuadRenderer quadRenderer, Camera camera) {
		// Solid until timer reaches Time.FPS, then drawn only when timer / 5 is even, so it shows
		// for 5 frames and hides for the next 5.
		if (timer < Time.FPS || (timer / 5) % 2 == 0) {
			quadRenderer.drawSprite(body.getPosition().x, body.getPosition().y, 0, 0.5f, Color.WHITE, 4, 2, camera);
		}
	}
}
