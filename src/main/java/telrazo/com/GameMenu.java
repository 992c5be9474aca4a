package telrazo.com;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import quatelio.com.FC_StandardActivity;
import quatelio.com.FC_StandardSubprogram;

/** Classe Menu innerhalb des Spieles, ergänzt um die Standard-Funktionen einer Activity */
public class GameMenu extends FC_StandardSubprogram
{
	protected GameData _gameData = null; // Beziehung zum Application Model

	/** Konstruktor
	@param corespondingActivity Beziehung zur Application als Haupteinheit.
	@param p_gameData */
	public GameMenu (FC_StandardActivity corespondingActivity, GameData p_gameData)
	{
		super(corespondingActivity);
		_gameData = p_gameData;
	}

	// Benutzerinteraktion
	// ---------------------------------------------------------
	/** Berührung beginnt
	@param view view
	@param touchEvent event
	@return true, wenn geändert */
	@Override
	public boolean onTouchDown (View view, MotionEvent touchEvent)
	{
		super.onTouchDown(view, touchEvent);

		// Every button gets the flag and returns it updated. All four are always called so that
		// each tracks its own pressed state.
		somethingChanged = _gameData.BUTTON_LONG_HELP.onTouchDown(touchEvent.getX(), touchEvent.getY(), somethingChanged);
		somethingChanged = _gameData.BUTTON_LONG_EXITGAME.onTouchDown(touchEvent.getX(), touchEvent.getY(), somethingChanged);
		somethingChanged = _gameData.BUTTON_LONG_BACK_LEFT.onTouchDown(touchEvent.getX(), touchEvent.getY(), somethingChanged);
		somethingChanged = _gameData.BUTTON_LONG_UPGRADE.onTouchDown(touchEvent.getX(), touchEvent.getY(), somethingChanged);
			
		return somethingChanged;
	} // Ende onTouchDown

	/** Berührung bewegt sich
	@param view view
	@param touchEvent event
	@return true, wenn geändert */
	@Override
	public boolean onTouchMove (View view, MotionEvent touchEvent)
	{
		super.onTouchMove(view, touchEvent);

		somethingChanged = _gameData.BUTTON_LONG_HELP.onTouchMove(touchEvent.getX(), touchEvent.getY(), somethingChanged);
		somethingChanged = _gameData.BUTTON_LONG_EXITGAME.onTouchMove(touchEvent.getX(), touchEvent.getY(), somethingChanged);
		somethingChanged = _gameData.BUTTON_LONG_BACK_LEFT.onTouchMove(touchEvent.getX(), touchEvent.getY(), somethingChanged);
		somethingChanged = _gameData.BUTTON_LONG_UPGRADE.onTouchMove(touchEvent.getX(), touchEvent.getY(), somethingChanged);

		return somethingChanged;
	} // Ende onTouchMove	
	
	/** Benutzeraktion
	@param view view
	@param touchEvent event
	@return true, wenn geändert */
	@Override
	public boolean onTouchUp (View view, MotionEvent touchEvent)
	{
		super.onTouchUp(view, touchEvent);
		// The buttons are checked independently. Help and Upgrade hand control to the activity,
		// and Exit ends it.
		if(_gameData.BUTTON_LONG_HELP.onTouchUp(touchEvent.getX(), touchEvent.getY()))
		{
			((TelraZo)activity).startHelp(null);
			somethingChanged = true;
		}
		if(_gameData.BUTTON_LONG_EXITGAME.onTouchUp(touchEvent.getX(), touchEvent.getY()))
		{
			activity.finish();
			somethingChanged = true;
		}
		if(_gameData.BUTTON_LONG_BACK_LEFT.onTouchUp(touchEvent.getX(), touchEvent.getY()))
		{
			onKeyBack();
			somethingChanged = true;
		}
		if(_gameData.BUTTON_LONG_UPGRADE.onTouchUp(touchEvent.getX(), touchEvent.getY()))
		{
			activity.changeMode(TelraZo.MODE_UPGRADE);
			somethingChanged = true;
		}
		return somethingChanged;
	} // Ende onTouchUp

