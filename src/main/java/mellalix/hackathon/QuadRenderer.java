/*
 * Batches textured, coloured quads into one mesh and draws them as triangles with the given
 * shader, up to 100 quads per draw call. drawPlane and drawSprite append four vertices per quad,
 * and flush uploads the written vertices and renders them. A full buffer triggers flush on its
 * own, but callers must flush at the end of a frame or the last quads are never drawn.
 */
package mellalix.hackathon;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

public class QuadRenderer {
	private static final int MAX_QUADS = 100;

	private float[] vertices;
	private int quadIndex;

	private int vertexAmount;

	private Vector2 tmp;

	private Mesh mesh;
	private ShaderProgram shader;

	public QuadRenderer(ShaderProgram shader) {
		this.shader = shader;

		// Each vertex holds six floats: x, y, z, one packed colour float, u and v.
		vertices = new float[MAX_QUADS * 4 * (3 + 1 + 2)];
		quadIndex = 0;

		tmp = new Vector2();

		mesh = new Mesh(false, MAX_QUADS * 4, MAX_QUADS * 6, new VertexAttribute(Usage.Position, 3, ShaderProgram.POSITION_ATTRIBUTE),
				new VertexAttribute(Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE), new VertexAttribute(Usage.TextureCoordinates, 2,
						"a_texCoords"));

		short[] indices = new short[MAX_QUADS * 6];
		// Each quad gets two triangles, 0-1-2 and 0-2-3, which share the diagonal from corner 0 to
		// corner 2.
		for (int i = 0, j = 0; i < indices.length; i += 2 * 3, j += 4) {
			indices[i + 0] = (short) (j + 0);
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 2);

			indices[i + 3] = (short) (j + 0);
			indices[i + 4] = (short) (j + 2);
			indices[i + 5] = (short) (j + 3);
		}
		mesh.setIndices(indices);
	}

	/**
	 * The quad starts at (x, y, z) and is spanned by the edge vectors (xx, xy, xz) and (yx, yy,
	 * yz). tileX and tileY pick a cell of a 16 by 16 atlas; for example, tile (1, 2) maps to u
	 * 0.0625 to 0.125 and v 0.125 to 0.1875.
	 */
	public void drawPlane(float x, float y, float z, float xx, float xy, float xz, float yx, float yy, float yz, Color color, int tileX, int tileY) {
		if (quadIndex >= MAX_QUADS) flush();
		float tileSize = 1f / 16f;
		float u1 = tileX * tileSize;
		float u2 = tileX * tileSize + tileSize;
		float v1 = tileY * tileSize;
		float v2 = tileY * tileSize + tileSize;

		float c = color.toFloatBits();

		// Each quad takes 24 floats: four vertices of six floats each.
		int i = quadIndex * 6 * 4;

		vertices[i++] = x;
		vertices[i++] = y;
		vertices[i++] = z;
		vertices[i++] = c;
		vertices[i++] = u1;
		vertices[i++] = v2;

		vertices[i++] = x + xx;
		vertices[i++] = y + xy;
		vertices[i++] = z + xz;
		vertices[i++] = c;
		vertices[i++] = u2;
		vertices[i++] = v2;

		vertices[i++] = x + xx + yx;
		vertices[i++] = y + xy + yy;
		vertices[i++] = z + xz + yz;
		vertices[i++] = c;
		vertices[i++] = u2;
		vertices[i++] = v1;

		vertices[i++] = x + yx;
		vertices[i++] = y + yy;
		vertices[i++] = z + yz;
		vertices[i++] = c;
		vertices[i++] = u1;
		vertices[i++] = v1;

		vertexAmount = i;

		quadIndex++;
	}

	public void flush() {
		mesh.setVertices(vertices, 0, vertexAmount);
		mesh.render(shader, GL20.GL_TRIANGLES, 0, quadIndex * 6);
		quadIndex = 0;
	}

	public void dispose() {
		mesh.dispose();
	}

	public void drawSprite(float x, float y, float z, float scale, Color color, int tileX, int tileY, Camera camera) {
		// The direction to the camera in the xy plane, turned 90 degrees and scaled to half the
		// sprite size, gives half its width. The quad therefore faces the camera and stands
		// upright with height equal to scale.
		tmp.set(camera.position.x, camera.position.y).sub(x, y).nor().rotate90(1).scl(scale / 2f);

		drawPlane(x - tmp.x, y - tmp.y, z, tmp.x * 2, tmp.y * 2, 0, 0, 0, scale, color, tileX, tileY);
	}
}
