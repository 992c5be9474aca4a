/*
 * Shows the scrollable map of the current temple between a header image and a footer bar. Dragging
 * scrolls it, and a decaying glide continues after release. Tapping an accessible room starts that
 * level, and footer buttons switch to the menu or upgrades, start the next level or cycle the
 * difficulty. The three touch handlers share _touchedMap and the scroll offsets to tell a drag
 * from a tap from a button press, runActions advances the glide and the pointer animation, and
 * draw paints the resulting state. Screen and map are linked by rasterMap pixels per tile plus the
 * _mapScrollX/_mapScrollY pixel offsets, and the footer counters stay stale until updateMap is
 * called.
 */
package telrazo.com;

import java.util.Iterator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import quatelio.com.FC_StandardSubprogram;
import quatelio.com.FC_Tools;

/**
 * Screen state is split between this object (scroll, glide, counters) and the shared GameData,
 * whose temple, difficulty and touchedRoom are read and also written here.
 */
public class GameMap extends FC_StandardSubprogram {
	public TelraZo activity = null;
	
	/**
	 * Shared game state; this screen replaces its temple and changes difficulty and touchedRoom,
	 * so other screens see those changes.
	 */
	private GameData _gameData = null;
	
	/**
	 * Pixel margin allowed past the map edges when clamping the scroll; the constructor sets it to
	 * 0, so the initial 15 is never used.
	 */
	private int _mapBorder = 15;
	/**
	 * Pixel size of the map area between header and footer, used for clamping, centering and the
	 * arrow limits.
	 */
	private int _mapDrawSizeX = 0;
	private int _mapDrawSizeY = 0;
	private int _mapButtonTopSize = 0;
	private int _mapButtonBottomSize = 0;
	
	/**
	 * Pixel offset of the view's top-left corner inside the map; it can be negative when _moveMap
	 * lets the view start left of or above the map.
	 */
	private float _mapScrollX = 0;
	private float _mapScrollY = 0;
	/**
	 * Set when a touch begins inside the map area; it routes the rest of the gesture to scrolling
	 * or room taps instead of the buttons, and while set runActions applies no glide.
	 */
	private boolean _touchedMap = false;
	
	/**
	 * Footer counters, rebuilt from scratch by updateMap and read only by draw.
	 */
	private int _score = 0;
	private int _solved = 0;
	private int _levelcount = 0;
	
	private GameMapAnimations animationZeiger=null;
	
	/**
	 * Per-call scroll step applied by runActions after the finger lifts, taken from the last touch
	 * speed and shrunk by 10% on each call.
	 */
	private float _traegheitX = 0;
	private float _traegheitY = 0;

	
////////////////////////////////////////////////
	
	public GameMap(TelraZo corespondingActivity, GameData p_gameData) {
		// Order matters: the temple must be chosen and its shapes refreshed before centerMapTo
		// reads offsetX and shapeMaps, and the draw sizes must be set before centering clamps
		// against them.
		super(corespondingActivity);
		
		this.activity = corespondingActivity;
		this._gameData = p_gameData;
		
		_mapBorder = 0;
		_gameData.temple = _gameData.temples.get(0);
		_gameData.temple.refreshShapesAndNextLevels();
		
		_mapButtonTopSize = _gameData.IMAGE_EGYPT_HEADER.height;
		// Footer height from the button raster, e.g. rasterButton 80 gives 80*31/20+1 = 125
		// pixels.
		_mapButtonBottomSize = _gameData.rasterButton*31/20+1;
		
		_mapDrawSizeX = activity.getDisplayWidth();
		_mapDrawSizeY = (activity.getDisplayHeight()-_mapButtonTopSize-_mapButtonBottomSize);
		
		// Centers the view on the temple's origin tile, clamped to the map bounds.
		centerMapTo(0, 0);
		animationZeiger = new GameMapAnimations(_gameData, 150, 150);
		
		// The pointer animation runs only while touchedRoom is 0; opening a room sets it to 1,
		// which stops both its update and its drawing.
		if(_gameData.touchedRoom == 0)
			animationZeiger.setAnimation(GameMapAnimations.ANIMATION_POINTER);
	}

