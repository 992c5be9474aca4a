/*
 * Plays a scripted demonstration on the "1.1.help" level instead of the level passed to loadLevel,
 * which is kept only for the play button. runActions is the per-frame entry and runs _animate once
 * per call. In _animate, _helpStep selects the current script step and _helpCounter counts its
 * frames; a step waits, glides the drawn hand between field cells, or lowers or lifts it, and
 * calls _nextStep when its frame count is reached. While the hand is down, its pixel position is
 * fed to the inherited _runTouchDown, _runTouchMove and _runTouchUp, so the level reacts as it
 * would to a real finger. Player touches only reach the restart, play and back buttons.
 */
package telrazo.com;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import quatelio.com.FC_StandardActivity;

public class GameRunHelp extends GameRun {

	/**
	 * Index of the script step in _animate; _helpCounter below counts frames spent in that step
	 * and is reset to 0 by _nextStep.
	 */
	protected int _helpStep = 0;
	protected int _helpCounter = 0;
	protected int _helpHandX = 0;
	protected int _helpHandY = 0;
	/**
	 * Level to start after the demo; when null the help was opened without one, so the back button
	 * replaces the play button.
	 */
	protected Level _levelAfterHelp = null;
	/**
	 * Pixel position of the hand on screen, derived from a cell by _calculateHandPosition.
	 */
	protected int _handX = 0;
	protected int _handY = 0;
	/**
	 * Field cell where the current hand move starts; it is updated only when a move finishes.
	 */
	protected int _handSpielX = 0;
	protected int _handSpielY = 0;
	/**
	 * True while the simulated finger is pressed; only then are hand moves forwarded to the level
	 * as touch moves.
	 */
	protected boolean _handDown = false;
	/**
	 * Pixel lift of the hand image above its target: 0 when pressed, _handDiffStandard when
	 * raised.
	 */
	protected int _handDiff = 0;
	protected int _handDiffStandard = 0;


	/**
	 * Field initializers run after the superclass constructor returns, so this reads _gameData as
	 * that constructor left it.
	 */
	protected Level _helpLevel = _gameData.levels.get("1.1.help");

	public GameRunHelp(FC_StandardActivity corespondingActivity,
			GameData p_gameData) {
		super(corespondingActivity, p_gameData);
	}

	public void loadLevel(Level level) {
		_levelAfterHelp = level;
		// The game level is always built from the help level at hard difficulty, whatever level
		// was passed in.
		_gameLevel = new GameLevel(_helpLevel, _gameData, GameData.DIFFICULTY_HARD);

		// spielfeldOffset setzen
		_spielfeldOffsetX = (activity.getDisplayWidth() - _gameLevel.width
				* _gameData.rasterGame) / 2;
		// Centres the field in the space below the banner, palette and half a button raster, then
		// shifts it down past the palette and that half raster; for example, height 800, banner
		// 100, palette 120, half raster 40 and a field of 480 give (800-100-120-40-480)/2 + 120 +
		// 40 = 190.
		_spielfeldOffsetY = ((activity.getDisplayHeight()
				- _gameData.banner.getHeight()
				- _gameData.IMAGE_PLATTE.height - _gameData.rasterButton / 2 - _gameLevel.height
				* _gameData.rasterGame) / 2)
				+ _gameData.IMAGE_PLATTE.height + _gameData.rasterButton / 2;

		_fillBackground();
		// Must follow the offset calculation, because the hand's start position is computed from
		// those offsets.
		_startAnimation();
	}

	/**
	 * Resets the script to step 0 with the hand raised over the bottom-right cell of the help
	 * level.
	 */
	protected void _startAnimation() {
		_helpStep = 0;
		_helpCounter = 0;
		_handDown = false;
		_handDiffStandard = _gameData.rasterGame / 3;
		_handDiff = _handDiffStandard;
		_handSpielX = _helpLevel.getWidth() - 1;
		_handSpielY = _helpLevel.getHeight() - 1;
		_calculateHandPosition(_handSpielX, _handSpielY);
	}

	@Override
	public boolean onTouchDown(View v, MotionEvent event) {
		super.onTouchDown(v, event);

		// buttons
		somethingChanged = _gameData.BUTTON_LONG_RESTART.onTouchDown(
				event.getX(), event.getY(), somethingChanged);
		// Only the button drawn for the current mode gets the event; each call receives and
		// returns the accumulated change flag.
		if (_levelAfterHelp != null) {
			somethingChanged = _gameData.BUTTON_LONG_PLAY.onTouchDown(
					event.getX(), event.getY(), somethingChanged);
		} else {
			somethingChanged = _gameData.BUTTON_LONG_BACK_CENTER.onTouchDown(
					event.getX(), event.getY(), somethingChanged);
		}

		return somethingChanged;
	}

