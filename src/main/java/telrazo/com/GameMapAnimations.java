package telrazo.com;

import android.graphics.Canvas;

import quatelio.com.FC_Animation;

/** Animation auf der Karte. Klasse zur Darstellung von Animationen, die sich innerhalb der Karte befinden. Für diese Animationen
benötigt man sowohl Platzierungs- als auch Animationsinformationen. */
public class GameMapAnimations extends FC_Animation
{
	// Konstanten
	public static final int ANIMATION_POINTER = 1;

	protected GameData _gameData = null; // Beziehung zum Application Model

	/** Konstruktor mit Darstellungsinformationen
	@param p_gameData
	@param p_posX X-Position
	@param p_posY Y-Position */
	GameMapAnimations (GameData p_gameData, int p_posX, int p_posY)
	{
		super(p_posX, p_posY);
		_gameData = p_gameData;
	} // Ende Konstruktor

		// Animationen
		// ---------------------------------------------------------
		/** Fortschritt für die unterschiedlichen Animationstypen
		@return true, wenn sich der Animationswert geändert hat */
	@Override
	public boolean animate ()
	{
		boolean result = true;
		super.animate();

		// The pointer cycle runs over counts 1..11, where the value falls from 2 rasters to 0, and
		// 12..22, where it rises from 0 back to 2 rasters. Counts 23..39 change nothing and report
		// false. At 40 the count restarts.
		switch(_animationtype)
		{
			case ANIMATION_POINTER:
				if(_animationcount >= 1 && _animationcount <= 11)
				{
					_animationvalue = _gameData.rasterMap * 2 * (11 - _animationcount) / 10;
					break;
				}
				if(_animationcount >= 12 && _animationcount <= 22)
				{
					_animationvalue = _gameData.rasterMap * 2 * (_animationcount - 12) / 10;
					break;
				}
				if(_animationcount >= 40)
				{
					_animationcount = 0;
				}
				// Ohne Wertänderung weiter zu default
			default:
				result = false;
		}
		return result;
	} // Ende animate

	/** Ausgabe der Animation
	@param p_canvas canvas */
	@Override
	public void draw (Canvas p_canvas)
	{
		switch(_animationtype)
		{
			case ANIMATION_POINTER:
				// The shadow moves by a third of the bounce sideways and 80% vertically at alpha
				// 64, while the pointer moves by the full value.
				_gameData.IMAGE_MAP_POINTER_SHADOW.draw(p_canvas, _posX - (int)(_gameData.IMAGE_MAP_POINTER_SHADOW.width * 0.9276)
						- (_animationvalue / 3), _posY - _gameData.IMAGE_MAP_POINTER_SHADOW.height - (_animationvalue * 8 / 10), 64);
				_gameData.IMAGE_MAP_POINTER.draw(p_canvas, _posX - (int)(_gameData.IMAGE_MAP_POINTER.width * 0.6587), _posY
						- _gameData.IMAGE_MAP_POINTER.height - _animationvalue, 255);
				break;
		}
	} // Ende draw
} // Klasse Ende
