/*
 * Gives the tests one shared LWJGL window and runs each test body on its render thread, where a GL
 * context is current. The calling thread waits until the body ends and then rethrows whatever it
 * threw. Also reads private fields by reflection and single pixels of the bound frame buffer.
 */
package mellalix;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Runs test code on the render thread of one LWJGL window (an X display is needed, e.g. Xvfb).
 */
public class Gl {
	private static LwjglApplication app;

	public interface Body {
		void run() throws Exception;
	}

	public static synchronized void run(final Body body) throws Throwable {
		if (app == null) {
			LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
			// Keeps the window's exit from ending the JVM that runs the tests.
			config.forceExit = false;
			app = new LwjglApplication(new ApplicationAdapter() {}, config);
		}
		// A one-slot array is used because the lambda cannot assign a local, and the latch's
		// countDown and await order the write before the read.
		final Throwable[] error = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		app.postRunnable(() -> {
			try {
				body.run();
			} catch (Throwable t) {
				error[0] = t;
			}
			// Counted down after the catch, so a failing body still releases the waiting thread.
			done.countDown();
		});
		done.await();
		if (error[0] != null) throw error[0];
	}

	/**
	 * Reads a private field, looked up through the superclasses.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) throws Exception {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				// getDeclaredField only finds fields declared on that exact class, hence the walk
				// up the superclasses.
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(object);
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static int[] pixel(int x, int y) {
		java.nio.ByteBuffer rgba = com.badlogic.gdx.utils.BufferUtils.newByteBuffer(4);
		Gdx.gl.glReadPixels(x, y, 1, 1, com.badlogic.gdx.graphics.GL20.GL_RGBA, com.badlogic.gdx.graphics.GL20.GL_UNSIGNED_BYTE, rgba);
		// Masking turns each signed byte into 0 to 255, and alpha is dropped.
		return new int[] { rgba.get(0) & 0xFF, rgba.get(1) & 0xFF, rgba.get(2) & 0xFF };
	}
}
