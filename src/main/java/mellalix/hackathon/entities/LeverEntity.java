/*
 * A static lever that belongs to a numbered group. The first hit flips it and clicks; once every
 * lever of that group in the world is flipped, each DOOR_LEVER tile whose metadata matches the
 * group becomes an open door. Later hits do nothing.
 */
package mellalix.hackathon.entities;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

import mellalix.hackathon.Assets;
import mellalix.hackathon.GameWorld;
import mellalix.hackathon.QuadRenderer;
import mellalix.hackathon.Tile;

public class LeverEntity extends Entity {
	private boolean toggled;
	private int group;

	public LeverEntity(int group) {
		this.group = group;
	}
	
	@Override
	public void render(QuadRenderer quadRenderer, Camera camera) {
		// The plane origin moves half a unit right when toggled and its x axis changes sign, so
		// the drawing is mirrored.
		float x = body.getPosition().x + (toggled ? 0.5f: -0.5f);
		float y = body.getPosition().y;

		quadRenderer.drawPlane(x, y, 0, toggled ? -1 : 1, 0, 0, 0, 0, 1, Color.WHITE, 5, 2);
	}
	
	@Override
	public boolean isStatic() {
		return true;
	}

	public void hit() {
		// Only the first hit counts, so the door check below runs at most once per lever.
		if (!toggled) {
			toggled = true;
			Assets.getSound("click").play();

			boolean isDone = true;
			Array<Entity> entities = world.getEntities();
			// Stops at the first lever of the group still unflipped; this lever was set just
			// above, so it never blocks itself.
			for (Entity entity : entities) {
				if (entity instanceof LeverEntity) {
					LeverEntity lever = (LeverEntity) entity;
					if (lever.getGroup() == group) {
						if (!lever.isToggled()) {
							isDone = false;
							break;
						}
					}
				}
			}
			if (isDone) {
				// The whole grid is scanned. Null tiles are skipped, and a door opens only when its
				// metadata equals the group.
				for (int x = 0; x < GameWorld.WIDTH; x++) {
					for (int y = 0; y < GameWorld.HEIGHT; y++) {
						Tile tile = world.getTile(x, y);
						if (tile != null) {
							if (tile.getType() == Tile.TileType.DOOR_LEVER) {
								if (tile.getMetadata() == group) {
									world.setTile(new Tile(x, y, Tile.TileType.DOOR_OPEN));
								}
							}
						}
					}
				}
			}
		}
	}
	
	public boolean isToggled() {
		return toggled;
	}
	
	public int getGroup() {
		return group;
	}
}
