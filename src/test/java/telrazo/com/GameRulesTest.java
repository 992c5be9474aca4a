/*
 * Checks the rules of a room directly on GameLevel, without touches: which cells each element may
 * enter, opening the exit, snake moves and artefacts, grabbing by pixel, undo, difficulty and
 * score. Each test builds its rooms from the GameData of a started game, and every game is ended
 * after the test.
 */
package telrazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules of a room, on room 1.1.1.1 and the help's room as the game data gives them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {
	private GameData data;

	@Before
	public void load() throws Exception {
		data = new Player().game.gameData;
	}

	@After
	public void end() {
		Player.endAll();
	}

	@Test
	public void theAvatarWalksOnFloorAndOntoTheExitButNotIntoWallsOrOutOfTheRoom() {
		GameLevel room = new GameLevel(data.levels.get("1.1.1.1"), data, GameData.DIFFICULTY_EASY);
		Avatar avatar = room.avatar;
		// (2, 6) is free, while (0, 6), (3, 7) and (3, 8) are blocked and (-1, 3) lies outside the
		// shape. The exit at (3, 0) lets the avatar in but not a snake.
		assertTrue(room.isPositionFree(avatar, 2, 6));
		assertFalse(room.isPositionFree(avatar, 0, 6));
		assertFalse(room.isPositionFree(avatar, 3, 7));
		assertFalse(room.isPositionFree(avatar, 3, 8));
		assertFalse(room.isPositionFree(avatar, -1, 3));
		assertTrue(room.isPositionFree(avatar, 3, 0));
		assertFalse(room.isPositionFree(Player.snake(room, Snake.TYPE_NORMAL), 3, 0));

		// Opening works only from (3, 1), next to the exit at (3, 0). Afterwards the state marks
		// that cell as an open exit and the next room becomes accessible.
		assertFalse(room.openExit(3, 2));
		assertEquals(Door.EXIT_CLOSED, room.exit.type);
		assertTrue(room.openExit(3, 1));
		assertEquals(Door.EXIT_OPEN, room.exit.type);
		assertTrue(room.state.isOpenExit(3, 0));
		assertTrue(data.levels.get("1.1.2.1").accessGuaranteed(data.upgrades));
	}

	@Test
	public void snakesKeepOffArtefactsAndGoBackOnlyOverTheirLastStep() {
		GameLevel room = new GameLevel(data.levels.get("1.1.1.1"), data, GameData.DIFFICULTY_EASY);
		Snake red = Player.snake(room, Snake.TYPE_NORMAL);
		assertFalse(room.isPositionFree(red, 3, 3));
		// move returns 1 for a step forward, -1 for stepping back onto the cell the snake just
		// left, and 0 when the target is not a free neighbour; the cell just left stays free.
		assertEquals(1, red.move(1, 3));
		assertTrue(room.isPositionFree(red, 2, 3));
		assertEquals(-1, red.move(2, 3));
		assertEquals(2, red.getX());
		assertFalse(room.isPositionFree(red, 3, 3));
		assertEquals(0, red.move(4, 4));

		Snake blue = Player.snake(room, Snake.TYPE_REVERSIBLE);
		assertFalse(room.isPositionFree(blue, 5, 5));
		// Taking succeeds only once. The emptied cell then lets the blue snake in and counts as
		// one taken artefact.
		assertTrue(room.takeArtefact(5, 5));
		assertFalse(room.takeArtefact(5, 5));
		assertTrue(room.isPositionFree(blue, 5, 5));
		assertEquals(1, room.countOfTakenArtefacts());
	}

	@Test
	public void theNearestMovableElementIsGrabbedAndABlueSnakeAlsoByItsTail() {
		GameLevel room = new GameLevel(data.levels.get("1.1.1.1"), data, GameData.DIFFICULTY_EASY);
		int raster = data.rasterGame;
		// Pixel coordinates are cell centres, cell times raster plus half a raster; a press on
		// empty floor or at (0, 0) grabs nothing.
		assertSame(room.avatar, room.getPressedElement(3 * raster + raster / 2, 6 * raster + raster / 2));
		Snake red = Player.snake(room, Snake.TYPE_NORMAL);
		assertSame(red, room.getPressedElement(2 * raster + raster / 2, 3 * raster + raster / 2));
		assertNull(room.getPressedElement(4 * raster + raster / 2, 3 * raster + raster / 2));
		Snake blue = Player.snake(room, Snake.TYPE_REVERSIBLE);
		int headX = blue.getX();
		int tailX = blue.getLastX();
		// Pressing a blue snake's tail grabs it and swaps head and tail, so the tail becomes its
		// head.
		assertSame(blue, room.getPressedElement(tailX * raster + raster / 2, 5 * raster + raster / 2));
		assertEquals(tailX, blue.getX());
		assertEquals(headX, blue.getLastX());
		assertNull(room.getPressedElement(0, 0));
	}

	@Test
	public void undoReturnsToTheLastChangeAndKeepsTheStart() {
		GameLevel room = new GameLevel(data.levels.get("1.1.1.1"), data, GameData.DIFFICULTY_EASY);
		// The start position is the first snapshot.
		assertEquals(1, room.snapshots.size());
		assertTrue(room.incSteps(room.avatar.move(2, 6)));
		room.snapshotMake();
		assertEquals(2, room.snapshots.size());
		assertEquals(1, room.state.steps);
		// A snapshot equal to the last one is not stored again.
		room.snapshotMake();
		assertEquals(2, room.snapshots.size());
		room.snapshotRestore();
		assertEquals(1, room.snapshots.size());
		assertEquals(3, room.avatar.getX());
		assertEquals(0, room.state.steps);
		// Restoring never removes the start snapshot.
		room.snapshotRestore();
		assertEquals(1, room.snapshots.size());
	}

	@Test
	public void theDifficultyShortensTheSnakesByTheRoomsSize() {
		Level help = data.levels.get("1.1.help");
		int[][] lengths = {{6, 4}, {5, 4}, {5, 3}};
		// The difficulty doubles as the row index, hard being 0 and easy 2; each row holds the
		// blue and the red snake's lengths in the help's very small room.
		for (int difficulty = GameData.DIFFICULTY_HARD; difficulty <= GameData.DIFFICULTY_EASY; difficulty++) {
			GameLevel room = new GameLevel(help, data, difficulty);
			assertEquals(GameData.SIZE_VERYSMALL, room.size);
			assertEquals(lengths[difficulty][0], Player.snake(room, Snake.TYPE_REVERSIBLE).positions.size());
			assertEquals(lengths[difficulty][1], Player.snake(room, Snake.TYPE_NORMAL).positions.size());
		}
		GameLevel first = new GameLevel(data.levels.get("1.1.1.1"), data, GameData.DIFFICULTY_EASY);
		assertEquals(3, Player.snake(first, Snake.TYPE_NORMAL).positions.size());
	}

	@Test
	public void theScoreAddsDifficultyArtefactsAndStepsAndNeverGoesBelowZero() {
		int[] points = {3000, 1500, 750};
		for (int difficulty = GameData.DIFFICULTY_HARD; difficulty <= GameData.DIFFICULTY_EASY; difficulty++) {
			GameLevel room = new GameLevel(data.levels.get("1.1.1.1"), data, difficulty);
			// The difficulty points halve at each step from hard to easy.
			assertEquals(points[difficulty], room.getScoreDifficulty());
		}
		GameLevel room = new GameLevel(data.levels.get("1.1.1.1"), data, GameData.DIFFICULTY_EASY);
		room.takeArtefact(5, 5);
		room.state.steps = 10;
		assertEquals(1500, room.getScoreArtefacts());
		// 2240 + 250 + 250 - 150 = 2590 for ten steps, each step costing 15 points.
		assertEquals(7 * 8 * 2 * 20 + 750 / 3 + 1500 / 6 - 10 * 15, room.getScoreSteps());
		assertEquals(750 + 1500 + room.getScoreSteps(), room.getScore());
		room.state.steps = 1000;
		// 1000 steps would cost 15000, more than the bonus, so the step score stops at 0.
		assertEquals(0, room.getScoreSteps());
	}
}