	@Override
	public boolean onTouchDown(View view, MotionEvent touchedEvent) {
		super.onTouchDown(view, touchedEvent);
		
		// A new touch cancels any leftover glide, so the map stops under the finger.
		_traegheitX = 0;
		_traegheitY = 0;
		
		int eventPosY = (int)touchedEvent.getY();

		// somethingChanged is passed in and returned by each button call, so it accumulates
		// whether any button reacted.
		if(!_gameData.hasUpgrades())
		somethingChanged = _gameData.BUTTON_UPGRADE.onTouchDown(touchedEvent.getX(),
				touchedEvent.getY(),somethingChanged,
				_gameData.BUTTON_UPGRADE.width/4, _gameData.BUTTON_UPGRADE.height/3);
		
		// Only a touch that the upgrade button has not claimed and that lies strictly between
		// header and footer counts as a map touch.
		if(!somethingChanged)
			if(eventPosY > _mapButtonTopSize
			    && eventPosY < activity.getDisplayHeight()-_mapButtonBottomSize)
				_touchedMap = true;

		somethingChanged = _gameData.BUTTON_LONG_NEXTLEVEL.onTouchDown(touchedEvent.getX(),
				touchedEvent.getY(),somethingChanged);
		somethingChanged = _gameData.BUTTON_LONG_MENU.onTouchDown(touchedEvent.getX(),
				touchedEvent.getY(),somethingChanged);
		
		// Only the button for the current difficulty takes touches, matching the single one drawn
		// in draw.
		if(_gameData.difficulty == GameData.DIFFICULTY_EASY)
		{
			somethingChanged = _gameData.BUTTON_LONG_EASY.onTouchDown(touchedEvent.getX(),
					touchedEvent.getY(),somethingChanged);
		}
		if(_gameData.difficulty == GameData.DIFFICULTY_MEDIUM)
		{
			somethingChanged = _gameData.BUTTON_LONG_MEDIUM.onTouchDown(touchedEvent.getX(),
					touchedEvent.getY(),somethingChanged);
		}
		if(_gameData.difficulty == GameData.DIFFICULTY_HARD)
		{
			somethingChanged = _gameData.BUTTON_LONG_HARD.onTouchDown(touchedEvent.getX(),
					touchedEvent.getY(),somethingChanged);
		}
		
		return(somethingChanged);
	}

	private void _moveMap(float diffX, float diffY)
	{
		// The differences are subtracted, so a positive difference lowers the scroll offset.
		_mapScrollX-=diffX;
		_mapScrollY-=diffY;
		
		// Half of the unused width when the map is narrower than the screen, e.g. a 480 pixel
		// display and 10 tiles of 30 pixels give (480-300)/2 = 90; otherwise 0.
		int extraX = (activity.getDisplayWidth()-_gameData.temple.shapeMaps.width*_gameData.rasterMap)/2;
		if(extraX<0)extraX=0;

		// Upper bounds stop the view at the right and bottom map edge plus the border.
		if(_mapScrollX > _gameData.temple.shapeMaps.width*_gameData.rasterMap - _mapDrawSizeX+_mapBorder)
			_mapScrollX = _gameData.temple.shapeMaps.width*_gameData.rasterMap - _mapDrawSizeX+_mapBorder;
		if(_mapScrollY > _gameData.temple.shapeMaps.height*_gameData.rasterMap - _mapDrawSizeY+_mapBorder)
			_mapScrollY = _gameData.temple.shapeMaps.height*_gameData.rasterMap - _mapDrawSizeY+_mapBorder;
		// The lower bounds run last, so they win when the map is smaller than the view: above, the
		// X maximum 300-480 = -180 is replaced by -90, centering the map; Y has no such term and
		// stays at -_mapBorder.
		if(_mapScrollX < 0 - _mapBorder-extraX)
			_mapScrollX = 0 - _mapBorder-extraX;
		if(_mapScrollY < 0 - _mapBorder)
			_mapScrollY = 0 - _mapBorder;
	}
	public void centerMapTo(int x, int y)
	{
		// Puts the middle of tile (offsetX+x) at the middle of the view, e.g. offsetX 10, x 0,
		// rasterMap 30, view 480 gives 300-240+15 = 75, so that tile lands at screen pixels 225 to
		// 255.
		_mapScrollX = (_gameData.temple.offsetX+x)*_gameData.rasterMap
		- _mapDrawSizeX/2 + _gameData.rasterMap/2;
		_mapScrollY = (_gameData.temple.offsetY+y)*_gameData.rasterMap
		- _mapDrawSizeY/2 + _gameData.rasterMap/2;
		
		// A zero move only applies the clamping.
		_moveMap(0,0);
	}
	@Override
	public boolean onTouchMove(View view, MotionEvent touchedEvent) {
		super.onTouchMove(view, touchedEvent);
		
		if(_touchedMap)
		{
			// Scrolling starts only once the gesture has moved more than 1/15 of the short display
			// side, e.g. 48 pixels on a 720 pixel side, so small jitters in a tap do not scroll.
			if(_moveDistance > activity.getDisplayShortSide()/15)
			{
				_moveMap(getMoveDiffLastX(), getMoveDiffLastY());
				somethingChanged = true;
			}
			
			// Converts the last touch speed per second into a step per runActions call, e.g. 600
			// pixels per second at 30 frames per second gives 20.
			_traegheitX = _lastDiffPerSecondX/GameData.framesPerSecond;
			_traegheitY = _lastDiffPerSecondY/GameData.framesPerSecond;
		}
		else
		{
			
			// Gestures that started outside the map keep updating the button states instead of
			// scrolling.
			if(!_gameData.hasUpgrades())
				somethingChanged = _gameData.BUTTON_UPGRADE.onTouchMove(touchedEvent.getX(),
						touchedEvent.getY(),somethingChanged,
						_gameData.BUTTON_UPGRADE.width/4, _gameData.BUTTON_UPGRADE.height/3);
				
			somethingChanged = _gameData.BUTTON_LONG_NEXTLEVEL.onTouchMove(touchedEvent.getX(),
					touchedEvent.getY(),somethingChanged);
			somethingChanged = _gameData.BUTTON_LONG_MENU.onTouchMove(touchedEvent.getX(),
					touchedEvent.getY(),somethingChanged);

			if(_gameData.difficulty == GameData.DIFFICULTY_EASY)
			{
				somethingChanged = _gameData.BUTTON_LONG_EASY.onTouchMove(touchedEvent.getX(),
						touchedEvent.getY(),somethingChanged);
			}
			if(_gameData.difficulty == GameData.DIFFICULTY_MEDIUM)
			{
				somethingChanged = _gameData.BUTTON_LONG_MEDIUM.onTouchMove(touchedEvent.getX(),
						touchedEvent.getY(),somethingChanged);
			}
			if(_gameData.difficulty == GameData.DIFFICULTY_HARD)
			{
				somethingChanged = _gameData.BUTTON_LONG_HARD.onTouchMove(touchedEvent.getX(),
						touchedEvent.getY(),somethingChanged);
			}
		}
		return(somethingChanged);
	}

