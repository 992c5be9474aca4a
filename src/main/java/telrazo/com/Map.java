/*
 * Describes one map: its size and position, accessibility, relevance flag, optional shop-item
 * gate, the levels added to it in order, and a Snapshot shape that answers its wall and door
 * queries. Access follows the same rule as Level.
 */
package telrazo.com;

import java.util.ArrayList;
import java.util.Hashtable;

public class Map {
	
	/** Constants & Variables */
	static final int ACCESS_NO  = 0;
	static final int ACCESS_YES = 1;
	
	static final int RELEVANT_NO  = 0;
	static final int RELEVANT_YES = 1;
	
	static final int DEPTH = 1;

	
	private Temple _temple = null;

	public int width;
	public int height;
	public int posx;
	public int posy;
	public String name;
	
	public  int  isAccessible   = ACCESS_NO;
	public  int  isRelevant     = RELEVANT_NO;
	public  String shopItem = "";
	
	Snapshot shape = null;
	
	public ArrayList<Level> levels = new ArrayList<Level>();

	public Map(String p_name, Temple p_temple, int p_width, int p_height, int p_posx, int p_posy, int p_isAccessible, int p_isRelevant, String p_shopItem, Snapshot p_shape) {
		_temple = p_temple;
		width        = p_width;
		height       = p_height;
		posx         = p_posx;
		posy         = p_posy;
		name         = p_name;
		isAccessible = p_isAccessible;
		isRelevant   = p_isRelevant;
		shopItem     = p_shopItem;
		// Stores the caller's Snapshot reference, so changes made through either one are seen by
		// both.
		shape        = p_shape;
	}
	
	public void setIsAccessible(int p_isAccessible){
		isAccessible = p_isAccessible;
	}
	
	public boolean accessGuaranteed(Hashtable<String, Integer> upgrades){
		// True only when accessible and either no shop item is set or upgrades maps it to 1.
		return isAccessible == ACCESS_YES && (shopItem.equals("") || (upgrades.containsKey(shopItem) && upgrades.get(shopItem).intValue() == 1));
	}

	/** Level zur Map hinzufügen */
	public void addLevel(Level p_level) {
		levels.add(p_level);
	}

	
	/* Helper Funtions */
	public boolean isWall(int x, int y) {
		// These helpers pass the coordinates straight to the shape.
		return shape.isWall(x,y);
	}
	
	public boolean isDoor(int x, int y) {
		return shape.isDoor(x, y);
	}
	
	public boolean isWallOrDoor(int x, int y) {
		return shape.isWallOrDoor(x, y);
	}
}
