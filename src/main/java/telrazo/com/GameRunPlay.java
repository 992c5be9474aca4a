/*
 * Runs one level while it is played. It lays out the board when a level loads, sends touches
 * either to the board or to the buttons of the current mode, and draws the game with an overlay
 * for scoring or for choosing the difficulty. The touch handlers, draw and runActions all branch
 * on _mode. startScore saves the level and enters score mode. From then on, each draw steps
 * _scoreState forward using the frame counter _scoreCount, revealing the difficulty, artefacts,
 * steps, sum and highscore rows in that order. draw computes the star hit box starsX1..starsY2 and
 * onTouchUp reads it, so the stars only respond after a frame has been drawn.
 */
package telrazo.com;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import quatelio.com.FC_StandardActivity;

public class GameRunPlay extends GameRun {
	/**
	 * The top-level modes checked by every handler; the touch, draw and runActions methods each
	 * act only for the mode that is current.
	 */
	static final int MODE_PLAY       = 0;
	static final int MODE_SCORE      = 1;
	static final int MODE_DIFFICULTY = 2;
	
	/**
	 * The score animation stages. Their numeric order matters, because _drawScore uses >= to keep
	 * drawing every stage already reached.
	 */
	static final int SCORESTATE_FADE         = 0;
	static final int SCORESTATE_DIFFICULTY   = 1;
	static final int SCORESTATE_ARTEFACTS    = 2;
	static final int SCORESTATE_STEPS        = 3;
	static final int SCORESTATE_SUM          = 4;
	static final int SCORESTATE_HIGHSCORE    = 5;
	static final int SCORESTATE_READY        = 6;
    
    /**
     * Number of frames the score overlay takes to fade in.
     */
    static final int FADECOUNT = 5;
    /**
     * A quarter of a second in frames. Each score row stays active for three times this long; at
     * 20 frames per second that is 5, so each row lasts 15 frames.
     */
    static final int TEXTFADECOUNT = GameData.framesPerSecond / 4;
    
    /**
     * Only _drawScore advances this value, and startScore resets it.
     */
    protected int _scoreState = SCORESTATE_FADE;
    /**
     * Frames spent in the current score stage. It is reset to 0 at every stage change and
     * incremented once per _drawScore call.
     */
    protected int _scoreCount = 0;
    /**
     * Decided once in startScore and read when the highscore row is reached.
     */
    protected boolean _scoreIsHighscore = false;

    /**
     * Hit box around the difficulty stars, recomputed on every draw in the play-style branch and
     * tested in onTouchUp. All four values are zero until that first draw.
     */
    protected int starsX1 = 0;
    protected int starsX2 = 0;
    protected int starsY1 = 0;
    protected int starsY2 = 0;
    
    protected int _mode = MODE_PLAY;

	public GameRunPlay(FC_StandardActivity corespondingActivity, GameData p_gameData) {
		super(corespondingActivity, p_gameData);
	}
	
	/**
	 * Records the level as lastLevel, builds the playable GameLevel at the current difficulty,
	 * positions it, and returns to play mode.
	 */
	public void loadLevel(Level level) {
	    _gameData.lastLevel = level;
	    _gameLevel = new GameLevel(level, _gameData, _gameData.difficulty);
		// Centres the board horizontally. For example, a display 480 wide with a board 10 cells
		// wide at a raster of 40 gives (480 - 400) / 2 = 40.
		_spielfeldOffsetX = (activity.getDisplayWidth() - _gameLevel.width * _gameData.rasterGame) / 2;
		// Centres the board vertically in the space below the top plate and half a button, and
		// above the banner. Example: height 800, banner 50, plate 100, rasterButton 40 and 12 rows
		// at 40 give (800 - 50 - 100 - 20 - 480) / 2 = 75, plus 120, so 195.
		_spielfeldOffsetY = (activity.getDisplayHeight() - _gameData.banner.getHeight() - _gameData.IMAGE_PLATTE.height - _gameData.rasterButton / 2 - (_gameLevel.height) * _gameData.rasterGame) / 2 
							+ _gameData.IMAGE_PLATTE.height + _gameData.rasterButton / 2;
		// The background depends on the new board and offsets, so it is rebuilt after they are
		// set.
		_fillBackground();
		// Closes any score or difficulty overlay left open from the previous level.
		_mode = MODE_PLAY;
	}
	