	@Override
	public boolean onTouchUp(View view, MotionEvent touchedEvent) {
		super.onTouchUp(view, touchedEvent);
		
		
		// A map touch that moved less than the scroll threshold is a tap; at exactly the threshold
		// it neither scrolled nor counts as a tap.
		if(_touchedMap && _moveDistance < activity.getDisplayShortSide()/15)
		{
			int eventPosX = (int)touchedEvent.getX();
			int eventPosY = (int)touchedEvent.getY();
			
			// Screen pixels become tile indices by adding the scroll offset and dividing by the
			// tile size, with the header height removed from Y, e.g. scroll 75 and tap x 100 with
			// rasterMap 30 give column 175/30 = 5.
			Level level = _gameData.temple.getLevelAt(
					((int)_mapScrollX+eventPosX)/_gameData.rasterMap,
					((int)_mapScrollY+eventPosY-_mapButtonTopSize)/_gameData.rasterMap);
			
			if(level != null)
			{
				// Taps on rooms that the owned upgrades do not unlock are ignored.
				if(level.accessGuaranteed(_gameData.upgrades))
				{
					// Marks that a room was opened, which ends the pointer animation.
					_gameData.touchedRoom = 1;
					
					activity.startLevel(level, false);
				}
			}
		}
		
		// Button releases count only for gestures that did not start on the map.
		if(!_touchedMap)
		{

			// This condition covers only the upgrade-button test; the next-level test below runs
			// whatever hasUpgrades returns.
			if(!_gameData.hasUpgrades())
				if(_gameData.BUTTON_UPGRADE.onTouchUp(touchedEvent.getX(),
						touchedEvent.getY(),
						_gameData.BUTTON_UPGRADE.width/4, _gameData.BUTTON_UPGRADE.height/3))
				{
					activity.changeMode(TelraZo.MODE_UPGRADE);
					somethingChanged = true;
				}
				if(_gameData.BUTTON_LONG_NEXTLEVEL.onTouchUp(touchedEvent.getX(),
						touchedEvent.getY()))
				{
					Level level = _gameData.temple.getNextLevel();
					
					activity.startLevel(level, false);
					somethingChanged = true;
				}
			if(_gameData.BUTTON_LONG_MENU.onTouchUp(touchedEvent.getX(),
					touchedEvent.getY()))
			{
				activity.changeMode(TelraZo.MODE_MENU);
				somethingChanged = true;
			}
			// The else-if chain lets one release advance the difficulty one step only (easy,
			// medium, hard, back to easy); separate ifs would let the newly active button also
			// match the same release.
			if(_gameData.difficulty == GameData.DIFFICULTY_EASY
					&& _gameData.BUTTON_LONG_EASY.onTouchUp(touchedEvent.getX(),
							touchedEvent.getY()))
			{
				_gameData.difficulty = GameData.DIFFICULTY_MEDIUM;
				somethingChanged = true;
			}else
			if(_gameData.difficulty == GameData.DIFFICULTY_MEDIUM
					&& _gameData.BUTTON_LONG_MEDIUM.onTouchUp(touchedEvent.getX(),
							touchedEvent.getY()))
			{
				_gameData.difficulty = GameData.DIFFICULTY_HARD;
				somethingChanged = true;
			}else
			if(_gameData.difficulty == GameData.DIFFICULTY_HARD
					&& _gameData.BUTTON_LONG_HARD.onTouchUp(touchedEvent.getX(),
							touchedEvent.getY()))
			{
				_gameData.difficulty = GameData.DIFFICULTY_EASY;
				somethingChanged = true;
			}
		}
		// Cleared on every release so the next gesture decides afresh.
		_touchedMap = false;
		
		return(somethingChanged);
	}

