package telrazo.com;

import quatelio.com.FC_Shape;

/**
 * Cell model of a level, a map or the temple overview. Layer 0 (LAYER_MAJOR) holds what stands on
 * a cell, layer 1 (LAYER_MINOR) the open exit '+', a treasure '$' or a footprint's direction.
 * Every cell test takes any x and y: a cell outside the shape answers as '-', nothing there.
 */
public class Snapshot extends FC_Shape {
	public static final int LAYER_MAJOR = 0;
	public static final int LAYER_MINOR = 1;

	public int steps = 0;

	public Snapshot(int p_width, int p_height, int p_depth) {
		super(p_width, p_height, p_depth);
	}

	public Snapshot(String p_shapeString) {
		super(p_shapeString);
	}

	public Snapshot(char[][] p_shape, int p_depth) {
		super(p_shape, p_depth);
	}

	/**
	 * Copies every cell of every layer, and the steps.
	 */
	@Override
	public Snapshot clone() {
		Snapshot snapshot = new Snapshot(_shape, depth);
		snapshot.steps = steps;
		return snapshot;
	}

	private char major(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return '-';
		}
		return getValue(x, y, LAYER_MAJOR);
	}

	private char minor(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height || depth <= LAYER_MINOR) {
			return ' ';
		}
		return getValue(x, y, LAYER_MINOR);
	}

	public boolean isOutback(int x, int y) {
		return major(x, y) == '-';
	}

	public boolean isInvisible(int x, int y) {
		return major(x, y) == '-';
	}

	public boolean isUnused(int x, int y) {
		return major(x, y) == ' ';
	}

	public boolean isWall(int x, int y) {
		return major(x, y) == '#';
	}

	public boolean isExit(int x, int y) {
		return major(x, y) == 'X';
	}

	public boolean isEntrance(int x, int y) {
		return major(x, y) == 'E';
	}

	public boolean isDoor(int x, int y) {
		return isExit(x, y) || isEntrance(x, y);
	}

	public boolean isWallOrDoor(int x, int y) {
		return isWall(x, y) || isDoor(x, y);
	}

	public boolean isOpenExit(int x, int y) {
		return isExit(x, y) && minor(x, y) == '+';
	}

	public boolean isClosedExit(int x, int y) {
		return isExit(x, y) && minor(x, y) != '+';
	}

	/**
	 * Inside the shape and neither outside, wall nor door: floor and whatever stands on it.
	 */
	public boolean isContent(int x, int y) {
		return !isOutback(x, y) && !isWallOrDoor(x, y);
	}

	public boolean isArtefact(int x, int y) {
		return major(x, y) == '%';
	}

	public boolean isFootprint(int x, int y) {
		return major(x, y) == 'F';
	}

	public boolean isTemplePortal(int x, int y) {
		return major(x, y) == 'T';
	}

	public boolean isSarkophag(int x, int y) {
		return major(x, y) == 'S';
	}

	public boolean isPalmen(int x, int y) {
		return major(x, y) == 'Y';
	}

	public boolean isBasecamp(int x, int y) {
		return major(x, y) == 'B';
	}
}
