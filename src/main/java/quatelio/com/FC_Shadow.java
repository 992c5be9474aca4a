package quatelio.com;

import android.graphics.Canvas;

/**
 * Builds an alpha-only shadow picture from the transparency edges of another picture, enlarged by
 * the shadow size on every side.
 */
public class FC_Shadow extends FC_SinglePicture {

	public static final int DIRECTION_INNER=0;
	public static final int DIRECTION_OUTER=1;

	protected int[][] _preShadow=null;
	protected int _shadowPixel=0;
	protected int _shadowPixelNew=0;
	protected int _shadowSize=0;
	
	/**
	 * Creates a shadow from an existing picture
	 * 
	 * @param p_picture
	 * @param p_direction
	 * @param p_noise Die Rauschstaerke
	 * @param p_shadowSize Die size of the Shadows in Pixeln
	 */
	public FC_Shadow(FC_SinglePicture p_picture, int p_direction, int p_noise, int p_shadowSize) {
		// A 100x50 picture with size 8 gives 116x66, leaving room for the shadow beyond the
		// original edges.
		super(p_picture.width+p_shadowSize*2, p_picture.height+p_shadowSize*2);
		_shadowSize=p_shadowSize;

		// The peak leaves headroom for noise: noise 30 gives a peak of 225, so value plus noise
		// stays within 255.
		int maxShadowValue=255-p_noise;

		// generate shadow map for one quarter
		// [x][y]
		_preShadow=new int[p_shadowSize+1][p_shadowSize+1];
		int sx,sy,dist;
		// One quarter suffices; setShadow mirrors it through the direction in which pos walks.
		for (sx=0;sx<=p_shadowSize;sx++) {
			for (sy=0;sy<=p_shadowSize;sy++) {
				dist=(int)Math.round(Math.pow(sx*sx+sy*sy, 0.5d));
				// shadow value falls off quadratically with the distance
				_preShadow[sx][sy]=0;
				if (dist<=p_shadowSize) {
					// With size 4 and peak 255, distance 0 gives 255, distance 2 gives 127 and
					// then 127*127/255=63, and distance 4 gives 0.
					_preShadow[sx][sy]=(p_shadowSize-dist)*maxShadowValue/p_shadowSize;
					_preShadow[sx][sy]=_preShadow[sx][sy]*_preShadow[sx][sy]/maxShadowValue;
				}
			}	
		}

		// generate the shadow image
		_generate(p_picture, p_direction, p_noise);
	}
	

	
	/**
	 * Sets the shadow around a single pixel for the given sides
	 * 
	 * @param x
	 * @param y
	 * @param showL
	 * @param showR
	 * @param showO
	 * @param showU
	 */
	protected void setShadow(int x, int y, boolean showL, boolean showR, boolean showO, boolean showU) {
		
		// Where two sides meet, a corner shadow is needed
		boolean showLO=false;
		boolean showLU=false;
		boolean showRO=false;
		boolean showRU=false;
		if (showL && showO) showLO=true;
		if (showL && showU) showLU=true;
		if (showR && showO) showRO=true;
		if (showR && showU) showRU=true;
		
		if (showLO || showLU || showRO || showRU) {

			// corner areas
			int pos;
			int sx,sy;
			if (showLO) {
				// left top
				pos=_shadowSize+x+(_shadowSize+y)*width;
				for (sy=0;sy<=_shadowSize;sy++) {
					for (sx=0;sx<=_shadowSize;sx++) {
						// The maximum, not the sum, is kept, so overlapping shadows from
						// neighbouring pixels never add up.
						if (_preShadow[sx][sy]>picturePixels[pos]) {
							picturePixels[pos]=_preShadow[sx][sy];
						}
						pos--;
					}
					// The inner loop moved pos shadowSize+1 sideways; this puts it back on the
					// start column one row further out, as the other quarters do in their own
					// directions.
					pos-=width-_shadowSize-1;
				}
			}
			if (showLU) {
				// left bottom
				pos=_shadowSize+x+(_shadowSize+y)*width;
				for (sy=0;sy<=_shadowSize;sy++) {
					for (sx=0;sx<=_shadowSize;sx++) {
						if (_preShadow[sx][sy]>picturePixels[pos]) {
							picturePixels[pos]=_preShadow[sx][sy];
						}
						pos--;
					}
					pos+=width+_shadowSize+1;
				}
			}
			if (showRO) {
				// rechts oben
				pos=_shadowSize+x+(_shadowSize+y)*width;
				for (sy=0;sy<=_shadowSize;sy++) {
					for (sx=0;sx<=_shadowSize;sx++) {
						if (_preShadow[sx][sy]>picturePixels[pos]) {
							picturePixels[pos]=_preShadow[sx][sy];
						}
						pos++;
					}
					pos-=width+_shadowSize+1;
				}
			}
			if (showRU) {
				// rechts unten
				pos=_shadowSize+x+(_shadowSize+y)*width;
				for (sy=0;sy<=_shadowSize;sy++) {
					for (sx=0;sx<=_shadowSize;sx++) {
						if (_preShadow[sx][sy]>picturePixels[pos]) {
							picturePixels[pos]=_preShadow[sx][sy];
						}
						pos++;
					}
					pos+=width-_shadowSize-1;
				}
			}
			// A drawn corner already covers its two straight sides through its row sy=0 and column
			// sx=0, so those sides are skipped.
			if (showLO) {
				showL=false;
				showO=false;
			}
			if (showLU) {
				showL=false;
				showU=false;
			}
			if (showRO) {
				showR=false;
				showO=false;
			}
			if (showRU) {
				showR=false;
				showU=false;
			}
				
		}

		
		if (showL || showR || showO || showU) {

			// horizontal and vertical shadow
			int pos;
			int s;
			
			if (showL) {
				// links
				pos=_shadowSize+x+(_shadowSize+y)*width;
				for (s=0;s<=_shadowSize;s++) {
					// Straight sides use the same falloff as the edge row of a corner.
					if (_preShadow[s][0]>picturePixels[pos]) {
						picturePixels[pos]=_preShadow[s][0];
					}
					pos--;
				}
			}
			if (showR) {
				// rechts
				pos=_shadowSize+x+(_shadowSize+y)*width;
				for (s=0;s<=_shadowSize;s++) {
					if (_preShadow[s][0]>picturePixels[pos]) {
						picturePixels[pos]=_preShadow[s][0];
					}
					pos++;
				}
			}
			if (showO) {
				// oben
				pos=_shadowSize+x+(_shadowSize+y)*width;
				for (s=0;s<=_shadowSize;s++) {
					if (_preShadow[s][0]>picturePixels[pos]) {
						picturePixels[pos]=_preShadow[s][0];
					}
					pos-=width;
				}
			}
			if (showU) {
				// unten
				pos=_shadowSize+x+(_shadowSize+y)*width;
				for (s=0;s<=_shadowSize;s++) {
					if (_preShadow[s][0]>picturePixels[pos]) {
						picturePixels[pos]=_preShadow[s][0];
					}
					pos+=width;
				}
			}
		}
	}
	
	
	/**
	 * Generates the shadow and the picture
	 * 
	 * @param p_picture
	 * @param p_direction
	 * @param p_noise
	 */
	protected void _generate(FC_SinglePicture p_picture, int p_direction, int p_noise) {
		
		// INNER traces fully transparent pixels (alpha 0), OUTER fully opaque ones (alpha 255);
		// partly transparent pixels never cast a shadow.
		int reference=255;
		if (p_direction==DIRECTION_INNER) {
			reference=0;
		}

		boolean showL,showO,showR,showU;
		int alpha;
		int x,y;
		// Gehe Pixelweise jedes Bild durch und ueberpruefe ob dort ein Schatten oder Kreis 
		// existiert, und ob dieser an irgendeiner Seite nicht sein sollte, und setze dort die Erweiterungsvariable
		
		pixelmodeStart();
		// Source alpha is read once into a plain array; picturePixels is written only between
		// pixelmodeStart and pixelmodeStop.
		int[] originalPicturePixels=new int[p_picture.width*p_picture.height];
		p_picture.bitmap.getPixels(originalPicturePixels, 0, p_picture.width, 0,0,p_picture.width, p_picture.height);
		int posOriginal=0;
		
		for (y=0;y<p_picture.height;y++) {
			for (x=0;x<p_picture.width;x++) {

				alpha=originalPicturePixels[posOriginal]>>24&0xFF;
				
				showL=false;
				showR=false;
				showO=false;
				showU=false;
				
				if (alpha==reference) {
					
					// Ueberpruefe ob dort eine outlining-sein sollte
					if (x==0) showL=true;
					if (y==0) showO=true;
					if (x==p_picture.width-1) showR=true;
					if (y==p_picture.height-1) showU=true;

					// A side on the border already shows; the others look at their neighbour.
					if (showO==false && (originalPicturePixels[posOriginal-p_picture.width]>>24&0xFF)!=reference) showO=true;
					if (showU==false && (originalPicturePixels[posOriginal+p_picture.width]>>24&0xFF)!=reference) showU=true;
					if (showL==false && (originalPicturePixels[posOriginal-1]>>24&0xFF)!=reference) showL=true;
					if (showR==false && (originalPicturePixels[posOriginal+1]>>24&0xFF)!=reference) showR=true;
					
				}
				

				setShadow(x,y,showL,showR,showO,showU);
				posOriginal++;
			}
		}

		int pos;

		// Noise
		if (p_direction==DIRECTION_INNER) {
			posOriginal=0;
			pos=0;
			for (y=0;y<height;y++) {
				for (x=0;x<width;x++) {
					// INNER clears the enlarged margin and every transparent source pixel, so the
					// shadow stays inside the shape; posOriginal advances only inside the source
					// area, keeping both indexes aligned.
					if (x<_shadowSize || y<_shadowSize || x>=_shadowSize+p_picture.width || y>=_shadowSize+p_picture.height) {
						picturePixels[pos]=0x00000000;
					} else {
						if ((originalPicturePixels[posOriginal]&0xFF000000)==0x00000000) {
							picturePixels[pos]=0x00000000;
						} else if (picturePixels[pos]>0) {
							// Up to p_noise is added, then the 0-255 value moves into the alpha
							// byte with black colour: 100 becomes 0x64000000.
							picturePixels[pos]+=(int)Math.round(Math.random()*p_noise);
							picturePixels[pos]=picturePixels[pos]<<24&0xFF000000;
						}
						posOriginal++;
					}
					pos++;
				}
			}
		} else {
			// OUTER keeps the margin, so the shadow shows around the shape.
			pos=0;
			for (y=0;y<height;y++) {
				for (x=0;x<width;x++) {
					if (picturePixels[pos]>0) {
						picturePixels[pos]+=(int)Math.round(Math.random()*p_noise);
						picturePixels[pos]=picturePixels[pos]<<24&0xFF000000;
					}
					pos++;
				}
			}
		}

		pixelmodeStop();

	}
	

	/**
	 * Draws the shadow, the position of the shadow needs to be corrected!
	 */
	@Override
	public void draw(Canvas p_canvas, int p_offsetX, int p_offsetY, int p_alpha) {
    	// The shadow bitmap starts shadowSize before the picture, so the offset is moved back to
    	// line it up with a picture drawn at the same point.
    	super.draw(p_canvas, p_offsetX-_shadowSize, p_offsetY-_shadowSize, p_alpha);
	}

	
	
}
