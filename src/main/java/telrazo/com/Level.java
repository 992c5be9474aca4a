/*
 * Describes one level: its place on a map, access and exit state, the level and map its exit leads
 * to, an optional shop item that gates it, its tile snapshot, three artefact positions, a walk
 * path and a best-score record. One constructor takes a Snapshot and clones it, while the other
 * parses the snapshot, artefacts and walk path from strings, and both then find the exit tile.
 * init restores saved values as they are, whereas update only raises access, exit state, artefact
 * count and high score.
 */
package telrazo.com;

import java.util.Hashtable;

public class Level {
	
	/** Constants & Variables */
	static final int ACCESS_NO  = 0;
	static final int ACCESS_YES = 1;
	/**
	 * Sizes mapArtefactPositions, and the string constructor reads exactly this many x,y pairs.
	 */
	static final int MAX_ARTEFACTS = 3;
	static final int DEPTH = 2;
	
	public int posx = 0;
	public int posy = 0;
	
	/* Mögliche Zugriffswerte */
	public  int  isAccessible   = ACCESS_NO;
	public  int  isExitIsOpen   = ACCESS_NO;

	/**
	 * Stays -1 when no tile is both a door and an exit.
	 */
	public  int exitPositionX = -1;
	public  int exitPositionY = -1;
	
	public  String name        = ""; 
	public  String exitLevelName = "";
	public  String exitMapName = "";
	
	public  String shopItem = "";
	
	/**
	 * Row i holds artefact i as [x, y].
	 */
	public int[][] mapArtefactPositions = new int[MAX_ARTEFACTS][2];
	
	
	public int takenArtefacts = 0; 
	public int highscore_score = 0;
	public int highscore_takenArtefacts = 0;
	public int highscore_steps = 0;
	public int highscore_difficulty  = GameData.DIFFICULTY_EASY;
	
	
	
	Snapshot state = null;
	
	/**
	 * Room for 48 entries of three ints each, and walkpathLength counts the filled rows.
	 */
	int[][]  walkpath = new int[16*3][3];
	int walkpathLength = 0;

	public Level(String p_name, int p_posx, int p_posy, int p_isAccessible, String p_exitLevelName, String p_exitMapName, String p_shopItem, Snapshot p_shape) {
		posx         = p_posx;
		posy         = p_posy;
		isAccessible = p_isAccessible;
		name         = p_name;
		exitLevelName  = p_exitLevelName;
		exitMapName    = p_exitMapName;
		shopItem       = p_shopItem;
		state          =  p_shape.clone(); 
		

		
		_findExitPosition();
	}
	
	public Level(String p_name, int p_posx, int p_posy, int p_isAccessible, String p_exitLevelName, String p_exitMapName, String p_shopItem, String snapshotString, String artefactString, String walkpathString) {
		posx         = p_posx;
		posy         = p_posy;
		isAccessible = p_isAccessible;
		name         = p_name;
		exitLevelName  = p_exitLevelName;
		exitMapName    = p_exitMapName;
		shopItem       = p_shopItem;
		state =  new Snapshot(snapshotString);
		
		/** Ausgang suchen */
		_findExitPosition();


        	
		// x,y,x2,y2,x3,y3
        String[] splitResult = artefactString.split(",");
        // Needs at least six comma-separated integers, otherwise Integer.valueOf or the array
        // index throws.
        mapArtefactPositions[0][0] = Integer.valueOf(splitResult[0]);
        mapArtefactPositions[0][1] = Integer.valueOf(splitResult[1]);
        mapArtefactPositions[1][0] = Integer.valueOf(splitResult[2]);
        mapArtefactPositions[1][1] = Integer.valueOf(splitResult[3]);
        mapArtefactPositions[2][0] = Integer.valueOf(splitResult[4]);
        mapArtefactPositions[2][1] = Integer.valueOf(splitResult[5]);

  
        walkpathLength = 0;
        splitResult = walkpathString.split(",");
        // Only complete triples are read: 7 values give 2 entries and ignore the last value, while
        // an empty string splits to one element and gives 0 entries.
        while (splitResult.length >= walkpathLength*3+3) {
        	walkpath[walkpathLength][0] = Integer.valueOf(splitResult[walkpathLength*3 + 0]);
        	walkpath[walkpathLength][1] = Integer.valueOf(splitResult[walkpathLength*3 + 1]);
        	walkpath[walkpathLength][2] = Integer.valueOf(splitResult[walkpathLength*3 + 2]);
        	walkpathLength++;
        }
	}
	
	/**
	 * Scans row by row, so if several tiles match, the last one in scan order wins.
	 */
	private void _findExitPosition() {
		for(int y = 0; y < state.height; y++) {
			for(int x = 0; x < state.width; x++) {
				if (state.isDoor(x,y) && state.isExit(x, y)) {
					exitPositionX = x;
					exitPositionY = y;
				}
			}
		}
	}
	
	public int getWidth(){
		return state.width;
	}
	
	public int getHeight(){
		return state.height;
	}
	
	public void setIsAccessible(int p_isAccessible){
		isAccessible = p_isAccessible;
	}
	
	public boolean accessGuaranteed(Hashtable<String, Integer> upgrades){
		// Needs ACCESS_YES, and also either no shop item or an upgrades entry for that item with
		// value 1.
		return isAccessible == ACCESS_YES && (shopItem.equals("") || (upgrades.containsKey(shopItem) && upgrades.get(shopItem).intValue() == 1));
	}


	/** Level aus SAvegame-File initialisieren */
	public void init(int p_isAccessible, int p_isExitIsOpen, int p_takenArtefacts, int p_highscore_score, int p_highscore_difficulty, int p_highscore_takenArtefacts, int p_highscore_steps) {
		isAccessible            = p_isAccessible;
		isExitIsOpen            = p_isExitIsOpen; 
		takenArtefacts          = p_takenArtefacts;
		highscore_score         = p_highscore_score;
		highscore_difficulty    = p_highscore_difficulty;
		highscore_steps         = p_highscore_steps;
		highscore_takenArtefacts = p_highscore_takenArtefacts;
	}
	
	/** Level akutell updaten */
	public void update(int p_isAccessible, int p_isExitIsOpen, int p_takenArtefacts, int p_score, int p_difficulty, int p_steps) {

		/* Ist Level zugänglich? */
		if (p_isAccessible == ACCESS_YES) {
			isAccessible = p_isAccessible;
		}
		
		/* Ist Ausgang offen */
		if (p_isExitIsOpen == ACCESS_YES) {
			isExitIsOpen = p_isExitIsOpen;
		}
		
		/* Anzahl eingesammelter Artefakte bestimmen */
		if (takenArtefacts < p_takenArtefacts) {
			takenArtefacts = p_takenArtefacts;
		}
		
		/* Bester Punktestand bestimmen */
		if (highscore_score < p_score) {
			highscore_score      = p_score;
			highscore_takenArtefacts = p_takenArtefacts;
			highscore_difficulty = p_difficulty;
			highscore_steps = p_steps;
		}
	}


}
