/*
 * Base for game objects: each holds a physics body and the game world, offers init, update and
 * render hooks for subclasses, and removal runs onRemove before destroying the body.
 */
package mellalix.hackathon.entities;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.physics.box2d.Body;

import mellalix.hackathon.GameWorld;
import mellalix.hackathon.QuadRenderer;

public abstract class Entity {
	public Body body;
	public GameWorld world;

	public void init() {
	}

	public void update() {
	}

	public void render(QuadRenderer quadRenderer,Camera camera) {
	}

	public void remove() {
		onRemove();
		body.getWorld().destroyBody(body);
	}

	protected void onRemove() {}
	
	public float getRadius() {
		return 0.25f;
	}
	
	public boolean isStatic() {
		return false;
	}
}