	public void updateMap()
	{
		// Shapes are refreshed first so the map matches the current level states.
		_gameData.temple.refreshShapesAndNextLevels();
		
		// Counters restart at zero so repeated calls do not add up.
		_score = 0;
		_solved = 0;
		_levelcount = 0;
		
		Level level;
		for(Iterator<Level> i = _gameData.levels.values().iterator(); i.hasNext();)
		{
			level = i.next();
			
			// Only levels whose shopItem is owned are counted; of those, solved ones (exit open)
			// add their highscore to the score.
			if(_gameData.hasUpgrade(level.shopItem))
			{
				_levelcount++;
				
				if(level.isExitIsOpen==Level.ACCESS_YES)
				{
					_solved++;
					_score+=level.highscore_score;
				}
			}
		}
	}
	
	
	@Override
	public void clearEventSettings() {
		super.clearEventSettings();
		
		// Dropping event state also stops any glide.
		_traegheitX = 0;
		_traegheitY = 0;
	}
	@Override
	public void onKeyBack()
	{
		activity.finish();
	}
	@Override
	public boolean runActions() {
		// Reset on every call; the result tells the caller whether a redraw is needed.
		somethingChanged = false;
		
		if(_gameData.touchedRoom == 0)
			if(animationZeiger.animate())
				somethingChanged = true;
		
		// The glide runs only while no finger is on the map.
		if(!_touchedMap)
			if(_traegheitY != 0 || _traegheitX != 0)
			{
				_moveMap(_traegheitX, _traegheitY);
				somethingChanged = true;
				
				///abbremsen
				_traegheitX*=0.9f;
				// Each call keeps 90% of the step and stops once both axes fall below 1 pixel,
				// e.g. a step of 10 ends after 22 calls (10*0.9^22 ≈ 0.98).
				_traegheitY*=0.9f;
				if(Math.abs(_traegheitX)<1
						&& Math.abs(_traegheitY) <1)
				{
					_traegheitX=0;
					_traegheitY=0;
				}
				somethingChanged = true;
			}
		
		return(somethingChanged);
	}

