/*
 * Holds short-lived sprite particles that fly, bounce off the ground plane z = 0 and slow down. It
 * draws each one as a camera-facing quad through a QuadRenderer. Each call to update advances
 * every live particle by one fixed step of Time.DELTA.
 */
package mellalix.hackathon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class ParticleSystem {
	private Array<Particle> particles;
	private Array<Particle> removed;
	
	public ParticleSystem(){
		particles = new Array<Particle>();
		removed = new Array<Particle>();
	}
	
	public void update(){
		for (Particle p : particles){
			// The post-decrement tests the old value, so a ttl of 60 moves for 60 updates and is
			// queued for removal on the 61st.
			if (p.ttl-- <= 0){
				removed.add(p);
			} else {
				p.x += p.vel.x * Time.DELTA;
				p.y += p.vel.y * Time.DELTA;
				p.z += p.vel.z * Time.DELTA;
				
				p.vel.add(0, 0, Time.DELTA * p.dir);
				
				// Mirroring the height and the vertical speed makes the particle bounce instead of
				// sinking below the floor.
				if (p.z < 0f){
					p.z = -p.z;
					p.vel.z = -p.vel.z;
				}
				p.vel.scl(0.9f);
			}
		}
		
		// Dead particles are gathered during the loop and removed afterwards, by identity, so the
		// array is not changed while it is being iterated.
		particles.removeAll(removed, true);
	}
	
	public void render(QuadRenderer quadRenderer, PerspectiveCamera camera){
		for (Particle p : particles){
			quadRenderer.drawSprite(p.x, p.y, p.z, p.scale, Color.WHITE, p.tileX, p.tileY, camera);
		}
	}
	
	public void addParticle(float x, float y, float z, int tileX, int tileY, int time, float dir, float scale) {
		Particle particle = new Particle(x, y, z, tileX, tileY, time);
		particle.dir = dir;
		particle.scale = scale;
		particles.add(particle);
	}
	
	public void particleCloud(float x, float y, float z, int tileX, int tileY, int amount, float force, float dir){
		for (int i = 0; i < amount; i++){
			// The lifetime is 60 to 90 updates. Horizontal speed is force times 0.5 to 1, pointed
			// in a random direction, with an upward kick of 0 to 1 added on top.
			Particle particle = new Particle(x, y, z, tileX, tileY, (int) (Time.FPS * MathUtils.random(1, 1.5f)));
			particle.vel.set(force * MathUtils.random(0.5f, 1), 0, 0).rotate(Vector3.Z, MathUtils.random(360f));
			particle.vel.add(0, 0, MathUtils.random());
			particle.dir = dir;
			particles.add(particle);
		}
	}
	
	private class Particle {
		private float x, y;
		private float z;
		
		private float dir = 4;
		
		private float scale = 1f / 4f;
		
		private int ttl;
		
		private Vector3 vel = new Vector3();
		
		private int tileX, tileY;
		
		private Particle(float x, float y, float z, int tileX, int tileY, int ttl) {
			this.x = x;
			this.y = y;
			this.z = z;
			
			this.tileX = tileX;
			this.tileY = tileY;
			
			this.ttl = ttl;
		}
	}
}
