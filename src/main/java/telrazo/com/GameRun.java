/*
 * Runs play of one grid level on Android. It paints a static background picture of the level once,
 * moves a selected element cell by cell during touch drags, and draws each frame. _fillBackground
 * renders the level into _spielFeldHintergrund, which _drawGameLevel copies before drawing
 * artefacts, snakes and the avatar. A drag flows through _runTouchDown (pick the element, remember
 * the grab offset), _runTouchMove (step toward the finger while cells are free) and _runTouchUp
 * (finish, check the exit, snapshot). These share _gameLevel, _currentElement and the pixel
 * offsets, and set the inherited somethingChanged flag whenever visible state changes.
 */
package telrazo.com;

import android.graphics.Canvas;
import android.graphics.Paint;

import quatelio.com.FC_SinglePicture;
import quatelio.com.FC_StandardActivity;
import quatelio.com.FC_StandardSubprogram;
import quatelio.com.FC_Tools;

public class GameRun extends FC_StandardSubprogram {
	protected GameData						_gameData						= null;			//shared game data
	protected GameLevel						_gameLevel						= null; 		//created to keep all obstacle and position data of elements	
	protected Paint 						_paint							= new Paint();	//for drawing elements
	protected FC_SinglePicture 				_spielFeldHintergrund			= null;			//image of background	
	protected Element						_currentElement					= null;			//to be moved element
	/**
	 * Both grab offsets are the element's pixel origin minus the finger position, taken on touch
	 * down. For example, an element at column 3 with raster 40, touched at field x 130, gives -10.
	 * _runTouchMove adds them back so the grabbed point stays under the finger.
	 */
	protected int							_pointerPosX					= 0;			//move start position relative to element x startposition
	protected int							_pointerPosY					= 0;			//move start position relative to element y startposition
	protected int							_spielfeldOffsetX				= 0;			//start position of level drawing in pixel
	protected int							_spielfeldOffsetY				= 0;			//start position of level drawing in pixel
	protected int 							soundcounter					= 0;

	public GameRun(FC_StandardActivity corespondingActivity,GameData p_gameData) {
		super(corespondingActivity);
		_gameData													= p_gameData;
	}
	/**
	 * 
	 * @return level data for access to all level parameters
	 */
	public Level getLevel() {
		return _gameLevel.level;
	}

