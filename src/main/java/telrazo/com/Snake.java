/*
 * Models a snake game piece that fills a chain of grid cells and moves one cell at a time.
 * `positions` holds the cells, head first. isPressed grabs the snake by its head, or a reversible
 * snake by its tail, which reverses the list so that end leads. move then shifts the head onto a
 * neighbouring cell and pushes the dropped tail cell onto `_oldPositions`. Stepping back onto the
 * second cell pops that history to undo the move. animate runs an idle tongue-flick state machine
 * whose step picks the tongue frame drawn by draw, which chooses head, body and tail images from
 * the direction between consecutive cells.
 */
package telrazo.com;

import android.graphics.Canvas;

import quatelio.com.FC_SinglePicture;
import quatelio.com.FC_Tools;

import java.util.ArrayList;
import java.util.Collections;

public class Snake extends Element
{
///////////////////////////////////////// Variablen ///////////////////////////////////////////////////////////

	public static final int				ANIMATION_NOTHING				= 0;
	public static final int				ANIMATION_ZUNGE					= 1;

	/**
	 * When true, the next animate call rolls a new random animation instead of advancing the
	 * current one.
	 */
	boolean								zufallsanimation				= true;
	int									animationtype					= ANIMATION_NOTHING;
	/**
	 * animationcount counts animate ticks since the last setAnimation; animationstep indexes the
	 * tongue image arrays and takes values 0, 1 or 2.
	 */
	int									animationcount					= 0;
	int									animationstep					= 0;
	int									animationrepeat					= 0;

	public char							typeSign						= ' ';

	/**
	 * Each entry is an {x, y} grid cell with index 0 as the head and the last index as the tail;
	 * getX, move and draw read it without size checks, and move and draw also read index 1.
	 */
	public ArrayList<int[]> positions = null;
	/**
	 * The most recently dropped tail cell sits at index 0, so undo steps restore cells in the
	 * reverse order of the forward moves.
	 */
	private ArrayList<int[]> _oldPositions = null;                     // Zur Nachvollziehbarkeit des Bewegungsablaufs und Rückgängig machen eines Schrittes
	private FC_SinglePicture									_teil			= null;
	private FC_SinglePicture									_zunge			= null;
	private int										_pos_zunge_x	= 0;
	private int										_pos_zunge_y	= 0;
	/**
	 * Scratch references shared by ausrichten, isPressed, move and draw; each method assigns them
	 * before reading.
	 */
	private int[]									_position1		= null;
	private int[]									_position2		= null;
	/**
	 * Direction letter ('r', 'l', 'u', 'o') from one cell to the next, written and read only
	 * during draw to choose body and tail images.
	 */
	private char									_oldDirection	= ' ';

	static final int						TYPE_NORMAL			= 0;
	static final int						TYPE_REVERSIBLE		= 1;

	/**
	 * Used both as the index into every snake image array and to decide whether the tail end can
	 * be grabbed.
	 */
	public int									type					= TYPE_NORMAL;
///////////////////////////////////////// Konstruktoren ///////////////////////////////////////////////////////////

	public Snake (GameData p_gameData)
	{
		super (p_gameData);

		positions = new ArrayList<int[]>();
		_oldPositions = new ArrayList<int[]>();
	}

///////////////////////////////////////// Methoden ///////////////////////////////////////////////////////////

	public void setAnimation(int p_animationtype){
		if (animationtype == p_animationtype) 	{
			animationrepeat += 1;
		}	else {
			animationrepeat = 0;
		}
		animationtype = p_animationtype;
		animationcount = 0;
		animationstep = 0;
		zufallsanimation = false;
	}

	/**
	 * Returns true on ticks where a new animation was picked or the tongue frame changed, and
	 * false on the other ticks.
	 */
	public boolean animate(){
		boolean result = true;
		if (zufallsanimation) {
			 // About 3% of rolls start a tongue flick; otherwise ANIMATION_NOTHING waits 20 ticks
			 // before rolling again.
			 if (Math.random()<0.03) {
				 setAnimation(ANIMATION_ZUNGE);
			 }	else {
				 setAnimation(ANIMATION_NOTHING);
			 }
		}	else	{
			animationcount += 1;
			switch (animationtype) {
			case ANIMATION_NOTHING:
				if (animationcount >= 20) zufallsanimation = true;
				break;
			case ANIMATION_ZUNGE:
				// Trace: tick 1 plays the sound, ticks 2/4/6/8/10 alternate frames 1 and 2, tick
				// 12 returns to frame 0, tick 13 re-enables random selection; odd ticks keep the
				// previous frame.
				if (animationcount==1) soundZunge ();
				if (animationcount==2) { animationstep = 1; return result; }
				if (animationcount==4) { animationstep = 2; return result; }
				if (animationcount==6) { animationstep = 1; return result; }
				if (animationcount==8) { animationstep = 2; return result; }
				if (animationcount==10) { animationstep = 1; return result; }
				if (animationcount==12) { animationstep = 0; return result; }
				if (animationcount==13) zufallsanimation = true;
				break;
			default:
				break;
			}
			result = false;
		}
		return result;
	}

