package mellalix.libgdxutils.input;

/**
 * A bound key, kept up to date by its InputHandler.
 */
public class Key {
	boolean touched, justTouched;

	/**
	 * The key is held now.
	 */
	public boolean isTouched() {
		return touched;
	}

	/**
	 * The key went down since the last InputHandler.update().
	 */
	public boolean isJustTouched() {
		return justTouched;
	}
}
