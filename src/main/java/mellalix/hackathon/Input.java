package mellalix.hackathon;

import mellalix.libgdxutils.input.InputHandler;

/**
 * Static class to expose input handler to other classes.
 */
public class Input {
	/**
	 * Set once in HackathonGame.init and null before then.
	 */
	public static InputHandler i;
}
