/*
 * Collectible element drawn centred in its grid cell until it is taken; take marks it as taken and
 * returns false in every case.
 */
package telrazo.com;

import android.graphics.Canvas;

public class Artefact extends Element {
    
    public boolean isTaken  = false;
    
    Artefact(GameData p_gameData) {
        super(p_gameData);
    }//new

    public void draw(Canvas canvas, int p_spielfeldOffsetX, int p_spielfeldOffsetY)
    {
        if(!isTaken)
        {
            // Offset by half the spare cell space: a 100 px cell and a 60 px image add 20 px.
            _gameData.IMAGE_ARTEFACT.draw(canvas, (_posX * _gameData.rasterGame + p_spielfeldOffsetX)+((_gameData.rasterGame - _gameData.IMAGE_ARTEFACT.width)/2), (_posY * _gameData.rasterGame + p_spielfeldOffsetY)+((_gameData.rasterGame - _gameData.IMAGE_ARTEFACT.height)/2), 255);
        }
    }
    
    public boolean take()
    {
        if(!isTaken)
        {
            isTaken = true;
        }
        return false;
    }
}
