/*
 * A wrapper around an Android Bitmap with its paint, its last drawn position and an optional pixel
 * buffer. The constructors build the bitmap (blank, given, rotated or loaded from assets), may
 * resize it through scaleBitmap, and then cache its final width and height. Each draw call records
 * its offset, which isPressed and isPressedPerfect then use for hit tests. In pixel mode,
 * pixelmodeStart copies the bitmap into an int array, the pixelmode getters and setters work on
 * that array, and pixelmodeSavePixels or pixelmodeStop write it back; the array exists only
 * between start and stop or abort.
 */
package quatelio.com;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.InputStream;

public class FC_SinglePicture {
	/***************** VAR **************************************************************************/

	protected Paint paint = new Paint();
	public Bitmap bitmap = null;
	private Canvas _canvas = null;
	/**
	 * Taken from the bitmap after any scaling, and used for drawing, hit tests and pixel-mode
	 * indexing.
	 */
	public int width = 0;	// public width
	public int height = 0;	// public height
	public int mapBorder = 3;	// public mapBorder


	// replace this by a virtual position
	public int lastOffsetX = 0, lastOffsetY = 0;	// last position of the item


	// to manipulate any of the drawings saving real properties
	public String specialState = "";
	


	//pixelmode specials
	int[] picturePixels = null;
	
	//speedups
	protected Rect sourceRect = new Rect(0,0,0,0);
	protected Rect destinationRect = new Rect(0,0,0,0);
	
	