	// =======================================================================================================
	// Eventhandler
	// =======================================================================================================
	
	public boolean onTouchDown(View view, MotionEvent event) {
		// The base handler runs first, before this class clears the element and dispatches the
		// press.
		super.onTouchDown(view, event);
		// Cleared before _runTouchDown so that an element from an earlier gesture does not carry
		// into this press. Move and release both check it.
		_currentElement = null;

	    // Only the buttons that belong to the current mode receive the press.
	    if (_mode == MODE_PLAY) {
	        _runTouchDown((int)event.getX(), (int)event.getY());
			// Each button receives the current flag and returns the new one, so the flag is passed
			// along through every button in turn.
			somethingChanged = _gameData.BUTTON_RESTART.onTouchDown(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_UNDO.onTouchDown(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_EXIT.onTouchDown(event.getX(), event.getY(), somethingChanged);
	    }
	    
	    if (_mode == MODE_SCORE) {
			somethingChanged = _gameData.BUTTON_LONG_RESTART.onTouchDown(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_LONG_NEXT.onTouchDown(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_LONG_MAP.onTouchDown(event.getX(), event.getY(), somethingChanged);
	    }
	    
	    if (_mode == MODE_DIFFICULTY) {
			somethingChanged = _gameData.BUTTON_LONG_EASY.onTouchDown(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_LONG_MEDIUM.onTouchDown(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_LONG_HARD.onTouchDown(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_LONG_BACK_CENTER.onTouchDown(event.getX(), event.getY(), somethingChanged);
	    }
	    
		return somethingChanged;
	}

	public boolean onTouchMove(View view, MotionEvent event) {
		super.onTouchMove(view, event);
	    if (_mode == MODE_PLAY) {
	        // The board gets drag events only while a press has picked up an element.
	        if (_currentElement != null)
	            _runTouchMove((int)event.getX(), (int)event.getY());
			somethingChanged = _gameData.BUTTON_RESTART.onTouchMove(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_UNDO.onTouchMove(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_EXIT.onTouchMove(event.getX(), event.getY(), somethingChanged);
	    }
	    
	    if (_mode == MODE_SCORE) {
			somethingChanged = _gameData.BUTTON_LONG_RESTART.onTouchMove(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_LONG_NEXT.onTouchMove(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_LONG_MAP.onTouchMove(event.getX(), event.getY(), somethingChanged);
	    }
	    
	    if (_mode == MODE_DIFFICULTY) {
			somethingChanged = _gameData.BUTTON_LONG_EASY.onTouchMove(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_LONG_MEDIUM.onTouchMove(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_LONG_HARD.onTouchMove(event.getX(), event.getY(), somethingChanged);
			somethingChanged = _gameData.BUTTON_LONG_BACK_CENTER.onTouchMove(event.getX(), event.getY(), somethingChanged);
	    }
	    
		return somethingChanged;
	}

	/**
	 * Acts on a release. In play mode a release that did not carry an element may open the
	 * difficulty overlay or trigger restart, undo or exit. Score and difficulty releases start
	 * levels, change difficulty or change the mode.
	 */
	public boolean onTouchUp(View view, MotionEvent event) {
		super.onTouchUp(view, event);
		// Captured before _runTouchUp runs, so the check below reflects whether this gesture was
		// holding a board element.
		boolean hasCurrentElement = _currentElement != null;
		
	    if (_mode == MODE_PLAY) {
	        _runTouchUp();
	        // Buttons and the star area are ignored when the release ends a drag, so dropping a
	        // piece over a button does not trigger the button.
	        if (!hasCurrentElement) {
                // A tap on or around the stars opens the difficulty overlay.
                if (Tools.inArea(event.getX(), event.getY(), starsX1, starsY1, starsX2, starsY2)) {
                    _mode = MODE_DIFFICULTY;
                    somethingChanged = true;
                }
    			if (_gameData.BUTTON_RESTART.onTouchUp(event.getX(), event.getY())) {
    				((TelraZo)activity).startLevel(_gameLevel.level, true);
    				somethingChanged = true;
    		    }
    			if (_gameData.BUTTON_UNDO.onTouchUp(event.getX(), event.getY())) {
    				// Undo restores the previous snapshot and rebuilds the background so that it
    				// matches the restored board.
    				_gameLevel.snapshotRestore();
    				_fillBackground();
    				somethingChanged = true;
    		    }
    			if (_gameData.BUTTON_EXIT.onTouchUp(event.getX(), event.getY())) {
    				activity.changeMode(TelraZo.MODE_MAP);
    				somethingChanged = true;
    		    }
	        }
	    }
	    
	    // Score buttons are ignored during the fade, before the opaque score screen has been
	    // drawn.
	    if ((_mode == MODE_SCORE) && (_scoreState != SCORESTATE_FADE)) {
			if (_gameData.BUTTON_LONG_RESTART.onTouchUp(event.getX(), event.getY())) {
				((TelraZo)activity).startLevel(_gameLevel.level, true);
				somethingChanged = true;
		    }
			
			if (_gameData.BUTTON_LONG_NEXT.onTouchUp(event.getX(), event.getY())) {
				Level nextLevel;
				// A level that names an exit level continues there. Otherwise the temple supplies
				// the next level.
				if (!_gameLevel.level.exitLevelName.equals("")) {
					nextLevel = _gameData.levels.get(_gameLevel.level.exitLevelName);
					((TelraZo)activity).startLevel(nextLevel, true);
				}
				else {
					nextLevel = _gameData.temple.getNextLevel();
					((TelraZo)activity).startLevel(nextLevel, true);				
				}
				somethingChanged = true;
		    }
			
			if (_gameData.BUTTON_LONG_MAP.onTouchUp(event.getX(), event.getY())) {
				activity.changeMode(TelraZo.MODE_MAP);
				somethingChanged = true;
		    }
	    }
	    
	    if (_mode == MODE_DIFFICULTY) {
			if (_gameData.BUTTON_LONG_EASY.onTouchUp(event.getX(), event.getY())) {
			    // The level restarts only when the chosen difficulty differs. Choosing the current
			    // difficulty just closes the overlay.
			    if (_gameData.difficulty != GameData.DIFFICULTY_EASY) {
			        _gameData.difficulty = GameData.DIFFICULTY_EASY;
	                ((TelraZo) activity).startLevel(_gameLevel.level, true);
			    }
                _mode = MODE_PLAY;
				somethingChanged = true;
		    }
			if (_gameData.BUTTON_LONG_MEDIUM.onTouchUp(event.getX(), event.getY())) {
                if (_gameData.difficulty != GameData.DIFFICULTY_MEDIUM) {
                    _gameData.difficulty = GameData.DIFFICULTY_MEDIUM;
                    ((TelraZo) activity).startLevel(_gameLevel.level, true);
                }
			    _mode = MODE_PLAY;
				somethingChanged = true;
		    }
			if (_gameData.BUTTON_LONG_HARD.onTouchUp(event.getX(), event.getY())) {
                if (_gameData.difficulty != GameData.DIFFICULTY_HARD) {
                    _gameData.difficulty = GameData.DIFFICULTY_HARD;
                    ((TelraZo) activity).startLevel(_gameLevel.level, true);
                }
			    _mode = MODE_PLAY;
				somethingChanged = true;
		    }
	        // Closes the overlay and leaves difficulty and level unchanged.
	        if (_gameData.BUTTON_LONG_BACK_CENTER.onTouchUp(event.getX(), event.getY())) {
	            _mode = MODE_PLAY;
				somethingChanged = true;
		    }
	    }
	    
		return somethingChanged;
	}
	
    /**
     * Copies the played state into the Level object and returns it; startScore passes the result
     * to saveLevelState.
     */
    public Level writeBackToLevel() {
    	_gameLevel.writeBackToLevel();
    	return _gameLevel.level;
		}    	
	
	// =======================================================================================================
	// Interface
	// =======================================================================================================
	
	public void onKeyBack() {
	    // Back closes the difficulty overlay and requests a refresh. In every other mode the base
	    // class handles it.
	    if (_mode == MODE_DIFFICULTY) {
	        _mode = MODE_PLAY;
	        activity.refresh();
	    }
	    else
	        super.onKeyBack();
	}
	
	/**
	 * Enters score mode. The highscore check reads highscore_score before the level is written
	 * back and saved, so it compares against the stored best as it was before this result.
	 */
	public void startScore() {
		_scoreIsHighscore = false;
		if (_gameLevel.getScore() > _gameLevel.level.highscore_score)
			_scoreIsHighscore  = true;
		
		((TelraZo)_gameData.activity).saveLevelState(writeBackToLevel());
		
		// Starts the animation at the fade stage with a fresh frame count.
		_mode = MODE_SCORE;
		_scoreState = SCORESTATE_FADE;
		_scoreCount = 0;
	}

	// =======================================================================================================
	// Zeichnen
	// =======================================================================================================
    
    /**
     * Difficulty
     * @param canvas
     */

    private void _drawDifficulty(Canvas canvas) {
        // Covers the game drawn underneath with a nearly opaque dark layer (alpha 0xf0).
        _paint.setColor(0xf0404040);
        canvas.drawRect(0, 0, activity.getDisplayWidth(), activity.getDisplayHeight(), _paint);
        
        int buttonMargin = _gameData.rasterButton / 3;
        int buttonPosX   = (activity.getDisplayWidth() - _gameData.BUTTON_LONG_BACK_CENTER.width) / 2;
        // The content is six button rasters (the title offset of two plus four buttons) and four
        // margins. A third of the leftover height above the banner becomes the top gap. Example:
        // 800 - 360 - 80 - 50 = 310, so the gap is 103.
        int buttonPosY   = (activity.getDisplayHeight() - _gameData.rasterButton * 6 - buttonMargin * 4 - _gameData.banner.getHeight()) / 3;
        
        _gameData.fontPaintShadow.setTextSize(_gameData.rasterButton);
        _gameData.fontPaintShadow.setTextAlign(Paint.Align.CENTER);
        _gameData.fontPaintShadow.setColor(Color.WHITE);
        // The title baseline sits one raster below the top gap.
        canvas.drawText("Mode", activity.getDisplayWidth() / 2, buttonPosY + _gameData.rasterButton, _gameData.fontPaintShadow);

        // The extra margin before the back button below separates it from the three difficulty
        // choices.
        buttonPosY += _gameData.rasterButton * 2;
        _gameData.BUTTON_LONG_EASY.draw(canvas, buttonPosX, buttonPosY);
        buttonPosY += _gameData.rasterButton + buttonMargin;
        _gameData.BUTTON_LONG_MEDIUM.draw(canvas, buttonPosX, buttonPosY);
        buttonPosY += _gameData.rasterButton + buttonMargin;
        _gameData.BUTTON_LONG_HARD.draw(canvas, buttonPosX, buttonPosY);
        buttonPosY += _gameData.rasterButton + buttonMargin * 2;
        _gameData.BUTTON_LONG_BACK_CENTER.draw(canvas, buttonPosX, buttonPosY);
    }
	
	/**
	 * Score
	 * @param canvas
	 */
    
    private void _drawScore(Canvas canvas) {
        // Row pitch is 9/8 of the score text size; for example 64 gives 72.
        int lineHeight     = _gameData.rasterScore * 9 / 8;
    	// Icons start a sixth of the width from the left, and right-aligned numbers end the same
    	// distance from the right edge.
    	int posX           = activity.getDisplayWidth() / 6;
    	// Centres the whole block vertically: six rows, the logo height, half a row and 9/4 button
    	// heights.
    	int posY           = (activity.getDisplayHeight() - lineHeight * 6 - _gameData.IMAGE_LOGO_ST.height - lineHeight / 2 - _gameData.BUTTON_LONG_NEXT.height * 9 / 4) / 2;
        int color;
        String text;
        
        _gameData.fontPaintShadow.setTextSize(_gameData.rasterScore);
        _gameData.fontPaintShadow.setTextAlign(Paint.Align.CENTER);
        _gameData.fontPaintShadow.setColor(Color.WHITE);
        
        // Counted on every draw, so the speed of the animation follows the frame rate.
        _scoreCount ++;
        if (_scoreState == SCORESTATE_FADE) {
			// The background alpha ramps as _scoreCount * 255 / 5, giving 51, 102, 153, 204 and
			// 255 over frames 1 to 5.
			color = (_scoreCount * 255 / FADECOUNT) << 24 | 0xCC9933;
			_paint.setColor(color);
			canvas.drawRect(0, 0, activity.getDisplayWidth(), activity.getDisplayHeight(), _paint);
			// The last argument grows with _scoreCount toward 26, the value used once the fade has
			// finished.
			_gameData.IMAGE_NOPPEN.drawEndless(canvas, 0, 0, _scoreCount * 26 / FADECOUNT);
			canvas.drawText(activity.getString(R.string.text_levelpunkte), activity.getDisplayWidth() / 2, posY + _gameData.rasterScore, 
			        _gameData.fontPaintShadow);
			
			// After FADECOUNT frames the fade ends and the difficulty row becomes active.
			if (_scoreCount == FADECOUNT) {
			    _scoreState = SCORESTATE_DIFFICULTY;
			    _scoreCount = 0;
			}
        }
        else {
	
			// After the fade the background is fully opaque, so the game underneath is no longer
			// drawn.
			_paint.setColor(0xffCC9933);
			canvas.drawRect(0, 0, activity.getDisplayWidth(), activity.getDisplayHeight(), _paint);
			_gameData.IMAGE_NOPPEN.drawEndless(canvas, 0, 0, 26);
			canvas.drawText(activity.getString(R.string.text_levelpunkte), activity.getDisplayWidth() / 2, posY + _gameData.rasterScore, _gameData.fontPaintShadow);
			
			//Difficulty
			posY += lineHeight / 2 + lineHeight;
			_gameData.fontPaint.setTextAlign(Paint.Align.RIGHT);	
			// Each of the three stars is drawn when the difficulty is at most its matching
			// constant. If this stage has not been reached, posY only moves down a quarter raster.
			if (_scoreState >= SCORESTATE_DIFFICULTY) {
				if (_gameData.difficulty <= GameData.DIFFICULTY_EASY)
					_gameData.IMAGE_SCORE_STAR.draw(canvas, posX, posY, 255);
				if (_gameData.difficulty <= GameData.DIFFICULTY_MEDIUM)
					_gameData.IMAGE_SCORE_STAR.draw(canvas, posX + _gameData.rasterScore * 21 / 20, posY, 255);
				if (_gameData.difficulty <= GameData.DIFFICULTY_HARD)
					_gameData.IMAGE_SCORE_STAR.draw(canvas, posX + _gameData.rasterScore * 42 / 20, posY, 255);
				text = "" + _gameLevel.getScoreDifficulty();
		
				// The active row animates with the running frame count. After 3 * TEXTFADECOUNT
				// frames it hands over to the next stage. Rows already finished are redrawn with 1
				// and 1 in place of the counter.
				if (_scoreState == SCORESTATE_DIFFICULTY) {
					animationText(canvas, text, activity.getDisplayWidth() - posX, posY + _gameData.rasterScore, _gameData.rasterScore, 0xffffffff, 0x40000000, _gameData.rasterScore / 16, _scoreCount, TEXTFADECOUNT);
					if (_scoreCount >= TEXTFADECOUNT * 3) {
						_scoreState = SCORESTATE_ARTEFACTS;
						_scoreCount = 0;
					}
				}
				else
					animationText(canvas, text, activity.getDisplayWidth() - posX, posY + _gameData.rasterScore, _gameData.rasterScore, 0xffffffff, 0x40000000, _gameData.rasterScore / 16, 1, 1);
			}
			else
			    posY += _gameData.rasterScore / 4;
			
			//Artefacts
			posY += lineHeight;
			// The artefact row appears only from the artefact stage on. Its vertical slot is
			// reserved either way, because posY has already been advanced.
			if (_scoreState >= SCORESTATE_ARTEFACTS) {
				_gameData.IMAGE_SCORE_ARTEFACT.draw(canvas, posX, posY, 255);
				text = "+ " + _gameLevel.getScoreArtefacts();
	
				if (_scoreState == SCORESTATE_ARTEFACTS) {
					animationText(canvas, text, activity.getDisplayWidth() - posX, posY + _gameData.rasterScore, _gameData.rasterScore, 0xffffffff, 0x40000000, _gameData.rasterScore / 16, _scoreCount, TEXTFADECOUNT);
					if (_scoreCount >= TEXTFADECOUNT * 3) {
						_scoreState = SCORESTATE_STEPS;
						_scoreCount = 0;
					}
				}
				else
					animationText(canvas, text, activity.getDisplayWidth() - posX, posY + _gameData.rasterScore, _gameData.rasterScore, 0xffffffff, 0x40000000, _gameData.rasterScore / 16, 1, 1);
			}
			
			//Steps
			posY += lineHeight;
			if (_scoreState >= SCORESTATE_STEPS) {
				_gameData.IMAGE_SCORE_STEPS.draw(canvas, posX, posY, 255);
				// The step score is shown as a magnitude after a plus sign.
				text = "+ " + Math.abs(_gameLevel.getScoreSteps());
	
				if (_scoreState == SCORESTATE_STEPS) {
					animationText(canvas, text, activity.getDisplayWidth() - posX, posY + _gameData.rasterScore, _gameData.rasterScore, 0xffffffff, 0x40000000, _gameData.rasterScore / 16, _scoreCount, TEXTFADECOUNT);
					if (_scoreCount >= TEXTFADECOUNT * 3) {
						_scoreState = SCORESTATE_SUM;
						_scoreCount = 0;
					}
				}
				else
					animationText(canvas, text, activity.getDisplayWidth() - posX, posY + _gameData.rasterScore, _gameData.rasterScore, 0xffffffff, 0x40000000, _gameData.rasterScore / 16, 1, 1);
			}	
			
			//Summe
			posY += lineHeight;
			if (_scoreState >= SCORESTATE_SUM) {
				// Draws a translucent shadow offset by rasterScore/20, then a grey rule above the
				// sum.
				_paint.setColor(0x40000000);
				posY += _gameData.rasterScore / 8;
				canvas.drawRect(posX + _gameData.rasterScore * 1 / 20, posY + _gameData.rasterScore * 1 / 20, activity.getDisplayWidth() - posX + _gameData.rasterScore * 1 / 20, posY + _gameData.rasterScore * 3 / 20, _paint);
				_paint.setColor(0xffa0a0a0);
				canvas.drawRect(posX, posY, activity.getDisplayWidth() - posX, posY + _gameData.rasterScore * 1 / 10, _paint);
				posY += _gameData.rasterScore / 8;
	
				// The total is drawn below the rule; this row animates like the rows above.
				text = "= " + _gameLevel.getScore();
	
				if (_scoreState == SCORESTATE_SUM) {
					animationText(canvas, text, activity.getDisplayWidth() - posX, posY + _gameData.rasterScore, _gameData.rasterScore, 0xffffffff, 0x40000000, _gameData.rasterScore / 16, _scoreCount, TEXTFADECOUNT);
					if (_scoreCount >= TEXTFADECOUNT * 3) {
						_scoreState = SCORESTATE_HIGHSCORE;
						_scoreCount = 0;
					}
				}
				else
					animationText(canvas, text, activity.getDisplayWidth() - posX, posY + _gameData.rasterScore, _gameData.rasterScore, 0xffffffff, 0x40000000, _gameData.rasterScore / 16, 1, 1);
			}
			else {
			    // Before the sum stage, posY still moves by the same two eighths the rule would
			    // use, so the rows below keep their place.
			    posY += _gameData.rasterScore / 8;
			    posY += _gameData.rasterScore / 8;
			}
			
			//Highscore
			posY += lineHeight;
			_gameData.fontPaint.setTextAlign(Paint.Align.CENTER);
			// The highscore row is a single step. It shows either the highscore image or the
			// stored best score, then ends the animation at the ready stage.
			if (_scoreState >= SCORESTATE_HIGHSCORE) {
	            if (_scoreIsHighscore) {
					_gameData.IMAGE_SCORE_HIGHSCORE.draw(canvas, (activity.getDisplayWidth() - _gameData.IMAGE_SCORE_HIGHSCORE.width) / 2, posY + (lineHeight + _gameData.rasterScore / 2 - _gameData.IMAGE_SCORE_HIGHSCORE.height) / 2, 255);
					_scoreState = SCORESTATE_READY;
	            }
	            else {
	                _paint.setTextAlign(Paint.Align.CENTER);
	                text = activity.getString(R.string.text_levelmaxpunkte) + ": " + _gameLevel.level.highscore_score;
	                animationText(canvas, text, activity.getDisplayWidth() / 2, posY + _gameData.rasterScore * 3 / 4, _gameData.rasterScore / 2, 0xffffffff, 0x40000000, _gameData.rasterScore / 16, 1, 1);
	                _scoreState = SCORESTATE_READY;
					_scoreCount = 0;
	            }
			}
			// Skips the highscore row so the buttons sit below it.
			posY += _gameData.rasterScore / 2 + lineHeight;
				
			//Buttons	
			_gameData.BUTTON_LONG_MAP.draw(canvas, activity.getDisplayWidth() / 2 - _gameData.BUTTON_LONG_MAP.width - _gameData.rasterButton / 4, posY);
			// Map and next sit on either side of the centre with a half-raster gap between them,
			// and restart is centred one and a half button heights below.
			_gameData.BUTTON_LONG_NEXT.draw(canvas, activity.getDisplayWidth() / 2 + _gameData.rasterButton / 4, posY);
			posY += _gameData.BUTTON_LONG_NEXT.height * 3 / 2;
			_gameData.BUTTON_LONG_RESTART.draw(canvas, (activity.getDisplayWidth() - _gameData.BUTTON_LONG_NEXT.width) / 2, posY);
        }
    }
	
	public void draw(Canvas canvas) {
		super.draw(canvas);

    // The game and top bar are drawn in play and difficulty modes, and also during the score fade,
    // which blends over them.
    if (_mode == MODE_PLAY || _mode == MODE_DIFFICULTY || (_mode == MODE_SCORE && _scoreState == SCORESTATE_FADE)) {
        
	    	_drawGameLevel(canvas);
	    	
	        int barY    = _gameData.rasterButton / 2;
	        int barGap  = _gameData.rasterButton / 6;
	        int barX    = _gameData.rasterButton;
		    int starGap;
		    int starX;
			_gameData.IMAGE_PLATTE.draw(canvas, 0, 0, 255);
			
			// Sterne
			starGap = _gameData.IMAGE_STAR_ON.width / 6;
			// Centres three stars separated by gaps of a sixth of a star width.
			starX = ((activity.getDisplayWidth() - _gameData.IMAGE_STAR_ON.width * 3 - starGap * 2) / 2);
			// The hit box reaches one star width past the outer stars on each side, and from one
			// star height above them to 2.5 star heights below that top.
			starsX1 = starX - _gameData.IMAGE_STAR_ON.width;
			starsY1 = _gameData.IMAGE_PLATTE.height * 19 / 20 - _gameData.IMAGE_STAR_ON.height;
			starsY2 = starsY1 + _gameData.IMAGE_STAR_ON.height * 2 + _gameData.IMAGE_STAR_ON.height / 2;
			_gameData.IMAGE_STAR_ON.draw(canvas, starX, _gameData.IMAGE_PLATTE.height * 19 / 20, 255);
			starX += _gameData.IMAGE_STAR_ON.width + starGap;
			
			// The first star is always on; the second and third depend on the level's difficulty.
			if (_gameLevel.difficulty <= GameData.DIFFICULTY_MEDIUM)
			    _gameData.IMAGE_STAR_ON.draw(canvas, starX, _gameData.IMAGE_PLATTE.height * 19 / 20, 255);
			else
			    _gameData.IMAGE_STAR_OFF.draw(canvas, starX, _gameData.IMAGE_PLATTE.height * 19 / 20, 255);
			starX += _gameData.IMAGE_STAR_ON.width + starGap;

            if (_gameLevel.difficulty <= GameData.DIFFICULTY_HARD)
                _gameData.IMAGE_STAR_ON.draw(canvas, starX, _gameData.IMAGE_PLATTE.height * 19 / 20, 255);
            else
                _gameData.IMAGE_STAR_OFF.draw(canvas, starX, _gameData.IMAGE_PLATTE.height * 19 / 20, 255);
            starsX2 = starX + _gameData.IMAGE_STAR_ON.width * 2;
            
			// Exit + Artefacts
			_gameData.BUTTON_EXIT.draw(canvas, barX, barY);	
			barX += _gameData.rasterButton + barGap;
			
			// Draws Level.MAX_ARTEFACTS slots. The first countOfTakenArtefacts of them show as
			// taken, and the rest as faded placeholders.
			for (int i = 0; i < Level.MAX_ARTEFACTS; i++) {
				if (i < _gameLevel.countOfTakenArtefacts())
					_gameData.IMAGE_ARTEFACT_TAKEN.draw(canvas, barX, barY, 255);
				else
					_gameData.IMAGE_ARTEFACT_PLACEHOLDER.draw(canvas, barX, barY, 192);
				barX += _gameData.rasterButton + barGap;
			}
			
			// Punkte
			int textHeight = barY; 
			_gameData.fontPaint.setTextSize(_gameData.rasterButton / 2);
			_gameData.fontPaint.setFakeBoldText(true);
			_gameData.IMAGE_MAP_STEPS.draw(canvas, barX + (_gameData.rasterButton - _gameData.IMAGE_MAP_STEPS.width) / 2, textHeight, 204);
	
			textHeight += _gameData.rasterButton * 6 / 10;
	
			_gameData.fontPaint.setTextAlign(Paint.Align.CENTER);
			_gameData.fontPaint.setColor(0x40000000);
			// A translucent copy offset by 1.5 pixels gives the number a shadow before the solid
			// text is drawn.
			canvas.drawText("" + _gameLevel.state.steps, barX + _gameData.rasterButton / 3 + 1.5f, textHeight + _gameData.rasterButton / 3 + 1.5f, _gameData.fontPaint);	
			_gameData.fontPaint.setColor(0xff312418);
			canvas.drawText("" + _gameLevel.state.steps, barX + _gameData.rasterButton / 3, textHeight + _gameData.rasterButton / 3, _gameData.fontPaint);
			barX += _gameData.rasterButton + barGap;
			
			// Undo
			if (_gameLevel.snapshots.size() <= 1)
			    _gameData.BUTTON_UNDO.setSpecialState("disabled");
			else
			    _gameData.BUTTON_UNDO.setSpecialState("");
			// Undo is shown disabled while at most one snapshot exists.
			_gameData.BUTTON_UNDO.draw(canvas, barX, barY);
			barX += _gameData.rasterButton + barGap;
	
			// Restart
			_gameData.BUTTON_RESTART.draw(canvas, barX, barY);
				
			_paint.setColor(0xffffffff);
			_paint.setTextSize(12);
				
			// The level name goes centred just above an enabled banner, otherwise at the
			// bottom-left corner.
			if (_gameData.banner.isEnabled()) {
			    _paint.setTextAlign(Paint.Align.CENTER);
			    canvas.drawText(_gameLevel.level.name, activity.getDisplayWidth() / 2, activity.getDisplayHeight() - 3 - _gameData.banner.getHeight(), _paint);	
			}
			else {
			    _paint.setTextAlign(Paint.Align.LEFT);
			    canvas.drawText(_gameLevel.level.name, 3, activity.getDisplayHeight() - 3, _paint);	    
			}
		}
	    // Overlays are drawn last so they cover the game.
	    if (_mode == MODE_SCORE)
	        _drawScore(canvas);
	    if (_mode == MODE_DIFFICULTY)
	        _drawDifficulty(canvas);
	}
	
	public boolean runActions() {
		// Reset at the start of every frame; touch handlers may set it between frames.
		somethingChanged = false;
		// While the score animation is unfinished, a change is reported on every frame and no game
		// animation runs.
		if (_mode == MODE_SCORE && _scoreState != SCORESTATE_READY)
		    return true;
		    
		if (_mode == MODE_PLAY) {
			// Counts frames down and starts the background sound again every nine seconds' worth
			// of frames.
			soundcounter --;
			if (soundcounter <= 0) {
			    soundcounter = GameData.framesPerSecond * 9;
			    soundTeppich();
			}
			// Every snake is animated even after one has reported a change, because the loop never
			// stops early.
			if (_gameLevel.avatar.animate())
				somethingChanged = true;
			for (int i = 0; i < _gameLevel.snakes.size(); i++) {
				if (_gameLevel.snakes.get(i).animate())
					somethingChanged = true;
			}
		}
		return somethingChanged;
	}
}
