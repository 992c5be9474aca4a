package quatelio.com;

/**
 * Where a button was last drawn, for tests that tap it as a user would.
 */
public class Spot {

	public static float[] of(FC_Button button) {
		return new float[] {button._button.lastOffsetX + button.width / 2f, button._button.lastOffsetY + button.height / 2f};
	}
}
