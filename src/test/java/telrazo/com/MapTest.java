/*
 * Checks the temple map through a Player that has already reached it. One test drags the map,
 * reading its scroll from GameMap's private field, and taps its buttons. The other asks the Temple
 * which room holds a cell and which rooms it offers next as artefact counts change and
 * refreshShapesAndNextLevels runs again.
 */
package telrazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The temple map: scrolling, its buttons, and which rooms it offers next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {

	@After
	public void end() {
		Player.endAll();
	}

	@Test
	public void theMapScrollsAndItsButtonsCycleTheDifficultyOfferTheUpgradeAndTheNextRoom() throws Exception {
		Player player = new Player();
		GameData data = player.game.gameData;
		float scroll = player.field("_mapScrollY");
		// A 5-pixel move leaves the scroll where it was, while the 120-pixel downward drag below,
		// made as two moves of 60, lowers it by exactly 120.
		player.drag(new float[] {240, 300}, new float[] {240, 305});
		assertEquals(scroll, player.field("_mapScrollY"), 0);
		player.drag(new float[] {240, 300}, new float[] {240, 360}, new float[] {240, 420});
		assertEquals(scroll - 120, player.field("_mapScrollY"), 0);

		player.tap(data.BUTTON_LONG_EASY);
		assertEquals(GameData.DIFFICULTY_MEDIUM, data.difficulty);
		player.tap(data.BUTTON_LONG_MEDIUM);
		assertEquals(GameData.DIFFICULTY_HARD, data.difficulty);
		player.tap(data.BUTTON_LONG_HARD);
		assertEquals(GameData.DIFFICULTY_EASY, data.difficulty);

		player.tap(data.BUTTON_UPGRADE);
		assertEquals(TelraZo.MODE_UPGRADE, player.game.mode);
		player.tap(data.BUTTON_LONG_BACK_CENTER);
		assertEquals(TelraZo.MODE_MAP, player.game.mode);

		player.tap(data.BUTTON_LONG_NEXTLEVEL);
		assertEquals(TelraZo.MODE_HELP, player.game.mode);
		assertEquals("1.1.1.1", player.game.gameRunHelp._levelAfterHelp.name);
	}

	@Test
	public void roomsAreFoundByTheirCellsAndUntouchedRoomsComeNext() throws Exception {
		GameData data = new Player().game.gameData;
		Temple temple = data.temple;
		Level first = data.levels.get("1.1.1.1");
		Level second = data.levels.get("1.1.2.1");
		// Cells are given relative to the temple's offset: (0,-8) and (-2,-10) both fall in the
		// first room, while (-3,-12) and (0,-2) hit no room.
		assertSame(first, temple.getLevelAt(0 + temple.offsetX, -8 + temple.offsetY));
		assertSame(first, temple.getLevelAt(-2 + temple.offsetX, -10 + temple.offsetY));
		assertNull(temple.getLevelAt(-3 + temple.offsetX, -12 + temple.offsetY));
		assertNull(temple.getLevelAt(0 + temple.offsetX, -2 + temple.offsetY));
		assertEquals(1, temple.nextLevels.size());
		assertSame(first, temple.getNextLevel());

		// With the first room's 3 artefacts taken and the second room opened, only the untouched
		// second room is offered.
		second.setIsAccessible(Level.ACCESS_YES);
		first.takenArtefacts = 3;
		temple.refreshShapesAndNextLevels();
		assertEquals(1, temple.nextLevels.size());
		assertSame(second, temple.nextLevels.get(0));

		// A room with an artefact left is offered alone; once both rooms hold 3, both are offered.
		second.takenArtefacts = 3;
		first.takenArtefacts = 2;
		temple.refreshShapesAndNextLevels();
		assertSame(first, temple.getNextLevel());

		first.takenArtefacts = 3;
		temple.refreshShapesAndNextLevels();
		assertEquals(2, temple.nextLevels.size());
		assertTrue(temple.nextLevels.contains(first) && temple.nextLevels.contains(second));
	}
}