	public void soundZunge(){
		// Sound plays only when the sound setting is 1; a clip that is already playing is paused
		// before start, and any exception is logged so animation continues.
		if (_gameData.sound == 1) {
			try {
				if (_gameData.MEDIAPLAYER_GEZISCHEL.isPlaying()) _gameData.MEDIAPLAYER_GEZISCHEL.pause();
				_gameData.MEDIAPLAYER_GEZISCHEL.start();
			} catch (Exception ex) {
				FC_Tools.log ("zunge: " + ex);
			}
		}
	}

	/**
	 * After this, move cannot step backward until a forward move records a tail cell again.
	 */
	public void clearOldPositions ()
	{
		this._oldPositions.clear ();
	}

	/**
	 * Left empty because the cells are built through addPosition.
	 */
	@Override
	public void setPosition(int p_x, int p_y){}

	/**
	 * Appends at the tail end, so the first call places the head and call order defines the body.
	 */
	public void addPosition(int p_x, int p_y){
		int[] position = new int[2];

		position[0] = p_x;
		position[1] = p_y;

		positions.add(position);
	}


	/**
	 * '0' selects TYPE_NORMAL and '1' TYPE_REVERSIBLE; any other character is stored but leaves
	 * type unchanged.
	 */
	public void setTypeSign(char p_typeSign){
		typeSign = p_typeSign;

		if (p_typeSign == '0')
			type = Snake.TYPE_NORMAL;

		if (p_typeSign == '1')
			type = Snake.TYPE_REVERSIBLE;
	}

	@Override
	public boolean isMovable(){
		return true;
	}

	@Override
	public int getX(){
		return positions.get(0)[0];
	}

	@Override
	public int getY(){
		return positions.get(0)[1];
	}

	public int getLastX(){
		return positions.get(positions.size()-1)[0];
	}

	public int getLastY(){
		return positions.get(positions.size()-1)[1];
	}

	/**
	 * Reihenfolge der Positionen umdrehen
	 */
	public void reverse ()
	{
		Collections.reverse (this.positions);
	}

	/**
	 * Umkehrbare Schlange so ausrichten, dass der Kopf links bzw. oben liegt
	 */
	public void ausrichten ()
	{
		// Afterwards the head has the smaller x, or equal x and the smaller y; e.g. head (5,2)
		// with tail (3,2) is reversed so the head becomes (3,2).
		if (this.type == Snake.TYPE_REVERSIBLE)
		{
			// ODER Abfrage
			_position1 = positions.get(0);
			_position2 = positions.get(positions.size()-1);

			if (_position1[0] > _position2[0]) this.reverse ();
			else if ((_position1[0] == _position2[0]) && (_position1[1] > _position2[1])) this.reverse ();
		}
	}

	@Override
	public boolean isPressed(int p_x, int p_y){
		// The undo history is cleared on every press, so backward steps work only within a single
		// grab.
		_oldPositions.clear();

		_position1 = positions.get(0);

		if ((_position1[0] == p_x) && (_position1[1] == p_y))
			return true;

		if (type == TYPE_REVERSIBLE)
		{
			_position1 = positions.get(positions.size()-1);

			if ((_position1[0] == p_x) && (_position1[1] == p_y))
			{
				// Reversing makes the tail index 0, so the following move calls act on this end as
				// the head.
				this.reverse();
				return true;
			}
		}

		return false;
	}

	public boolean isAbleToMoveBackward(){
		return (_oldPositions.size()>0);
	}

