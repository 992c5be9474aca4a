/*
 * Tests TelraZo's mode switches the way a user reaches them, mostly through Player taps and back
 * presses, checking game.mode, isFinishing and the drawn texts after each step.
 */
package telrazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The activity that starts the game and switches its screens, used as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TelraZoTest {

	@After
	public void end() {
		Player.endAll();
	}

	@Test
	public void startShowsTheLoadingBarThenTheTempleMap() throws Exception {
		// This test drives the controller itself, because Player's constructor already waits past
		// the loading mode. Without a Player the activity is not in Player's running list, so the
		// finally block must destroy it.
		ActivityController<TelraZo> controller = Robolectric.buildActivity(TelraZo.class).setup();
		TelraZo game = controller.get();
		try {
			assertEquals(TelraZo.MODE_LOAD, game.mode);
			assertTrue(game.subprogram instanceof GameLoad);
			// Up to 200 frames may run, the same bound Player uses, before the map is required.
			for (int i = 0; i < 200 && game.mode == TelraZo.MODE_LOAD; i++) {
				Player.frames(1);
			}
			assertEquals(TelraZo.MODE_MAP, game.mode);
			assertEquals("1.1", game.gameData.temple.maps.get(0).name);
		} finally {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void aRoomOnTheFirstStartShowsTheHelpWhosePlayStartsIt() throws Exception {
		Player player = new Player();
		player.tap(player.mapCell(0, -8));
		assertEquals(TelraZo.MODE_HELP, player.game.mode);
		assertTrue(player.texts.contains("How to play"));

		player.tap(player.game.gameData.BUTTON_LONG_PLAY);
		assertEquals(TelraZo.MODE_PLAY, player.game.mode);
		assertEquals("1.1.1.1", player.game.gameRunPlay.getLevel().name);
		assertEquals(GameData.NO, player.game.gameData.help);
	}

	@Test
	public void backLeavesTheLevelForTheMapAndTheMapForGood() throws Exception {
		Player player = new Player();
		player.enterFirstRoom();
		// The first back leaves the room for the map and keeps the activity alive; a second back
		// on the map finishes it.
		player.back();
		assertEquals(TelraZo.MODE_MAP, player.game.mode);
		assertFalse(player.game.isFinishing());
		player.back();
		assertTrue(player.game.isFinishing());
	}

	@Test
	public void theMenuOffersHelpUpgradeAndExit() throws Exception {
		Player player = new Player();
		GameData data = player.game.gameData;
		player.tap(data.BUTTON_LONG_MENU);
		assertEquals(TelraZo.MODE_MENU, player.game.mode);

		player.tap(data.BUTTON_LONG_HELP);
		assertEquals(TelraZo.MODE_HELP, player.game.mode);
		// Help opened from the menu has no room to start afterwards, and its back button returns
		// to the menu, not the map.
		assertNull(player.game.gameRunHelp._levelAfterHelp);
		player.tap(data.BUTTON_LONG_BACK_CENTER);
		assertEquals(TelraZo.MODE_MENU, player.game.mode);

		player.tap(data.BUTTON_LONG_UPGRADE);
		assertEquals(TelraZo.MODE_UPGRADE, player.game.mode);
		player.tap(data.BUTTON_LONG_BACK_CENTER);
		assertEquals(TelraZo.MODE_MENU, player.game.mode);

		player.tap(data.BUTTON_LONG_BACK_LEFT);
		assertEquals(TelraZo.MODE_MAP, player.game.mode);
		// tap returns the Player, so the menu and its exit button are tapped in one chain.
		player.tap(data.BUTTON_LONG_MENU).tap(data.BUTTON_LONG_EXITGAME);
		assertTrue(player.game.isFinishing());
	}
}
