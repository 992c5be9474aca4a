/*
 * Plays rooms through a Player that starts the game and taps, drags and waits as a user would,
 * then checks the room and screen state. The tests cover the help script, solving the first room
 * and its score screen, a diagonal drag, the zooming score text, and the undo, restart, difficulty
 * and back controls. Every game is ended after each test.
 */
package telrazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Playing rooms: the help's script, dragging, the buttons of a room and its score screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelPlayTest {

	@After
	public void end() {
		Player.endAll();
	}

	@Test
	public void theHelpPlaysItsScriptFrameByFrameUntilTheAvatarStandsOnTheExit() throws Exception {
		Player player = new Player();
		player.tap(player.game.gameData.BUTTON_LONG_MENU).tap(player.game.gameData.BUTTON_LONG_HELP);
		GameRunHelp help = player.game.gameRunHelp;
		GameLevel level = help._gameLevel;
		assertEquals("1.1.help", level.level.name);
		// Runs frames until the script passes step 71; the 3000-frame bound makes a stalled script
		// end the loop and fail the assert.
		for (int frame = 0; frame < 3000 && help._helpStep <= 71; frame++) {
			help.runActions();
		}
		assertEquals(72, help._helpStep);
		assertEquals(level.exit.getX(), level.avatar.getX());
		assertEquals(level.exit.getY(), level.avatar.getY());
		assertEquals(Door.EXIT_OPEN, level.exit.type);
	}

	@Test
	public void theFirstRoomSolvedByDraggingShowsTheScoreAndOpensTheNextRoom() throws Exception {
		Player player = new Player();
		GameRunPlay run = player.enterFirstRoom();
		player.solveFirstRoom(run);
		// Solving switches the run to its score mode, and the first room holds three artefacts.
		assertEquals(GameRunPlay.MODE_SCORE, run._mode);
		assertEquals(3, run._gameLevel.countOfTakenArtefacts());
		player.look(80);
		assertTrue(player.texts.contains("= " + run._gameLevel.getScore()));

		player.tap(player.game.gameData.BUTTON_LONG_MAP);
		assertEquals(TelraZo.MODE_MAP, player.game.mode);
		assertTrue(player.game.gameData.levels.get("1.1.2.1").accessGuaranteed(player.game.gameData.upgrades));
		// The map counts the solved room among its four.
		assertTrue(player.texts.contains("Solved 1 of 4"));
	}

	@Test
	public void theScoreScreenRestartsTheRoomOrGoesOnToTheNext() throws Exception {
		Player player = new Player();
		GameRunPlay run = player.enterFirstRoom();
		player.solveFirstRoom(run);
		int best = run._gameLevel.getScore();
		player.look(80);
		// Restart replays the same room from zero steps.
		player.tap(player.game.gameData.BUTTON_LONG_RESTART);
		assertEquals(GameRunPlay.MODE_PLAY, run._mode);
		assertEquals("1.1.1.1", run.getLevel().name);
		assertEquals(0, run._gameLevel.state.steps);

		player.solveFirstRoom(run);
		player.look(80);
		// On the second solve, the first solve's score shows as the best.
		assertTrue(player.texts.contains("Best score: " + best));
		player.tap(player.game.gameData.BUTTON_LONG_NEXT);
		assertEquals(TelraZo.MODE_PLAY, player.game.mode);
		assertEquals("1.1.2.1", run.getLevel().name);
	}

	@Test
	public void aDiagonalDragWalksCellByCellUnderTheFinger() throws Exception {
		Player player = new Player();
		GameRunPlay run = player.enterFirstRoom();
		// From (3, 6) to (5, 3) the avatar walks cell by cell, two across and three up, for five
		// steps, and picks up one artefact on the way.
		player.drag(player.levelCell(run, 3, 6), player.levelCell(run, 5, 3));
		assertEquals(5, run._gameLevel.avatar.getX());
		assertEquals(3, run._gameLevel.avatar.getY());
		assertEquals(1, run._gameLevel.countOfTakenArtefacts());
		assertEquals(5, run._gameLevel.state.steps);
	}

	@Test
	public void zoomingScoreTextGrowsAroundItsPlaceWhateverItsAlignment() throws Exception {
		GameRunPlay run = new Player().enterFirstRoom();
		final float[] drawnAt = new float[1];
		// Records where text would be drawn instead of drawing it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawnAt[0] = x;
			}
		};
		run._gameData.fontPaint.setTextAlign(Paint.Align.LEFT);
		// Whatever the paint's alignment, the zoomed text is placed around x 200: left-aligned it
		// starts left of that point, right-aligned it ends right of it.
		run.animationText(canvas, "= 1000", 200, 100, 20, 0xffffffff, 0x40000000, 0, 0, 10);
		assertTrue(drawnAt[0] < 200);
		run._gameData.fontPaint.setTextAlign(Paint.Align.RIGHT);
		run.animationText(canvas, "= 1000", 200, 100, 20, 0xffffffff, 0x40000000, 0, 0, 10);
		assertTrue(drawnAt[0] > 200);
	}

	@Test
	public void undoRestartTheDifficultyOverlayAndBack() throws Exception {
		Player player = new Player();
		GameData data = player.game.gameData;
		GameRunPlay run = player.enterFirstRoom();
		player.drag(player.levelCell(run, 2, 3), player.levelCell(run, 1, 3));
		assertEquals(1, Player.snake(run._gameLevel, Snake.TYPE_NORMAL).getX());
		assertEquals(1, run._gameLevel.state.steps);

		// Undo puts the snake back on x 2 and the steps back to 0.
		player.tap(data.BUTTON_UNDO);
		assertEquals(2, Player.snake(run._gameLevel, Snake.TYPE_NORMAL).getX());
		assertEquals(0, run._gameLevel.state.steps);

		player.drag(player.levelCell(run, 3, 6), player.levelCell(run, 4, 6));
		assertEquals(1, run._gameLevel.state.steps);
		// Restart resets the steps and the avatar's position.
		player.tap(data.BUTTON_RESTART);
		assertEquals(0, run._gameLevel.state.steps);
		assertEquals(3, run._gameLevel.avatar.getX());

		GameLevel played = run._gameLevel;
		// Tapping the difficulty stars opens the difficulty overlay. Choosing hard stores it as
		// the setting and rebuilds the room as a new GameLevel.
		player.tap(new float[] {(run.starsX1 + run.starsX2) / 2f, (run.starsY1 + run.starsY2) / 2f});
		assertEquals(GameRunPlay.MODE_DIFFICULTY, run._mode);
		player.tap(data.BUTTON_LONG_HARD);
		assertEquals(GameRunPlay.MODE_PLAY, run._mode);
		assertEquals(GameData.DIFFICULTY_HARD, data.difficulty);
		assertEquals(GameData.DIFFICULTY_HARD, run._gameLevel.difficulty);
		assertNotSame(played, run._gameLevel);

		// Back from a room returns to the map.
		player.back();
		assertEquals(TelraZo.MODE_MAP, player.game.mode);
	}
}
