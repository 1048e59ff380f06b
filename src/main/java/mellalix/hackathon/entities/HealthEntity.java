/*
 * Entity with hit points and an invulnerability timer: hit removes one point and starts the timer,
 * update counts it down, and an entity at zero health is removed when the timer reaches 1.
 */
package mellalix.hackathon.entities;

public class HealthEntity extends Entity {
	private int timer;
	private int maxHealth, health;
	
	public HealthEntity(int maxHealth) {
		this(maxHealth, maxHealth);
	}
	
	public HealthEntity(int maxHealth, int startHealth) {
		this.maxHealth = maxHealth;
		this.health = startHealth;
	}
	
	@Override
	public void update() {
		if (timer > 0) timer--;
		
		// Waiting for timer == 1 lets the hurt period play out before removal; hit always sets the
		// timer, so a lethal hit reaches this point.
		if (health <= 0 && timer == 1) {
			remove();
		}
	}
	
	public void hit(Entity source) {
		if (!isHurting()) {
			health--;
			// Hits during this window are ignored, so one point is lost per window.
			timer = getInvTime();
			
			onHit(source);
		}
	}
	
	public boolean heal() {
		if (health < maxHealth) {
			health++;
			
			return true;
		} else {
			return false;
		}
	}
	
	protected int getInvTime() {
		return 30;
	}
	
	protected void onHit(Entity source) {
		
	}
	
	public boolean isHurting() {
		if (timer > 0) {
			return true;
		} else return false;
	}
	
	public int getHealth() {
		return health;
	}
	
	public int getMaxHealth() {
		return maxHealth;
	}
	
	public boolean isDead() {
		if (health <= 0) return true; else return false;
	}
}