	/**
	 * Renders the static level picture in layers, each pass covering every cell: floor rectangles
	 * for content cells, darker seams between neighbouring content cells, a tiled texture, a
	 * shadow layer, door images, and finally wall and closed-exit images on top. It rebuilds the
	 * whole picture, so it is called again when the avatar opens an exit.
	 */
	protected void _fillBackground() {
		int hintergrundBreitePixel                          		= activity.getDisplayWidth(); 
		int hintergrundHoehePixel                           		= activity.getDisplayHeight(); 
		_spielFeldHintergrund                               		= new FC_SinglePicture(hintergrundBreitePixel, hintergrundHoehePixel);
		_paint.setColor(0);
	    _spielFeldHintergrund.getCanvas().drawRect(0,0,activity.getDisplayWidth(),activity.getDisplayHeight(),_paint);  
	    _paint.setColor(0xffcccccc);			
		// Each floor square is widened by a quarter raster on every side so adjacent cells merge
		// into one surface. With raster 40, zero offset and cell (2,3), it spans x 70..130 and y
		// 110..170.
		for(int cellX=0;cellX<_gameLevel.width;cellX++) {
			for(int cellY=0;cellY<_gameLevel.height;cellY++) {
				if(   (_gameLevel.state.isContent(cellX,cellY)) ) {
					_spielFeldHintergrund.getCanvas().drawRect(
													(_gameData.rasterGame*cellX) 		- _gameData.rasterGame/4 + _spielfeldOffsetX, 
													(_gameData.rasterGame*cellY) 		- _gameData.rasterGame/4 + _spielfeldOffsetY, 
													(_gameData.rasterGame*(cellX+1)) 	+ _gameData.rasterGame/4 + _spielfeldOffsetX,
													(_gameData.rasterGame*(cellY+1)) 	+ _gameData.rasterGame/4 + _spielfeldOffsetY, 
													_paint);	
				}
			}
		}
		_paint.setColor(0xffb2b2b2);
		for(int cellX=0;cellX<_gameLevel.width;cellX++) {
			for(int cellY=0;cellY<_gameLevel.height;cellY++) {
				if(_gameLevel.state.isContent(cellX,cellY)) {
					// A 2-pixel seam sits on the edge shared with the right neighbour, shortened
					// by 2 pixels at both ends. For cell (2,3) at raster 40 it covers x 119..121
					// and y 122..158. The next check does the same for the neighbour below.
					if(_gameLevel.state.isContent(cellX+1,cellY)) {
						_spielFeldHintergrund.getCanvas().drawRect(
														(_gameData.rasterGame*(cellX+1))	+ _spielfeldOffsetX-1, 
														(_gameData.rasterGame*(cellY+0))	+ _spielfeldOffsetY+2, 
														(_gameData.rasterGame*(cellX+1))	+ _spielfeldOffsetX+1, 
														(_gameData.rasterGame*(cellY+1))	+ _spielfeldOffsetY-2, 
														_paint);
					}
					if(_gameLevel.state.isContent(cellX,cellY+1)) {
						_spielFeldHintergrund.getCanvas().drawRect(
														(_gameData.rasterGame*(cellX+0)) 	+ _spielfeldOffsetX+2, 
														(_gameData.rasterGame*(cellY+1)) 	+ _spielfeldOffsetY-1, 
														(_gameData.rasterGame*(cellX+1)) 	+ _spielfeldOffsetX-2, 
														(_gameData.rasterGame*(cellY+1)) 	+ _spielfeldOffsetY+1, 
														_paint);
					}
				}
			}
		}		
		_gameData.IMAGE_NOPPEN.drawEndless(_spielFeldHintergrund.getCanvas(),0,0,26);
	    // Shadows go into a separate picture, shifted a ninth of a raster down and right. The
	    // whole layer is then copied onto the background in one draw with 63 as its last argument
	    // instead of 255.
	    FC_SinglePicture spielFeldShadow							= new FC_SinglePicture(hintergrundBreitePixel, hintergrundHoehePixel);
	    for(int cellX=0;cellX<_gameLevel.width;cellX++) {
			for(int cellY=0;cellY<_gameLevel.height;cellY++) {    			    
				if( (_gameLevel.state.isWall(cellX, cellY)) ){ 
					// (cellX+cellY)%4 picks one of four stone variants, repeating every four cells
					// along rows and columns. The walls drawn last use the same index, so each
					// shadow matches its stone.
					_gameData.IMAGE_STONESHADOWS[(cellX+cellY)%4].draw(spielFeldShadow.getCanvas(),(_gameData.rasterGame*cellX) + _gameData.rasterGame/9 + _spielfeldOffsetX,(_gameData.rasterGame*cellY) + _gameData.rasterGame/9 + _spielfeldOffsetY, 255);
				}
				if( (_gameLevel.state.isClosedExit(cellX, cellY)) ){ 
					_gameData.IMAGE_EXIT_CLOSED_SHADOW.draw(spielFeldShadow.getCanvas(),(_gameData.rasterGame*cellX) + _gameData.rasterGame/9 + _spielfeldOffsetX,(_gameData.rasterGame*cellY) + _gameData.rasterGame/9 + _spielfeldOffsetY, 255);
				}
    		}
    	}
		spielFeldShadow.draw(_spielFeldHintergrund.getCanvas(),0,0,63);
		for(int cellX=0;cellX<_gameLevel.width;cellX++) {
			for(int cellY=0;cellY<_gameLevel.height;cellY++) {
				if(_gameLevel.state.isDoor(cellX,cellY)) {
					// The door image is chosen by the first content neighbour found, checked left,
					// right, above, then below. Such a door with none of these neighbours gets no
					// image.
					if(_gameLevel.state.isEntrance(cellX, cellY)) {
						if(_gameLevel.state.isContent(cellX-1,cellY)) {
							_gameData.IMAGE_ENTRANCE_R.draw(_spielFeldHintergrund.getCanvas(),_gameData.rasterGame*cellX - _gameData.rasterGame/10  + _spielfeldOffsetX,_gameData.rasterGame*cellY - _gameData.rasterGame/10  + _spielfeldOffsetY, 255);
						} else if(_gameLevel.state.isContent(cellX+1,cellY)) {
							_gameData.IMAGE_ENTRANCE_L.draw(_spielFeldHintergrund.getCanvas(),_gameData.rasterGame*cellX - _gameData.rasterGame/10  + _spielfeldOffsetX,_gameData.rasterGame*cellY - _gameData.rasterGame/10  + _spielfeldOffsetY, 255);
						} else if(_gameLevel.state.isContent(cellX,cellY-1)) {
							_gameData.IMAGE_ENTRANCE_U.draw(_spielFeldHintergrund.getCanvas(),_gameData.rasterGame*cellX - _gameData.rasterGame/10  + _spielfeldOffsetX,_gameData.rasterGame*cellY - _gameData.rasterGame/10  + _spielfeldOffsetY, 255);
						} else if(_gameLevel.state.isContent(cellX,cellY+1)) {
							_gameData.IMAGE_ENTRANCE_O.draw(_spielFeldHintergrund.getCanvas(),_gameData.rasterGame*cellX - _gameData.rasterGame/10  + _spielfeldOffsetX,_gameData.rasterGame*cellY - _gameData.rasterGame/10  + _spielfeldOffsetY, 255);
						}							
					}
					if(_gameLevel.state.isOpenExit(cellX, cellY)) {
						if(_gameLevel.state.isContent(cellX-1,cellY)) {
							_gameData.IMAGE_OPENEXIT_L.draw(_spielFeldHintergrund.getCanvas(),_gameData.rasterGame*cellX - _gameData.rasterGame/10  + _spielfeldOffsetX,_gameData.rasterGame*cellY - _gameData.rasterGame/10  + _spielfeldOffsetY, 255);
						} else if(_gameLevel.state.isContent(cellX+1,cellY)) {
							_gameData.IMAGE_OPENEXIT_R.draw(_spielFeldHintergrund.getCanvas(),_gameData.rasterGame*cellX - _gameData.rasterGame/10  + _spielfeldOffsetX,_gameData.rasterGame*cellY - _gameData.rasterGame/10  + _spielfeldOffsetY, 255);
						} else if(_gameLevel.state.isContent(cellX,cellY-1)) {
							_gameData.IMAGE_OPENEXIT_O.draw(_spielFeldHintergrund.getCanvas(),_gameData.rasterGame*cellX - _gameData.rasterGame/10  + _spielfeldOffsetX,_gameData.rasterGame*cellY - _gameData.rasterGame/10  + _spielfeldOffsetY, 255);
						} else if(_gameLevel.state.isContent(cellX,cellY+1)) {
							_gameData.IMAGE_OPENEXIT_U.draw(_spielFeldHintergrund.getCanvas(),_gameData.rasterGame*cellX - _gameData.rasterGame/10  + _spielfeldOffsetX,_gameData.rasterGame*cellY - _gameData.rasterGame/10  + _spielfeldOffsetY, 255);
						}							
					}
				}
			}
		}
		// Walls and closed exits are drawn after the shadow layer and the doors, shifted up-left
		// by a tenth of a raster, so they sit over their own shadows.
		for(int cellX=0;cellX<_gameLevel.width;cellX++) {
			for(int cellY=0;cellY<_gameLevel.height;cellY++) {
				if( (_gameLevel.state.isWall(cellX, cellY)) ){ 
					_gameData.IMAGE_STONES[(cellX+cellY)%4].draw(_spielFeldHintergrund.getCanvas(),(_gameData.rasterGame*cellX) 	- _gameData.rasterGame/10  + _spielfeldOffsetX,(_gameData.rasterGame*cellY) 	- _gameData.rasterGame/10  + _spielfeldOffsetY, 255);
				}
				if( (_gameLevel.state.isClosedExit(cellX, cellY)) ){ 
					_gameData.IMAGE_EXIT_CLOSED.draw(_spielFeldHintergrund.getCanvas(),(_gameData.rasterGame*cellX) - _gameData.rasterGame/10  + _spielfeldOffsetX,(_gameData.rasterGame*cellY) 	 - _gameData.rasterGame/10  + _spielfeldOffsetY, 255);
				}
			}
		}
	}
	
