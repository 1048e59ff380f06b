/*
 * The player: each update reads input to walk along a facing direction and turn it, counts down
 * the swing timer, casts a one-unit ray along the facing while mid-swing, and throws bombs. The
 * ray callback strikes the first health entity it meets, flips levers and spends keys on locked
 * doors. Being hit plays a sound and shifts the body a quarter unit away from the source.
 */
package mellalix.hackathon.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

import mellalix.hackathon.Assets;
import mellalix.hackathon.Input;
import mellalix.hackathon.Tile;

public class PlayerEntity extends HealthEntity implements RayCastCallback {
	private Vector2 tmp1 = new Vector2(), tmp2 = new Vector2(), tmp3 = new Vector2();
	private Vector2 dir = new Vector2(0, 1);
	
	private Vector2 prevWalkSoundPos = new Vector2();
	private int timer = 0;
	private boolean enemyHit;
	private int keys, bombs;
	
	public PlayerEntity() {
		// Five maximum health, starting at three.
		super(5, 3);
	}
	
	@Override
	public void update() {
		super.update();
		
		tmp1.set(0, 0);
		// Forward adds the full direction and backward half of it; with both held the result is
		// 0.5 * dir, so 2.5 * 0.5 = 1.25 units per second forward.
		if (Input.i.getKey("up").isTouched()) tmp1.add(dir.x, dir.y);
		if (Input.i.getKey("down").isTouched()) tmp1.sub(dir.x * 0.5f, dir.y * 0.5f);
		
		if (!tmp1.isZero()) {
			// A step sound plays each time the body is more than 0.75 units from where the last
			// one played, at a random volume from 0.25 to 0.4.
			if (prevWalkSoundPos.dst2(body.getPosition()) > 0.75f*0.75f) {
				Assets.getSound("walk").play(MathUtils.random(0.25f, 0.4f));
				prevWalkSoundPos.set(body.getPosition());
			}
		}
		
		tmp1.scl(2.5f);
		body.setLinearVelocity(tmp1);
		
		// rotate keeps the length, so dir stays a unit vector while turning 2.3333335 degrees per
		// update.
		if (Input.i.getKey("left").isTouched()) dir.rotate(2.3333335f);
		if (Input.i.getKey("right").isTouched()) dir.rotate(-2.3333335f);
		
		if (timer > 0) timer--;
		else {
			// enemyHit clears only when the swing timer is 0, so each swing hits at most one
			// health entity.
			enemyHit = false;
		}
		
		// Of the 40 swing frames, the ray is cast only while timer is 11 to 34.
		if (isSwinging()) {
			tmp1.set(body.getPosition());
			tmp2.set(tmp1).add(dir);
			
			body.getWorld().rayCast(this, tmp1, tmp2);
		}
		
		if (Input.i.getKey("bomb").isJustTouched() && bombs > 0) {
			bombs--;
			// The bomb appears one unit ahead and receives an impulse of three times the facing
			// direction.
			tmp1.set(body.getPosition()).add(dir);
			tmp2.set(dir).scl(3);
			
			world.addEntity(new BombEntity(tmp2), tmp1.x, tmp1.y);
		}
	}
	
	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		// The player's own body is ignored.
		if (fixture.getBody() != body) {
			Object data = fixture.getBody().getUserData();

			if (!enemyHit) {
				if (data instanceof HealthEntity) {
					HealthEntity entity = (HealthEntity) data;
					entity.hit(this);
					enemyHit = true;
					fixture.getBody().applyLinearImpulse(tmp3.set(fixture.getBody().getPosition()).sub(body.getPosition()).nor().scl(1), fixture.getBody().getPosition(), true);
					world.getParticles().particleCloud(point.x, point.y, 0.1f, 6, 1, MathUtils.random(8, 16), 2, -3);
					// Returning the fraction clips the ray here, so fixtures behind the struck
					// entity are not reported.
					return fraction;
				} else if (data instanceof LeverEntity) {
					LeverEntity lever = (LeverEntity) data;
					
					lever.hit();
				}
				if (data instanceof Tile) {
					Tile tile = (Tile) data;
					if (tile.getType() == Tile.TileType.DOOR_CLOSED) {
						// Each locked door opened costs one key.
						if (keys > 0) {
							world.setTile(new Tile(tile.getX(), tile.getY(), Tile.TileType.DOOR_OPEN));
							keys--;
						}
					}
				}
			}

			// Returning -1 ignores this fixture and lets the ray go on, so levers and doors do not
			// stop it.
			return -1;
		} else return -1;
	}
	
	@Override
	protected void onHit(Entity source) {
		Assets.getSound("hurt_player").play();
		
		if (source != null) {
			// The body jumps 0.25 units along the line from the source to the player by a direct
			// transform, not an impulse.
			tmp1.set(body.getPosition()).sub(source.body.getPosition()).nor().scl(0.25f).add(body.getPosition());
			
			body.setTransform(tmp1, 0);
		}
	}
	
	public void swing() {
		if (timer == 0) {
			// A new swing starts only when the previous 40-frame timer has reached 0.
			timer = 40;
			Assets.getSound("swing").play(0.5f);
		}
	}
	
	@Override
	protected int getInvTime() {
		// 90 frames of invulnerability against 30 for other health entities.
		return 30 * 3;
	}
	
	public boolean isSwinging() {
		if (timer > 10 && timer < 35) {
			return true;
		} else return false;
	}
	
	public Vector2 getDir() {
		return dir;
	}
	
	public void addKey() {
		keys ++;
	}
	
	public void addBombs() {
		bombs += 3;
	}
	
	public int getKeys() {
		return keys;
	}
	
	public int getBombs() {
		return bombs;
	}
}
