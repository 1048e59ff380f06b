/*
 * Stores one map cell with its position, type, optional hint text and integer metadata, and emits
 * its geometry through a QuadRenderer according to its type. TileType decides whether the cell
 * blocks movement and which atlas cell it uses. A random value chosen at construction for walls,
 * floors and grass keeps their texture variation the same on every frame.
 */
package mellalix.hackathon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

public class Tile {
	private int x, y;
	
	private int metadata;
	
	private TileType type;
	
	private String hint;
	
	private int rand;
	
	public Tile(int x, int y, TileType type){
		this.x = x;
		this.y = y;
		
		this.type = type;
		
		// rand stays 0 for every other type, so a cracked wall always takes the row-3 branch in
		// render.
		if (type == TileType.WALL || type == TileType.FLOOR || type == TileType.GRASS) rand = MathUtils.random(255);
	}
	
	public void render(QuadRenderer renderer){
		switch (type){
		case FLOOR:
			// About 84% of floors (rand 41 to 255) use the type's own tile and the rest use row 3.
			// The second plane is the ceiling at height 1.
			renderer.drawPlane(x, y, 0, 1, 0, 0, 0, 1, 0, Color.WHITE, type.tileX, rand > 40 ? type.tileY : 3);
			renderer.drawPlane(x, y, 1, 1, 0, 0, 0, 1, 0, Color.WHITE, 4, 0);
			break;
		case WALL:
		case WALL_CRACKED:
			// the four side faces
			renderer.drawPlane(x, y, 0, 1, 0, 0, 0, 0, 1, Color.WHITE, type.tileX, rand > 40 ? type.tileY : 3);
			// Going round the corners with edges +x, +y, -x and -y makes the front of each face
			// point away from the block.
			renderer.drawPlane(x + 1, y, 0, 0, 1, 0, 0, 0, 1, Color.WHITE, type.tileX, rand > 40 ? type.tileY : 3);
			renderer.drawPlane(x + 1, y + 1, 0, -1, 0, 0, 0, 0, 1, Color.WHITE, type.tileX, rand > 40 ? type.tileY : 3);
			renderer.drawPlane(x, y + 1, 0, 0, -1, 0, 0, 0, 1, Color.WHITE, type.tileX, rand > 40 ? type.tileY : 3);
			
			break;
		case DOOR_CLOSED:
		case DOOR_OPEN:
			// The frame plane runs across the tile along x, at its middle y + 0.5.
			renderer.drawPlane(x, y + 0.5f, 0, 1, 0, 0, 0, 0, 1, Color.WHITE, 1, 2);
			
			// front
			if (type == TileType.DOOR_CLOSED){
				renderer.drawPlane(x + 0.125f, y + 0.5f, 0, 1, 0, 0, 0, 0, 1, Color.WHITE, 0, 2);
			} else {
				// An open door is the same panel turned to run along y, starting at x + 0.125.
				renderer.drawPlane(x + 0.125f, y + 0.5f, 0, 0, 1, 0, 0, 0, 1, Color.WHITE, 0, 2);
			}
			
			// floor
			renderer.drawPlane(x, y, 0, 1, 0, 0, 0, 1, 0, Color.WHITE, 1, 0);
			renderer.drawPlane(x, y, 1, 1, 0, 0, 0, 1, 0, Color.WHITE, 4, 0);
			break;
		case DOOR_LEVER:
			// face
			renderer.drawPlane(x, y + 0.5f, 0, 1, 0, 0, 0, 0, 1, Color.WHITE, type.tileX, type.tileY);
			
			// floor
			renderer.drawPlane(x, y, 0, 1, 0, 0, 0, 1, 0, Color.WHITE, 1, 0);
			renderer.drawPlane(x, y, 1, 1, 0, 0, 0, 1, 0, Color.WHITE, 4, 0);
			break;
		case BARS_CLOSED:
		case BARS_OPEN:
			// face
			renderer.drawPlane(x, y + 0.5f, 0, 1, 0, 0, 0, 0, 1, Color.WHITE, type.tileX, type.tileY);
			
			// floor
			renderer.drawPlane(x, y, 0, 1, 0, 0, 0, 1, 0, Color.WHITE, 1, 0);
			renderer.drawPlane(x, y, 1, 1, 0, 0, 0, 1, 0, Color.WHITE, 4, 0);
			break;
		case GRASS:
			renderer.drawPlane(x, y, 0, 1, 0, 0, 0, 1, 0, Color.WHITE, type.tileX, type.tileY);
			
			// upright grass on roughly half of the tiles
			if (rand > 128) renderer.drawPlane(x, y + 0.5f, 0, 1, 0, 0, 0, 0, 1, Color.WHITE, type.tileX + 1, type.tileY);
			break;
		default:
			break;
		
		}
	}
	
	public boolean isSolid(){
		// Solidity comes only from the type, so metadata and hint never affect it.
		return type.solid;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public TileType getType() {
		return type;
	}
	
	public String getHint() {
		return hint;
	}
	
	public void setHint(String hint) {
		this.hint = hint;
	}
	
	public void setMetadata(int metadata){
		this.metadata = metadata;
	}
	
	public int getMetadata() {
		return metadata;
	}
	
	/**
	 * Each constant gives solid, then the atlas column and row used by Tile.render. Door and floor
	 * planes use fixed cells instead.
	 */
	public static enum TileType {
		FLOOR(false, 1, 0),
		WALL(true, 0, 0),
		WALL_CRACKED(true, 3, 3),
		DOOR_CLOSED(true, 0, 2),
		DOOR_OPEN(false, 1, 2),
		DOOR_LEVER(true, 2, 3),
		BARS_CLOSED(true, 6, 2),
		BARS_OPEN(false, 7, 2),
		GRASS(false, 8, 0);
		
		private boolean solid;
		private int tileX, tileY;
		
		private TileType(boolean solid, int tileX, int tileY){
			this.solid = solid;
			this.tileX = tileX;
			this.tileY = tileY;
		}
	}
}
