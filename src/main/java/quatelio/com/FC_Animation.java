package quatelio.com;

import android.graphics.Canvas;

/**
 * Base for element animations; subclasses override draw and use the step, count and value fields
 * kept here.
 */
public class FC_Animation {

	public static final int ANIMATION_NONE=0;

	protected int _posX=0;
	protected int _posY=0;
	protected boolean _randomanimation=false;
	protected int _animationtype=ANIMATION_NONE;
	protected int _animationstep=0;
	protected int _animationcount=0;
	protected int _animationvalue=0;
	protected int _animationrepeat=0;
	
	/**
	 * Creates a new animation object for an element, which will give calculations of the current position, etc.
	 * 
	 * @param p_posX
	 * @param p_posY
	 */
	public FC_Animation(int p_posX, int p_posY) {
		_posX=p_posX;
		_posY=p_posY;
	}
	
	
	/**
	 * Starts a new animation
	 * 
	 * @param p_animationtype
	 */
	public void setAnimation(int p_animationtype) {
		// Starting the same type again counts as a repeat; any other type restarts the repeat
		// count at one.
		if (_animationtype==p_animationtype) {
			_animationrepeat++;
		} else {
			_animationrepeat=1;
		}
		_randomanimation=false;
		_animationtype=p_animationtype;
		_animationstep=0;
		_animationcount=0;
		_animationvalue=0;
	}
	
	/**
	 * Clears all animations
	 * 
	 * @param random if the next animation is random or determined
	 */
	public void clearAnimation(boolean random) {
		_randomanimation=random;
		_animationtype=ANIMATION_NONE;
		_animationstep=0;
		_animationcount=0;
		_animationvalue=0;
	}
	
	
	/**
	 * Advances the animation by one step.
	 * Returns TRUE if an animation is still running, otherwise false - which is to know if the animation panel is still required. 
	 */
	public boolean animate() {
		
		// Any type without a case below returns false at once.
		_animationcount++;
		
		switch (_animationtype) {
		case ANIMATION_NONE:
			// With ANIMATION_NONE only the first call after a reset returns true, giving one more
			// frame.
			if (_animationcount==1) {
				return true;
			}
			// Pinning the count keeps every later call on the false path and stops the counter
			// growing.
			_animationcount=2;
			break;
			
		}
		
		return false;	
	}
	
	
	/**
	 * Sets the position of the element where it should be in the center of the animation
	 * 
	 * @param p_posX
	 * @param p_posY
	 */
	public void setPosition(int p_posX, int p_posY) {
		_posX=p_posX;
		_posY=p_posY;
	}
	
	/**
	 * Needs to be overwritten in the derived class, and perform what to do with the _animationvalue, etc.
	 * 
	 * @param p_canvas
	 */
	public void draw(Canvas p_canvas) {
		
	}
	
}
