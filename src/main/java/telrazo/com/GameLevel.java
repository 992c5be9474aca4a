package telrazo.com;

import java.util.ArrayList;

/** Klasse zum Abspeichern alle Zustände des Levelobjektes. Entspricht dem Level bei Beginn des
Durchlaufes. Kann mehrere Snapshots enthalten, die zur Rekonstruktion des aktuellen Zustandes
über mehrere Stufen dienen. Auf dieser Basis werden auch die einzelnen Elemente des Levels erstellt,
d.h. hier werden die Schlangen erzeugt und dem Level zugewiesen (werden nicht zentral erzeugt) */
public class GameLevel
{
	public int width = 1;
	public int height = 1;
	public int size = 0; // 0= sehr groß, 1= groß, 2=mittel, 3=klein, 4= winzig (nach Anzahl freier Felder)
	public Level level = null; // Level mit dem es in Beziehung steht
	protected GameData _gameData = null; // Beziehung zum Application Model

///////////////////////////////////////////////////////////////
// Settings
	ArrayList<Snapshot> snapshots = null; // Alle Änderungen an dem Level, Hilfslevel
	Avatar avatar = null;
	ArrayList<Snake> snakes = null;
	ArrayList<Tresure> tresures = null;
	ArrayList<Artefact> artefacts = null;
	Door entrance = null;
	Door exit = null;
	public int difficulty; // 2=easy, 1=normal, 0=hard
	public Snapshot state; // Aktueller Zustand drin

	/** Konstruktor
	@param p_level level */
	public GameLevel (Level p_level, GameData p_gameData, int p_difficulty)
	{
		int i;
		int vereinfachung;
		difficulty = p_difficulty;
		_gameData = p_gameData;

		level = p_level; // level ist schon in _gameData.levels enthalten
		avatar = new Avatar(_gameData);

		// Größe initialisieren
		state = new Snapshot(level.state.width, level.state.height, 2);
		width = level.state.width;
		height = level.state.height;

		// Snapshots erzeugen
		snapshots = new ArrayList<Snapshot>();

		// Alles einmal Initialisieren
		init(p_level, p_level.state);

		// Schwierigkeitsgrad berechnen und Schlangen entsprechend verkürzen und Ausgangszustand erzeugen
		vereinfachung = _gameData.difficulty_x_size[difficulty][size];
		// These five levels get three extra shortening steps on top of the difficulty/size table
		// value.
		if(level.name.equals("1.1.1.1") || level.name.equals("1.1.2.1") || level.name.equals("1.1.3.1") || 
			level.name.equals("1.1.4.1") || level.name.equals("1.1.5.1"))
		{
			vereinfachung += 3;
		}
		// vereinfachung is a shared budget: each shortening uses one, and each pass cuts at most
		// one cell per snake. Type 0 snakes keep at least 3 positions and type 1 at least 4. With
		// a budget of 3 and two type 0 snakes of 5 cells, pass one cuts both and pass two cuts
		// only the first.
		for(i = vereinfachung; i > 0; i--)
		{
			int s;
			for(s = 0; s < snakes.size(); s++)
			{
				if(vereinfachung > 0 && (((snakes.get(s).type == Snake.TYPE_NORMAL) && (snakes.get(s).positions.size() > 3)) || ((snakes.get(s).type == Snake.TYPE_REVERSIBLE) && (snakes.get(s).positions.size() > 4))))
				{
					vereinfachung--;
					// Index 0 is the head as built by init, so the next segment becomes the head.
					snakes.get(s).positions.remove(0); // Den obersten Teil abschneiden
				}
			}
		}
		// Records the shortened layout as the start snapshot.
		snapshotMake();
	} // constructor

