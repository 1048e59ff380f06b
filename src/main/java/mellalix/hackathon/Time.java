package mellalix.hackathon;

/**
 * Fixed rate of 60 updates per second; DELTA is seconds per update.
 */
public class Time {
	public static final float FPS = 60, DELTA = 1f / FPS;
}