	/**
	 * @return
	 * 		<ul>
	 * 		<li>positiv: vorwärts bewegt</li>
	 * 		<li>0: keine Bewegung</li>
	 * 		<li>negativ: rückwärts bewegt</li>
	 * 		</ul>
	 */
	@Override
	public int move(int p_x, int p_y){
		// isMovable is always true here, so this check never blocks.
		if (isMovable())
		{
			_posX = getX ();
			_posY = getY ();

			// Targeting the head's own cell is no movement and returns 0.
			if ((_posX == p_x) && (_posY == p_y))
				return 0;

			// *****************
			// * Rückwärtsgang *
			// *****************

			_position2 = positions.get(1);

			// rückwärts
			if ((_position2[0] == p_x) && (_position2[1] == p_y) && isAbleToMoveBackward ())
			{
				// Example: positions [(3,3),(2,3),(1,3)] with history [(0,3)] and target (2,3)
				// become [(2,3),(1,3),(0,3)], with empty history.
				positions.remove (0);			// vorderstes Element löschen
				positions.add (_oldPositions.get(0));
				_oldPositions.remove (0);

				return -1;
			}

			// *****************
			// * Vorwärtsgang. *
			// *****************
			if (((_posX == p_x) && ((_posY + 1 == p_y) || (_posY - 1 == p_y)))
			||   ((_posY == p_y) && ((_posX + 1 == p_x) || (_posX - 1 == p_x))) )
			{
				// Only the four orthogonal neighbours of the head get here; e.g. head (3,3) and
				// target (4,3) make (4,3) the new head while the old tail moves to the history
				// front, keeping the length unchanged.
				_posX = p_x;
				_posY = p_y;

				_oldPositions.add(0,positions.get(positions.size()-1));	// hinterstes Element dem Array vorn einfügen
				positions.remove(positions.size()-1);
				int[] position = new int[2];
				position[0] = _posX;
				position[1] = _posY;
				positions.add(0,position); // vorn einfügen

				return 1;
			}
		}

		// Diagonal or distant targets fall through and change nothing.
		return 0;
	}