	/** Zurück-Taste: zur Karte wechseln */
	@Override
	public void onKeyBack ()
	{
		activity.changeMode(TelraZo.MODE_MAP);
	}

	// Darstellung
	// ---------------------------------------------------------
	/** Zeichnet das Menü
	@param p_canvas */
	@Override
	public void draw (Canvas p_canvas)
	{
		super.draw(p_canvas);

		int i;
		Paint paint;

		int buttonPosX;
		int buttonPosY;
		int buttonMargin;

		paint = new Paint();

		// Bodenbelag
		// ---------------------------------------------------------
		paint.setColor(0xffcb9832); // leicht ins orange
		// The solid fill sits under the tiled pattern in case the pattern leaves gaps.
		p_canvas.drawRect(0, 0, activity.getDisplayWidth(), activity.getDisplayHeight(), paint);
		// Hintergrund
		_gameData.IMAGE_NOPPEN.drawEndless(p_canvas, 0, 0, 26);

		// Schatten unter dem Header
		for(i = 0; i < (activity.getDisplayWidth() / _gameData.rasterGame) + 1; i++)
		{
			_gameData.IMAGE_SHADOW_O.draw(p_canvas, i * _gameData.rasterGame, _gameData.IMAGE_EGYPT_HEADER.height, 170);
		}

		// Header
		// ---------------------------------------------------------
		_gameData.IMAGE_EGYPT_HEADER.draw(p_canvas, 0, 0, 255);

		// Menü-Buttons vertikal zentriert unter dem Header
		buttonMargin = _gameData.rasterButton / 3;
		// All buttons are centred using the Back button's width.
		buttonPosX = (activity.getDisplayWidth() - _gameData.BUTTON_LONG_BACK_LEFT.width) / 2;
		// The block is the title (2 rasters), four buttons (4 rasters) and four margins (two
		// between buttons, two before Back). A third of the leftover height goes above it. For
		// example, with height 800, header 100, raster 60 and margin 20: (800-100-360-80)/3 = 86,
		// so the block starts at 186.
		buttonPosY = ((activity.getDisplayHeight() - _gameData.IMAGE_EGYPT_HEADER.height
				- (_gameData.rasterButton * 6) - (buttonMargin * 4)) / 3)
				+ _gameData.IMAGE_EGYPT_HEADER.height;

		_gameData.fontPaintShadow.setTextSize(_gameData.rasterButton);
		_gameData.fontPaintShadow.setTextAlign(Paint.Align.CENTER);
		_gameData.fontPaintShadow.setColor(Color.WHITE);
		p_canvas.drawText(activity.getString(R.string.button_menue), activity.getDisplayWidth() / 2, buttonPosY
				+ _gameData.rasterButton, _gameData.fontPaintShadow);
		// The title takes two button rows.
		buttonPosY += _gameData.rasterButton * 2;

		_gameData.BUTTON_LONG_HELP.draw(p_canvas, buttonPosX, buttonPosY); // Reihenfolge: Help, Upgrade, Exit, Back
		buttonPosY = buttonPosY + _gameData.rasterButton + buttonMargin;
		_gameData.BUTTON_LONG_UPGRADE.draw(p_canvas, buttonPosX, buttonPosY);
		buttonPosY = buttonPosY + _gameData.rasterButton + buttonMargin;
		_gameData.BUTTON_LONG_EXITGAME.draw(p_canvas, buttonPosX, buttonPosY);
		// A double margin separates Back from the other buttons.
		buttonPosY = buttonPosY + _gameData.rasterButton + (2 * buttonMargin);
		_gameData.BUTTON_LONG_BACK_LEFT.draw(p_canvas, buttonPosX, buttonPosY);
	} // Ende draw
} // Ende Klasse
