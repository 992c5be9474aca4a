/*
 * Runs the game as one activity. onCreate sizes the cells from the display, builds the shared
 * GameData and the screens, and starts in loading mode. changeMode picks the screen that gets
 * every frame, draw, touch and key event, and it shows the banner only on level screens. Each
 * frame runs the current screen, polls in-app billing and re-arms the activity timer. Settings,
 * upgrades and map and level progress live in a SQLite database that opens on first use and keys
 * its tables by name; billing callbacks record owned upgrades and hide the banner.
 */
package telrazo.com;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import quatelio.com.FC_Banner;
import quatelio.com.FC_StandardActivity;
import quatelio.com.FC_StandardSubprogram;
import quatelio.com.inappbilling.Inventory;
import quatelio.com.inappbilling.Purchase;

/**
 * The game's activity: builds the game data and the screens, switches between them by mode,
 * hands them frames, drawing and input, and keeps settings and progress in its database.
 */
public class TelraZo extends FC_StandardActivity {
	public static final int MODE_LOAD = 0;
	public static final int MODE_MAP = 1;
	public static final int MODE_PLAY = 2;
	public static final int MODE_HELP = 3;
	public static final int MODE_MENU = 4;
	public static final int MODE_UPGRADE = 5;

	// Placeholders: the ad publisher id and the store's public key are not part of the sources.
	private static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	private static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";
	/**
	 * Store item that buyUpgrade purchases; a purchase of it found in the inventory makes the
	 * upgrade owned.
	 */
	private static final String UPGRADE = "upgrade1";

	/**
	 * Shared by the activity and every screen, each of which receives it in its constructor.
	 */
	GameData gameData = null;
	int mode = MODE_LOAD;
	/**
	 * Screen that currently gets frames, drawing and input; only changeMode assigns it.
	 */
	FC_StandardSubprogram subprogram = null;
	GameLoad gameLoad = null;
	/**
	 * Null until the map mode is first entered; ownUpgrade checks for that.
	 */
	GameMap gameMap = null;
	GameRunPlay gameRunPlay = null;
	/**
	 * Replaced by a new instance on every startHelp.
	 */
	GameRunHelp gameRunHelp = null;
	GameMenu gameMenu = null;
	GameUpgrade gameUpgrade = null;
	InAppBilling inAppBilling = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideTitle();
		hideInfoBar();
		super.onCreate(savedInstanceState);

		gameData = new GameData(this);
		gameData.banner = new FC_Banner(this, PUBLISHER_ID, true);
		// A level of the largest size fits below the plate (two button rows) and half a button row,
		// and above the banner, as GameRunPlay.loadLevel lays it out.
		int playHeight = getDisplayHeight() - gameData.banner.getHeight() - gameData.rasterButton * 2 - gameData.rasterButton / 2;
		// Integer division rounds the cell size down, and taking the smaller of the two fits keeps
		// a largest level inside both the width and playHeight; for instance, if the width allowed
		// 40 pixels per cell and the height 35, cells get 35.
		gameData.rasterGame = Math.min(getDisplayWidth() / GameData.LEVEL_MAX_WIDTH, playHeight / GameData.LEVEL_MAX_HEIGHT);
		gameData.rasterMap = getDisplayWidth() / GameData.MAP_SIZE;

