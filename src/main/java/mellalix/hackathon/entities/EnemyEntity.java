package mellalix.hackathon.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

import mellalix.hackathon.Assets;
import mellalix.hackathon.Tile;

public class EnemyEntity extends HealthEntity implements RayCastCallback {
	private Vector2 tmp = new Vector2();
	private float speed;
	private float fraction;
	private Body nearest;
	private boolean seeing;

	public EnemyEntity(float speed, int health) {
		super(health);
		this.speed = speed;
	}
	
	@Override
	public void update() {
		super.update();
		
		// While hurt, an enemy neither steers nor deals contact damage. Its velocity is left alone
		// so knockback plays out.
		if (!isHurting()) {
			fraction = 1;
			nearest = null;
			// The ray runs to the player, and the callback keeps the closest Tile or PlayerEntity
			// hit in nearest. It stays null when the enemy overlaps the player, whose fixture a ray
			// starting inside it does not report.
			body.getWorld().rayCast(this, body.getPosition(), world.getPlayer().body.getPosition());

			// Once the player has been seen, seeing is never cleared, so the chase continues even
			// behind walls.
			if (!seeing) seeing = nearest != null && nearest.getUserData() instanceof PlayerEntity;
			if (seeing) {
				tmp.set(world.getPlayer().body.getPosition()).sub(body.getPosition()).nor().scl(speed);
				body.setLinearVelocity(tmp);
			}
			
			// Contact damage applies within 0.75 units (dst2 < 0.5625).
			if (world.getPlayer().body.getPosition().dst2(body.getPosition()) < 0.75f * 0.75f) {
				world.getPlayer().hit(this);
			}
		}
	}
	
	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		Object data = fixture.getBody().getUserData();

		if ((data instanceof Tile || data instanceof PlayerEntity) && fraction < this.fraction) {
			this.fraction = fraction;
			this.nearest = fixture.getBody();
		}

		// Returning 1 visits every fixture on the ray, so the closest hit is chosen by fraction
		// rather than by report order.
		return 1;

	}
	
	@Override
	protected void onHit(Entity source) {
		Assets.getSound("hurt_enemy").play();
	}
	
	@Override
	protected void onRemove() {
		world.getParticles().particleCloud(body.getPosition().x, body.getPosition().y, 0.1f, 5, 0, 10, 2, 1);
	}
}
