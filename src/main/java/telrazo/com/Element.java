/*
 * Base for objects placed on the game grid, holding an integer cell position and the shared
 * GameData. move succeeds only for movable subclasses and isPressed tests a single cell.
 */
package telrazo.com;

import android.graphics.Canvas;

public class Element {
    
    protected int _posX = 0;
    protected int _posY = 0;
    protected GameData _gameData = null;
    
    Element(GameData p_gameData)
    {
        _gameData = p_gameData;
    }//new
    
    public void draw(Canvas canvas)
    {
    }//draw
    
    public void setPosition(int p_posX, int p_posY)
    {
        _posX = p_posX;
        _posY = p_posY;
    }
    
    public int getX()
    {
        return _posX;
    }
    
    public int getY()
    {
        return _posY;
    }
    
    public boolean isMovable()
    {
         return false;
    }
    
    public int move(int p_posX, int p_posY)
    {
        // Allows exactly one orthogonal step: from (3,4), (3,5) returns 1 and moves, while (4,5),
        // (3,4) or (3,6) return 0.
        if (isMovable() && ((_posX == p_posX && (_posY + 1 == p_posY || _posY - 1 == p_posY)) || (_posY == p_posY && (_posX + 1 == p_posX || _posX - 1 == p_posX))) )
        {
            _posX = p_posX;
            _posY = p_posY;
            return 1;
        }
        else
        {
             return 0;
        }
    }
    
    public boolean isPressed(int p_touchX, int p_touchY)
    {
        // Compares cell indices, so the touch point must be given in cells.
        if(_posX == p_touchX && _posY == p_touchY )
        {
            return true;
        }
        else
        {
             return false;
        }
    }
}