		// The screens exist before the first changeMode, which needs gameLoad assigned; gameMap
		// and gameRunHelp are created later, when first needed.
		gameLoad = new GameLoad(this, gameData);
		gameRunPlay = new GameRunPlay(this, gameData);
		gameMenu = new GameMenu(this, gameData);
		gameUpgrade = new GameUpgrade(this, gameData);
		inAppBilling = new InAppBilling(this, gameData, PUBLIC_KEY);
		// Comes last, so subprogram is set only once everything it may reach has been built.
		changeMode(MODE_LOAD);
	}

	@Override
	public void onPause() {
		// Settings exist only once loading has read them.
		if (mode != MODE_LOAD) {
			saveSettings();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases billing, the banner and the database, in that order, before the base class
		// finishes.
		inAppBilling.onDestroy();
		gameData.banner.destroy();
		_closeDb();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing returns true when it has handled the result; any other result goes to the base
		// class.
		if (!inAppBilling.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/***************** MODES AND FRAMES *************************************************************/

	@Override
	public void changeMode(int p_mode) {
		// Recorded before mode is overwritten, so the upgrade screen knows which mode to return
		// to; entering any other mode leaves previousMode as it was.
		if (p_mode == MODE_UPGRADE) {
			gameUpgrade.previousMode = mode;
		}
		mode = p_mode;
		switch (mode) {
			case MODE_LOAD:
				subprogram = gameLoad;
				break;
			case MODE_MAP:
				// The map is built on first use and updated on every entry, so progress made in a
				// room shows.
				if (gameMap == null) {
					gameMap = new GameMap(this, gameData);
				}
				gameMap.updateMap();
				subprogram = gameMap;
				break;
			case MODE_PLAY:
				subprogram = gameRunPlay;
				break;
			// gameRunHelp must have been created by startHelp before this mode is chosen.
			case MODE_HELP:
				subprogram = gameRunHelp;
				break;
			case MODE_MENU:
				subprogram = gameMenu;
				break;
			case MODE_UPGRADE:
				subprogram = gameUpgrade;
				break;
		}
		// Only the level screens leave room for the banner.
		if (mode == MODE_PLAY || mode == MODE_HELP) {
			gameData.banner.show();
		} else {
			gameData.banner.hide();
		}
		refresh();
	}

	@Override
	public void runActions() {
		super.runActions();
		// A screen returns true when its frame changed something to draw; only then is a redraw
		// requested.
		if (subprogram.runActions()) {
			refresh();
		}
		runInAppBilling();
		// Re-armed after each frame, so frames keep coming at about framesPerSecond; with 25 the
		// division gives a 40 ms wait.
		startActivityTimer(1000 / GameData.framesPerSecond);
	}

	@Override
	public void draw(Canvas canvas) {
		subprogram.draw(canvas);
		super.draw(canvas);
	}

	public void startLevel(Level level, boolean fade) {
		// With help switched on, the help runs first and is handed the level to start afterwards;
		// the fade applies either way.
		if (gameData.help == GameData.YES) {
			startHelp(level);
		} else {
			gameRunPlay.loadLevel(level);
			changeMode(MODE_PLAY);
		}
		if (fade) {
			_startfade();
		}
	}

	/**
	 * Plays the help; level is the level to start afterwards, or null for help from the menu.
	 */
	public void startHelp(Level level) {
		// A new help screen each time, so nothing from an earlier run carries over.
		gameRunHelp = new GameRunHelp(this, gameData);
		gameRunHelp.loadLevel(level);
		changeMode(MODE_HELP);
	}

	/***************** INPUT ************************************************************************/

	@Override
	protected void onTouchActionDown(View view, MotionEvent event) {
		// Each touch goes to the current screen, which answers whether a redraw is needed.
		if (subprogram.onTouchDown(view, event)) {
			refresh();
		}
	}

	@Override
	protected void onTouchActionMove(View view, MotionEvent event) {
		if (subprogram.onTouchMove(view, event)) {
			refresh();
		}
	}

	@Override
	protected void onTouchActionUp(View view, MotionEvent event) {
		if (subprogram.onTouchUp(view, event)) {
			refresh();
		}
	}

	@Override
	protected void onKeyBack() {
		subprogram.onKeyBack();
	}

	@Override
	protected void onKeyMenu(Menu menu) {
		subprogram.onKeyMenu(menu);
	}

	/***************** SETTINGS AND PROGRESS ********************************************************/

	private SQLiteDatabase database() {
		// Opens on first use and creates any missing table. Every table keys its rows by name,
		// which INSERT OR REPLACE relies on to overwrite a row rather than add a second one.
		if (_db == null) {
			_openDb();
			_db.execSQL("CREATE TABLE IF NOT EXISTS settings (name TEXT PRIMARY KEY, value INTEGER)");
			_db.execSQL("CREATE TABLE IF NOT EXISTS upgrades (name TEXT PRIMARY KEY, value INTEGER)");
			_db.execSQL("CREATE TABLE IF NOT EXISTS mapstates (name TEXT PRIMARY KEY, access INTEGER)");
			_db.execSQL("CREATE TABLE IF NOT EXISTS levelstates (name TEXT PRIMARY KEY, access INTEGER, exitopen INTEGER,"
					+ " artefacts INTEGER, score INTEGER, difficulty INTEGER, scoreartefacts INTEGER, steps INTEGER)");
		}
		return _db;
	}

	public void loadSettings() {
		Cursor cursor = database().rawQuery("SELECT name, value FROM settings", null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			int value = cursor.getInt(1);
			// Names not listed here are ignored, and a setting with no row keeps the value
			// GameData already holds.
			if (name.equals("sound")) {
				gameData.sound = value;
			} else if (name.equals("help")) {
				gameData.help = value;
			} else if (name.equals("difficulty")) {
				gameData.difficulty = value;
			} else if (name.equals("gameStarts")) {
				gameData.gameStarts = value;
			} else if (name.equals("touchedRoom")) {
				gameData.touchedRoom = value;
			}
		}
		cursor.close();
		cursor = database().rawQuery("SELECT name, value FROM upgrades", null);
		while (cursor.moveToNext()) {
			// Rows are added on top of what upgrades already holds; nothing is removed here.
			gameData.upgrades.put(cursor.getString(0), cursor.getInt(1));
		}
		cursor.close();
	}

	public void saveSettings() {
		SQLiteDatabase db = database();
		String sql = "INSERT OR REPLACE INTO settings (name, value) VALUES (?, ?)";
		db.execSQL(sql, new Object[] {"sound", gameData.sound});
		db.execSQL(sql, new Object[] {"help", gameData.help});
		db.execSQL(sql, new Object[] {"difficulty", gameData.difficulty});
		db.execSQL(sql, new Object[] {"gameStarts", gameData.gameStarts});
		db.execSQL(sql, new Object[] {"touchedRoom", gameData.touchedRoom});
		// The table is emptied and rewritten, so an upgrade removed from the map, as after a
		// consumed purchase, also leaves the database.
		db.execSQL("DELETE FROM upgrades");
		for (String name : gameData.upgrades.keySet()) {
			db.execSQL("INSERT INTO upgrades (name, value) VALUES (?, ?)", new Object[] {name, gameData.upgrades.get(name)});
		}
	}

	public void loadMapStates() {
		Cursor cursor = database().rawQuery("SELECT name, access FROM mapstates", null);
		while (cursor.moveToNext()) {
			Map map = gameData.maps.get(cursor.getString(0));
			// Rows naming a map that GameData does not have are skipped.
			if (map != null) {
				map.setIsAccessible(cursor.getInt(1));
			}
		}
		cursor.close();
	}

	public void loadLevelStates() {
		Cursor cursor = database().rawQuery("SELECT name, access, exitopen, artefacts, score, difficulty, scoreartefacts, steps FROM levelstates", null);
		while (cursor.moveToNext()) {
			Level level = gameData.levels.get(cursor.getString(0));
			if (level != null) {
				// The column order follows the SELECT above; it must stay in step with the
				// parameters of Level.init and with the column list in saveLevelState.
				level.init(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7));
			}
		}
		cursor.close();
	}

	public void saveMapState(Map map) {
		database().execSQL("INSERT OR REPLACE INTO mapstates (name, access) VALUES (?, ?)", new Object[] {map.name, map.isAccessible});
	}

	public void saveLevelState(Level level) {
		database().execSQL("INSERT OR REPLACE INTO levelstates (name, access, exitopen, artefacts, score, difficulty, scoreartefacts, steps)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {level.name, level.isAccessible, level.isExitIsOpen, level.takenArtefacts,
				level.highscore_score, level.highscore_difficulty, level.highscore_takenArtefacts, level.highscore_steps});
	}

	/***************** IN-APP BILLING ***************************************************************/

	/**
	 * Once per frame: sets billing up again after a setup error, and once the game has loaded asks
	 * the store for the inventory until it has it.
	 */
	private void runInAppBilling() {
		// The wait is counted down once per frame, and inAppBillingSetupError sets it to
		// framesPerSecond * 5, so billing is rebuilt about five seconds later; the old instance is
		// released before its replacement is made.
		if (gameData.restartSetupInAppBilling && --gameData.restartSetupInAppBillingWait <= 0) {
			gameData.restartSetupInAppBilling = false;
			inAppBilling.onDestroy();
			inAppBilling = new InAppBilling(this, gameData, PUBLIC_KEY);
		}
		// Asks only while no request is outstanding. The finished and error callbacks clear
		// isInventoryLoadingInAction, and an error sets inventoryWait so the next request comes
		// about five seconds later.
		if (mode != MODE_LOAD && inAppBilling.isSetuped() && !gameData.isInventoryLoaded
				&& !gameData.isInventoryLoadingInAction && --gameData.inventoryWait <= 0) {
			gameData.isInventoryLoadingInAction = true;
			inAppBilling.loadInventory();
		}
	}

	public void buyUpgrade() {
		// Without a set-up billing connection the user gets an error toast and nothing is bought.
		if (inAppBilling.isSetuped()) {
			inAppBilling.buyItem(UPGRADE);
		} else {
			Toast.makeText(this, R.string.error_googleplay, Toast.LENGTH_LONG).show();
		}
	}

	private void ownUpgrade(String item) {
		// Marks the item owned, saves it and removes the banner for good; the map is updated now
		// if it exists, and otherwise changeMode updates it on first entry.
		gameData.upgrades.put(item, 1);
		gameData.saveSettings();
		gameData.banner.disable();
		gameData.banner.hide();
		if (gameMap != null) {
			gameMap.updateMap();
		}
		refresh();
	}

	public void inAppBillingSetupError() {
		gameData.restartSetupInAppBilling = true;
		gameData.restartSetupInAppBillingWait = GameData.framesPerSecond * 5;
	}

	public void inAppBillingInventoryFinished(Inventory inventory) {
		gameData.inventory = inventory;
		gameData.isInventoryLoaded = true;
		gameData.isInventoryLoadingInAction = false;
		// An upgrade bought earlier is owned again once the inventory shows its purchase.
		if (inventory.hasPurchase(UPGRADE)) {
			ownUpgrade(UPGRADE);
		}
	}

	public void inAppBillingInventoryError() {
		gameData.isInventoryLoadingInAction = false;
		gameData.inventoryWait = GameData.framesPerSecond * 5;
	}

	public void inAppBillingPurchaseFinished(Purchase purchase) {
		ownUpgrade(purchase.getSku());
	}

	public void inAppBillingPurchaseError() {
		Toast.makeText(this, R.string.error_kaufen, Toast.LENGTH_LONG).show();
	}

	public void inAppBillingConsumeFinished(Purchase purchase) {
		// A consumed item is no longer owned; saving then rewrites the upgrades table without it.
		gameData.upgrades.remove(purchase.getSku());
		gameData.saveSettings();
	}

	public void inAppBillingConsumeError() {
		Toast.makeText(this, R.string.error_gekauft, Toast.LENGTH_LONG).show();
	}
}