	@Override
	public boolean onTouchMove(View v, MotionEvent event) {
		super.onTouchMove(v, event);

		// buttons
		somethingChanged = _gameData.BUTTON_LONG_RESTART.onTouchMove(
				event.getX(), event.getY(), somethingChanged);
		if (_levelAfterHelp != null) {
			somethingChanged = _gameData.BUTTON_LONG_PLAY.onTouchMove(
					event.getX(), event.getY(), somethingChanged);
		} else {
			somethingChanged = _gameData.BUTTON_LONG_BACK_CENTER.onTouchMove(
					event.getX(), event.getY(), somethingChanged);
		}

		return somethingChanged;
	}

	@Override
	public boolean onTouchUp(View v, MotionEvent event) {
		// Restart reopens help with the same follow-up level, so play still appears after a
		// restart.
		super.onTouchUp(v, event);

		// restart
		if (_gameData.BUTTON_LONG_RESTART.onTouchUp(event.getX(), event.getY())) {
			((TelraZo) activity).startHelp(_levelAfterHelp);
			somethingChanged = true;
		}
		if (_levelAfterHelp != null) {
			// play
			if (_gameData.BUTTON_LONG_PLAY.onTouchUp(event.getX(),
					event.getY())) {
				// The help flag is cleared before leaving, on both the play and the back path.
				_gameData.help = GameData.NO;
				((TelraZo) activity).startLevel(_levelAfterHelp, true);
				somethingChanged = true;
			}
		} else {
			// back
			if (_gameData.BUTTON_LONG_BACK_CENTER.onTouchUp(event.getX(),
					event.getY())) {
				_gameData.help = GameData.NO;
				activity.changeMode(TelraZo.MODE_MENU);
				somethingChanged = true;
			}
		}

		return somethingChanged;
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
		_drawGameLevel(canvas);

		// Buttons sit half a button raster from the top, with a quarter raster gap split around
		// the screen centre.
		int buttonOffsetY = _gameData.rasterButton / 2;
		int buttonOffsetX = _gameData.rasterButton / 4;

		// Palette
		_gameData.IMAGE_PLATTE.draw(canvas, 0, 0, 255);

		// hand
		_gameData.IMAGE_HAND_SHADOW
				.draw(canvas,
						_handX
								- (int) (_gameData.IMAGE_HAND_SHADOW.width * 0.0389)
								- _handDiff,
						_handY
								- (int) (_gameData.IMAGE_HAND_SHADOW.height * 0.2988)
								- _handDiff, 64);
		// Hand and shadow are offset from _handX/_handY by fixed fractions of their image size;
		// _handDiff pushes the shadow up-left and the hand up, so both close in on the target as
		// the hand lowers.
		_gameData.IMAGE_HAND.draw(
				canvas,
				_handX - (int) (_gameData.IMAGE_HAND.width * 0.0460) + _handDiff
						/ 5, _handY - (int) (_gameData.IMAGE_HAND.height * 0.0909)
						- _handDiff / 2, 255);

		// Buttons
		if (_levelAfterHelp != null) {
			// With a follow-up level, restart goes left of centre and play right; without one,
			// back goes left and restart right.
			_gameData.BUTTON_LONG_RESTART.draw(canvas,
					(activity.getDisplayWidth() - buttonOffsetX) / 2
							- _gameData.BUTTON_LONG_RESTART.width,
					buttonOffsetY);
			_gameData.BUTTON_LONG_PLAY.draw(canvas,
					(activity.getDisplayWidth() + buttonOffsetX) / 2,
					buttonOffsetY);
		} else {
			_gameData.BUTTON_LONG_BACK_CENTER.draw(canvas,
					(activity.getDisplayWidth() - buttonOffsetX) / 2
							- _gameData.BUTTON_LONG_RESTART.width,
					buttonOffsetY);
			_gameData.BUTTON_LONG_RESTART.draw(canvas,
					(activity.getDisplayWidth() + buttonOffsetX) / 2,
					buttonOffsetY);
		}

		// Text
		_gameData.fontPaintShadow.setTextSize(_gameData.rasterGame / 2);
		_gameData.fontPaintShadow.setTextAlign(Paint.Align.CENTER);
		_gameData.fontPaintShadow.setColor(Color.WHITE);
		// The caption sits one game raster above the top of the field.
		canvas.drawText(activity.getString(R.string.text_hilfe),
				activity.getDisplayWidth() / 2, _spielfeldOffsetY
						- _gameData.rasterGame, _gameData.fontPaintShadow);
	}

