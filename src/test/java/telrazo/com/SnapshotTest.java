/*
 * Tests Snapshot's cell queries, cloning and shape writing without Android. The string form starts
 * with a header, 1,4,3,2 for the 4-by-3, two-layer Snapshot made below. The cells then follow row
 * by row, two characters each: first the major layer's, then the minor layer's.
 */
package telrazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import quatelio.com.FC_Shape;

/**
 * The cell model's rules, on a 3x3 room: a wall row with a closed exit, a floor row with an
 * artefact and the avatar, a wall row with the entrance.
 */
public class SnapshotTest {

	private static Snapshot room() {
		return new Snapshot("1,3,3,2,# X #   % P # E # ");
	}

	@Test
	public void cellsOutsideTheShapeAnswerAsNothingThere() {
		Snapshot room = room();
		int[][] outside = {{-1, 1}, {3, 1}, {1, -1}, {1, 3}};
		for (int[] cell : outside) {
			assertTrue(room.isOutback(cell[0], cell[1]));
			assertTrue(room.isInvisible(cell[0], cell[1]));
			assertFalse(room.isContent(cell[0], cell[1]));
			assertFalse(room.isUnused(cell[0], cell[1]));
			assertFalse(room.isWallOrDoor(cell[0], cell[1]));
			assertFalse(room.isExit(cell[0], cell[1]));
		}
	}

	@Test
	public void contentIsTheFloorAndWhatStandsOnItButNoWallOrDoor() {
		Snapshot room = room();
		assertTrue(room.isContent(0, 1));
		// The empty floor cell counts as both content and unused; the artefact's cell is content
		// but not unused.
		assertTrue(room.isUnused(0, 1));
		assertTrue(room.isContent(1, 1));
		assertTrue(room.isArtefact(1, 1));
		assertFalse(room.isUnused(1, 1));
		assertTrue(room.isContent(2, 1));
		assertFalse(room.isContent(0, 0));
		assertTrue(room.isWall(0, 0));
		assertFalse(room.isContent(1, 0));
		assertFalse(room.isContent(1, 2));
		assertTrue(room.isWallOrDoor(1, 0));
		assertTrue(room.isDoor(1, 2));
		assertTrue(room.isEntrance(1, 2));
		assertFalse(room.isExit(1, 2));
	}

	@Test
	public void theExitIsOpenOnlyWithPlusInTheMinorLayer() {
		Snapshot room = room();
		assertTrue(room.isExit(1, 0));
		assertTrue(room.isClosedExit(1, 0));
		assertFalse(room.isOpenExit(1, 0));
		// Setting '+' in the minor layer turns the closed exit open; the entrance is no open exit
		// either way.
		room.setValue('+', 1, 0, Snapshot.LAYER_MINOR);
		assertTrue(room.isOpenExit(1, 0));
		assertFalse(room.isClosedExit(1, 0));
		assertFalse(room.isOpenExit(1, 2));
	}

	@Test
	public void aCloneKeepsEveryCellAndTheStepsAndStandsApart() {
		Snapshot room = room();
		room.setValue('+', 0, 0, Snapshot.LAYER_MINOR);
		room.steps = 7;
		Snapshot clone = room.clone();
		assertEquals(7, clone.steps);
		assertEquals(room.getString(), clone.getString());
		assertTrue(FC_Shape.equalShapes(room, clone));
		// Clearing the avatar's cell in the clone leaves the original's 'P' in place, so the two
		// share no cell storage.
		clone.setValue(' ', 2, 1, Snapshot.LAYER_MAJOR);
		assertTrue(room.isContent(2, 1));
		assertEquals('P', room.getValue(2, 1, Snapshot.LAYER_MAJOR));
	}

	@Test
	public void writingAShapeSkipsItsEmptyCellsAndDropsWhatFallsOutside() {
		Snapshot temple = new Snapshot(4, 3, 2);
		// The 2x2 shape lands with its top-left at (3,1). Its wall fills (3,1), and its '-' cell
		// leaves (3,2) unchanged despite the '+' beneath it. Its other two cells fall past the
		// right edge and are dropped.
		temple.writeShape(new Snapshot("1,2,2,2,#   -+% "), 3, 1);
		assertTrue(temple.isWall(3, 1));
		assertTrue(temple.isOutback(3, 2));
		assertTrue(temple.isOutback(0, 0));
		// A fresh Snapshot is all '-', so only the written wall shows in the string, and that
		// string parses back to itself.
		assertEquals("1,4,3,2,--------------# --------", temple.getString());
		assertEquals(temple.getString(), new Snapshot(temple.getString()).getString());
	}
}
