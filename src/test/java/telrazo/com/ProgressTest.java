/*
 * Checks what survives a restart. Each test plays with one Player and quits it through pause, stop
 * and destroy. It then starts a second Player and reads what that one loaded.
 */
package telrazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Progress and settings kept in the game's database from one start to the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressTest {

	@After
	public void end() {
		Player.endAll();
	}

	@Test
	public void aSolvedRoomAndWhatItOpenedAreThereOnTheNextStart() throws Exception {
		Player player = new Player();
		GameRunPlay run = player.enterFirstRoom();
		player.solveFirstRoom(run);
		// The score is read before quitting, because the reloaded room must report it as its
		// highscore.
		int score = run._gameLevel.getScore();
		player.quit();

		Player again = new Player();
		GameData data = again.game.gameData;
		Level first = data.levels.get("1.1.1.1");
		assertEquals(Level.ACCESS_YES, first.isExitIsOpen);
		assertEquals(score, first.highscore_score);
		assertEquals(3, first.takenArtefacts);
		assertTrue(data.levels.get("1.1.2.1").accessGuaranteed(data.upgrades));
		assertEquals(Map.ACCESS_YES, data.maps.get("1.2").isAccessible);
		Temple temple = data.temple;
		// The cell check and the map's "Solved 1 of 4" text show that the reload rebuilt the
		// temple from the stored progress.
		assertTrue(temple.shapeLevels.isContent(-3 + 1 + temple.offsetX, -20 + 1 + temple.offsetY));
		assertTrue(again.texts.contains("Solved 1 of 4"));
	}

	@Test
	public void theHelpOnceTheDifficultyAndTheStartsAreThereOnTheNextStart() throws Exception {
		Player player = new Player();
		GameData data = player.game.gameData;
		assertEquals(1, data.gameStarts);
		// The banner is off on the very first start; the second start below turns it on.
		assertFalse(data.banner.isEnabled());
		player.enterFirstRoom();
		player.back();
		player.tap(data.BUTTON_LONG_EASY);
		assertEquals(GameData.DIFFICULTY_MEDIUM, data.difficulty);
		player.quit();

		Player again = new Player();
		data = again.game.gameData;
		assertEquals(2, data.gameStarts);
		assertEquals(GameData.DIFFICULTY_MEDIUM, data.difficulty);
		// The help, once shown, is stored as done, so the second start's tap on the first room
		// goes straight to play.
		assertEquals(GameData.NO, data.help);
		assertEquals(1, data.touchedRoom);
		assertTrue(data.banner.isEnabled());
		again.tap(again.mapCell(0, -8));
		assertEquals(TelraZo.MODE_PLAY, again.game.mode);
		// The banner is the layout's second child; it shows while a room is played and is hidden
		// again on the map.
		View banner = ((ViewGroup) again.game.findViewById(R.id.mainLayout)).getChildAt(1);
		assertTrue(banner instanceof AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		again.back();
		assertEquals(View.GONE, banner.getVisibility());
	}
}