	/**
	 * Maps a cell to the pixel centre of that cell; for example, offset 40, raster 80 and x = 4
	 * give 40 + 4.5 * 80 = 400.
	 */
	private void _calculateHandPosition(float x, float y) {
		_handX = (int) (_spielfeldOffsetX + ((x + 0.5) * _gameData.rasterGame));
		_handY = (int) (_spielfeldOffsetY + ((y + 0.5) * _gameData.rasterGame));
	}

	/**
	 * Step count is the cell distance times frames per second, divided by 3 while pressed and by 4
	 * while raised, so lifted moves are quicker; from (5,5) to (4,4) at 30 fps raised, that is
	 * 1.414 * 30 / 4 = 10 frames.
	 */
	private void _animateHand(float x, float y, int step) {
		int steps = (int) (Math.pow(
				Math.pow(x - _handSpielX, 2.0) + Math.pow(y - _handSpielY, 2.0),
				0.5)
				* GameData.framesPerSecond / 3.0);
		if (!_handDown) {
			steps = (int) (Math.pow(Math.pow(x - _handSpielX, 2.0)
					+ Math.pow(y - _handSpielY, 2.0), 0.5)
					* GameData.framesPerSecond / 4.0);
		}
		// Linear interpolation from the start cell; once step equals steps, the position lands
		// exactly on the target cell.
		_calculateHandPosition(_handSpielX + (x - _handSpielX) / steps * step,
				_handSpielY + (y - _handSpielY) / steps * step);
		if (_handDown) {
			_runTouchMove(_handX, _handY);
		}
		// Only when the move ends does the target become the new start cell, which keeps the
		// interpolation base fixed during the move.
		if (step >= steps) {
			_handSpielX = (int) x;
			_handSpielY = (int) y;
			_nextStep();
		}
		somethingChanged = true;
	}

	/**
	 * Over a fifth of a second, _handDiff shrinks to 0 and then the press is registered; at 30 fps
	 * and a standard of 30, frame 3 gives 30 * 3 / 6 = 15.
	 */
	private void _animateHandDown(int step) {
		int steps = GameData.framesPerSecond / 5;
		_handDiff = _handDiffStandard * (steps - step) / steps;
		if (step >= steps) {
			_setHandDown();
			_nextStep();
		}
		somethingChanged = true;
	}

	private void _animateHandUp(int step) {
		int steps = GameData.framesPerSecond / 5;
		_handDiff = _handDiffStandard * step / steps;
		// The release is sent on the first frame, before the hand rises visibly.
		if (step == 1) {
			_setHandUp();
		}
		if (step >= steps) {
			_nextStep();
		}
		somethingChanged = true;
	}

	/**
	 * The guard keeps a second down step from sending a second touch down without a release in
	 * between.
	 */
	private void _setHandDown() {
		if (_handDown == false) {
			_handDown = true;
			_runTouchDown(_handX, _handY);
		}
	}

	private void _setHandUp() {
		if (_handDown) {
			_handDown = false;
			_runTouchUp();
		}
	}

	private void _nextStep() {
		_helpStep++;
		_helpCounter = 0;
	}

	/**
	 * Waits times quarter seconds; times 3 at 30 fps lasts 90 / 4 = 22 frames.
	 */
	private void _wait(int times, int step) {
		int steps = GameData.framesPerSecond * times / 4;
		if (step >= steps) {
			_nextStep();
		}
	}

