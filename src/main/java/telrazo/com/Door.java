/*
 * Grid element whose type holds one of the three constants below, set at construction or by
 * setType; its draw override draws nothing.
 */
package telrazo.com;

import android.graphics.Canvas;

public class Door extends Element {
    
    static final int EXIT_CLOSED = 0;
    static final int EXIT_OPEN = 1;
    static final int ENTRANCE_OPEN = 2;
    
    public int type = EXIT_CLOSED;
    
    Door(GameData p_gameData, int p_type) {
        super(p_gameData);
        type = p_type;
    }//new
    
    public void setType(int p_type)
    {
        type = p_type;
    }

    public void draw(Canvas canvas, int p_spielfeldOffsetX, int p_spielfeldOffsetY)
    {
    }
}