	/** Initialisiert die Elemente des Levels auf Basis eines Snapshots
	@param p_level level
	@param p_snapshot snapshot */
	protected void init (Level p_level, Snapshot p_snapshot)
	{
		int x;
		int y;
		int freiefelder = 0;
		char c;
		char richtung;
		int snakeposX;
		int snakeposY;
		Snake snake;
		snakes = new ArrayList<Snake>();
		tresures = new ArrayList<Tresure>();
		artefacts = new ArrayList<Artefact>();

		// The step count comes from the snapshot, so a restore also rolls back the steps.
		state.steps = p_snapshot.steps;

		// Scannt das gesamte Raster ab
		for(x = 0; x < p_snapshot.width; x++)
		{
			for(y = 0; y < p_snapshot.height; y++)
			{
				// Für die Anzahl der freien Felder
				c = p_snapshot.getValue(x, y, Snapshot.LAYER_MAJOR);
				switch(c)
				{
					case ' ':
						freiefelder++;
						break;
					case 'P':
						avatar.setPosition(x, y);
						break;
					case 'U':
					case 'R':
					case 'O':
					case 'L':
						// Schlangenkopf: den Richtungszeichen bis zum Schwanz folgen
						richtung = Character.toLowerCase(c);
						snake = new Snake(_gameData);
						snakeposX = x;
						snakeposY = y;
						snake.addPosition(snakeposX, snakeposY);
						freiefelder++;
						c = richtung;
						while(c == 'u' || c == 'r' || c == 'o' || c == 'l')
						{
							richtung = c;
							switch(richtung)
							{
								case 'l':
									snakeposX--;
									break;
								case 'u':
									snakeposY++;
									break;
								case 'r':
									snakeposX++;
									break;
								case 'o':
									snakeposY--;
									break;
							}
							snake.addPosition(snakeposX, snakeposY);
							freiefelder++;
							c = p_snapshot.getValue(snakeposX, snakeposY, Snapshot.LAYER_MAJOR);
						}
						// The first non-direction character ends the chain and sets the snake
						// type.
						snake.setTypeSign(c);
						snakes.add(snake);
						break;
					case 'X': // Ausfahrt
						// The exit is open only when the minor layer holds '+'.
						if(p_snapshot.getValue(x, y, Snapshot.LAYER_MINOR) == '+')
						{
							exit = new Door(_gameData, Door.EXIT_OPEN); // Geöffnete Ausfahrt
						}
						else
						{
							exit = new Door(_gameData, Door.EXIT_CLOSED); // Geschlossene Ausfahrt
						}
						exit.setPosition(x, y);
						break;
					case 'E':
						entrance = new Door(_gameData, Door.ENTRANCE_OPEN);
						entrance.setPosition(x, y);
						break;
				}
				// Artefacts and treasures are listed from the level's original state, so the lists
				// are always complete. One missing from the snapshot is marked as taken.
				if(p_level.state.getValue(x, y, Snapshot.LAYER_MAJOR) == '%')
				{
					Artefact artefact = new Artefact(_gameData);
					artefact.setPosition(x, y);
					artefacts.add(artefact);
					if(p_snapshot.getValue(x, y, Snapshot.LAYER_MAJOR) != '%')
					{
						artefact.take();
					}
				}
				if(p_level.state.getValue(x, y, Snapshot.LAYER_MINOR) == '$')
				{
					Tresure tresure = new Tresure(_gameData);
					tresure.setPosition(x, y);
					tresures.add(tresure);
					// Tresure als genommen markieren, wenn er im Snapshot fehlt
					if(p_snapshot.getValue(x, y, Snapshot.LAYER_MINOR) != '$')
					{
						tresure.take();
					}
				}
			} // for(int y=0;y<p_snapshot.height;y++)
		} // for(int x=0;x<p_snapshot.width;x++)
		// Free fields are blanks plus snake cells. Fewer than 20 gives 4, 20..29 gives 3, 30..39
		// gives 2, 40..49 gives 1 and 50 or more gives 0. For example, 35 free fields give size 2.
		size = 4;
		if(freiefelder >= 20)
		{
			size = 3;
		}
		if(freiefelder >= 30)
		{
			size = 2;
		}
		if(freiefelder >= 40)
		{
			size = 1;
		}
		if(freiefelder >= 50)
		{
			size = 0;
		}
	} // init