	private boolean _animate() {
		_helpCounter++;
		// Reset every frame; wait steps leave it false, so runActions reports no change while the
		// script only waits.
		somethingChanged = false;

		switch (_helpStep) {
		// start
		case 0:
			_wait(3, _helpCounter);
			break;
		case 1:
			_animateHand(4, 4, _helpCounter);
			break;
		case 2:
			_wait(1, _helpCounter);
			break;
		case 3:
			_animateHandDown(_helpCounter);
			break;
		case 4:
			_wait(1, _helpCounter);
			break;
		case 5:
			_animateHand(4, 5, _helpCounter);
			break;
		case 6:
			_wait(1, _helpCounter);
			break;
		case 7:
			_animateHandUp(_helpCounter);
			break;
		case 8:
			_wait(1, _helpCounter);
			break;

		case 9:
			_animateHand(2, 2, _helpCounter);
			break;
		case 10:
			_wait(1, _helpCounter);
			break;
		case 11:
			_animateHandDown(_helpCounter);
			break;
		case 12:
			_wait(1, _helpCounter);
			break;
		case 13:
			_animateHand(4, 2, _helpCounter);
			break;
		case 14:
			_animateHand(4, 1, _helpCounter);
			break;
		case 15:
			_animateHand(2, 1, _helpCounter);
			break;
		case 16:
			_wait(1, _helpCounter);
			break;
		case 17:
			_animateHandUp(_helpCounter);
			break;
		case 18:
			_wait(1, _helpCounter);
			break;

		case 19:
			_animateHand(3, 5, _helpCounter);
			break;
		case 20:
			_wait(1, _helpCounter);
			break;
		case 21:
			_animateHandDown(_helpCounter);
			break;
		case 22:
			_wait(1, _helpCounter);
			break;
		case 23:
			_animateHand(1, 5, _helpCounter);
			break;
		case 24:
			_wait(1, _helpCounter);
			break;
		case 25:
			_animateHand(1, 3, _helpCounter);
			break;
		case 26:
			_animateHand(2, 3, _helpCounter);
			break;
		case 27:
			_wait(1, _helpCounter);
			break;
		case 28:
			_animateHandUp(_helpCounter);
			break;
		case 29:
			_wait(1, _helpCounter);
			break;

		case 30:
			_animateHand(4, 5, _helpCounter);
			break;
		case 31:
			_wait(1, _helpCounter);
			break;
		case 32:
			_animateHandDown(_helpCounter);
			break;
		case 33:
			_wait(1, _helpCounter);
			break;
		case 34:
			_animateHand(3, 5, _helpCounter);
			break;
		case 35:
			_animateHand(3, 4, _helpCounter);
			break;
		case 36:
			_animateHand(4, 4, _helpCounter);
			break;
		case 37:
			_animateHand(4, 5, _helpCounter);
			break;
		case 38:
			_wait(1, _helpCounter);
			break;
		case 39:
			_animateHandUp(_helpCounter);
			break;
		case 40:
			_wait(1, _helpCounter);
			break;

		case 41:
			_animateHand(2, 3, _helpCounter);
			break;
		case 42:
			_wait(1, _helpCounter);
			break;
		case 43:
			_animateHandDown(_helpCounter);
			break;
		case 44:
			_wait(1, _helpCounter);
			break;
		case 45:
			_animateHand(4, 3, _helpCounter);
			break;
		case 46:
			_wait(1, _helpCounter);
			break;
		case 47:
			_animateHandUp(_helpCounter);
			break;
		case 48:
			_wait(1, _helpCounter);
			break;

		case 49:
			_animateHand(2, 2, _helpCounter);
			break;
		case 50:
			_wait(1, _helpCounter);
			break;
		case 51:
			_animateHandDown(_helpCounter);
			break;
		case 52:
			_wait(1, _helpCounter);
			break;
		case 53:
			_animateHand(2, 1, _helpCounter);
			break;
		case 54:
			_animateHand(1, 1, _helpCounter);
			break;
		case 55:
			_animateHand(1, 5, _helpCounter);
			break;
		case 56:
			_animateHand(2, 5, _helpCounter);
			break;

		case 57:
			_wait(1, _helpCounter);
			break;
		case 58:
			_animateHandUp(_helpCounter);
			break;
		case 59:
			_wait(1, _helpCounter);
			break;

		case 60:
			_animateHand(4, 3, _helpCounter);
			break;
		case 61:
			_wait(1, _helpCounter);
			break;
		case 62:
			_animateHandDown(_helpCounter);
			break;
		case 63:
			_wait(1, _helpCounter);
			break;
		case 64:
			_animateHand(4, 1, _helpCounter);
			break;
		case 65:
			_animateHand(2, 1, _helpCounter);
			break;
		case 66:
			_animateHand(2, 0, _helpCounter);
			break;
		case 67:
			_wait(1, _helpCounter);
			break;
		case 68:
			_animateHandUp(_helpCounter);
			break;
		case 69:
			// avatar
			_gameLevel.avatar.setAnimation(Avatar.ANIMATION_JUMP);
			_nextStep();
			break;
		case 70:
			somethingChanged = _gameLevel.avatar.animate();
			if (_gameLevel.avatar.zufallsanimation) {
				_gameLevel.avatar.setAnimation(Avatar.ANIMATION_VORN);
				_nextStep();
			}
			break;
		case 71:
			// hand raus
			_animateHand(5, 0, _helpCounter);
			break;
		}

		return somethingChanged;
	}

	/**
	 * Per-frame hook; its result tells the caller whether anything changed on screen.
	 */
	public boolean runActions() {
		somethingChanged = _animate();
		return somethingChanged;
	}
}