	public void draw(Canvas p_canvas, int p_spielfeldOffsetX, int p_spielfeldOffsetY) {
		//
		// Schlangenkopf
		//
		_position1 = positions.get(0);
		_position2 = positions.get(1);
		_zunge = null;

		// The four branches compare the head with the second cell; the last branch also catches
		// the case where both cells are equal.
		if (_position1[0] < _position2[0]) {
			_teil = _gameData.IMAGE_SNAKE_KOPF_R[type];
			if (animationtype == ANIMATION_ZUNGE) {
				_zunge = _gameData.IMAGE_SNAKE_ZUNGE_R[animationstep];
				// Offsets are relative to the head cell; e.g. rasterGame 60 and tongue width 20
				// give x = 60*1/3 - 20 = 0.
				_pos_zunge_x = (_gameData.rasterGame*1/3) - _gameData.IMAGE_SNAKE_ZUNGE_R[animationstep].width;
				_pos_zunge_y = (_gameData.rasterGame/2) - (int)((_gameData.IMAGE_SNAKE_ZUNGE_R[animationstep].height)*0.141);
			}
			_oldDirection = 'r';
		} else if (_position1[0] > _position2[0]) {
			_teil = _gameData.IMAGE_SNAKE_KOPF_L[type];
			if (animationtype == ANIMATION_ZUNGE) {
				_zunge = _gameData.IMAGE_SNAKE_ZUNGE_L[animationstep];
				_pos_zunge_x = (_gameData.rasterGame*2/3);
				_pos_zunge_y = (_gameData.rasterGame/2) - (int)((_gameData.IMAGE_SNAKE_ZUNGE_L[animationstep].height)*0.859);
			}
			_oldDirection = 'l';
		} else if (_position1[1] < _position2[1]) {
			_teil = _gameData.IMAGE_SNAKE_KOPF_U[type];
			if (animationtype == ANIMATION_ZUNGE) {
				_zunge = _gameData.IMAGE_SNAKE_ZUNGE_U[animationstep];
				_pos_zunge_x = (_gameData.rasterGame/2) - (int)((_gameData.IMAGE_SNAKE_ZUNGE_U[animationstep].width)*0.859);
				_pos_zunge_y = (_gameData.rasterGame*1/3) - _gameData.IMAGE_SNAKE_ZUNGE_U[animationstep].height;
			}
			_oldDirection = 'u';
		} else {
			_teil = _gameData.IMAGE_SNAKE_KOPF_O[type];
			if (animationtype == ANIMATION_ZUNGE) {
				_zunge = _gameData.IMAGE_SNAKE_ZUNGE_O[animationstep];
				_pos_zunge_x = (_gameData.rasterGame/2) - (int)((_gameData.IMAGE_SNAKE_ZUNGE_O[animationstep].width)*0.141);
				_pos_zunge_y = (_gameData.rasterGame*2/3);
			}
			_oldDirection = 'o';
		}

		// mit Zunge???
		if (_zunge != null) {
			// The tongue is painted before the head, so the head image covers where they overlap.
			_zunge.draw (p_canvas,
						 _position1[0]*(_gameData.rasterGame) + p_spielfeldOffsetX + _pos_zunge_x,
						 _position1[1]*(_gameData.rasterGame) + p_spielfeldOffsetY + _pos_zunge_y,
						 255);
		}
		_teil.draw (p_canvas,
					_position1[0]*(_gameData.rasterGame) + p_spielfeldOffsetX,
					_position1[1]*(_gameData.rasterGame) + p_spielfeldOffsetY,
					255);

		//
		// Rumpf
		//
		for(int i=1;i < positions.size()-1;i++){

			// Slides the pair forward so _position1 is body cell i and _position2 is cell i+1; the
			// image combines the direction into the next cell with _oldDirection left from the
			// previous pair.
			_position1 = _position2;
			_position2 = positions.get(i+1);

			if (_position1[0] < _position2[0]) {

				switch (_oldDirection) {
				case 'o':
					// oben nach rechts
					_teil = _gameData.IMAGE_SNAKE_RUMPF_RU[type];
					break;
				case 'r':
					// rechts geradeaus
					_teil = _gameData.IMAGE_SNAKE_RUMPF_RL[type];
					break;
				case 'u':
					// unten nach rechts
					_teil = _gameData.IMAGE_SNAKE_RUMPF_RO[type];
					break;
				}
				_oldDirection = 'r';
			} else if (_position1[0] > _position2[0]) {

				switch (_oldDirection) {
				case 'l':
					// links geradeaus
					_teil = _gameData.IMAGE_SNAKE_RUMPF_LR[type];
					break;
				case 'o':
					// oben nach links
					_teil = _gameData.IMAGE_SNAKE_RUMPF_LU[type];
					break;
				case 'u':
					// unten nach links
					_teil = _gameData.IMAGE_SNAKE_RUMPF_LO[type];
					break;
				}
				_oldDirection = 'l';
			} else if (_position1[1] < _position2[1]) {

				switch (_oldDirection) {
				case 'l':
					// links hoch
					_teil = _gameData.IMAGE_SNAKE_RUMPF_UR[type];
					break;
				case 'r':
					// rechts hoch
					_teil = _gameData.IMAGE_SNAKE_RUMPF_UL[type];
					break;
				case 'u':
					// hoch geradeaus
					_teil = _gameData.IMAGE_SNAKE_RUMPF_UO[type];
					break;
				}
				_oldDirection = 'u';
			} else {

				switch (_oldDirection) {
				case 'l':
					// links runter
					_teil = _gameData.IMAGE_SNAKE_RUMPF_OR[type];
					break;
				case 'o':
					// runter geradeaus
					_teil = _gameData.IMAGE_SNAKE_RUMPF_OU[type];
					break;
				case 'r':
					// rechts runter
					_teil = _gameData.IMAGE_SNAKE_RUMPF_OL[type];
					break;
				}
				_oldDirection = 'o';
			}

			// Each body image lands at its cell scaled by rasterGame plus the board offset, like
			// the head.
			_teil.draw (p_canvas,
						_position1[0]*(_gameData.rasterGame)+ p_spielfeldOffsetX,
						_position1[1]*(_gameData.rasterGame)+ p_spielfeldOffsetY,
						255);
		}

		//
		// Schlangenschwanz
		//
		_position2 = positions.get(positions.size()-1);

		// Tail image follows the last body direction; reversible snakes show a head image here
		// because either end can lead.
		if (type == Snake.TYPE_REVERSIBLE)
		{
			// Verdrehte Ausrichtung/Richtung
			switch (_oldDirection) {
			case 'l':
				// links Schwanz nach rechts (verdreht KOPF nach rechts)
				_teil = _gameData.IMAGE_SNAKE_KOPF_R[type];
				break;
			case 'o':
				// oben Schwanz nach unten (verdreht KOPF nach unten)
				_teil = _gameData.IMAGE_SNAKE_KOPF_U[type];
				break;
			case 'r':
				// rechts Schwanz nach links (verdreht KOPF nach links)
				_teil = _gameData.IMAGE_SNAKE_KOPF_L[type];
				break;
			case 'u':
				// unten Schwanz nach oben (verdreht KOPF nach oben)
				_teil = _gameData.IMAGE_SNAKE_KOPF_O[type];
				break;
			}
		}
		else
		{
			switch (_oldDirection) {
			case 'l':
				// links Schwanz nach rechts
				_teil = _gameData.IMAGE_SNAKE_SCHWANZ_R[type];
				break;

			case 'o':
				// oben Schwanz nach unten
				_teil = _gameData.IMAGE_SNAKE_SCHWANZ_U[type];
				break;

			case 'r':
				// rechts Schwanz nach links
				_teil = _gameData.IMAGE_SNAKE_SCHWANZ_L[type];
				break;

			case 'u':
				// unten Schwanz nach oben
				_teil = _gameData.IMAGE_SNAKE_SCHWANZ_O[type];
				break;
			}
		}


		// Drawn at the last cell, which _position2 holds after the body loop.
		_teil.draw (p_canvas,
					_position2[0]*(_gameData.rasterGame)+ p_spielfeldOffsetX,
					_position2[1]*(_gameData.rasterGame)+ p_spielfeldOffsetY,
					255);
	}
}