	/** Gibt Element zurück, welches am Nähesten ist
	@param x
	@param y
	@return Element */
	public Element getPressedElement (float x, float y)
	{
		double nextDiff;
		// Moving the touch back by half a cell means comparing it with cell centres rather than
		// corners.
		x = x - _gameData.rasterGame / 2f;
		y = y - _gameData.rasterGame / 2f;
		Element element = null;
		Snake tailSnake = null;
		// Elements farther than 100 pixels can never be picked.
		double diff = 100d;

		int i;

		// The avatar can be picked only if at least one neighbour cell is free for it.
		if(isPositionFree(avatar, avatar.getX() + 1, avatar.getY()) || isPositionFree(avatar, avatar.getX() - 1, avatar.getY()) || isPositionFree(avatar, avatar.getX(), avatar.getY() + 1) || isPositionFree(avatar, avatar.getX(), avatar.getY() - 1))
		{
			element = avatar;
			diff = Math.pow(Math.pow(x - (avatar.getX() * _gameData.rasterGame), 2) + Math.pow(y - (avatar.getY() * _gameData.rasterGame), 2), 0.5);
		}

		for(i = 0; i < snakes.size(); i++)
		{
			Snake snake = snakes.get(i);
			nextDiff = Math.pow(Math.pow(x - (snake.getX() * _gameData.rasterGame), 2) + Math.pow(y - (snake.getY() * _gameData.rasterGame), 2), 0.5);
			// A snake head wins only if it is nearer and the snake can move.
			if((diff > nextDiff) && (isPositionFree(snake, snake.getX() + 1, snake.getY()) || isPositionFree(snake, snake.getX() - 1, snake.getY()) || isPositionFree(snake, snake.getX(), snake.getY() + 1) || isPositionFree(snake, snake.getX(), snake.getY() - 1)))
			{
				diff = nextDiff;
				element = snake;
			}
			// Type 1 snakes can also be grabbed by the tail if they can move from there. When the
			// tail is picked in the end, the snake is reversed so that the tail leads.
			if(snake.type == Snake.TYPE_REVERSIBLE)
			{
				nextDiff = Math.pow(Math.pow(x - (snake.getLastX() * _gameData.rasterGame), 2) + Math.pow(y - (snake.getLastY() * _gameData.rasterGame), 2), 0.5);
				snake.reverse();
				if((diff > nextDiff) && (isPositionFree(snake, snake.getX() + 1, snake.getY()) || isPositionFree(snake, snake.getX() - 1, snake.getY()) || isPositionFree(snake, snake.getX(), snake.getY() + 1) || isPositionFree(snake, snake.getX(), snake.getY() - 1)))
				{
					diff = nextDiff;
					tailSnake = snake;
					element = snake;
				}
				snake.reverse();
			}
		}
		// Anything outside klickRadius cells counts as a miss.
		if(diff > (_gameData.klickRadius * _gameData.rasterGame))
		{
			element = null;
		}
		if(element != null && element == tailSnake)
		{
			tailSnake.reverse();
		}
		return element;
	} // getPressedElement

	////////////////////////////////////////////////////////////////////

	/** Gibt Punkte für den eingestellten Schwierigkeitsgrad zurück
	@return Punkte */
	public int getScoreDifficulty ()
	{
		// Any difficulty other than 0, 1 or 2 scores 0.
		return difficulty == GameData.DIFFICULTY_EASY ? 750 : difficulty == GameData.DIFFICULTY_MEDIUM ? 1500 : difficulty == GameData.DIFFICULTY_HARD ? 3000 : 0;
	}

	/** Gibt Punkte für die gefundenen Artefakte zurück
	@return punkte */
	public int getScoreArtefacts ()
	{
		return countOfTakenArtefacts() * 1500;
	}

	/** Punkte abhängig von der Anzahl Schritte
	@return Punkte */
	public int getScoreSteps ()
	{
		int score;
		// An 8x6 level on normal with one artefact and 100 steps gives 1920 + 500 + 250 - 1500 =
		// 1170. Negative results are clamped to 0.
		score = width * height * 2 * 20 + getScoreDifficulty() / 3 + getScoreArtefacts() / 6 - state.steps * 15;
		if(score < 0)
		{
			score = 0;
		}
		return score;
	}