	/**
	 * Converts screen to playfield pixels by removing the drawing offset, selects the element
	 * under the finger and records the grab offset. A touch that hits no element leaves
	 * _currentElement null, so the following move and up events do nothing.
	 */
	protected void _runTouchDown(int eventX,int eventY) {
		int eventSpielfeldX					= eventX - _spielfeldOffsetX;
		int eventSpielfeldY					= eventY - _spielfeldOffsetY;
		_currentElement						= _gameLevel.getPressedElement(eventSpielfeldX,eventSpielfeldY);
		if(_currentElement != null) {
			somethingChanged				= true;
			_pointerPosX					= _currentElement.getX()*_gameData.rasterGame-eventSpielfeldX;
			_pointerPosY					= _currentElement.getY()*_gameData.rasterGame-eventSpielfeldY;
			if(_currentElement instanceof Avatar) {
				((Avatar)_currentElement).setAnimation(Avatar.ANIMATION_VORN);
			}
		}
	}
	
	protected void _runTouchMove(int eventX,int eventY) {
		if(_currentElement != null) {
			// Finger position translated to where the element's pixel origin would be, using the
			// grab offset from touch down.
			int eventSpielfeldX												= eventX-_spielfeldOffsetX+_pointerPosX;
			int eventSpielfeldY												= eventY-_spielfeldOffsetY+_pointerPosY;
			boolean bewegt													= false;
			// Each pass moves at most one cell, and the loop repeats while a move succeeded, so a
			// fast drag covers several cells in one event. With raster 40 and the element at
			// column 3 (origin 120), an adjusted finger x of 210 gives diff 90 (move to 4), then
			// 50 (move to 5), then 10, which is below the threshold and ends the loop.
			do {	
				bewegt														= false;
				int newPosX													= _currentElement.getX();
				int newPosY													= _currentElement.getY();			
				int fullDiffX;
				if(   (eventSpielfeldX - _currentElement.getX()*_gameData.rasterGame) > 0) {
					fullDiffX												= (eventSpielfeldX - _currentElement.getX()*_gameData.rasterGame);
					// A step needs 60 percent of a cell in integer arithmetic, which is 24 pixels
					// for raster 40. After a step taken at diff 24 the new diff is -16, short of
					// the -24 needed to step back, so a finger near a border does not make the
					// element oscillate.
					if(fullDiffX>=_gameData.rasterGame*6/10) {
						newPosX++;
						if(_currentElement instanceof Avatar) {
							((Avatar)_currentElement).setAnimation(Avatar.ANIMATION_RECHTS);
							somethingChanged								= true;
						}
					}
				} else if((eventSpielfeldX - _currentElement.getX()*_gameData.rasterGame) < 0) {
					fullDiffX												= (eventSpielfeldX - _currentElement.getX()*_gameData.rasterGame);
					if(fullDiffX<=-_gameData.rasterGame*6/10) {
						newPosX--;
						if(_currentElement instanceof Avatar) {
							((Avatar)_currentElement).setAnimation(Avatar.ANIMATION_LINKS);
							somethingChanged								= true;
						}
					}
				}
				int fullDiffY;
				if(   (eventSpielfeldY - _currentElement.getY()*_gameData.rasterGame) > 0) {
					fullDiffY												= (eventSpielfeldY - _currentElement.getY()*_gameData.rasterGame);
					if(fullDiffY>=_gameData.rasterGame*6/10) {
						newPosY++;
						if(_currentElement instanceof Avatar) {
							((Avatar)_currentElement).setAnimation(Avatar.ANIMATION_VORN);
							somethingChanged								= true;
						}
					}
				} else if((eventSpielfeldY - _currentElement.getY()*_gameData.rasterGame) < 0) {
					fullDiffY												= (eventSpielfeldY - _currentElement.getY()*_gameData.rasterGame);
					if(fullDiffY<=-_gameData.rasterGame*6/10) {
						newPosY--;
						if(_currentElement instanceof Avatar) {
							((Avatar)_currentElement).setAnimation(Avatar.ANIMATION_HINTEN);
							somethingChanged								= true;
						}
					}
				}
				// The horizontal step is tried first. For an avatar, treasure and artefact at the
				// target cell are checked before the free-position test. Because &&
				// short-circuits, move runs only if isPositionFree is true, and the step counts
				// only if incSteps accepts move's result.
				if(newPosX != _currentElement.getX()) {
					if(_currentElement instanceof Avatar)	{
						if(_gameLevel.takeTresure(newPosX, _currentElement.getY())) {
							somethingChanged = true;
						}
					}
					if(_currentElement instanceof Avatar)	{
						if(_gameLevel.takeArtefact(newPosX, _currentElement.getY())) {
							((Avatar)_currentElement).setAnimation(Avatar.ANIMATION_JUMP);
							somethingChanged = true;
						}
					}
					if(   (_gameLevel.isPositionFree(_currentElement,newPosX,_currentElement.getY()))
					   && (_gameLevel.incSteps(_currentElement.move(newPosX,_currentElement.getY()))) ) {
						somethingChanged									= true;
						bewegt												= true;
						if(_currentElement instanceof Avatar)	{
							// Opening an exit changes the level picture, so the cached background
							// is rebuilt.
							if(_gameLevel.openExit(newPosX,_currentElement.getY())) {
								_fillBackground();
							}
						}
					}
				} 
				// The vertical step is tried only when no horizontal step happened in this pass,
				// so a diagonal drag advances one axis per pass and the loop retries.
				if(   (bewegt == false)
				   && (newPosY != _currentElement.getY()) ) {
					if(_currentElement instanceof Avatar)	{
						if(_gameLevel.takeTresure(_currentElement.getX(),newPosY)) {
							somethingChanged = true;
						}
					}
					if(_currentElement instanceof Avatar)	{
						if(_gameLevel.takeArtefact(_currentElement.getX(),newPosY)) {
							((Avatar)_currentElement).setAnimation(Avatar.ANIMATION_JUMP);
							somethingChanged = true;
						}
					}
					if(   (_gameLevel.isPositionFree(_currentElement,_currentElement.getX(),newPosY))
					      && (_gameLevel.incSteps(_currentElement.move(_currentElement.getX(),newPosY))) ) {
						somethingChanged									= true;
						bewegt												= true;
						if(_currentElement instanceof Avatar)	{
							if(_gameLevel.openExit(_currentElement.getX(),newPosY)) {
								_fillBackground();
							} 
						}
					}					
				}
			} while(bewegt == true);			
		}
	}
		
