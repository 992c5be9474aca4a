package quatelio.com;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Button drawn from a picture and its shadow; the state lives in the picture's specialState,
 * "disabled", "pressed" or anything else for normal, compared ignoring case.
 */
public class FC_Button {

	protected FC_SinglePicture _button;
	protected FC_SinglePicture _shadow;
	protected int _shadowDiff;		
	
	public int width;
	public int height;
	
	public FC_Button(FC_SinglePicture button, FC_SinglePicture shadow, String text, float posText, Paint fontPaint, int shadowDiff) {
		_button=button;
		_shadow=shadow;
		_shadowDiff=shadowDiff;
		
		width=_button.width;
		height=_button.height;
		
		// The caption is drawn onto the picture's canvas only here. posText is a percentage of the
		// width: 200 px wide and 10 gives x=20. Adding a third of the text size to half the height
		// roughly centres the baseline.
		float posx=(width*posText/100);
		float posy=height*0.5f+fontPaint.getTextSize()*0.33f;
		_button.getCanvas().drawText(text, posx, posy, fontPaint);
	}
	
	
	
	/**
	 * Draws the button ans the corresponding shadow
	 * 
	 * @param canvas
	 * @param x
	 * @param y
	 */
	public void draw(Canvas canvas, int x, int y) {
		
		// Disabled buttons are drawn at half alpha (128) and without a shadow.
		if (_button.specialState.equalsIgnoreCase("disabled")) {
			// Disabled button
			_button.draw(canvas, x, y, 128);
		} else if (_button.specialState.equalsIgnoreCase("pressed")) {
			// Pressed button, will appear directly over the shadow
			_button.draw(canvas, _shadowDiff/2+x, _shadowDiff/2+y, 255);
			// Shadow, which will be lighter the color
			_shadow.draw(canvas, _shadowDiff/2+x, _shadowDiff/2+y, 40);
		} else {
			// Standard button with shadow
			_shadow.draw(canvas, _shadowDiff+x, _shadowDiff+y, 64);
			// Drawn after the shadow so the button lies on top of it.
			_button.draw(canvas, x, y, 255);
		}
	}
	
	
	
	
	/**
	 * Is to call when the button is hit, and will return if the button was hit TRUE or false and check the standardanswer variable, and continue with a plus or so
	 * 
	 * @param x X-coordinate clicked
	 * @param y Y-Coordinate
	 * @param standardanswer  as to what should return, just keep the value just passed on it
	 * @param xplus X coordinate to subtract
	 * @param yplus Y..
	 * @return Returns standardanswer, if the hit was again something else
	 */
	public boolean onTouchDown(float x, float y, boolean standardanswer, int xplus, int yplus) {
    	// Disabled buttons ignore touches and pass standardanswer back unchanged; xplus and yplus
    	// are handed on to isPressed.
    	if (_button.specialState.equalsIgnoreCase("disabled")==false) {
    		if (_button.isPressed((int)x, (int)y, xplus, yplus)) {
    			_button.specialState="pressed";
    			standardanswer=true;
    		}
    	}
    	return standardanswer;
	}
	
	/**
	 * The Move-Event for the button
	 * 
	 * @param x
	 * @param y
	 * @param standardanswer
	 * @param xplus
	 * @param yplus
	 * @return
	 */
	public boolean onTouchMove(float x, float y, boolean standardanswer, int xplus, int yplus) {
    	if (_button.specialState.equalsIgnoreCase("disabled")==false) {
    		// Returns true only when the pressed state changes, on sliding off or back onto the
    		// button.
    		if (_button.specialState.equalsIgnoreCase("pressed") && _button.isPressed((int)x, (int)y, xplus, yplus)==false) {
    			// Wenn Button gedrueckt, also gefullt, aber der Punkt nicht auf ihm liegt - loesche den Button
    			_button.specialState="";
    			standardanswer=true;
    		} else if (_button.specialState.equalsIgnoreCase("pressed")==false && _button.isPressed((int)x, (int)y, xplus, yplus)) {
    			// Wenn Button nicht gedrueckt, aber der Punkt auf dem Button liegt, alerade angeklickt worden
    			_button.specialState="pressed";
    			standardanswer=true;
    		}
    	}
    	return standardanswer;
	}
	
	/**
	 * Returns if the action for this button was triggered
	 * 
	 * @param x
	 * @param y
	 * @param xplus
	 * @param yplus
	 * @return
	 */
	public boolean onTouchUp(float x, float y, int xplus, int yplus) {
    	boolean returnvalue=false;
    	if (_button.specialState.equalsIgnoreCase("disabled")==false) {
    		// Any release clears the pressed state; the action fires only if the finger is still
    		// on the button.
    		_button.specialState="";
			if (_button.isPressed((int)x, (int)y, xplus, yplus)) {
	    		returnvalue=true;
			}
		}
    	return returnvalue;
	}
	
	/**
	 * Is to call when the button is hit, and will return if the button was hit TRUE or false and check the standardanswer variable, and continue with a plus or so
	 * 
	 * @param x X-coordinate clicked
	 * @param y Y-Coordinate
	 * @param standardanswer  as to what should return, just keep the value just passed on it
	 * @return Returns standardanswer, if the hit was again something else
	 */
	public boolean onTouchDown(float x, float y, boolean standardanswer) {
		return onTouchDown(x, y, standardanswer, 0, 0);
	}
	
	/**
	 * The Move-Event for the button
	 * 
	 * @param x
	 * @param y
	 * @param standardanswer
	 * @return
	 */
	public boolean onTouchMove(float x, float y, boolean standardanswer) {
		return onTouchMove(x, y, standardanswer, 0, 0);
	}
	
	/**
	 * Returns if the action for this button was triggered
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean onTouchUp(float x, float y) {
		return onTouchUp(x, y, 0, 0);
	}
	
	/**
	 * Sets the button to a special state such as disabled
	 * 
	 * @param state
	 */
	public void setSpecialState(String state) {
		// Any string other than "disabled" or "pressed" gives the normal look in draw.
		_button.specialState=state;
	}
	
	/**
	 * Returns the current state of the button
	 * 
	 * @param state
	 * @return
	 */
	public String getSpecialState(String state) {
		return _button.specialState;
	}
	
}