	/** Gesamtscore
	@return Score */
	public int getScore ()
	{
		return getScoreDifficulty() + getScoreArtefacts() + getScoreSteps();
	}

	// ////////////////////////////////////////////////////////////////////
	// Hilfsmethoden
	// ////////////////////////////////////////////////////////////////////

	/** Ausrichten aller Schlangen */
	public void schlangenAusrichten ()
	{
		int r;
		for(r = 0; r < snakes.size(); r++)
		{
			snakes.get(r).ausrichten();
		}
	}

	/** Generiert aus dem aktuellen Zustand des GameLevels ein Snapshot und speichert es hinter die anderen Snapshots. Wird benutzt um den ersten Snapshot des
	Levels zu erzeugen. Keine Aktion auslösen! */
	public void snapshotMake ()
	{
		// Snakes are aligned before the state is rendered, so the shape comparison sees final
		// positions.
		schlangenAusrichten();
		fillCurrentLevelState();
		// Only a changed shape is stored. Without a change, steps fall back to the last snapshot,
		// so a move with no effect costs nothing.
		if(snapshots.size() == 0 || !Snapshot.equalShapes(snapshots.get(snapshots.size() - 1), state))
		{
			// A clone is stored so that later writes to state leave the snapshot unchanged.
			snapshots.add(state.clone());
		}
		else
		{
			// Wenn keine Änderung
			if(snapshots.size() > 0)
			{
				state.steps = snapshots.get(snapshots.size() - 1).steps;
			}
		}
	} // snapshotMake