	/***************** FUNCTION *********************************************************************/
	public FC_SinglePicture(int p_width, int p_height) {	
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		bitmap = Bitmap.createBitmap(p_width, p_height, config);

		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
	public FC_SinglePicture(Bitmap p_bitmap, int p_width, int p_height) {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		bitmap = p_bitmap;
		
		// The bitmap is scaled only when both sizes are positive and differ from it; otherwise the
		// given bitmap object itself is kept.
		if(p_width > 0 && p_height > 0 && (bitmap.getWidth() != p_width || bitmap.getHeight() != p_height)) {
			bitmap = scaleBitmap(bitmap, p_width, p_height);
		}

		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public FC_SinglePicture(Bitmap p_bitmap, int p_width, int p_height, int p_degree) {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		
		Matrix matrix = new Matrix();
		matrix.postRotate(p_degree);
		

		// Rotating by 90 or 270 degrees swaps the bitmap's width and height before any scaling.
		bitmap = Bitmap.createBitmap(p_bitmap, 0, 0, p_bitmap.getWidth(), p_bitmap.getHeight(), matrix, true);
		
		if(p_width > 0 && p_height > 0 && (bitmap.getWidth() != p_width || bitmap.getHeight() != p_height)) {
			bitmap = scaleBitmap(bitmap, p_width, p_height);
		}
		// With only a width given, the height keeps the aspect ratio; a 200x100 result with
		// p_width 50 becomes 50x25.
		if(p_width > 0 && p_height == 0) {
			int newHeight = (bitmap.getHeight() * p_width) / bitmap.getWidth();
			if(bitmap.getWidth() != p_width || bitmap.getHeight() != newHeight) {
				bitmap = scaleBitmap(bitmap, p_width, newHeight);
			}
		}

		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public FC_SinglePicture(String filepath, Activity activity, int p_width, int p_height) {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		// ################## OPEN PICTURES
		// KEINE BEHANDLUNG VON FEHLERN

		try (InputStream stream = activity.getAssets().open(filepath)) {
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			// Any failure opening or reading the asset is rethrown unchecked.
			throw new RuntimeException(e);
		}
		// A zero side is derived from the other one with truncating integer division; a 300x200
		// image with p_height 100 gets width 150.
		if(p_width > 0 && p_height == 0) p_height = (bitmap.getHeight() * p_width) / bitmap.getWidth();
		if(p_width == 0 && p_height > 0) p_width = (bitmap.getWidth() * p_height) / bitmap.getHeight();
		if(p_width > 0 && p_height > 0 && (bitmap.getWidth() != p_width || bitmap.getHeight() != p_height)) {
			bitmap = scaleBitmap(bitmap, p_width, p_height);
		}

		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public Bitmap scaleBitmap(Bitmap bitmap, int p_width, int p_height) {
		int x, y;
		long alpha, red, green, blue;
		Bitmap largePicture;
		Bitmap scaledPicture;
		int x2p_width, y2p_height;
		int[] pixlarge = null;
		int[] pixsmall = null;
		int posLarge = 0, posSmall = 0;

		try {
			// 2xAA: scale to double size, then average every 2x2 block per channel
			x2p_width = p_width*2;
			y2p_height = p_height*2;
			
			// The image is first scaled with filtering to twice the target size, and each output
			// pixel then averages a 2x2 block of it.
			largePicture = Bitmap.createScaledBitmap(bitmap, x2p_width, y2p_height, true);
			pixlarge = new int[x2p_width*y2p_height];
			largePicture.getPixels(pixlarge, 0, x2p_width, 0, 0, x2p_width, y2p_height);


			scaledPicture = Bitmap.createBitmap(p_width, p_height, Bitmap.Config.ARGB_8888);
			pixsmall = new int[p_width*p_height];
			scaledPicture.getPixels(pixsmall, 0, p_width, 0, 0, p_width, p_height);

			posSmall = 0;
			posLarge = 0;
			for (y = 0; y < p_height; y++) {
				for (x = 0; x < p_width; x++) {
					// Alpha is summed as long because four alpha bytes overflow an int; alphas
					// 0xff, 0xff, 0, 0 sum to 0x1fe000000, which divided by 4 gives 0x7f800000 and
					// is masked to 0x7f000000.
					alpha = ((pixlarge[posLarge] & 0xff000000L) + (pixlarge[posLarge + 1] & 0xff000000L)
							+ (pixlarge[posLarge + x2p_width] & 0xff000000L)
							+ (pixlarge[posLarge + 1 + x2p_width] & 0xff000000L)) / 4L & 0xff000000L;
					// The division leaves fraction bits below the channel, and the mask cuts them
					// off; four red bytes sum to at most 0x3fc0000, which fits in an int.
					red = ((pixlarge[posLarge] & 0xff0000) + (pixlarge[posLarge + 1] & 0xff0000)
							+ (pixlarge[posLarge + x2p_width] & 0xff0000) + (pixlarge[posLarge + 1 + x2p_width] & 0xff0000))
							/ 4 & 0xff0000;
					green = ((pixlarge[posLarge] & 0xff00) + (pixlarge[posLarge + 1] & 0xff00)
							+ (pixlarge[posLarge + x2p_width] & 0xff00) + (pixlarge[posLarge + 1 + x2p_width] & 0xff00)) / 4
							& 0xff00;
					blue = ((pixlarge[posLarge] & 0xff) + (pixlarge[posLarge + 1] & 0xff)
							+ (pixlarge[posLarge + x2p_width] & 0xff) + (pixlarge[posLarge + 1 + x2p_width] & 0xff)) / 4
							& 0xff;
					pixsmall[posSmall] = (int) (alpha | red | green | blue);
					
					posSmall++;
					// Each output pixel consumes two source columns.
					posLarge += 2;
				}
				// Each output row consumes two source rows, so one more full source row is skipped
				// here.
				posLarge += x2p_width;
			}
			scaledPicture.setPixels(pixsmall, 0, p_width, 0, 0, p_width, p_height);

		} catch (OutOfMemoryError e) {
			// too big, we make a normal scale
			scaledPicture = Bitmap.createScaledBitmap(bitmap, p_width, p_height, true);
		}
		
		
		return scaledPicture;
	}

	
	public FC_SinglePicture clone() {
		// The copy goes through the rotating constructor with 360 degrees, and sizes of 0 skip
		// every scaling step.
		return (new FC_SinglePicture(getBitmap(), 0, 0, 360));
	}
	
	
	// FUNCTIONS
	public void draw(Canvas p_canvas, int p_offsetX, int p_offsetY, int alpha) {
		// Only alpha is set, so alpha 128 gives 0x80000000; the paint's alpha then applies to the
		// bitmap, and values above 255 spill out of the top byte.
		paint.setColor(alpha<<24);
		
		// Positionierung
		lastOffsetX = p_offsetX;
		lastOffsetY = p_offsetY;

		// A null source rectangle draws the whole bitmap, unscaled, at the offset.
		destinationRect.set(lastOffsetX, lastOffsetY, lastOffsetX+width, lastOffsetY+height);
		
		p_canvas.drawBitmap(bitmap, null, destinationRect, paint);
	}

	public void drawEndless(Canvas p_canvas, int p_offsetX, int p_offsetY, int alpha) {
		paint.setColor(alpha<<24);
		
		// Positionierung
		lastOffsetX = p_offsetX;
		lastOffsetY = p_offsetY;

		// The tile counts cover from the offset to the canvas edge; with canvas width 480, offset
		// -30 and width 100, that is 510/100+1 = 6 columns reaching x = 570.
		int mx = (p_canvas.getWidth()-p_offsetX)/width+1;
		int my = (p_canvas.getHeight()-p_offsetY)/height+1;

		for(int x=0;x<mx;x++) {
			for(int y=0;y<my;y++) {
				destinationRect.set(lastOffsetX+width*x, lastOffsetY+height*y, lastOffsetX+width+width*x, lastOffsetY+height+height*y);
				p_canvas.drawBitmap(bitmap, null, destinationRect, paint);
			}
		}
	}
	public void draw(Canvas p_canvas, int p_offsetX, int p_offsetY, int startX, int startY, int endX, int endY, int alpha) {
		paint.setColor(alpha<<24);

		// Positionierung
		lastOffsetX = p_offsetX;
		lastOffsetY = p_offsetY;

		sourceRect.set(startX, startY, endX, endY);
		// The destination has the same size as the source, so the part is drawn unscaled, but hit
		// tests still use the full bitmap size at this offset.
		destinationRect.set(lastOffsetX, lastOffsetY, lastOffsetX + endX - startX, lastOffsetY+endY - startY);
		
		p_canvas.drawBitmap(bitmap, sourceRect, destinationRect, paint);
	}


	/**
	 * Hit test against the last drawn rectangle widened by the borders on each side, with the left
	 * and top edges included and the right and bottom edges excluded.
	 */
	public boolean isPressed(int p_posX, int p_posY, int p_borderX, int p_borderY) {
		// Funktion: berechnet ob der Klickpunkt das Bild trifft oder nicht.
		return ((lastOffsetX-p_borderX <= p_posX) && (lastOffsetX+p_borderX+width > p_posX) && (lastOffsetY-p_borderY <= p_posY) && (lastOffsetY+p_borderY+height > p_posY));
	}
	public boolean isPressedPerfect(int p_posX, int p_posY) {
		int p = 0;
		if((lastOffsetX <= p_posX) && (lastOffsetX+width > p_posX) && (lastOffsetY <= p_posY) && (lastOffsetY+height > p_posY)) {
			p = bitmap.getPixel(p_posX-lastOffsetX, p_posY-lastOffsetY);
			// Inside the rectangle, only pixels with non-zero alpha count as a hit.
			return ((p & 0xff000000) != 0);
		}
		return false;
	}




	public Bitmap getBitmap() {
		return bitmap;
	}
	public Canvas getCanvas() {
		// Created once, on the bitmap held at that moment; replacing the bitmap later does not
		// rebind it.
		if(_canvas == null) _canvas = new Canvas(bitmap);
		return _canvas;
	}



	
	
	/***************** ENABLE AND DISABLE PIXEL MODE ************************************************/
	
	public void pixelmodeStart() {
		// Row-major copy, with pixel (x, y) at index width*y+x.
		picturePixels = new int[width*height];
		bitmap.getPixels(picturePixels, 0, width, 0, 0, width, height);
	}
	
	public void pixelmodeSetPixel(int p_x, int p_y, int p_pixel) {
		// Unchecked: x past the width lands in the next row, and calling before pixelmodeStart
		// fails on the null array.
		picturePixels[width*p_y+p_x] = p_pixel;
	}
	public void pixelmodeSetPixelSecure(int p_x, int p_y, int p_pixel) {
		if (p_x >= 0 && p_x < width && p_y >= 0 && p_y < height) picturePixels[width*p_y+p_x] = p_pixel;
	}
	public int pixelmodeGetPixel(int p_x, int p_y) {
		return picturePixels[width*p_y+p_x];
	}
	public int pixelmodeGetPixelSecure(int p_x, int p_y) {
		if (p_x >= 0 && p_x < width && p_y >= 0 && p_y < height) return picturePixels[width*p_y+p_x];
		// Outside the bitmap, 0 is returned, which is fully transparent black.
		return 0;
	}
	public void pixelmodeSavePixels() {
		// setPixels needs a mutable bitmap, such as the one the blank-size constructor makes.
		bitmap.setPixels(picturePixels, 0, width, 0, 0, width, height);
	}

	public void pixelmodeStop() {
		pixelmodeSavePixels();
		picturePixels = null;
	}
	public void pixelmodeAbort() {
		// Edits are dropped without being written back.
		picturePixels = null;
	}

	public void pixelmodeFillRect(int p_x, int p_y, int p_width, int p_height, int p_color) {
		int x, y;
		// Negative sizes and rectangles entirely outside are rejected, and the rest is clipped: x
		// -3 with width 10 on an 8-wide bitmap becomes x 0 with width 7.
		if(p_width >= 0 && p_height >= 0 && p_x+p_width >= 0 && p_y+p_height >= 0 && p_x <= width && p_y <= height) {
			if(p_x < 0) {
				p_width += p_x;
				p_x = 0;
			}
			if(p_y < 0) {
				p_height += p_y;
				p_y = 0;
			}
			if(p_x+p_width > width) p_width = width-p_x;
			if(p_y+p_height > height) p_height = height-p_y;

			
			for(y = p_y; y < p_y+p_height; y++) {
				// Here x is the array index, running across row y from column p_x.
				for(x = width*y+p_x; x<width*y+p_x+p_width; x++) {
					picturePixels[x] = p_color;
				}
			}
		}
	}

}
