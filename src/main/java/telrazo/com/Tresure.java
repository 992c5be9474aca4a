/*
 * A collectible element that draws its image at grid cell times raster size plus board offset,
 * until take() marks it taken.
 */
package telrazo.com;

import android.graphics.Canvas;

public class Tresure extends Element{

	public boolean isTaken = false;
	
	Tresure(GameData p_gameData){
		super(p_gameData);
	}
		
	public void draw(Canvas canvas,int p_spielfeldOffsetX,int p_spielfeldOffsetY){
		if(!this.isTaken){
			this._gameData.IMAGE_TRESURE.draw(canvas, this._posX*this._gameData.rasterGame+p_spielfeldOffsetX, this._posY*this._gameData.rasterGame+p_spielfeldOffsetY, 255);
		}
	}
	
	public boolean take(){
		if(this.isTaken==false){
			this.isTaken = true;
		}
		// Returns false on every call, whether or not the item was just taken.
		return false;
	}
	
}