	/** Stepanzahl erhöhen, bei Bedarf
	@param p_steps
	@return true, wenn erhöht wurde */
	public boolean incSteps (int p_steps)
	{
		boolean result;
		if(p_steps != 0)
		{
			state.steps += p_steps;
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	} // incSteps

	/** Zurückgehen zum Snapshot davor. Selbst keine Aktion auslösen! */
	public void snapshotRestore ()
	{
		fillCurrentLevelState();
		// The first snapshot is kept. The previous one is re-parsed into fresh element lists.
		if(snapshots.size() > 1)
		{
			snapshots.remove(snapshots.size() - 1);
			init(level, snapshots.get(snapshots.size() - 1));
		}
	}

	/** Anzahl der gefundenen Artefakte
	@return Anzahl */
	public int countOfTakenArtefacts ()
	{
		int result = 0;
		int i;
		for(i = 0; i < artefacts.size(); i++)
		{
			if(artefacts.get(i).isTaken)
			{
				result++;
			}
		}
		return result;
	} // countOfTakenArtefacts

	/** Anzahl der gefundenen Tresures
	@return Anzahl */
	public int countOfTakenTresures ()
	{
		int result = 0;
		int i;
		for(i = 0; i < tresures.size(); i++)
		{
			if(tresures.get(i).isTaken)
			{
				result++;
			}
		}
		return result;
	} // countOfTakenTresures

	// ////////////////////////////////////////////////////////////////////
	// Schnittstelle GameLevel sind die Veränderungen und Abläufe
	// ////////////////////////////////////////////////////////////////////

	/** Überträgt alle relevanten Daten in den Level. Selbst keine Aktion auslösen! */
	public void writeBackToLevel ()
	{
		fillCurrentLevelState();
		
		level.update(level.isAccessible, exit.type, countOfTakenArtefacts(), getScore(), difficulty, state.steps);
	}

	/** Das gesamte Level auffrischen Selbst keine Aktion auslösen! */
	public void fillCurrentLevelState ()
	{
		int i;
		int j;
		char direction = ' ';
		int[] position1;
		int[] position2;
		Snake snake;
		Tresure tresure;
		Artefact artefact;
		// Clone overwrites steps with the level's value.
		int steps = state.steps; // Weil bei clone überschrieben wird
		state = level.state.clone();
		state.steps = steps;

		// Alle Inhaltsfelder leeren
		for(i = 0; i < state.width; i++)
		{
			for(j = 0; j < state.height; j++)
			{
				// Only content cells are cleared, on every depth. Other cells keep the level's
				// base layout.
				if(state.isContent(i, j))
				{
					for(int d = 0; d < state.depth; d++)
					{
						state.setValue(' ', i, j, d);
					}
				}
			}
		}
		// Schlangen übertragen (erste Ebene)
		for(i = 0; i < snakes.size(); i++)
		{
			snake = snakes.get(i);
			// Each cell stores the direction to the next cell. The head is upper case and the last
			// cell gets typeSign.
			for(j = 0; j < snake.positions.size() - 1; j++)
			{
				position1 = snake.positions.get(j);
				position2 = snake.positions.get(j + 1);
				if(position2[0] > position1[0])
				{
					direction = 'r';
				}
				else if(position2[0] < position1[0])
				{
					direction = 'l';
				}
				else if(position2[1] > position1[1])
				{
					direction = 'u';
				}
				else if(position2[1] < position1[1])
				{
					direction = 'o';
				}
				if(j == 0)
				{
					direction = Character.toUpperCase(direction);
				}
				state.setValue(direction, position1[0], position1[1], Snapshot.LAYER_MAJOR);
			}
			position1 = snake.positions.get(snake.positions.size() - 1);
			state.setValue(snake.typeSign, position1[0], position1[1], Snapshot.LAYER_MAJOR);
		}
		// Tresures übertragen (zweite Ebene)
		for(i = 0; i < tresures.size(); i++)
		{
			tresure = tresures.get(i);
			if(!tresure.isTaken)
			{
				state.setValue('$', tresure.getX(), tresure.getY(), Snapshot.LAYER_MINOR);
			}
		}
		// Artefacte übertragen (erste Ebene)
		for(i = 0; i < artefacts.size(); i++)
		{
			artefact = artefacts.get(i);
			if(!artefact.isTaken)
			{
				state.setValue('%', artefact.getX(), artefact.getY(), Snapshot.LAYER_MAJOR);
			}
		}
		// Startpunkt (ersten Zeichen setzen)
		if(entrance != null)
		{
			state.setValue('E', entrance.getX(), entrance.getY(), Snapshot.LAYER_MAJOR);

		}
		// Exit (erste Ebene)
		if(exit != null)
		{
			state.setValue('X', exit.getX(), exit.getY(), Snapshot.LAYER_MAJOR);
			if(exit.type == Door.EXIT_OPEN)
			{
				state.setValue('+', exit.getX(), exit.getY(), Snapshot.LAYER_MINOR); // Zur Anzeige
			}
		}
		// Avatar
		state.setValue('P', avatar.getX(), avatar.getY(), Snapshot.LAYER_MAJOR);

	} // fillCurrentLevelState

	/** Überprüft, ob eine eventuelle Position für ein beliebiges Objekt frei ist und damit betreten werden kann, d.h. entweder unbelegt oder Tür, bei
	Avataren oder aber ob sich eine Schlange rückwärts bzw. auf ihr Schwanzende bewegen kann.
	@param element
	@param x x-Position
	@param y y-Position
	@return true, wenn man dort bewegen darf */
	public boolean isPositionFree (Element element, int x, int y)
	{
		boolean result;
		// Falsch, wenn außerhalb des Spielfeldes
		if(x < 0 || x >= width || y < 0 || y >= height)
		{
			result = false;
		}
		else
		{
			// State is rebuilt on every check so that it reflects current element positions.
			// getPressedElement may trigger this up to four times per element.
			fillCurrentLevelState(); // Aktuellen Zustand wieder zurückholen
			// Wenn das Feld frei ist, dann darf man darauf gehen
			if(state.isUnused(x, y))
			{
				result = true;
			}
			else
			{
				// A snake may step back onto its second segment, or onto its own tail cell once it
				// has more than 3 positions.
				if(element instanceof Snake)
				{
					// Rückwärtsbewegung auf das zweite Glied
					if(((Snake)element).isAbleToMoveBackward())
					{
						int[] position = ((Snake)element).positions.get(1);
						if(position[0] == x && position[1] == y)
						{
							return true;
						}
					}
					int[] position = ((Snake)element).positions.get(((Snake)element).positions.size() - 1);
					if(position[0] == x && position[1] == y && ((Snake)element).positions.size() > 3)
					{
						return true;
					}
				}
				// Ein Avatar darf auf die Ausfahrt
				result = ((element instanceof Avatar) && state.isExit(x, y));
			}
		}
		return result;
	} // isPositionFree

	/** Öffnet die Exit, wenn die angegebene Position direkt daneben liegt
	@param x
	@param y
	@return true, wenn geändert wurde */
	public boolean openExit (int x, int y)
	{
		boolean result = true;
		if(exit != null)
		{
			// Only the four direct neighbours count, not diagonals. An exit that is already open
			// still returns true.
			if((exit.getX() == (x - 1) && exit.getY() == y) || (exit.getX() == (x + 1) && exit.getY() == y) || (exit.getX() == x && exit.getY() == (y - 1)) || (exit.getX() == x && exit.getY() == (y + 1)))
			{
				exit.setType(Door.EXIT_OPEN); // Exit zu offener Exit machen. Wenn möglich andere Level und Maps freischalten
				// Unlocked levels and maps are saved right away. An empty name or an unknown name
				// is skipped.
				if(!level.exitLevelName.equals(""))
				{
					Level accessibleLevel = _gameData.levels.get(level.exitLevelName);
					if(accessibleLevel != null) // Nur öffnen, wenn gefunden
					{
						accessibleLevel.setIsAccessible(Level.ACCESS_YES);
						// Zustand speichern
						((TelraZo)_gameData.activity).saveLevelState(accessibleLevel);
					}
				}
				if(!level.exitMapName.equals(""))
				{
					Map accessibleMap = _gameData.maps.get(level.exitMapName);
					if(accessibleMap != null) // Nur öffnen, wenn gefunden
					{
						accessibleMap.setIsAccessible(Map.ACCESS_YES);
						// Zustand speichern
						((TelraZo)_gameData.activity).saveMapState(accessibleMap);
					}
				}
				fillCurrentLevelState(); // Zustand aktualisieren
			}
			else
			{
				result = false;
			}
		}
		else
		{
			result = false;
		}
		return result;
	} // openExit

	/** Nimmt den Tresure an der angegebenen Position
	@param x
	@param y
	@return true, wenn an der Position ein Tresure gefunden wurde */
	public boolean takeTresure (int x, int y)
	{
		if(x >= 0 && x < width && y >= 0 && y < height)
		{
			int i;
			for(i = 0; i < tresures.size(); i++)
			{
				// Unlike takeArtefact, an already taken treasure still matches and returns true.
				if(tresures.get(i).getX() == x && tresures.get(i).getY() == y)
				{
					// Als genommen markieren
					tresures.get(i).take();
					// Neuer Stand
					fillCurrentLevelState();
					return true;
				}
			}
		}
		return false;
	}

	/** Nimmt das Artefakt an der angegebenen Position, falls noch nicht genommen.
	@param x
	@param y
	@return true, wenn ein Artefakt genommen wurde */
	public boolean takeArtefact (int x, int y)
	{
		if(x >= 0 && x < width && y >= 0 && y < height)
		{
			int i = 0;
			for(i = 0; i < artefacts.size(); i++)
			{
				if(artefacts.get(i).getX() == x && artefacts.get(i).getY() == y)
				{
					// Wenn es noch nicht genommen ist
					if(!artefacts.get(i).isTaken)
					{
						// Als genommen markieren
						artefacts.get(i).take();
						// Neuer Stand
						fillCurrentLevelState();
						return true;
					}
				}
			}
		}
		return false;
	} // takeArtefact
} // class  GameLevel
