package telrazo.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import quatelio.com.FC_Button;
import quatelio.com.Spot;

/**
 * Plays the game as a user: starts it, lets its frame timer run, looks at the screen and touches it.
 */
class Player {
	final ActivityController<TelraZo> controller;
	final TelraZo game;
	/** The games still running, for {@link #endAll}. */
	private static final ArrayList<Player> running = new ArrayList<Player>();
	/** The texts drawn by the last look at the screen. */
	final ArrayList<String> texts = new ArrayList<String>();
	/** What the display shows, drawn anew at each look. */
	private final Bitmap screen;
	private long time = SystemClock.uptimeMillis();

	/** Starts the game and waits for the temple map. */
	Player() throws InterruptedException {
		controller = Robolectric.buildActivity(TelraZo.class).setup();
		game = controller.get();
		screen = Bitmap.createBitmap(game.getDisplayWidth(), game.getDisplayHeight(), Bitmap.Config.ARGB_8888);
		running.add(this);
		for (int i = 0; i < 200 && game.mode == TelraZo.MODE_LOAD; i++) {
			frames(1);
		}
		assertEquals(TelraZo.MODE_MAP, game.mode);
		look();
	}

	/** Ends the game as the system does when the user leaves it. */
	void quit() {
		running.remove(this);
		controller.pause().stop().destroy();
	}

	/** Ends every game still running, so that no frame timer outlives its test. */
	static void endAll() {
		while (!running.isEmpty()) {
			running.get(0).quit();
		}
	}

	/** Lets the activity's own timer run n frames. */
	static void frames(int n) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < n; i++) {
			long end = System.currentTimeMillis() + 5000;
			while (looper.isIdle() && System.currentTimeMillis() < end) {
				Thread.sleep(1);
			}
			looper.idle();
		}
	}

	/** Draws the screen, as the display would, and keeps its texts. */
	Player look() {
		texts.clear();
		game.draw(new Canvas(screen) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		return this;
	}

	/** Looks at the screen n times, as n frames would draw it. */
	Player look(int times) {
		for (int i = 0; i < times; i++) {
			look();
		}
		return this;
	}

	private void touch(int action, float x, float y) {
		time += 20;
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		((ViewGroup) game.findViewById(R.id.mainLayout)).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
	}

	/** Touches down at the first point, moves through the others and lifts at the last. */
	Player drag(float[]... points) {
		touch(MotionEvent.ACTION_DOWN, points[0][0], points[0][1]);
		for (int i = 1; i < points.length; i++) {
			touch(MotionEvent.ACTION_MOVE, points[i][0], points[i][1]);
		}
		touch(MotionEvent.ACTION_UP, points[points.length - 1][0], points[points.length - 1][1]);
		return look();
	}

	Player tap(float[] point) {
		return drag(point);
	}

	Player tap(FC_Button button) {
		return tap(Spot.of(button));
	}

	/** The screen point of temple cell (x, y) on the map, once the map shows it in its middle. */
	float[] mapCell(int x, int y) throws Exception {
		game.gameMap.centerMapTo(x, y);
		GameData data = game.gameData;
		return new float[] {(data.temple.offsetX + x) * data.rasterMap - field("_mapScrollX") + data.rasterMap / 2f,
				(data.temple.offsetY + y) * data.rasterMap - field("_mapScrollY") + field("_mapButtonTopSize") + data.rasterMap / 2f};
	}

	float field(String name) throws Exception {
		Field field = GameMap.class.getDeclaredField(name);
		field.setAccessible(true);
		return ((Number) field.get(game.gameMap)).floatValue();
	}

	/** The first snake of the given type in a room. */
	static Snake snake(GameLevel room, int type) {
		for (Snake snake : room.snakes) {
			if (snake.type == type) {
				return snake;
			}
		}
		return null;
	}

	/** The screen point of cell (x, y) of the level being played. */
	float[] levelCell(GameRun run, int x, int y) {
		int raster = game.gameData.rasterGame;
		return new float[] {run._spielfeldOffsetX + x * raster + raster / 2f, run._spielfeldOffsetY + y * raster + raster / 2f};
	}

	Player back() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return look();
	}

	/** From the map on a first start: the first room, the help's Play button, then the room itself. */
	GameRunPlay enterFirstRoom() throws Exception {
		tap(mapCell(0, -8));
		assertEquals(TelraZo.MODE_HELP, game.mode);
		tap(game.gameData.BUTTON_LONG_PLAY);
		assertEquals(TelraZo.MODE_PLAY, game.mode);
		return game.gameRunPlay;
	}

	/** Solves room 1.1.1.1 with all its artefacts, by dragging the avatar and the red snake. */
	void solveFirstRoom(GameRunPlay run) {
		drag(levelCell(run, 3, 6), levelCell(run, 4, 6), levelCell(run, 5, 6), levelCell(run, 5, 5), levelCell(run, 5, 4), levelCell(run, 5, 3));
		drag(levelCell(run, 2, 3), levelCell(run, 1, 3), levelCell(run, 1, 4));
		drag(levelCell(run, 5, 3), levelCell(run, 4, 3), levelCell(run, 3, 3), levelCell(run, 3, 2), levelCell(run, 3, 1), levelCell(run, 4, 1),
				levelCell(run, 5, 1), levelCell(run, 4, 1), levelCell(run, 3, 1), levelCell(run, 2, 1), levelCell(run, 1, 1), levelCell(run, 2, 1),
				levelCell(run, 3, 1), levelCell(run, 3, 0));
	}
}