	/**
	 * Ends a drag. An avatar stops animating, and if it stands on the exit cell, startScore is
	 * called. A snake drops its remembered old positions. Whenever an element was selected, the
	 * level state is snapshotted and the selection cleared.
	 */
	protected void _runTouchUp() {
		if(_currentElement != null) {
			if(_currentElement instanceof Avatar) {
				((Avatar)_currentElement).stopAnimation();
				somethingChanged = true;
				if(   (_currentElement.getX() == _gameLevel.exit.getX())
						   && (_currentElement.getY() == _gameLevel.exit.getY()) ) {
					_currentElement											= null;
					startScore();
					somethingChanged										= true;
				}
			}			 
			if(_currentElement instanceof Snake) {
				((Snake)_currentElement).clearOldPositions();
			}
			_currentElement													= null;	
			_gameLevel.snapshotMake();
			somethingChanged												= true;	
		}
	}

	@Override
	public void onKeyBack() {
		activity.changeMode(TelraZo.MODE_MAP);
	}
	
	/**
	 * Does nothing in this class; _runTouchUp calls it when the avatar is released on the exit
	 * cell.
	 */
	public void startScore() {
		
	}
	
	/**
	 * Draws one frame of a zoom-in text animation. At step 0 the text is four times p_textSize,
	 * its shadow sits twenty times p_shadowDiff away, and the fraction passed to
	 * FC_Tools.alphaColor is 0. By step p_steps these reach p_textSize, p_shadowDiff and 1. Higher
	 * steps are clamped, so the final frame holds.
	 */
	protected void animationText(Canvas p_canvas,String p_text,int p_x,int p_y,float p_textSize, int p_colorText, int p_colorShadow,int p_shadowDiff,int p_step,int p_steps) {
		if(p_step>p_steps) {
			p_step = p_steps;
		}
    	// The per-step factors are chosen so their p_steps-th power is 4 and 20. With 10 steps the
    	// size factor is about 1.149, and at step 5 the text is p_textSize*4^0.5, which is twice
    	// the base size.
    	float factorTextSize = (float)Math.pow(4,1f/p_steps);
    	float factorShadowDiff = (float)Math.pow(20,1f/p_steps);
    	float textSize = (float)(p_textSize*Math.pow(factorTextSize,p_steps-p_step));   	
    	_gameData.fontPaint.setTextSize(p_textSize);
    	float offsetX =  _gameData.fontPaint.measureText(p_text);
    	_gameData.fontPaint.setTextSize(textSize); 
    	// Right-aligned text grows to the left, so it shifts right by half the extra width to keep
    	// the grown text centred; left-aligned text shifts left. This is not needed when the paint
    	// already centres.
    	offsetX = -1f*(offsetX-_gameData.fontPaint.measureText(p_text))/2f;
    	if(_gameData.fontPaint.getTextAlign() == Paint.Align.CENTER) {
    		offsetX = 0;
    	} else if(_gameData.fontPaint.getTextAlign() == Paint.Align.LEFT) {
    		offsetX = -offsetX;
    	}
    	// Half the height growth moves the baseline down; base 20 grown to 80 shifts it by 30.
    	float offsetY = (textSize - p_textSize)/2f;
    	_gameData.fontPaint.setColor(FC_Tools.alphaColor((float)p_step/p_steps, p_colorShadow));
    	p_canvas.drawText(p_text, (float)(p_x+offsetX+p_shadowDiff*Math.pow(factorShadowDiff,p_steps-p_step)),  (float)(p_y+offsetY+p_shadowDiff*Math.pow(factorShadowDiff,p_steps-p_step)),_gameData.fontPaint);
    	_gameData.fontPaint.setColor(FC_Tools.alphaColor((float)p_step/p_steps, p_colorText));
    	p_canvas.drawText(p_text, p_x+offsetX, p_y+offsetY,_gameData.fontPaint);    	
	}
	public void soundTeppich() {
	}
	/**
	 * Paints a frame: an opaque fill, then the cached background, then artefacts, snakes and
	 * finally the avatar on top, all at the same playfield offset. _fillBackground must have run
	 * first, since the picture is null before that.
	 */
	protected void _drawGameLevel(Canvas canvas) {
		_paint.setColor(0xffcc9933);
		canvas.drawRect(0,0,activity.getDisplayWidth(),activity.getDisplayHeight(),_paint);    
		_spielFeldHintergrund.draw(canvas,0,0,255);										
		for(int i=0;i<_gameLevel.artefacts.size();i++) {
			_gameLevel.artefacts.get(i).draw(canvas, _spielfeldOffsetX, _spielfeldOffsetY);
		}
		for(int i=0;i<_gameLevel.snakes.size();i++) {			
			_gameLevel.snakes.get(i).draw(canvas, _spielfeldOffsetX, _spielfeldOffsetY);
		}
		_gameLevel.avatar.draw(canvas, _spielfeldOffsetX, _spielfeldOffsetY);		
	}
}
