/*
 * Holds the program's shared game state: picture and button fields, media players, grid sizes,
 * settings, upgrade flags, the temple, level and map collections, and in-app billing status flags.
 * The constructor sets up two text paints from a bundled font, with a shadow offset scaled to the
 * display, and fills the difficulty-by-size table. parseGameData hands this object to a GameParser
 * for xml/gamedata.xml. refreshButtons builds every FC_Button from the button picture fields, so
 * it can only run once those pictures are non-null. hasUpgrade and hasUpgrades read the upgrades
 * table, where a value of 1 marks an upgrade as owned.
 */
package telrazo.com;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;

import quatelio.com.FC_Banner;
import quatelio.com.FC_Button;
import quatelio.com.FC_Data;
import quatelio.com.FC_SinglePicture;
import quatelio.com.FC_StandardActivity;
import quatelio.com.inappbilling.Inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class GameData extends FC_Data {
	
	// LOGOS
	FC_SinglePicture IMAGE_LOGO_FC = null;
	FC_SinglePicture IMAGE_LOGO_ST = null;
	
	// Spiel konstante Grafiken, Sounds etc.
	FC_SinglePicture IMAGE_STONES[] = new FC_SinglePicture[4];
	/**
	 * The array lengths fix how many variants each picture set can hold; every slot starts as null
	 * until other code fills it.
	 */
	FC_SinglePicture IMAGE_STONESHADOWS[] = new FC_SinglePicture[4];
	FC_SinglePicture IMAGE_STONES_SMALL[] = new FC_SinglePicture[4];
	FC_SinglePicture IMAGE_STONESHADOWS_SMALL[] = new FC_SinglePicture[4];
	FC_SinglePicture IMAGE_SNAKE_KOPF_L[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_KOPF_R[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_KOPF_O[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_KOPF_U[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_LR[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_RL[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_OU[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_UO[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_LO[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_OL[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_OR[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_RO[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_RU[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_UR[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_UL[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_RUMPF_LU[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_SCHWANZ_L[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_SCHWANZ_R[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_SCHWANZ_O[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_SCHWANZ_U[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_SNAKE_ZUNGE_L[] = new FC_SinglePicture[3];
	FC_SinglePicture IMAGE_SNAKE_ZUNGE_O[] = new FC_SinglePicture[3];
	FC_SinglePicture IMAGE_SNAKE_ZUNGE_U[] = new FC_SinglePicture[3];
	FC_SinglePicture IMAGE_SNAKE_ZUNGE_R[] = new FC_SinglePicture[3];
	FC_SinglePicture IMAGE_TRESURE = null;
	FC_SinglePicture IMAGE_TRESURE_PLACEHOLDER = null;
	FC_SinglePicture IMAGE_ARTEFACT = null;
	FC_SinglePicture IMAGE_ARTEFACT_MAP = null;
	FC_SinglePicture IMAGE_ARTEFACT_TAKEN = null;
	FC_SinglePicture IMAGE_ARTEFACT_PLACEHOLDER = null;
	FC_SinglePicture IMAGE_NOPPEN = null;
	FC_SinglePicture IMAGE_AVATAR_V[] = new FC_SinglePicture[3];
	FC_SinglePicture IMAGE_AVATAR_BRILLE[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_AVATAR_JUMP[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_AVATAR_DENK[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_AVATAR_L[] = new FC_SinglePicture[3];
	FC_SinglePicture IMAGE_AVATAR_R[] = new FC_SinglePicture[3];
	FC_SinglePicture IMAGE_AVATAR_SR[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_AVATAR_SL[] = new FC_SinglePicture[2];
	FC_SinglePicture IMAGE_AVATAR_H[] = new FC_SinglePicture[3];
	FC_SinglePicture IMAGE_MAP_TEMPELPORTAL = null;
	FC_SinglePicture IMAGE_MAP_BASECAMP = null;
	FC_SinglePicture IMAGE_MAP_SARKOPHAG = null;
	FC_SinglePicture IMAGE_MAP_PALMEN = null;
	FC_SinglePicture IMAGE_MAP_POINTER = null;
	FC_SinglePicture IMAGE_MAP_POINTER_SHADOW = null;
	FC_SinglePicture IMAGE_MAP_STEPS = null;
	FC_SinglePicture IMAGE_SCORE_STAR = null;
	FC_SinglePicture IMAGE_SCORE_STEPS = null;
	FC_SinglePicture IMAGE_SCORE_ARTEFACT = null;
	FC_SinglePicture IMAGE_SCORE_HIGHSCORE = null;
	FC_SinglePicture IMAGE_STAR_ON = null;
	FC_SinglePicture IMAGE_STAR_OFF = null;
	FC_SinglePicture IMAGE_ICON_NEXT = null;
	FC_SinglePicture IMAGE_BUTTON_ICON_SHADOW = null;
	FC_SinglePicture IMAGE_BUTTON_ICON_UNDO = null;
	FC_SinglePicture IMAGE_BUTTON_ICON_EXIT = null;
	FC_SinglePicture IMAGE_BUTTON_ICON_RESTART = null;
	FC_SinglePicture IMAGE_BUTTON_ICON_UPGRADE = null;
	FC_SinglePicture IMAGE_BUTTON_ICON_NEXTLEVEL = null;
	FC_SinglePicture IMAGE_BUTTON_ICON_NEXTLEVEL_SHADOW = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_SHADOW = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_ICON_EMPTY = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_ICON_MENU = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_ICON_BACK = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_ICON_EXIT = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_ICON_HELP = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_ICON_NEXT = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_ICON_RESTART = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_ICON_EASY = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_ICON_MEDIUM = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_ICON_HARD = null;
	FC_SinglePicture IMAGE_BUTTON_LONG_ICON_UPGRADE = null;
	FC_Button BUTTON_UNDO = null;
	FC_Button BUTTON_EXIT = null;
	FC_Button BUTTON_RESTART = null;
	FC_Button BUTTON_UPGRADE = null;
	FC_Button BUTTON_LONG_PLAY = null;
	FC_Button BUTTON_LONG_EASY = null;
	FC_Button BUTTON_LONG_MEDIUM = null;
	FC_Button BUTTON_LONG_HARD = null;
	FC_Button BUTTON_LONG_NEXTLEVEL = null;
	FC_Button BUTTON_LONG_MENU = null;
	FC_Button BUTTON_LONG_HELP = null;
	FC_Button BUTTON_LONG_EXITGAME = null;
	FC_Button BUTTON_LONG_UPGRADE = null;
	FC_Button BUTTON_LONG_BACK_CENTER = null;
	FC_Button BUTTON_LONG_BACK_LEFT = null;
	FC_Button BUTTON_LONG_MAP = null;
	FC_Button BUTTON_LONG_RESTART = null;
	FC_Button BUTTON_LONG_NEXT = null;
	FC_Button BUTTON_LONG_UPGRADENOW = null;
	
	// BOARD SPECIFIC
	FC_SinglePicture IMAGE_PLATTE = null;
	FC_SinglePicture IMAGE_ENTRANCE_U = null;
	FC_SinglePicture IMAGE_ENTRANCE_L = null;
	FC_SinglePicture IMAGE_ENTRANCE_O = null;
	FC_SinglePicture IMAGE_ENTRANCE_R = null;
	FC_SinglePicture IMAGE_OPENEXIT_U = null;
	FC_SinglePicture IMAGE_OPENEXIT_L = null;
	FC_SinglePicture IMAGE_OPENEXIT_O = null;
	FC_SinglePicture IMAGE_OPENEXIT_R = null;
	FC_SinglePicture IMAGE_OPENEXIT_U_SMALL = null;
	FC_SinglePicture IMAGE_OPENEXIT_L_SMALL = null;
	FC_SinglePicture IMAGE_OPENEXIT_O_SMALL = null;
	FC_SinglePicture IMAGE_OPENEXIT_R_SMALL = null;
	FC_SinglePicture IMAGE_EXIT_OPEN = null;
	FC_SinglePicture IMAGE_EXIT_CLOSED = null;
	FC_SinglePicture IMAGE_EXIT_CLOSED_SHADOW = null;
	FC_SinglePicture IMAGE_EXIT_CLOSED_SMALL = null;
	FC_SinglePicture IMAGE_EGYPT_HEADER = null;
	FC_SinglePicture IMAGE_EGYPT_FOOTER = null;
	FC_SinglePicture IMAGE_SHADOW_L = null;
	FC_SinglePicture IMAGE_SHADOW_R = null;
	FC_SinglePicture IMAGE_SHADOW_O = null;
	FC_SinglePicture IMAGE_SHADOW_U = null;
	FC_SinglePicture IMAGE_MAP_ARROW_L = null;
	FC_SinglePicture IMAGE_MAP_ARROW_R = null;
	FC_SinglePicture IMAGE_MAP_ARROW_O = null;
	FC_SinglePicture IMAGE_MAP_ARROW_U = null;
	FC_SinglePicture IMAGE_SHADOW_E_LO = null;
	FC_SinglePicture IMAGE_SHADOW_E_LU = null;
	FC_SinglePicture IMAGE_SHADOW_E_RO = null;
	FC_SinglePicture IMAGE_SHADOW_E_RU = null;
	FC_SinglePicture IMAGE_HAND = null;
	FC_SinglePicture IMAGE_HAND_SHADOW = null;
	/**
	 * Twelve slots, unlike the two- to four-slot sets above.
	 */
	FC_SinglePicture IMAGE_FUESSE[] = new FC_SinglePicture[12];

	// SOUND SPECIFIC
	MediaPlayer MEDIAPLAYER_TEPPICH_1 = null;
	MediaPlayer MEDIAPLAYER_TEPPICH_2 = null;
	MediaPlayer MEDIAPLAYER_TEPPICH_3 = null;
	MediaPlayer MEDIAPLAYER_TEPPICH_4 = null;
	MediaPlayer MEDIAPLAYER_SOUNDTEPPICH_5 = null;
	MediaPlayer MEDIAPLAYER_SOUNDTEPPICH_6 = null;
	MediaPlayer MEDIAPLAYER_YIPPIE_1 = null;
	MediaPlayer MEDIAPLAYER_YIPPIE_2 = null;
	MediaPlayer MEDIAPLAYER_ERSTAUNEN_1 = null;
	MediaPlayer MEDIAPLAYER_ERSTAUNEN_2 = null;
	MediaPlayer MEDIAPLAYER_ERSTAUNEN_3 = null;
	MediaPlayer MEDIAPLAYER_KRATZEN = null;
	MediaPlayer MEDIAPLAYER_BRILLE = null;
	MediaPlayer MEDIAPLAYER_GEZISCHEL = null;

	// RASTER
	static int MAP_SIZE = 51;
	/**
	 * Static, so the value is shared by every GameData instance rather than held per object.
	 */
	static int framesPerSecond = 20;
	
	/**
	 * Static limits of 9 columns by 11 rows, shared by all instances.
	 */
	static int LEVEL_MAX_WIDTH = 9;
	static int LEVEL_MAX_HEIGHT =11;
	/**
	 * The grid sizes start at 50 (game, button, score) and 5 (map); rasterButton drives button
	 * text size in refreshButtons.
	 */
	public int rasterGame = 50;
	public int rasterMap = 5;
	public int rasterButton = 50;
	public int rasterScore = 50;
	
	/**
	 * Integer flags rather than booleans; help starts as YES.
	 */
	public static final int YES = 1;
	public static final int NO = 0;
	/**
	 * The size constants run from 0 to 4 and serve as column indices into difficulty_x_size.
	 */
	public static final int SIZE_VERYBIG = 0;
	public static final int SIZE_BIG = 1;
	public static final int SIZE_MEDIUM = 2;
	public static final int SIZE_SMALL = 3;
	public static final int SIZE_VERYSMALL = 4;	
	public static final String LANGUAGE_GERMAN = "de";
	public static final String LANGUAGE_ENGLISH = "en";
	
	public int sound = 0;
	public int help = YES;
	public int gameStarts = 0;
	public int touchedRoom = 0;
	public Level lastLevel = null;
	public Temple temple = null; 
	public FC_Banner banner = null;
	/**
	 * A value of 1 means owned; any other value counts as not owned in hasUpgrade and hasUpgrades.
	 */
	public Hashtable<String, Integer> upgrades = new Hashtable<String, Integer>();
	/**
	 * Java runs this initializer after the FC_Data constructor returns, so activity must already
	 * be non-null by then or createFromAsset cannot be reached.
	 */
	public Typeface font = Typeface.createFromAsset(activity.getAssets(),"fonts/LilitaOne-Regular.ttf");
	public Paint fontPaint = new Paint();
	public Paint fontPaintShadow = new Paint();
	/**
	 * Only a default; the constructor replaces it with the display's short side divided by 160.
	 */
	public int shadowDiff = 1;
	public String language = LANGUAGE_ENGLISH;
	public float klickRadius = 0.75f;
	public String payloadKey = "YOUR_PAYLOAD_KEY";
	
	public ArrayList<Temple> temples = new ArrayList<Temple>();
	/**
	 * Levels and maps are looked up by a String key; a HashMap keeps one value per key, so a
	 * repeated key replaces the earlier entry.
	 */
	public HashMap<String, Level> levels = new HashMap<String, Level>();
	public HashMap<String, Map> maps = new HashMap<String, Map>();
	
	/**
	 * The difficulty constants run from 0 to 2 and serve as row indices into difficulty_x_size;
	 * the default is EASY.
	 */
	public static final int DIFFICULTY_HARD = 0;
	public static final int DIFFICULTY_MEDIUM = 1;
	public static final int DIFFICULTY_EASY = 2;
	public int difficulty = DIFFICULTY_EASY;
	/**
	 * Rows are indexed by difficulty and columns by size; the constructor fills rows 0 to 2 and
	 * Java zero-fills the rest.
	 */
	public int difficulty_x_size[][] = new int[4][5];
    
	Map currentMap = null;
	public Inventory inventory = null;
	public boolean isInventoryLoaded = false;
	public boolean isInventoryLoadingInAction = false;
	public int inventoryWait = 0;
	public boolean restartSetupInAppBilling = false;
	public int restartSetupInAppBillingWait = 0;
    
	/**
	 * Creates a fresh parser on every call and returns whatever its parse() reports.
	 */
	public boolean parseGameData() {
		
		GameParser gameparser = new GameParser("xml/gamedata.xml", activity, this);
		return gameparser.parse();
	}
	
	public GameData(FC_StandardActivity _activity) { 
		super(_activity);
		// Integer division scales the shadow offset to the screen, e.g. a short side of 720 gives
		// 720/160 = 4; a short side below 160 gives 0, so no offset.
		shadowDiff = activity.getDisplayShortSide()/160;
		fontPaint.setTypeface(font);
		fontPaint.setAntiAlias(true);
		fontPaint.setFilterBitmap(true);
		fontPaint.setDither(true);
		fontPaintShadow.setTypeface(font);
		// Shadow with radius 1, shifted shadowDiff pixels right and down, in ARGB colour
		// 0x50000000: black at alpha 0x50 (80 of 255).
		fontPaintShadow.setShadowLayer(1, shadowDiff, shadowDiff, 0x50000000);
		fontPaintShadow.setAntiAlias(true);
		fontPaintShadow.setFilterBitmap(true);
		fontPaintShadow.setDither(true);
		
		// Values fall with size and with difficulty: easy runs 10, 8, 6, 4, 2 from very big to
		// very small, medium is half of easy (e.g. medium and small give 2), and hard is 0 for
		// every size.
		difficulty_x_size[DIFFICULTY_EASY][SIZE_VERYBIG] = 10;
		difficulty_x_size[DIFFICULTY_EASY][SIZE_BIG] = 8;
		difficulty_x_size[DIFFICULTY_EASY][SIZE_MEDIUM] = 6;
		difficulty_x_size[DIFFICULTY_EASY][SIZE_SMALL] = 4;
		difficulty_x_size[DIFFICULTY_EASY][SIZE_VERYSMALL] = 2;
		difficulty_x_size[DIFFICULTY_MEDIUM][SIZE_VERYBIG] = 5;
		difficulty_x_size[DIFFICULTY_MEDIUM][SIZE_BIG] = 4;
		difficulty_x_size[DIFFICULTY_MEDIUM][SIZE_MEDIUM] = 3;
		difficulty_x_size[DIFFICULTY_MEDIUM][SIZE_SMALL] = 2;
		difficulty_x_size[DIFFICULTY_MEDIUM][SIZE_VERYSMALL] = 1;
		difficulty_x_size[DIFFICULTY_HARD][SIZE_VERYBIG] = 0;
		difficulty_x_size[DIFFICULTY_HARD][SIZE_BIG] = 0;
		difficulty_x_size[DIFFICULTY_HARD][SIZE_MEDIUM] = 0;
		difficulty_x_size[DIFFICULTY_HARD][SIZE_SMALL] = 0;
		difficulty_x_size[DIFFICULTY_HARD][SIZE_VERYSMALL] = 0;
	}

	/**
	 * The cast fails with ClassCastException unless this GameData was built with a TelraZo
	 * activity.
	 */
	public void saveSettings() {
		((TelraZo) activity).saveSettings();
	}
	
	/**
	 * Scans every value and returns true at the first one equal to 1; an empty table returns
	 * false. Hashtable forbids null values, so unboxing here cannot meet a null.
	 */
	public boolean hasUpgrades() {
		for(Integer actual : upgrades.values()) {
			if(actual == 1) {
				return true;
			}
		}
	    return false;
	}

	/**
	 * A key that is missing or maps to anything but 1 gives false.
	 */
	public boolean hasUpgrade(String upgrade) {
		// An empty name counts as always owned, so an empty requirement never blocks anything. A
		// null name throws NullPointerException at equals.
		if (upgrade.equals("")) {
			return true;
		}
		
		if (upgrades.containsKey(upgrade)) {
			// get returns an Integer, which is unboxed for the comparison with 1.
			return upgrades.get(upgrade) == 1;
		} else {
			return false;
		}
	}
	
	/**
	 * Every button field is replaced with a new FC_Button, so any earlier button objects are no
	 * longer referenced from here. Every button receives the same fontPaint object, which this
	 * method changes as it goes (text size, colour, alignment); it ends with alignment LEFT.
	 */
	public void refreshButtons() {
		// Integer arithmetic: with rasterButton at 50, the size is 50*47/100 = 2350/100 = 23.
		fontPaint.setTextSize(rasterButton*47/100);
		if (activity.getString(R.string.sprache).equalsIgnoreCase(LANGUAGE_GERMAN)) {
			fontPaint.setTextSize(rasterButton*47/100);
		}
		// Opaque white in ARGB, applied before any button is built.
		fontPaint.setColor(0xFFFFFFFF);
		// normale Buttons
		BUTTON_UNDO = new FC_Button(IMAGE_BUTTON_ICON_UNDO, IMAGE_BUTTON_ICON_SHADOW, "", 50, fontPaint, shadowDiff);
		// The small icon buttons get an empty label and all share IMAGE_BUTTON_ICON_SHADOW.
		BUTTON_EXIT = new FC_Button(IMAGE_BUTTON_ICON_EXIT, IMAGE_BUTTON_ICON_SHADOW, "", 50, fontPaint, shadowDiff);
		BUTTON_RESTART = new FC_Button(IMAGE_BUTTON_ICON_RESTART, IMAGE_BUTTON_ICON_SHADOW, "", 50, fontPaint, shadowDiff);
		BUTTON_UPGRADE = new FC_Button(IMAGE_BUTTON_ICON_UPGRADE, IMAGE_BUTTON_ICON_SHADOW, "", 50, fontPaint, shadowDiff);
		// This button uses its own shadow picture and a different number argument (43) from the
		// small icon buttons.
		BUTTON_LONG_NEXTLEVEL = new FC_Button(IMAGE_BUTTON_ICON_NEXTLEVEL, IMAGE_BUTTON_ICON_NEXTLEVEL_SHADOW, "", 43, fontPaint, shadowDiff);
		// Lange Buttons
		fontPaint.setTextAlign(Paint.Align.CENTER);
		// Pictures that back several buttons (the next, exit and back icons) are passed through
		// clone() each time, while the menu, restart, easy, medium, hard, help and upgrade icons
		// are passed as they are. clone() throws NullPointerException if the picture field is
		// still null.
		BUTTON_LONG_PLAY = new FC_Button(IMAGE_BUTTON_LONG_ICON_NEXT.clone(), IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_spielen), 43, fontPaint, shadowDiff);
		BUTTON_LONG_MENU = new FC_Button(IMAGE_BUTTON_LONG_ICON_MENU, IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_menue), 40, fontPaint, shadowDiff);
		// The exit icon is used here for the temple map button and again below for leaving the
		// game.
		BUTTON_LONG_MAP = new FC_Button(IMAGE_BUTTON_LONG_ICON_EXIT.clone(), IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_tempelkarte), 57, fontPaint, shadowDiff);
		BUTTON_LONG_RESTART = new FC_Button(IMAGE_BUTTON_LONG_ICON_RESTART, IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_neustart), 43, fontPaint, shadowDiff);
		BUTTON_LONG_NEXT = new FC_Button(IMAGE_BUTTON_LONG_ICON_NEXT.clone(), IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_naechstes), 43, fontPaint, shadowDiff);
		BUTTON_LONG_UPGRADENOW = new FC_Button(IMAGE_BUTTON_LONG_ICON_EMPTY.clone(), IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_jetzterweitern), 50, fontPaint, shadowDiff);
		BUTTON_LONG_BACK_CENTER = new FC_Button(IMAGE_BUTTON_LONG_ICON_BACK.clone(), IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_zurueck), 57, fontPaint, shadowDiff);
		// The remaining buttons are built while the shared paint is set to left alignment, with
		// smaller number arguments (10 and 22) than the centred group.
		fontPaint.setTextAlign(Paint.Align.LEFT);
		BUTTON_LONG_EASY = new FC_Button(IMAGE_BUTTON_LONG_ICON_EASY, IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_einfach), 10, fontPaint, shadowDiff);
		BUTTON_LONG_MEDIUM = new FC_Button(IMAGE_BUTTON_LONG_ICON_MEDIUM, IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_mittel), 10, fontPaint, shadowDiff);
		BUTTON_LONG_HARD = new FC_Button(IMAGE_BUTTON_LONG_ICON_HARD, IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_schwer), 10, fontPaint, shadowDiff);
		BUTTON_LONG_HELP = new FC_Button(IMAGE_BUTTON_LONG_ICON_HELP, IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_hilfe), 22, fontPaint, shadowDiff);
		BUTTON_LONG_EXITGAME = new FC_Button(IMAGE_BUTTON_LONG_ICON_EXIT.clone(), IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_spielverlassen), 22, fontPaint, shadowDiff);
		BUTTON_LONG_UPGRADE = new FC_Button(IMAGE_BUTTON_LONG_ICON_UPGRADE, IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_erweiterung), 22, fontPaint, shadowDiff);
		// Reuses the same label resource as BUTTON_LONG_BACK_CENTER but with another clone of the
		// back icon and left alignment.
		BUTTON_LONG_BACK_LEFT = new FC_Button(IMAGE_BUTTON_LONG_ICON_BACK.clone(), IMAGE_BUTTON_LONG_SHADOW, activity.getString(R.string.button_zurueck), 22, fontPaint, shadowDiff);
	}
	
}
