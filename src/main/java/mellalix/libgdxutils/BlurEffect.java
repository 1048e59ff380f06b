package mellalix.libgdxutils;

import java.nio.IntBuffer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Captures what is drawn between begin() and end(), and end() draws it back blurred. The picture
 * is shrunk by the down scale, blurred there with a Gaussian in two passes and stretched back, so
 * a larger down scale blurs more. Effects nest: end() draws into whatever frame buffer and
 * viewport were bound when begin() ran.
 */
public class BlurEffect {
	private static final String VERT_SHADER = "attribute vec2 a_position;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform vec2 u_region;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "\tv_texCoords = a_texCoord0 * u_region;\n"
			+ "\tgl_Position = vec4(a_position, 0.0, 1.0);\n"
			+ "}";
	/**
	 * Five taps of a 9-tap Gaussian, using linear filtering between texels. With u_step zero it
	 * copies. Samples stay inside the used region of the buffer, up to u_max.
	 */
	private static final String FRAG_SHADER = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform vec2 u_step;\n"
			+ "uniform vec2 u_max;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "vec4 tap(vec2 offset) {\n"
			+ "\treturn texture2D(u_texture, clamp(v_texCoords + offset, vec2(0.0), u_max));\n"
			+ "}\n"
			+ "void main() {\n"
			+ "\tgl_FragColor = tap(vec2(0.0)) * 0.2270270270\n"
			+ "\t\t+ (tap(u_step * 1.3846153846) + tap(-u_step * 1.3846153846)) * 0.3162162162\n"
			+ "\t\t+ (tap(u_step * 3.2307692308) + tap(-u_step * 3.2307692308)) * 0.0702702703;\n"
			+ "}";

	private float downScale = 1f;
	private ShaderProgram shader;
	private Mesh quad;
	/**
	 * The scene at full size, then two buffers of the same size of which only the shrunk corner is
	 * used, so a new down scale needs no new buffers.
	 */
	private FrameBuffer scene, ping, pong;
	private int width, height;

	private RenderContext context;
	private IntBuffer previousBuffer = BufferUtils.newIntBuffer(16);
	private IntBuffer previousViewport = BufferUtils.newIntBuffer(16);

	public void setDownScale(float downScale) {
		this.downScale = downScale;
	}

	public void create() {
		shader = new ShaderProgram(VERT_SHADER, FRAG_SHADER);
		if (!shader.isCompiled()) throw new GdxRuntimeException(shader.getLog());

		quad = new Mesh(true, 4, 0, new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
				new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
		quad.setVertices(new float[] { -1, -1, 0, 0, 1, -1, 1, 0, 1, 1, 1, 1, -1, 1, 0, 1 });

		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void resize(int width, int height) {
		if (width == this.width && height == this.height) return;
		this.width = width;
		this.height = height;
		disposeBuffers();
		scene = newBuffer(true);
		ping = newBuffer(false);
		pong = newBuffer(false);
	}

	private FrameBuffer newBuffer(boolean depth) {
		FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, depth);
		buffer.getColorBufferTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return buffer;
	}

	public void begin(RenderContext context) {
		this.context = context;
		Gdx.gl20.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, previousBuffer);
		Gdx.gl20.glGetIntegerv(GL20.GL_VIEWPORT, previousViewport);

		scene.bind();
		Gdx.gl20.glViewport(0, 0, width, height);
	}

	public void end() {
		int w = Math.max(1, Math.round(width / downScale));
		int h = Math.max(1, Math.round(height / downScale));
		float regionX = (float) w / width, regionY = (float) h / height;

		context.setDepthTest(0);
		context.setBlending(false, GL20.GL_ONE, GL20.GL_ZERO);
		context.setCullFace(0);

		shader.begin();
		// shrink, blur across, blur up, then stretch back into what begin() found bound
		pass(scene, ping, 1, 1, 0, 0, w, h);
		pass(ping, pong, regionX, regionY, 1f / width, 0, w, h);
		pass(pong, ping, regionX, regionY, 0, 1f / height, w, h);

		Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, previousBuffer.get(0));
		Gdx.gl20.glViewport(previousViewport.get(0), previousViewport.get(1), previousViewport.get(2), previousViewport.get(3));
		draw(ping, regionX, regionY, 0, 0);
		shader.end();

		Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
	}

	private void pass(FrameBuffer from, FrameBuffer to, float regionX, float regionY, float stepX, float stepY, int w, int h) {
		to.bind();
		Gdx.gl20.glViewport(0, 0, w, h);
		draw(from, regionX, regionY, stepX, stepY);
	}

	private void draw(FrameBuffer from, float regionX, float regionY, float stepX, float stepY) {
		shader.setUniformi("u_texture", context.textureBinder.bind(from.getColorBufferTexture()));
		shader.setUniformf("u_region", regionX, regionY);
		shader.setUniformf("u_step", stepX, stepY);
		// Half a texel short of the region's edge, so linear filtering reads nothing beyond it.
		shader.setUniformf("u_max", regionX - 0.5f / width, regionY - 0.5f / height);
		quad.render(shader, GL20.GL_TRIANGLE_FAN);
	}

	private void disposeBuffers() {
		if (scene != null) {
			scene.dispose();
			ping.dispose();
			pong.dispose();
		}
	}

	public void dispose() {
		disposeBuffers();
		shader.dispose();
		quad.dispose();
	}
}
