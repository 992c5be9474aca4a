/*
 * A shape held as a grid of char cells, where each cell stores `depth` layer values side by side
 * in its row array. A cell whose layer 0 is '-' counts as transparent, and writeShape skips such
 * cells when it stamps one shape onto another at an offset, clipping to the target. getString
 * writes the shape as "1,width,height,depth,cells", and initFromString reads that format back.
 */
package quatelio.com;

public class FC_Shape {
	/***************** VAR **************************************************************************/

	public int width = 1, height = 1, depth = 1;

	/**
	 * Row y holds width*depth chars, and cell (x, layer) sits at column x*depth+layer; for
	 * example, width 3 and depth 2 give 6 chars per row, and x=1, layer 1 is column 3.
	 */
	protected char[][] _shape;
	// '-' = transparent, otherwise real code



	/***************** CONSTRUCTOR ******************************************************************/

	protected FC_Shape(int p_width, int p_height, int p_depth) {
		int x, y;

		// Neue Form generieren
		depth = p_depth;
		width = p_width;
		height = p_height;
		// Every layer of every cell starts as '-', so a new shape is fully transparent.
		_shape = new char[p_height][p_width*depth];
		for(y = 0; y < p_height; y++) {
			for(x = 0; x < p_width*depth; x++) {
				_shape[y][x] = '-';
			}
		}
	}
	protected FC_Shape(String p_shapeString) {
		initFromString(p_shapeString);
	}
	protected FC_Shape(char[][] p_shape, int p_depth) {
		int x, y;
		depth = p_depth;
		// Width is the first row's length divided by depth, so at least one row is needed; a
		// 12-char row with depth 3 gives width 4, and the chars are copied one by one into a new
		// array.
		width = p_shape[0].length/depth;
		height = p_shape.length;
		_shape = new char[height][width*depth];
		for(y = 0; y < height; y++) {
			for(x = 0; x < width*depth; x++) {
				_shape[y][x] = p_shape[y][x];
			}
		}
	}

	public FC_Shape clone() {
		// The copy starts all '-' and is filled through writeShape, so a cell whose layer 0 is '-'
		// stays '-' in every layer of the copy.
		FC_Shape newShape = new FC_Shape(width, height, depth);
		newShape.writeShape(this, 0, 0);
		return newShape;
	}
	

	
	/***************** STATIC ***********************************************************************/

	public static boolean equalShapes(FC_Shape shape1, FC_Shape shape2) {
		int x, y, z;
		boolean equal = false;

		// Shapes of different width, height or depth are unequal; otherwise the first differing
		// char in any layer ends the scan with false.
		if((shape1.width == shape2.width) && (shape1.height == shape2.height) && (shape1.depth == shape2.depth)) {
			for(y = 0; y < shape1.height; y++) {
				for(x = 0; x < shape1.width; x++) {
					for(z = 0; z < shape1.depth; z++) {
						if(shape1.getValue(x, y, z) != shape2.getValue(x, y, z)) return equal;
					}
				}
			}
			return true;
		}
		return equal;
	}
	
	
	/***************** OUTPUT ***********************************************************************/

	public String getLogString() {
		int y;
		String output = "";

		for(y = 0; y < height; y++) {
			// One text line per row, with each cell's layers written next to each other.
			output += String.valueOf(_shape[y]) + "\n";
		}
		return output;
	}
	public String getString() {
		String output = "";
		int y;
		for(y = 0; y < height; y++) {
			output += String.valueOf(_shape[y]);
		}
		// For example, a 2x1 shape of depth 2 with cells "ab-c" gives "1,2,1,2,ab-c".
		return "1,"+String.valueOf(width)+","+String.valueOf(height)+","+String.valueOf(depth)+","+output;
	}


	
	/***************** INIT/LOAD SHAPE **************************************************************/
	
	protected void initFromString(String p_shapeString) {
		int x, y;
		String[] splitResult;
		
		// The limit of 5 keeps everything after the fourth comma as the cell data, so cell chars
		// may themselves be commas.
		splitResult = p_shapeString.split(",", 5);
		// version field, only checked to be a number
		Integer.parseInt(splitResult[0]);
		width = Integer.parseInt(splitResult[1]);
		height = Integer.parseInt(splitResult[2]);
		depth = Integer.parseInt(splitResult[3]);
		
		_shape = new char[height][width*depth];
		for(y = 0; y < height; y++) {
			// Row y is the slice from width*depth*y to width*depth*(y+1); with width 2 and depth
			// 2, row 1 is chars 4 to 8, and too short a string throws
			// StringIndexOutOfBoundsException.
			_shape[y] = splitResult[4].substring(width*y*depth, (width*y+width)*depth).toCharArray();
		}
	}



	/***************** READ/WRITE SHAPE *************************************************************/
	
	public char getValue(int x, int y, int layer) {
		// No bounds check: a layer of depth or more reads into the next cell's slots.
		return _shape[y][x*depth+layer];
	}

	public void setValue(char p_value, int x, int y, int layer) {
		_shape[y][x*depth+layer] = p_value;
	}

	public void setValueSecure(char p_value, int x, int y, int layer) {
		// Only x and y are checked against the shape; the layer is not.
		if(x >= 0 && y >= 0 && x < width && y < height) _shape[y][x*depth+layer] = p_value;
	}

	public void writeShape(FC_Shape p_shape, int p_posx, int p_posy) {
		int x, y, d;
		char val;
		int maxDepth = depth;
		
		// Only the layers both shapes have are copied, so copying between a depth-3 and a depth-1
		// shape moves layer 0 alone.
		if(maxDepth > p_shape.depth) maxDepth = p_shape.depth;
		
		for(x = 0; x < p_shape.width; x++) {
			for(y = 0; y < p_shape.height; y++) {
				// Transparency is judged on the source's layer 0 only; an opaque cell copies all
				// shared layers, and cells that land outside this shape, including at negative
				// positions, are dropped.
				if(p_shape.getValue(x,y, 0) != '-') {
					for(d=0; d < maxDepth; d++) {
						val = p_shape.getValue(x, y, d);
						if(p_posx+x >= 0 && p_posy+y >= 0 && p_posx+x < width && p_posy+y < height) {
							setValue(val, p_posx+x, p_posy+y, d);
						}
					}
				}
			}
		}
	}

}
