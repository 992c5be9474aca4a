package telrazo.com;

import quatelio.com.FC_Tools;

import java.util.ArrayList;

/**
 * BUILDS THE TEMPLE OVERVIEW FROM ITS MAPS AND LEVELS AND PICKS WHICH LEVELS CAN BE PLAYED NEXT.
 */
public class Temple {
	public ArrayList<Map> maps = new ArrayList<Map>();
	public ArrayList<Level> nextLevels = new ArrayList<Level>();//LISTE MIT LEVELS, DIE ALS NÄCHSTES GEWÄHLT WERDEN KÖNNEN.

	public Snapshot shapeMaps;
	public Snapshot shapeLevels;
	public String name;

	private GameData _gameData;
	
	public int offsetX;													//VERSCHIEBUNG DER SHAPES, DAMIT KEINE NEGATIVEN POSITIONEN ENTSTEHEN
	public int offsetY;	
	
	public int posx;												//POSITION DES TEMPELS  
	public int posy;			
	
	public Temple(String p_name ,int p_posx, int p_posy,GameData p_gameData){
		this._gameData = p_gameData;
		this.name = p_name;
		this.posx = p_posx;
		this.posy = p_posy;
	}
	public void addMap(Map p_map){
		maps.add(p_map);
	}

	/**
	 * FUNKTION ZUR ERSTELLUNG DER DATEN: SHAPE <br>
	 * NÖTIG NACH ÄNDERUNG AN MAPS ODER LEVELS<br>
	 * ERGEBNISS WIRD IN shapeMaps, shapeLevels UND nextLevels GESPEICHERT
	 */
	public void refreshShapesAndNextLevels(){
		ArrayList<Level> minorNextLevels = new ArrayList<Level>();//LISTE MIT LEVELS, IN DENEN SCHON EINIGE, ABER NICHT ALLE ARTEFAKTE GENOMMEN SIND.
		ArrayList<Level> solvedLevels = new ArrayList<Level>();//LISTE MIT LEVELS, IN DENEN ALLE ARTEFAKTE GENOMMEN SIND.
		
		this.nextLevels.clear();
		// BOUNDS START AT 0, SO THE ORIGIN IS ALWAYS INSIDE THE SHAPE AND offsetX/offsetY ARE
		// NEVER NEGATIVE.
		int maxX = 0;
		int maxY = 0;
		int minX = 0;
		int minY = 0;
		
		int l;
		int m;
		Map map;
		Level level;
		
		int offset = 5;
		for (l=0; l<this.maps.size(); l++) {
			map = this.maps.get(l);
			// ONLY ACCESSIBLE MAPS WITH isRelevant==RELEVANT_YES AND THEIR ACCESSIBLE LEVELS WIDEN THE
			// BOUNDS.
			if (map.accessGuaranteed(this._gameData.upgrades)==true && map.isRelevant==Map.RELEVANT_YES) {
				//GRÖßEN ERMITTELN:
				if (minX>map.posx)							{minX = map.posx;}
				if (minY>map.posy)							{minY = map.posy;}
				if (maxX<map.posx+map.width)			{maxX = map.posx+map.width;}
				if (maxY<map.posy+map.height)		{maxY = map.posy+map.height;}
				for (m=0; m<map.levels.size(); m++) {
					level = map.levels.get(m);
					if (level.accessGuaranteed(this._gameData.upgrades)==true) {
						if (minX>level.posx)							{minX = level.posx;}
						if (minY>level.posy)							{minY = level.posy;}
						if (maxX<level.posx+level.getWidth())		{maxX = level.posx+level.getWidth();}
						if (maxY<level.posy+level.getHeight())		{maxY = level.posy+level.getHeight();}
					}
				}
			}
		}
		// ADDS A 5-CELL BORDER ON EVERY SIDE. EXAMPLE: CONTENT FROM X=-3 TO X=20 GIVES minX=-8,
		// maxX=25, offsetX=8 AND WIDTH 33.
		minX -= offset;
		maxX += offset;
		minY -= offset;
		maxY += offset;
		
		this.offsetX = minX*-1;
		this.offsetY = minY*-1;
		
		// offset+max EQUALS max-min, SO THE SHAPE COVERS THE WHOLE PADDED RANGE.
		this.shapeMaps = new Snapshot(this.offsetX+maxX, this.offsetY+maxY,1);
		this.shapeLevels = new Snapshot(this.offsetX+maxX, this.offsetY+maxY,2);
		
		for (l=0; l<this.maps.size(); l++) {
			map = this.maps.get(l);
			if (map.accessGuaranteed(this._gameData.upgrades)==true) {
				this.shapeMaps.writeShape(map.shape, map.posx+this.offsetX, map.posy+this.offsetY);
			}
		}

		for (l=0; l<this.maps.size(); l++) {
			map = this.maps.get(l);
			if (map.accessGuaranteed(this._gameData.upgrades)==true) {
				for (m=0; m<map.levels.size(); m++) {
					level = map.levels.get(m);
					if (level.accessGuaranteed(this._gameData.upgrades)==true) {
						this.shapeLevels.writeShape(level.state, level.posx+this.offsetX, level.posy+this.offsetY);
						
						
						//ARTEFAKTE EINZEICHNEN
						for(int n=0; n<Level.MAX_ARTEFACTS-level.takenArtefacts; n++){
							this.shapeMaps.setValue(
									'%',//ARTEFAKT (RUND)
									level.posx+level.mapArtefactPositions[n][0]+this.offsetX+1,
									level.posy+level.mapArtefactPositions[n][1]+this.offsetY+1,
									Snapshot.LAYER_MAJOR);
						}
						
						//ENDPOINT EINZEICHNEN	
						if(level.isExitIsOpen==Level.ACCESS_YES){
							for(int n=0; n<level.walkpathLength; n++){
								this.shapeLevels.setValueSecure('F', level.posx+this.offsetX+level.walkpath[n][0], level.posy+this.offsetY+level.walkpath[n][1], Snapshot.LAYER_MAJOR);
								// DIGIT 0-15 BECOMES '0'-'f'. FOR ANY OTHER VALUE forDigit RETURNS
								// THE NULL CHARACTER.
								this.shapeLevels.setValueSecure(Character.forDigit(level.walkpath[n][2],16), level.posx+this.offsetX+level.walkpath[n][0], level.posy+this.offsetY+level.walkpath[n][1], Snapshot.LAYER_MINOR);
							}
							// WRITTEN AFTER THE PATH, SO '+' REPLACES THE PATH DIGIT AT THE EXIT
							// CELL.
							this.shapeLevels.setValue('+', level.posx+level.exitPositionX+this.offsetX, level.posy+level.exitPositionY+this.offsetY, Snapshot.LAYER_MINOR);
						}
						
						//SUche nach "nextLevels"
						if(level.takenArtefacts==0){
							//LEVEL OHNE GENOMMENE ARTEFAKTE HABEN VORRANG.
							this.nextLevels.add(level);
						}else{
							if(level.takenArtefacts<Level.MAX_ARTEFACTS){
								//LEVEL, IN DENEN NOCH NICHT ALLE ARTEFAKTE GENOMMEN SIND.
								minorNextLevels.add(level);
							}else{
								//LEVEL, IN DENEN ALLE ARTEFAKTE GENOMMEN SIND.
								solvedLevels.add(level);
							}
						}
					}
				}
			}
		}
		// PRIORITY: UNTOUCHED LEVELS, THEN PARTLY SOLVED, THEN SOLVED. IF NO LEVEL IS ACCESSIBLE,
		// nextLevels STAYS EMPTY.
		if(this.nextLevels.size()==0){//KEIN LEVEL OHNE GENOMMENE ARTEFAKTE: TEILWEISE GELÖSTE LEVEL VERWENDEN. 
			this.nextLevels = minorNextLevels;
		}
		if(this.nextLevels.size()==0){//AUCH KEIN TEILWEISE GELÖSTER LEVEL: GELÖSTE LEVEL VERWENDEN. 
			this.nextLevels = solvedLevels;
		}
	}
	

	
	/**
	 * Liefert den Level bei der gewünschten Position zurück.<br>
	 * Gibt null zurück, wenn hier kein Level ist.
	 * @param p_x
	 * @param p_y
	 * @return Level
	 */
	public Level getLevelAt(int p_x, int p_y){//AKTUELLE X-POSITION IM TEMPEL
		// COORDINATES ARE GIVEN IN SHAPE SPACE AND ARE CONVERTED BACK TO LEVEL SPACE HERE.
		int mapX = p_x-offsetX;															//OFFSET ENTFERNEN, DAMIT MAN DIE EXAKTE POSITION IM SNAPSHOT-ARRAY BESTIMMEN KANN
		int mapY = p_y-offsetY;															//OFFSET ENTFERNEN, DAMIT MAN DIE EXAKTE POSITION IM SNAPSHOT-ARRAY BESTIMMEN KANN
		FC_Tools.log("LevelAt:"+mapX+","+mapY);
		Map map;																		//INDEX FÜR MAPS (TEMPEL-LEVEL-):
		Level level;																	//INDEX FÜR LEVEL (MAP-"STOLPERSTEIN-" LEVEL):
		for (int l=0; l<this.maps.size(); l++) {											//SCHLEIFE ÜBER MAPS
			map = this.maps.get(l);
			for (int m=0; m<map.levels.size(); m++) {										//SCHLEIFE ÜBER LEVELS IN DER MAP
				level =  map.levels.get(m);
				// A HIT IS A CONTENT CELL, OR A WALL CELL WHOSE EIGHT NEIGHBOURS ARE ALL NOT
				// OUTBACK.
				if(
						level.state.isContent(mapX-level.posx, mapY-level.posy)==true ||
						(level.state.isWall(mapX-level.posx, mapY-level.posy)==true && 
								(
										level.state.isOutback(mapX-level.posx+1, mapY-level.posy-1)==false &&
										level.state.isOutback(mapX-level.posx+1, mapY-level.posy)==false &&
										level.state.isOutback(mapX-level.posx+1, mapY-level.posy+1)==false &&
										level.state.isOutback(mapX-level.posx, mapY-level.posy+1)==false &&
										level.state.isOutback(mapX-level.posx-1, mapY-level.posy+1)==false &&
										level.state.isOutback(mapX-level.posx-1, mapY-level.posy)==false &&
										level.state.isOutback(mapX-level.posx-1, mapY-level.posy-1)==false &&
										level.state.isOutback(mapX-level.posx, mapY-level.posy-1)==false
								)
						)
						
					){//CHECKEN, OB LEVEL ZURZEIT IN POSITION IST
					// THE FIRST MATCH IN MAP AND LEVEL ORDER WINS. ACCESS IS NOT CHECKED HERE.
					return level;
				}
			}
		}
		return null;
	}

	public Level getNextLevel(){
		// Math.random() IS BELOW 1, SO r IS FROM 0 TO size-1. AN EMPTY nextLevels MAKES get THROW.
		int r = ((int) (Math.random()*this.nextLevels.size()));
		if(r==this.nextLevels.size()){
			r = this.nextLevels.size()-1;//INDEX SICHERHEITSHALBER BEGRENZEN
		}
		return nextLevels.get(r);
	}
}
