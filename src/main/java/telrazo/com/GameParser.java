/*
 * Builds the game's temples, maps and levels from an XML file by walking tags with the inherited
 * cursor and storing them in the shared GameData. Each temple start tag opens a Temple. Its map
 * children become Map objects holding a character grid read row by row. Each map's level children
 * become Level objects built from the next three text elements. Maps and levels are attached to
 * their parent and put into GameData by name, while a temple joins the temple list only after its
 * inner tags are consumed.
 */
package telrazo.com;

import quatelio.com.FC_StandardActivity;
import quatelio.com.FC_StandardXmlParser;

public class GameParser extends FC_StandardXmlParser {
	private GameData _gameData															= null;
																																					
	public GameParser(String filepath,FC_StandardActivity activity, GameData gameData) {
		super(filepath,activity);
		_gameData																		= gameData;
	}
	
	@Override
	protected void _parse() {
		while (nextTag()) {
			if(_isStartTag()
			  && _isTagName("temple")) {
				String name															= getAttributeString("name");
				int posx															= getAttributeInt("posx");
				int posy															= getAttributeInt("posy");
				Temple temple														= new Temple(name,posx,posy,_gameData);
				// The inner loop stops at the next tag named temple, start or end, so maps are
				// only read up to that point.
				while (nextTag()
				  && !_isTagName("temple")) {
					if(_isStartTag()
					  && _isTagName("map")) {
						name														= getAttributeString("name");
						int width       											= getAttributeInt("width");
  					    int height      											= getAttributeInt("height");
  					    posx    													= getAttributeInt("posx");
  					    posy    													= getAttributeInt("posy");
  					    int access  												= getAttributeInt("access");
  					    String shopItem 											= getAttributeString("item");
  					    int relevant    											= getAttributeInt("relevant");
  					    // Rows are height and columns width. Each of the following height row
  					    // elements must carry at least width characters, since String.getChars
  					    // throws when the text is shorter; extra characters are ignored.
  					    char[][] shape  											= new char[height][width];
  					    nextTag();
  					   	for(int row=0;row<height;row++) {
  					   		nextTag();
							nextText();
  					   		getText().toString().getChars(0, width, shape[row], 0);
              	            nextTag();
							
						}
						Map map														= new Map(name,temple,width,height,posx,posy,access,relevant,shopItem,new Snapshot(shape,1));
						temple.addMap(map);
						_gameData.maps.put(name, map);
						while (nextTag()
								  && !_isTagName("map")) {	
							if(_isStartTag()
							  && _isTagName("level")) {
								name					                = getAttributeString("name");	
								String nextLevelName       				= getAttributeString("nextlevel");	
								String nextMapName      				= getAttributeString("nextmap");
								posx									= getAttributeInt("posx");
								posy									= getAttributeInt("posy");
								access									= getAttributeInt("access");
								shopItem								= getAttributeString("item");					
								// Data, artefact positions and walk path are taken in that order
								// from the next three start tags, whatever those tags are named.
								nextStartTag();
								nextText();
								String data								= getText();
								nextStartTag();
								nextText();
								String artefactpos						= getText();
								nextStartTag();
								nextText();
								String walkpath							= getText();
								Level level							    = new Level(name,posx,posy,access,nextLevelName,nextMapName,shopItem,data,artefactpos,walkpath);
								_gameData.levels.put(level.name, level);
								map.addLevel(level);
							}
						}
					}
				}
				_gameData.temples.add(temple);
			}
		}
	}	
}