	@Override
	public void draw(Canvas canvas) {
		// Layers are painted back to front, so later ones cover earlier ones.
		Rect r = new Rect();
		Paint p = new Paint();
		int screenX1, screenY1, screenX2, screenY2, zlrx, zlry;
		int x1,y1,x2,y2,mapViertel, mapZehntel, bgx, bgy;

		super.draw(canvas);
		
		///dunkelgelb
		p.setColor(0xffcb9832);
		// Base colour for the whole area below the header; everything else is drawn on top.
		canvas.drawRect(0, _mapButtonTopSize, activity.getDisplayWidth(),
				activity.getDisplayHeight(), p);
		
		Snapshot shapeMaps = _gameData.temple.shapeMaps;
		Snapshot shapeLevels = _gameData.temple.shapeLevels;
		
		///sichtbarer Bereich in Kacheln
		screenX1 = (int)_mapScrollX/_gameData.rasterMap;
		// Visible tile range from the scroll offset, with 2 extra tiles on the right and bottom so
		// partly visible tiles are drawn too.
		screenY1 = (int)_mapScrollY/_gameData.rasterMap;
		screenX2 = (int) (_mapScrollX+activity.getDisplayWidth())/_gameData.rasterMap+2;
		screenY2 = (int) (_mapScrollY+activity.getDisplayHeight()
				- _mapButtonTopSize - _mapButtonBottomSize)
				/_gameData.rasterMap+2;
		// A quarter and a tenth of a tile, used as drawing offsets for artefacts, exits and walls.
		mapViertel = _gameData.rasterMap/4;
		mapZehntel = _gameData.rasterMap/10;
		
		// Texture offset kept inside one image size, e.g. a 64 pixel image and scroll -10 give 54.
		bgx = (_gameData.IMAGE_NOPPEN.width+(int)_mapScrollX)
				%_gameData.IMAGE_NOPPEN.width;
		bgy = (_gameData.IMAGE_NOPPEN.height+(int)_mapScrollY)
				%_gameData.IMAGE_NOPPEN.height;
		
		///leere Kammern
		for(zlrx = screenX1-17; zlrx < screenX2; zlrx++)///spaltenweise durchlaufen
		{
			// Columns start 17 tiles early, but the rectangle branch below skips tiles before the
			// scroll tile, so the extra range only reaches the temple portal; each rectangle
			// reaches about a third of a tile past its tile on every side, so neighbours overlap.
			x1 = _gameData.rasterMap*zlrx - (int)_mapScrollX-_gameData.rasterMap/3;
			x2 = x1 + _gameData.rasterMap+_gameData.rasterMap/3*2;
			// Starts one row above, since the inner loop adds a row before each use.
			y1 = (screenY1-1-17)*_gameData.rasterMap+_mapButtonTopSize-(int)_mapScrollY-_gameData.rasterMap/3;
			y2 = y1 + _gameData.rasterMap+_gameData.rasterMap/3*2;
			
			for(zlry = screenY1-17; zlry < screenY2; zlry++)///zeilenweise durchlaufen
			{
				y1+=_gameData.rasterMap;
				y2+=_gameData.rasterMap;
				
				if(zlrx >= (int)_mapScrollX/_gameData.rasterMap
						&&zlry >= (int)_mapScrollY/_gameData.rasterMap)
				{
				//////////////////////////////////////////////////////////
			    ///besonders hervorgehoben
					
					if(shapeLevels.isContent(zlrx,zlry))
					{
						// Priority: level content first, then blocked tiles, then invisible
						// outback tiles; other tiles keep the base colour.
						p.setColor(0xffcccccc);
						r.set(x1,y1,x2,y2);
						canvas.drawRect(r,p);
					}
					else
					////////////////////////////////////////////
					///Blockade
					if(shapeMaps.isUnused(zlrx,zlry))
					{
						p.setColor(0xffa37a28);
						r.set(x1,y1,x2,y2);
						canvas.drawRect(r,p);
					}
					////////////////////////////////////////////
					///unsichtbares Außengebiet
					else
					if(shapeMaps.isInvisible(zlrx,zlry))
						{
						// Invisible tiles are darkened only where the level shape marks them as
						// outback.
						if(shapeLevels.isOutback(zlrx, zlry))
						{
							p.setColor(0xff404040);
							r.set(x1,y1,x2,y2);
							canvas.drawRect(r,p);
						}
					}
				}
			    ///////////////////////////////////////////////////////
			    ///Tempelportal
				if(shapeMaps.isTemplePortal(zlrx, zlry))
					_gameData.IMAGE_MAP_TEMPELPORTAL.draw(canvas,x1,y1,255);
			}
		}

		///////////////////////////////////////////
		///Lichthof um den letzten Level
		
		if(_gameData.lastLevel != null)
		for(zlrx = 1; zlrx < _gameData.lastLevel.getWidth()-1; zlrx++)///spaltenweise durchlaufen
		for(zlry = 1; zlry < _gameData.lastLevel.getHeight()-1; zlry++)///zeilenweise durchlaufen
			if(!(_gameData.lastLevel.posx+zlrx+_gameData.temple.offsetX < (int)_mapScrollX/_gameData.rasterMap
			   ||_gameData.lastLevel.posy+zlry+_gameData.temple.offsetY < (int)_mapScrollY/_gameData.rasterMap
		      ||_gameData.lastLevel.posx+zlrx+_gameData.temple.offsetX > (int) (_mapScrollX+activity.getDisplayWidth())/_gameData.rasterMap+2
		      ||_gameData.lastLevel.posy+zlry+_gameData.temple.offsetY > (int) (_mapScrollY+activity.getDisplayHeight()-_mapButtonTopSize-_mapButtonBottomSize)/_gameData.rasterMap+2))//sichtbar
			{
				// Covers the interior of the last level (its one-cell border skipped), placed at
				// its position plus the temple offset; the test above skips cells outside the
				// visible range used for screenX1..screenX2.
				x1 = (_gameData.lastLevel.posx+zlrx+_gameData.temple.offsetX)*_gameData.rasterMap
				- (int)_mapScrollX-_gameData.rasterMap/3;
				x2 = x1 + _gameData.rasterMap*5/3;
				y1 = (_gameData.lastLevel.posy+zlry+_gameData.temple.offsetY)*_gameData.rasterMap
				+ _mapButtonTopSize - (int)_mapScrollY-_gameData.rasterMap/3;
				y2 = y1 + _gameData.rasterMap*5/3;
	
				// Only cells with content in the last level's state get the lighter rectangle.
				if(_gameData.lastLevel.state.isContent(zlrx,zlry))
				{
					p.setColor(0xffa4a4a4);
					r.set(x1,y1,x2,y2);
					canvas.drawRect(r,p);
				}
			}
		///////////////////////////////////////////
		///Hintergrund/////////////////////
		_gameData.IMAGE_NOPPEN.drawEndless(canvas, -bgx,
				_mapButtonTopSize - bgy, 0x1a);
		
		///offene Ausgänge/////////////////////
		for(zlrx = screenX1; zlrx < screenX2; zlrx++)///spaltenweise durchlaufen
		{
			// This and later layers are painted over the translucent dot texture, which itself
			// covers the chamber rectangles and the halo.
			x1 = _gameData.rasterMap*zlrx - (int)_mapScrollX;
			y1 = (screenY1-1)*_gameData.rasterMap+_mapButtonTopSize-(int)_mapScrollY;
			
			for(zlry = screenY1; zlry < screenY2; zlry++)///zeilenweise durchlaufen
			{
				y1+=_gameData.rasterMap;
				
			    if(shapeLevels.isDoor(zlrx, zlry)
						&& !shapeLevels.isClosedExit(zlrx, zlry))
				{
					// The image follows the side where level content lies, checked left, right,
					// up, down; the first match wins.
					if(shapeLevels.isContent(zlrx-1, zlry))
						_gameData.IMAGE_OPENEXIT_L_SMALL.draw(canvas, x1-mapZehntel,
							y1-mapZehntel, 255);
					else
					if(shapeLevels.isContent(zlrx+1, zlry))
						_gameData.IMAGE_OPENEXIT_R_SMALL.draw(canvas, x1-mapZehntel,
							y1-mapZehntel, 255);
					else
					if(shapeLevels.isContent(zlrx, zlry-1))
						_gameData.IMAGE_OPENEXIT_O_SMALL.draw(canvas, x1-mapZehntel,
							y1-mapZehntel, 255);
					else
					if(shapeLevels.isContent(zlrx, zlry+1))
						_gameData.IMAGE_OPENEXIT_U_SMALL.draw(canvas, x1-mapZehntel,
							y1-mapZehntel, 255);
				}
			}
		}
		///////////////////////////////////////////
		///Spuren/////////////////////
		for(zlrx = screenX1-13; zlrx < screenX2; zlrx++)///spaltenweise durchlaufen
		{
			// Starts 13 tiles early, but only the sarcophagus, palm and base camp images are drawn
			// outside the visibility check, so only they can reach in from there.
			x1 = _gameData.rasterMap*zlrx - (int)_mapScrollX;
			y1 = (screenY1-13-1)*_gameData.rasterMap+_mapButtonTopSize-(int)_mapScrollY;
			
			for(zlry = screenY1-13; zlry < screenY2; zlry++)///zeilenweise durchlaufen
			{
				y1+=_gameData.rasterMap;
				
				if(zlrx >= (int)_mapScrollX/_gameData.rasterMap
						&&zlry >= (int)_mapScrollY/_gameData.rasterMap)
				{
				///Fußstapfen //////////
				if(shapeLevels.isFootprint(zlrx,zlry))
					{
					// The minor layer's character picks one of 12 footprint images: '0' to '9' map
					// to 0 to 9, 'a' and 'b' to 10 and 11, all drawn at alpha 96.
					switch(shapeLevels.getValue(zlrx,zlry,Snapshot.LAYER_MINOR)){
						case '0':
							_gameData.IMAGE_FUESSE[0]
							.draw(canvas,x1, y1, 96);
							break;
						case '1':
							_gameData.IMAGE_FUESSE[1]
							.draw(canvas,x1, y1, 96);
							break;
						case '2':
							_gameData.IMAGE_FUESSE[2]
							.draw(canvas,x1, y1, 96);
							break;
						case '3':
							_gameData.IMAGE_FUESSE[3]
							.draw(canvas,x1, y1, 96);
							break;
						case '4':
							_gameData.IMAGE_FUESSE[4]
							.draw(canvas,x1, y1, 96);
							break;
						case '5':
							_gameData.IMAGE_FUESSE[5]
							.draw(canvas,x1, y1, 96);
							break;
						case '6':
							_gameData.IMAGE_FUESSE[6]
							.draw(canvas,x1, y1, 96);
							break;
						case '7':
							_gameData.IMAGE_FUESSE[7]
							.draw(canvas,x1, y1, 96);
							break;
						case '8':
							_gameData.IMAGE_FUESSE[8]
							.draw(canvas,x1, y1, 96);
							break;
						case '9':
							_gameData.IMAGE_FUESSE[9]
							.draw(canvas,x1, y1, 96);
							break;
						case 'a':
							_gameData.IMAGE_FUESSE[10]
							.draw(canvas,x1, y1, 96);
							break;
						case 'b':
							_gameData.IMAGE_FUESSE[11]
							.draw(canvas,x1, y1, 96);
							break;
							// Any other value falls back to the first image and is logged.
							default:
								_gameData.IMAGE_FUESSE[0]
								.draw(canvas,x1, y1, 96);
								FC_Tools.log("step:"
										+shapeLevels.getValue(zlrx,zlry,
												Snapshot.LAYER_MINOR));
								break;
					}
					}
			   ///////////////
			   ///Artefakt
				if(shapeMaps.isArtefact(zlrx, zlry))
					_gameData.IMAGE_ARTEFACT_MAP.draw(canvas,x1+mapViertel-_gameData.rasterMap,
							y1+mapViertel-_gameData.rasterMap, 255);
			    ///////////////////////////////////////////////////////
			    ///Türen und Mauern
				else
				if(shapeLevels.isDoor(zlrx, zlry))
				{
					// Only closed doors are drawn here; open exits were drawn in the earlier pass.
					// Because of the else chain, an artefact tile draws no door or wall.
					if(shapeLevels.isClosedExit(zlrx, zlry))
						_gameData.IMAGE_EXIT_CLOSED_SMALL.draw(canvas, x1-mapZehntel,
							y1-mapZehntel, 255);
				}else
				if(shapeMaps.isWall(zlrx, zlry)
					|| shapeLevels.isWall(zlrx, zlry))
					_gameData.IMAGE_STONES_SMALL[(zlrx+zlry)%4].draw(canvas, x1-mapZehntel,
						y1-mapZehntel, 255);
				}
			    ///////////
				if(shapeMaps.isSarkophag(zlrx, zlry))
					_gameData.IMAGE_MAP_SARKOPHAG.draw(canvas,x1,y1,255);
				else
				if(shapeMaps.isPalmen(zlrx, zlry))
					_gameData.IMAGE_MAP_PALMEN.draw(canvas,x1,y1,255);
				else
				if(shapeMaps.isBasecamp(zlrx, zlry))
					_gameData.IMAGE_MAP_BASECAMP.draw(canvas, x1, y1, 255);
			}
		}
		///kleine Zeiger
		if(_gameData.touchedRoom == 0)
		{
			// Places the pointer on the middle of tile (0, -8) relative to the temple offset,
			// converted to screen pixels.
			animationZeiger.setPosition(
					_gameData.rasterMap*(0)
						+_gameData.rasterMap/2
						+_gameData.temple.offsetX*_gameData.rasterMap
						-(int)_mapScrollX,
					_gameData.rasterMap*(-8)
						+_gameData.rasterMap/2
						+_gameData.temple.offsetY*_gameData.rasterMap
		                  +_mapButtonTopSize
						-(int)_mapScrollY);
			animationZeiger.draw(canvas);
		}

		///Schatten
		for(int zlr = 0; zlr < _mapDrawSizeX/_gameData.rasterGame+1; zlr++)
		{
			// One more shadow piece than fits whole, so the remainder of the width is covered too.
			_gameData.IMAGE_SHADOW_O.
				draw(canvas, _gameData.rasterGame*zlr,
						_mapButtonTopSize, 170);
			_gameData.IMAGE_SHADOW_U.
			draw(canvas, _gameData.rasterGame*zlr,
					activity.getDisplayHeight()-_mapButtonBottomSize
					-_gameData.IMAGE_SHADOW_U.height, 153);
		}
		///Rahmen
		_gameData.IMAGE_EGYPT_HEADER.
				draw(canvas, 0, 0, 255);
		// Header and footer are drawn after the map so they hide tiles drawn into their areas.
		_gameData.IMAGE_EGYPT_FOOTER.
				draw(canvas, 0,
						activity.getDisplayHeight()
						-_mapButtonBottomSize, 255);
		
		///Pfeiltasten
		if(_mapScrollX > 0 - _mapBorder)
			_gameData.IMAGE_MAP_ARROW_L.draw(canvas,
				_gameData.rasterMap,
				_mapButtonTopSize
					+(_mapDrawSizeY-_gameData.IMAGE_MAP_ARROW_L.height)/2,
				0x40);
		// Each arrow appears only while the scroll has not reached the matching limit in _moveMap,
		// showing that more map lies that way.
		if(_mapScrollY > 0 - _mapBorder)
			_gameData.IMAGE_MAP_ARROW_O.draw(canvas,
				(activity.getDisplayWidth()-_gameData.IMAGE_MAP_ARROW_O.width)/2,
				_mapButtonTopSize+_gameData.rasterMap,0x40);
		if(_mapScrollX < _gameData.temple.shapeMaps.width*_gameData.rasterMap - _mapDrawSizeX+_mapBorder)
			_gameData.IMAGE_MAP_ARROW_R.draw(canvas,
				activity.getDisplayWidth()-_gameData.IMAGE_MAP_ARROW_R.width-_gameData.rasterMap,
				_mapButtonTopSize
					+(_mapDrawSizeY-_gameData.IMAGE_MAP_ARROW_R.height)/2,
				0x40);
		
		if(_mapScrollY < _gameData.temple.shapeMaps.height*_gameData.rasterMap - _mapDrawSizeY+_mapBorder)
			_gameData.IMAGE_MAP_ARROW_U.draw(canvas,
				(activity.getDisplayWidth()-_gameData.IMAGE_MAP_ARROW_U.width)/2,
				activity.getDisplayHeight()-_mapButtonBottomSize
					-_gameData.rasterMap-_gameData.IMAGE_MAP_ARROW_U.height,
				0x40);
		
		/////////////////////////////////////////////
		///Rahmen
		_gameData.fontPaintShadow
		.setTextSize(activity.getDisplayWidth()/GameData.MAP_SIZE*17/10);
	
		///Rahmen -> SOLVED
		_gameData.fontPaintShadow.setTextAlign(Paint.Align.LEFT);
		_gameData.fontPaintShadow.setColor(0xffffffff);
		// The literal " X " is replaced by the solved count and " Y" by the counted levels.
		String solvedText = activity.getString(R.string.text_geloest);
		solvedText=solvedText.replaceAll(" X ", " "+_solved+" ");
		solvedText=solvedText.replaceAll(" Y", " "+_levelcount);
		canvas.drawText(solvedText,
		_gameData.rasterMap,
		activity.getDisplayHeight()
		-_mapButtonBottomSize-_gameData.rasterMap,
		_gameData.fontPaintShadow);
	
		///Rahmen -> PUNKTESTAND
		_gameData.fontPaintShadow.setTextAlign(Paint.Align.RIGHT);
		
		// Inserts a space every three digits from the right; the step is 4 because each inserted
		// space lengthens the string, e.g. 1234567 becomes "1234 567" and then "1 234 567".
		String score = ""+_score;
		///Tausendertrennzeichen einfügen
		for(int blank = 3; score.length()> blank; blank+=4)
			score=score.subSequence(0, score.length()-blank)
				+" "+score.substring(score.length()-blank);
		
		canvas.drawText(activity.getString(R.string.text_punktestand)+": "+score,
				activity.getDisplayWidth()-_gameData.rasterMap,
				activity.getDisplayHeight()
				-_mapButtonBottomSize-_gameData.rasterMap,
				_gameData.fontPaintShadow);
		//////////////////////////////////////////////
		///Buttons

		p.setColor(0xff000000);
		// Thin black line along the top of the footer, bottom/20+1 pixels high.
		r.set(0, activity.getDisplayHeight()
				-_mapButtonBottomSize,
				activity.getDisplayWidth(),
				activity.getDisplayHeight()
				-_mapButtonBottomSize+_mapButtonBottomSize/20+1);
		canvas.drawRect(r,p);
		// Only the current difficulty's button is drawn, matching the touch handling.
		if(_gameData.difficulty == GameData.DIFFICULTY_EASY)
			_gameData.BUTTON_LONG_EASY.draw(canvas,
	                _gameData.rasterButton/4,
	                activity.getDisplayHeight()-_gameData.rasterButton*5/4);
		
		if(_gameData.difficulty == GameData.DIFFICULTY_MEDIUM)
			_gameData.BUTTON_LONG_MEDIUM.draw(canvas,
	                _gameData.rasterButton/4,
	                activity.getDisplayHeight()-_gameData.rasterButton*5/4);

		if(_gameData.difficulty == GameData.DIFFICULTY_HARD)
			_gameData.BUTTON_LONG_HARD.draw(canvas,
	                _gameData.rasterButton/4,
	                activity.getDisplayHeight()-_gameData.rasterButton*5/4);
		
		// The next-level button is centred horizontally, its middle three quarters of a button
		// raster above the bottom edge.
		_gameData.BUTTON_LONG_NEXTLEVEL.draw(canvas,
                (activity.getDisplayWidth()-_gameData.BUTTON_LONG_NEXTLEVEL.width)/2,
                activity.getDisplayHeight()-_gameData.rasterButton*3/4-_gameData.BUTTON_LONG_NEXTLEVEL.height/2);

		_gameData.BUTTON_LONG_MENU.draw(canvas,
                activity.getDisplayWidth()-_gameData.BUTTON_LONG_MENU.width-_gameData.rasterButton/4,
                activity.getDisplayHeight()-_gameData.rasterButton*5/4);

		// The upgrade button is shown only while hasUpgrades is false, matching its touch
		// handling.
		if(!_gameData.hasUpgrades())
			_gameData.BUTTON_UPGRADE.draw(canvas,
	                activity.getDisplayWidth()-_gameData.BUTTON_UPGRADE.width*5/4,
	                _mapButtonTopSize+_gameData.BUTTON_UPGRADE.width/4);
	}
	
}
