/*
 * Loads the game's pictures, settings and level data in 22 small steps and draws a logo with a
 * progress bar while it works. The surrounding framework calls runActions, and runActions calls
 * load once per call. Each load call runs the step chosen by loadCount and then advances the
 * counter, so the work is spread over many calls. Every loaded picture is stored in the shared
 * GameData, where the later screens read it. The draw method reads the same counter to size the
 * bar, and when load reports the last step, runActions switches the activity to the map mode.
 */
package telrazo.com;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import quatelio.com.FC_SinglePicture;
import quatelio.com.FC_StandardSubprogram;

/**
 * Loading screen that loads the game media step by step and shows a progress bar
 */
public class GameLoad extends FC_StandardSubprogram {


	/**
	 * Shared holder that receives every picture built here, along with the banner, upgrades and
	 * temple state that step 1 and step 20 read and set.
	 */
	private GameData _gameData = null;
	/**
	 * Used both as the Android context for asset loading and as the source of display sizes, which
	 * choose asset folders and scale factors in several steps.
	 */
	public TelraZo activity = null;
    /**
     * Index of the next step for load to run, from 0 to maxLoadCount. draw also reads it, so the
     * bar grows by one step per call.
     */
    private int loadCount = 0;
    /**
     * Must equal the number of cases in load (0 to 21, so 22). If a case is added without raising
     * this value, that case never runs. If the value is raised without adding a case, load returns
     * true later and the bar fills more slowly.
     */
    private int maxLoadCount = 22;
	/**
	 * One Paint object is reused for every rectangle in draw, with its color reset before each
	 * fill, so no Paint is allocated per frame.
	 */
	private Paint _paint = new Paint();
	

	/**
	 * Sets game and main activity
	 * @param corespondingActivity
	 * @param p_gameData
	 */
	public GameLoad(TelraZo corespondingActivity,GameData p_gameData){
		// The framework base class receives the activity first. The two fields are set after it,
		// so nothing in the super constructor can depend on them.
		super(corespondingActivity);
		_gameData = p_gameData;
		activity = corespondingActivity;
	}

	
	/**
	 * Loads the next part of the media on each call and switches to the map when done.
	 */
	public boolean runActions() {
        // load returns true only on the call that takes loadCount to maxLoadCount. Every earlier
        // call leaves the screen in loading mode and shows one more segment of the bar.
        if (load()) {
			activity.changeMode(TelraZo.MODE_MAP);
		}
		// Returns true on every call, whether or not loading has finished. Completion is signalled
		// only through changeMode.
		return true;
	}
	
	/**
	 * Pressing back during loading ends the whole activity and does not return to another mode.
	 */
	public void onKeyBack(){
		activity.finish();
	}
	
	
    /**
     * Runs exactly one step per call and returns true once all steps are done. Later steps depend
     * on earlier ones: the step 0 logo is needed by draw, and each rotated picture is built from
     * the bitmap of a picture created just before it in the same step. If the steps are reordered,
     * these dependencies must keep the same order.
     */
    protected boolean load(){
		// Asks for a garbage collection before and after each step. The VM may or may not act on
		// the request, but heap is freed between batches of bitmap decoding when it does.
		System.gc();
        // Once loadCount reaches maxLoadCount, no case matches, so a further call does no loading
        // and returns true again.
        switch (loadCount) {
            case 0:
                // Picks the logo asset and size by display width. Up to 280 uses the small asset
                // scaled to two thirds of the short side (short side 240 gives 160). Up to 360
                // uses the small asset with both size arguments 0. Anything wider uses the large
                // asset at two thirds of the short side (short side 720 gives 480).
                if(activity.getDisplayWidth()<=280){
                     _gameData.IMAGE_LOGO_ST = new FC_SinglePicture("elements/320/snake_temple.png", activity, activity.getDisplayShortSide() * 4 / 6, 0);
                }
                else if(activity.getDisplayWidth()<=360){
                     _gameData.IMAGE_LOGO_ST = new FC_SinglePicture("elements/320/snake_temple.png", activity, 0, 0);
                }
                else {
                    _gameData.IMAGE_LOGO_ST = new FC_SinglePicture("elements/snake_temple.png", activity, activity.getDisplayShortSide() * 4 / 6, 0);
                }
                break;

            // Loads settings and then increments gameStarts, so the banner checks see the count
            // that includes this start. A count of 0 before the increment becomes 1 and disables
            // the banner. The banner is also disabled while the current time in milliseconds is
            // below a fixed threshold, and whenever the upgrades list is not empty. Any one of
            // these conditions is enough to disable it. The same 360 width cut as in step 0 then
            // picks the small or large stud image.
            case 1:
                //Sound Settings
                activity.loadSettings();

                //Update Settings
                _gameData.gameStarts++;
                //Banner erst ab dem zweiten Start und nach einem festen Zeitpunkt
                if (_gameData.gameStarts <= 1 || System.currentTimeMillis() < 1387500000000l) { _gameData.banner.disable(); }
                //Kein Banner, sobald Upgrades vorhanden sind
                if (_gameData.upgrades.size() > 0) { _gameData.banner.disable(); }

                //Noppen je nach Displaybreite
                if (activity.getDisplayWidth() <= 360) {
                    _gameData.IMAGE_NOPPEN = new FC_SinglePicture("elements/320/noppen.png", activity, 0, 0);
                } else {
                    _gameData.IMAGE_NOPPEN = new FC_SinglePicture("elements/noppen.png", activity, activity.getDisplayShortSide() * 3 / 4, 0);
                }

                //Snake Images
                _gameData.IMAGE_SNAKE_KOPF_L[0] = new FC_SinglePicture("snakes/rot/kopf.png", activity, _gameData.rasterGame, _gameData.rasterGame);
                // The up, right and down heads reuse the left head's bitmap with angles 90, 180
                // and 270. That bitmap must therefore be assigned on the line above before these
                // run.
                _gameData.IMAGE_SNAKE_KOPF_O[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_KOPF_L[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 90);
                _gameData.IMAGE_SNAKE_KOPF_R[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_KOPF_L[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 180);
                _gameData.IMAGE_SNAKE_KOPF_U[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_KOPF_L[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 270);

                _gameData.IMAGE_SNAKE_SCHWANZ_L[0] = new FC_SinglePicture("snakes/rot/schwanz.png", activity, _gameData.rasterGame, _gameData.rasterGame);
                // The tail uses the same pattern: one loaded picture at index 0 and three
                // rotations derived from its bitmap.
                _gameData.IMAGE_SNAKE_SCHWANZ_O[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_SCHWANZ_L[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 90);
                _gameData.IMAGE_SNAKE_SCHWANZ_R[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_SCHWANZ_L[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 180);
                _gameData.IMAGE_SNAKE_SCHWANZ_U[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_SCHWANZ_L[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 270);
                break;
            case 2:
                // Straight body pieces for skin 0 come from one asset. The 90, 180 and 270
                // versions fill the other three direction slots, so every slot holds its own
                // picture.
                _gameData.IMAGE_SNAKE_RUMPF_LR[0] = new FC_SinglePicture("snakes/rot/rumpf_g.png", activity, _gameData.rasterGame, _gameData.rasterGame);
                _gameData.IMAGE_SNAKE_RUMPF_OU[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_LR[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 90);
                _gameData.IMAGE_SNAKE_RUMPF_RL[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_LR[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 180);
                _gameData.IMAGE_SNAKE_RUMPF_UO[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_LR[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 270);

                // The first curve asset fills four corner slots through rotation. Which slot
                // receives which angle is defined only by this mapping, so renaming or swapping
                // slots changes how curves are drawn.
                _gameData.IMAGE_SNAKE_RUMPF_UR[0] = new FC_SinglePicture("snakes/rot/rumpf_k_1.png", activity, _gameData.rasterGame, _gameData.rasterGame);
                _gameData.IMAGE_SNAKE_RUMPF_LU[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_UR[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 90);
                _gameData.IMAGE_SNAKE_RUMPF_OL[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_UR[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 180);
                _gameData.IMAGE_SNAKE_RUMPF_RO[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_UR[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 270);
                break;
            case 3:
                // The second curve asset fills the remaining four corner slots of skin 0. Together
                // with step 2, all twelve body and corner slots of skin 0 are now set.
                _gameData.IMAGE_SNAKE_RUMPF_RU[0] = new FC_SinglePicture("snakes/rot/rumpf_k_2.png", activity, _gameData.rasterGame, _gameData.rasterGame);
                _gameData.IMAGE_SNAKE_RUMPF_UL[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_RU[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 90);
                _gameData.IMAGE_SNAKE_RUMPF_LO[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_RU[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 180);
                _gameData.IMAGE_SNAKE_RUMPF_OR[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_RU[0].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 270);

                //Snake Images
                _gameData.IMAGE_SNAKE_KOPF_L[1] = new FC_SinglePicture("snakes/blau/kopf.png", activity, _gameData.rasterGame, _gameData.rasterGame);
                _gameData.IMAGE_SNAKE_KOPF_O[1] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_KOPF_L[1].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 90);
                _gameData.IMAGE_SNAKE_KOPF_R[1] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_KOPF_L[1].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 180);
                _gameData.IMAGE_SNAKE_KOPF_U[1] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_KOPF_L[1].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 270);
                break;
            case 4:
                //Schwanz ist geloescht!
                _gameData.IMAGE_SNAKE_SCHWANZ_L[1] = null;
                // The four tail slots of skin 1 are explicitly set to null. Code that draws skin 1
                // must handle a missing tail picture.
                _gameData.IMAGE_SNAKE_SCHWANZ_R[1] = null;
                _gameData.IMAGE_SNAKE_SCHWANZ_O[1] = null;
                _gameData.IMAGE_SNAKE_SCHWANZ_U[1] = null;

                _gameData.IMAGE_SNAKE_RUMPF_LR[1] = new FC_SinglePicture("snakes/blau/rumpf_g.png", activity, _gameData.rasterGame, _gameData.rasterGame);
                // For skin 1, the opposite straight direction shares the same picture object
                // instead of getting a 180 degree rotation. As a result, LR and RL refer to one
                // object, and so do OU and UO.
                _gameData.IMAGE_SNAKE_RUMPF_RL[1] = _gameData.IMAGE_SNAKE_RUMPF_LR[1];
                _gameData.IMAGE_SNAKE_RUMPF_OU[1] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_LR[1].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 90);
                _gameData.IMAGE_SNAKE_RUMPF_UO[1] = _gameData.IMAGE_SNAKE_RUMPF_OU[1];
                break;
            case 5:
                // Skin 1 has a single curve asset. Each of its four rotations (0, 90, 180 and 270)
                // is stored in two corner slots that share one object, so eight slots are filled
                // from four pictures.
                _gameData.IMAGE_SNAKE_RUMPF_RU[1] = new FC_SinglePicture("snakes/blau/rumpf_k.png", activity, _gameData.rasterGame, _gameData.rasterGame);
                _gameData.IMAGE_SNAKE_RUMPF_UR[1] = _gameData.IMAGE_SNAKE_RUMPF_RU[1];

                _gameData.IMAGE_SNAKE_RUMPF_UL[1] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_RU[1].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 90);
                _gameData.IMAGE_SNAKE_RUMPF_LU[1] = _gameData.IMAGE_SNAKE_RUMPF_UL[1];

                _gameData.IMAGE_SNAKE_RUMPF_LO[1] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_RU[1].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 180);
                _gameData.IMAGE_SNAKE_RUMPF_OL[1] = _gameData.IMAGE_SNAKE_RUMPF_LO[1];

                _gameData.IMAGE_SNAKE_RUMPF_OR[1] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_RUMPF_RU[1].getBitmap(), _gameData.rasterGame, _gameData.rasterGame, 270);
                _gameData.IMAGE_SNAKE_RUMPF_RO[1] = _gameData.IMAGE_SNAKE_RUMPF_OR[1];
                break;
            case 6:
                // Three tongue frames are loaded facing left at half the game raster in width;
                // with raster 40 that is 20.
                _gameData.IMAGE_SNAKE_ZUNGE_L[0] = new FC_SinglePicture("snakes/schlangenzunge_l_0.png", activity, _gameData.rasterGame * 1 / 2, 0);
                _gameData.IMAGE_SNAKE_ZUNGE_L[1] = new FC_SinglePicture("snakes/schlangenzunge_l_1.png", activity, _gameData.rasterGame * 1 / 2, 0);
                _gameData.IMAGE_SNAKE_ZUNGE_L[2] = new FC_SinglePicture("snakes/schlangenzunge_l_2.png", activity, _gameData.rasterGame * 1 / 2, 0);

                // For the 90 and 270 degree versions, the two size arguments are swapped compared
                // with the left frames: 0 then half the raster. The 180 degree versions keep the
                // left order. Each frame index keeps its animation frame in all four directions.
                _gameData.IMAGE_SNAKE_ZUNGE_O[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_ZUNGE_L[0].getBitmap(), 0, _gameData.rasterGame * 1 / 2, 90);
                _gameData.IMAGE_SNAKE_ZUNGE_O[1] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_ZUNGE_L[1].getBitmap(), 0, _gameData.rasterGame * 1 / 2, 90);
                _gameData.IMAGE_SNAKE_ZUNGE_O[2] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_ZUNGE_L[2].getBitmap(), 0, _gameData.rasterGame * 1 / 2, 90);

                _gameData.IMAGE_SNAKE_ZUNGE_R[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_ZUNGE_L[0].getBitmap(), _gameData.rasterGame * 1 / 2, 0, 180);
                _gameData.IMAGE_SNAKE_ZUNGE_R[1] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_ZUNGE_L[1].getBitmap(), _gameData.rasterGame * 1 / 2, 0, 180);
                _gameData.IMAGE_SNAKE_ZUNGE_R[2] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_ZUNGE_L[2].getBitmap(), _gameData.rasterGame * 1 / 2, 0, 180);

                _gameData.IMAGE_SNAKE_ZUNGE_U[0] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_ZUNGE_L[0].getBitmap(), 0, _gameData.rasterGame * 1 / 2, 270);
                _gameData.IMAGE_SNAKE_ZUNGE_U[1] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_ZUNGE_L[1].getBitmap(), 0, _gameData.rasterGame * 1 / 2, 270);
                _gameData.IMAGE_SNAKE_ZUNGE_U[2] = new FC_SinglePicture(_gameData.IMAGE_SNAKE_ZUNGE_L[2].getBitmap(), 0, _gameData.rasterGame * 1 / 2, 270);
                break;
            case 7:

                //Artefakte
                _gameData.IMAGE_ARTEFACT = new FC_SinglePicture("elements/artefact.png", activity, _gameData.rasterGame * 8 / 10, 0);
                // The same artefact asset is loaded three ways: 8/10 of the game raster for play,
                // 12/8 of the map raster for the map, and button size for the taken and
                // placeholder markers. With rasterMap 16, the map version is 16*12/8 = 24.
                _gameData.IMAGE_ARTEFACT_MAP = new FC_SinglePicture("elements/artefact.png", activity, _gameData.rasterMap * 12 / 8, 0);
                _gameData.IMAGE_ARTEFACT_TAKEN = new FC_SinglePicture("elements/artefact_taken.png", activity, _gameData.rasterButton, 0);
                _gameData.IMAGE_ARTEFACT_PLACEHOLDER = new FC_SinglePicture("elements/artefact_placeholder.png", activity, _gameData.rasterButton, 0);

                //Bilder fuer Treppen (Ein- und Ausgang)
                _gameData.IMAGE_ENTRANCE_U = new FC_SinglePicture("elements/treppe_eingang.png", activity, _gameData.rasterGame * 12 / 10, 0);
                // The entrance and exit stair images are loaded facing down (U). The left, up and
                // right versions are rotations by 90, 180 and 270 at 12/10 of the game raster;
                // with raster 40 that is 48.
                _gameData.IMAGE_ENTRANCE_L = new FC_SinglePicture(_gameData.IMAGE_ENTRANCE_U.getBitmap(), _gameData.rasterGame * 12 / 10, 0, 90);
                _gameData.IMAGE_ENTRANCE_O = new FC_SinglePicture(_gameData.IMAGE_ENTRANCE_U.getBitmap(), _gameData.rasterGame * 12 / 10, 0, 180);
                _gameData.IMAGE_ENTRANCE_R = new FC_SinglePicture(_gameData.IMAGE_ENTRANCE_U.getBitmap(), _gameData.rasterGame * 12 / 10, 0, 270);

                _gameData.IMAGE_OPENEXIT_U = new FC_SinglePicture("elements/treppe_ausgang.png", activity, _gameData.rasterGame * 12 / 10, 0);
                _gameData.IMAGE_OPENEXIT_L = new FC_SinglePicture(_gameData.IMAGE_OPENEXIT_U.getBitmap(), _gameData.rasterGame * 12 / 10, 0, 90);
                _gameData.IMAGE_OPENEXIT_O = new FC_SinglePicture(_gameData.IMAGE_OPENEXIT_U.getBitmap(), _gameData.rasterGame * 12 / 10, 0, 180);
                _gameData.IMAGE_OPENEXIT_R = new FC_SinglePicture(_gameData.IMAGE_OPENEXIT_U.getBitmap(), _gameData.rasterGame * 12 / 10, 0, 270);
                break;
            case 8:
                // Map-sized stairs use the same four-rotation pattern but scale from rasterMap, so
                // the map and the game field size independently.
                _gameData.IMAGE_OPENEXIT_U_SMALL = new FC_SinglePicture("elements/treppe_map.png", activity, _gameData.rasterMap * 12 / 10, 0);
                _gameData.IMAGE_OPENEXIT_L_SMALL = new FC_SinglePicture(_gameData.IMAGE_OPENEXIT_U_SMALL.getBitmap(), _gameData.rasterMap * 12 / 10, 0, 90);
                _gameData.IMAGE_OPENEXIT_O_SMALL = new FC_SinglePicture(_gameData.IMAGE_OPENEXIT_U_SMALL.getBitmap(), _gameData.rasterMap * 12 / 10, 0, 180);
                _gameData.IMAGE_OPENEXIT_R_SMALL = new FC_SinglePicture(_gameData.IMAGE_OPENEXIT_U_SMALL.getBitmap(), _gameData.rasterMap * 12 / 10, 0, 270);

                //Closed Exit
                _gameData.IMAGE_EXIT_CLOSED = new FC_SinglePicture("elements/stein_s.png", activity, _gameData.rasterGame * 12 / 10, 0);
                _gameData.IMAGE_EXIT_CLOSED_SHADOW = new FC_SinglePicture("elements/steinschatten_s.png", activity, _gameData.rasterGame * 12 / 10, 0);
                _gameData.IMAGE_EXIT_CLOSED_SMALL = new FC_SinglePicture("elements/stein_s.png", activity, _gameData.rasterMap * 12 / 10, 0);
                break;
            // Every avatar frame is sized by its second size argument, 19/10 of the game raster,
            // with the first argument 0. With raster 40 that is 76. Indices 0 and 1 hold the two
            // frames of the animated poses.
            case 9:
                //Avatar
                _gameData.IMAGE_AVATAR_V[0] = new FC_SinglePicture("elements/avatar_v_0.png", activity, 0, _gameData.rasterGame * 19 / 10);

                _gameData.IMAGE_AVATAR_SL[0] = new FC_SinglePicture("elements/avatar_sl_0.png", activity, 0, _gameData.rasterGame * 19 / 10);
                _gameData.IMAGE_AVATAR_SL[1] = new FC_SinglePicture("elements/avatar_sl_1.png", activity, 0, _gameData.rasterGame * 19 / 10);

                _gameData.IMAGE_AVATAR_SR[0] = new FC_SinglePicture("elements/avatar_sr_0.png", activity, 0, _gameData.rasterGame * 19 / 10);
                _gameData.IMAGE_AVATAR_SR[1] = new FC_SinglePicture("elements/avatar_sr_1.png", activity, 0, _gameData.rasterGame * 19 / 10);

                _gameData.IMAGE_AVATAR_H[0] = new FC_SinglePicture("elements/avatar_h_0.png", activity, 0, _gameData.rasterGame * 19 / 10);
                _gameData.IMAGE_AVATAR_R[0] = new FC_SinglePicture("elements/avatar_r_0.png", activity, 0, _gameData.rasterGame * 19 / 10);
                _gameData.IMAGE_AVATAR_L[0] = new FC_SinglePicture("elements/avatar_l_0.png", activity, 0, _gameData.rasterGame * 19 / 10);
                break;
            case 10:
                // These three two-frame avatar poses use the same 19/10 raster size, so they line
                // up with the step 9 frames when drawn in the same place.
                _gameData.IMAGE_AVATAR_BRILLE[0] = new FC_SinglePicture("elements/avatar_brille_0.png", activity, 0, _gameData.rasterGame * 19 / 10);
                _gameData.IMAGE_AVATAR_BRILLE[1] = new FC_SinglePicture("elements/avatar_brille_1.png", activity, 0, _gameData.rasterGame * 19 / 10);

                _gameData.IMAGE_AVATAR_JUMP[0] = new FC_SinglePicture("elements/avatar_jump_0.png", activity, 0, _gameData.rasterGame * 19 / 10);
                _gameData.IMAGE_AVATAR_JUMP[1] = new FC_SinglePicture("elements/avatar_jump_1.png", activity, 0, _gameData.rasterGame * 19 / 10);

                _gameData.IMAGE_AVATAR_DENK[0] = new FC_SinglePicture("elements/avatar_denk_0.png", activity, 0, _gameData.rasterGame * 19 / 10);
                _gameData.IMAGE_AVATAR_DENK[1] = new FC_SinglePicture("elements/avatar_denk_1.png", activity, 0, _gameData.rasterGame * 19 / 10);
                break;
            // Picks the hand and its shadow from the small or large folder by the 360 width cut.
            // Both are scaled from the short side: 50% for the hand and 59% for the shadow, so
            // with short side 480 they are 240 and 283.
            case 11:
                //Hand
                if (activity.getDisplayWidth() <= 360) {
                    _gameData.IMAGE_HAND = new FC_SinglePicture("elements/320/hand.png", activity, activity.getDisplayShortSide() * 50 / 100, 0);
                    _gameData.IMAGE_HAND_SHADOW = new FC_SinglePicture("elements/320/hand_shadow.png", activity, activity.getDisplayShortSide() * 59 / 100, 0);
                } else {
                    _gameData.IMAGE_HAND = new FC_SinglePicture("elements/hand.png", activity, activity.getDisplayShortSide() * 50 / 100, 0);
                    _gameData.IMAGE_HAND_SHADOW = new FC_SinglePicture("elements/hand_shadow.png", activity, activity.getDisplayShortSide() * 59 / 100, 0);

                }

                //Zeiger Hand auf der Map
                _gameData.IMAGE_MAP_POINTER = new FC_SinglePicture("elements/zeiger.png", activity, 0, _gameData.rasterMap * 800 / 100);
                // Map pointer sizes come from rasterMap: 800/100 gives 8 times the raster, and
                // 592/100 gives 5.92 times the raster truncated. With rasterMap 16 these are 128
                // and 94.
                _gameData.IMAGE_MAP_POINTER_SHADOW = new FC_SinglePicture("elements/zeiger_shadow.png", activity, 0, _gameData.rasterMap * 592 / 100);
                _gameData.IMAGE_MAP_STEPS = new FC_SinglePicture("elements/steps.png", activity, _gameData.rasterButton * 4 / 6, 0);
                break;
            // The four map landmarks use the same 360 width cut to choose a folder. Their sizes
            // are whole multiples of rasterMap; only the portal also gets a second size argument
            // of 5 rasters.
            case 12:
                //Map Bilder
                if (activity.getDisplayWidth() <= 360) {
                    _gameData.IMAGE_MAP_TEMPELPORTAL = new FC_SinglePicture("elements/320/eingang.png", activity, _gameData.rasterMap * 16, _gameData.rasterMap * 5);
                    _gameData.IMAGE_MAP_BASECAMP = new FC_SinglePicture("elements/320/basecamp.png", activity, _gameData.rasterMap * 11, 0);
                    _gameData.IMAGE_MAP_SARKOPHAG = new FC_SinglePicture("elements/320/sarkophag.png", activity, _gameData.rasterMap * 7, 0);
                    _gameData.IMAGE_MAP_PALMEN = new FC_SinglePicture("elements/320/palmen.png", activity, _gameData.rasterMap * 11, 0);
                } else {
                    _gameData.IMAGE_MAP_TEMPELPORTAL = new FC_SinglePicture("elements/eingang.png", activity, _gameData.rasterMap * 16, _gameData.rasterMap * 5);
                    _gameData.IMAGE_MAP_BASECAMP = new FC_SinglePicture("elements/basecamp.png", activity, _gameData.rasterMap * 11, 0);
                    _gameData.IMAGE_MAP_SARKOPHAG = new FC_SinglePicture("elements/sarkophag.png", activity, _gameData.rasterMap * 7, 0);
                    _gameData.IMAGE_MAP_PALMEN = new FC_SinglePicture("elements/palmen.png", activity, _gameData.rasterMap * 11, 0);
                }
                break;
            case 13:
                //Maparrows
                _gameData.IMAGE_MAP_ARROW_O = new FC_SinglePicture("elements/pfeil.png", activity, _gameData.rasterMap * 2, _gameData.rasterMap * 2);
                _gameData.IMAGE_MAP_ARROW_R = new FC_SinglePicture(_gameData.IMAGE_MAP_ARROW_O.getBitmap(), _gameData.rasterMap * 2, _gameData.rasterMap * 2, 90);
                _gameData.IMAGE_MAP_ARROW_U = new FC_SinglePicture(_gameData.IMAGE_MAP_ARROW_O.getBitmap(), _gameData.rasterMap * 2, _gameData.rasterMap * 2, 180);
                _gameData.IMAGE_MAP_ARROW_L = new FC_SinglePicture(_gameData.IMAGE_MAP_ARROW_O.getBitmap(), _gameData.rasterMap * 2, _gameData.rasterMap * 2, 270);

                //Fuesse
                _gameData.IMAGE_FUESSE[0] = new FC_SinglePicture("elements/fuesse_0.png", activity, _gameData.rasterMap, _gameData.rasterMap);
                _gameData.IMAGE_FUESSE[1] = new FC_SinglePicture(_gameData.IMAGE_FUESSE[0].getBitmap(), _gameData.rasterMap, _gameData.rasterMap, 90);
                _gameData.IMAGE_FUESSE[2] = new FC_SinglePicture(_gameData.IMAGE_FUESSE[0].getBitmap(), _gameData.rasterMap, _gameData.rasterMap, 180);
                _gameData.IMAGE_FUESSE[3] = new FC_SinglePicture(_gameData.IMAGE_FUESSE[0].getBitmap(), _gameData.rasterMap, _gameData.rasterMap, 270);

                _gameData.IMAGE_FUESSE[4] = new FC_SinglePicture("elements/fuesse_1.png", activity, _gameData.rasterMap, _gameData.rasterMap);
                _gameData.IMAGE_FUESSE[5] = new FC_SinglePicture(_gameData.IMAGE_FUESSE[4].getBitmap(), _gameData.rasterMap, _gameData.rasterMap, 90);
                _gameData.IMAGE_FUESSE[6] = new FC_SinglePicture(_gameData.IMAGE_FUESSE[4].getBitmap(), _gameData.rasterMap, _gameData.rasterMap, 180);
                _gameData.IMAGE_FUESSE[7] = new FC_SinglePicture(_gameData.IMAGE_FUESSE[4].getBitmap(), _gameData.rasterMap, _gameData.rasterMap, 270);

                _gameData.IMAGE_FUESSE[8] = new FC_SinglePicture("elements/fuesse_2.png", activity, _gameData.rasterMap, _gameData.rasterMap);
                _gameData.IMAGE_FUESSE[9] = new FC_SinglePicture(_gameData.IMAGE_FUESSE[8].getBitmap(), _gameData.rasterMap, _gameData.rasterMap, 90);
                _gameData.IMAGE_FUESSE[10] = new FC_SinglePicture(_gameData.IMAGE_FUESSE[8].getBitmap(), _gameData.rasterMap, _gameData.rasterMap, 180);
                _gameData.IMAGE_FUESSE[11] = new FC_SinglePicture(_gameData.IMAGE_FUESSE[8].getBitmap(), _gameData.rasterMap, _gameData.rasterMap, 270);

                //Game Score
                _gameData.IMAGE_SCORE_ARTEFACT = new FC_SinglePicture("elements/score_artefact.png", activity, _gameData.rasterScore, 0);
                _gameData.IMAGE_SCORE_STAR = new FC_SinglePicture("elements/score_star.png", activity, _gameData.rasterScore, 0);
                _gameData.IMAGE_SCORE_STEPS = new FC_SinglePicture("elements/score_steps.png", activity, _gameData.rasterScore, 0);
                // Score icons use rasterScore, except the highscore badge, which is half the short
                // side.
                _gameData.IMAGE_SCORE_HIGHSCORE = new FC_SinglePicture("elements/score_highscore.png", activity, activity.getDisplayShortSide() / 2, 0);
                break;
            case 14:
                //Icons
                _gameData.IMAGE_BUTTON_ICON_SHADOW = new FC_SinglePicture("elements/button_shadow.png", activity, _gameData.rasterButton * 100 / 105, 0);
                _gameData.IMAGE_BUTTON_ICON_UNDO = new FC_SinglePicture("elements/button_undo.png", activity, _gameData.rasterButton * 100 / 105, 0);
                _gameData.IMAGE_BUTTON_ICON_EXIT = new FC_SinglePicture("elements/button_exit.png", activity, _gameData.rasterButton * 100 / 105, 0);
                _gameData.IMAGE_BUTTON_ICON_RESTART = new FC_SinglePicture("elements/button_restart.png", activity, _gameData.rasterButton * 100 / 105, 0);
                _gameData.IMAGE_BUTTON_ICON_UPGRADE = new FC_SinglePicture("elements/button_upgrade.png", activity, _gameData.rasterButton * 100 / 105, 0);
                _gameData.IMAGE_BUTTON_ICON_NEXTLEVEL = new FC_SinglePicture("elements/button_nextlevel.png", activity, _gameData.rasterButton * 150 / 105, 0);
                _gameData.IMAGE_BUTTON_ICON_NEXTLEVEL_SHADOW = new FC_SinglePicture("elements/button_nextlevel_shadow.png", activity, _gameData.rasterButton * 150 / 105, 0);

                // Long buttons are sized by their second argument, the button raster, with the
                // first argument 0.
                _gameData.IMAGE_BUTTON_LONG_SHADOW = new FC_SinglePicture("elements/button_long_shadow.png", activity, 0, _gameData.rasterButton);
                _gameData.IMAGE_BUTTON_LONG_ICON_EMPTY = new FC_SinglePicture("elements/button_long_empty.png", activity, 0, _gameData.rasterButton);
                _gameData.IMAGE_BUTTON_LONG_ICON_MENU = new FC_SinglePicture("elements/button_long_menu.png", activity, 0, _gameData.rasterButton);
                _gameData.IMAGE_BUTTON_LONG_ICON_BACK = new FC_SinglePicture("elements/button_long_back.png", activity, 0, _gameData.rasterButton);
                _gameData.IMAGE_BUTTON_LONG_ICON_EXIT = new FC_SinglePicture("elements/button_long_exit.png", activity, 0, _gameData.rasterButton);
                _gameData.IMAGE_BUTTON_LONG_ICON_HELP = new FC_SinglePicture("elements/button_long_help.png", activity, 0, _gameData.rasterButton);
                _gameData.IMAGE_BUTTON_LONG_ICON_NEXT = new FC_SinglePicture("elements/button_long_next.png", activity, 0, _gameData.rasterButton);
                _gameData.IMAGE_BUTTON_LONG_ICON_RESTART = new FC_SinglePicture("elements/button_long_restart.png", activity, 0, _gameData.rasterButton);
                _gameData.IMAGE_BUTTON_LONG_ICON_EASY = new FC_SinglePicture("elements/button_long_easy.png", activity, 0, _gameData.rasterButton);
                _gameData.IMAGE_BUTTON_LONG_ICON_MEDIUM = new FC_SinglePicture("elements/button_long_medium.png", activity, 0, _gameData.rasterButton);
                _gameData.IMAGE_BUTTON_LONG_ICON_HARD = new FC_SinglePicture("elements/button_long_hard.png", activity, 0, _gameData.rasterButton);
                _gameData.IMAGE_BUTTON_LONG_ICON_UPGRADE = new FC_SinglePicture("elements/button_long_upgrade.png", activity, 0, _gameData.rasterButton);
                break;
            case 15:
                // Runs after step 14, so the button pictures assigned there already exist when
                // refreshButtons is called.
                _gameData.refreshButtons();
                // Star pictures are 3/5 of the button raster; with raster 60 that is 36.
                _gameData.IMAGE_STAR_ON = new FC_SinglePicture("elements/star_on.png", activity, _gameData.rasterButton * 3 / 5, 0);
                _gameData.IMAGE_STAR_OFF = new FC_SinglePicture("elements/star_off.png", activity, _gameData.rasterButton * 3 / 5, 0);
                break;
            case 16:
            //Stones
                _gameData.IMAGE_STONES[0] = new FC_SinglePicture("elements/stein_1.png", activity, _gameData.rasterGame * 12 / 10, 0);
                _gameData.IMAGE_STONES[1] = new FC_SinglePicture("elements/stein_2.png", activity, _gameData.rasterGame * 12 / 10, 0);
                _gameData.IMAGE_STONES[2] = new FC_SinglePicture("elements/stein_3.png", activity, _gameData.rasterGame * 12 / 10, 0);
                _gameData.IMAGE_STONES[3] = new FC_SinglePicture("elements/stein_4.png", activity, _gameData.rasterGame * 12 / 10, 0);

                _gameData.IMAGE_STONESHADOWS[0] = new FC_SinglePicture("elements/steinschatten_1.png", activity, _gameData.rasterGame * 12 / 10, 0);
                _gameData.IMAGE_STONESHADOWS[1] = new FC_SinglePicture("elements/steinschatten_2.png", activity, _gameData.rasterGame * 12 / 10, 0);
                _gameData.IMAGE_STONESHADOWS[2] = new FC_SinglePicture("elements/steinschatten_3.png", activity, _gameData.rasterGame * 12 / 10, 0);
                _gameData.IMAGE_STONESHADOWS[3] = new FC_SinglePicture("elements/steinschatten_4.png", activity, _gameData.rasterGame * 12 / 10, 0);
                break;
            case 17:
                //Stones klein
                _gameData.IMAGE_STONES_SMALL[0] = new FC_SinglePicture("elements/stein_1.png", activity, _gameData.rasterMap * 12 / 10, 0);
                _gameData.IMAGE_STONES_SMALL[1] = new FC_SinglePicture("elements/stein_2.png", activity, _gameData.rasterMap * 12 / 10, 0);
                _gameData.IMAGE_STONES_SMALL[2] = new FC_SinglePicture("elements/stein_3.png", activity, _gameData.rasterMap * 12 / 10, 0);
                _gameData.IMAGE_STONES_SMALL[3] = new FC_SinglePicture("elements/stein_4.png", activity, _gameData.rasterMap * 12 / 10, 0);

                _gameData.IMAGE_STONESHADOWS_SMALL[0] = new FC_SinglePicture("elements/steinschatten_1.png", activity, _gameData.rasterMap * 12 / 10, 0);
                _gameData.IMAGE_STONESHADOWS_SMALL[1] = new FC_SinglePicture("elements/steinschatten_2.png", activity, _gameData.rasterMap * 12 / 10, 0);
                _gameData.IMAGE_STONESHADOWS_SMALL[2] = new FC_SinglePicture("elements/steinschatten_3.png", activity, _gameData.rasterMap * 12 / 10, 0);
                _gameData.IMAGE_STONESHADOWS_SMALL[3] = new FC_SinglePicture("elements/steinschatten_4.png", activity, _gameData.rasterMap * 12 / 10, 0);

                // The plate spans the full display width, with a second size argument of two
                // button rasters.
                _gameData.IMAGE_PLATTE = new FC_SinglePicture("elements/platte.png", activity, activity.getDisplayWidth(), _gameData.rasterButton * 2);
                break;
            case 18:
                // Edge shadows are a quarter raster thick on one axis and a full raster on the
                // other, and corner pieces are a quarter raster square. With raster 40 the edges
                // are 10 by 40 and 40 by 10, and the corners are 10 by 10.
                _gameData.IMAGE_SHADOW_L = new FC_SinglePicture("shadows/s_l.png", activity, _gameData.rasterGame / 4, _gameData.rasterGame);
                _gameData.IMAGE_SHADOW_R = new FC_SinglePicture("shadows/s_r.png", activity, _gameData.rasterGame / 4, _gameData.rasterGame);
                _gameData.IMAGE_SHADOW_O = new FC_SinglePicture("shadows/s_o.png", activity, _gameData.rasterGame, _gameData.rasterGame / 4);
                _gameData.IMAGE_SHADOW_U = new FC_SinglePicture("shadows/s_u.png", activity, _gameData.rasterGame, _gameData.rasterGame / 4);
                _gameData.IMAGE_SHADOW_E_LO = new FC_SinglePicture("shadows/se_lo.png", activity, _gameData.rasterGame / 4, _gameData.rasterGame / 4);
                _gameData.IMAGE_SHADOW_E_LU = new FC_SinglePicture("shadows/se_lu.png", activity, _gameData.rasterGame / 4, _gameData.rasterGame / 4);
                _gameData.IMAGE_SHADOW_E_RO = new FC_SinglePicture("shadows/se_ro.png", activity, _gameData.rasterGame / 4, _gameData.rasterGame / 4);
                _gameData.IMAGE_SHADOW_E_RU = new FC_SinglePicture("shadows/se_ru.png", activity, _gameData.rasterGame / 4, _gameData.rasterGame / 4);
                break;
            case 19:
                //Egypt Header und Footer
                if (activity.getDisplayWidth() <= 300) {
                    _gameData.IMAGE_EGYPT_HEADER = new FC_SinglePicture("elements/320/egypt_header.jpg", activity, activity.getDisplayWidth(), 0);
                    _gameData.IMAGE_EGYPT_FOOTER = new FC_SinglePicture("elements/320/egypt_footer.jpg", activity, activity.getDisplayWidth(), _gameData.rasterButton * 31 / 20);
                } else if (activity.getDisplayWidth() <= 360) {
                    _gameData.IMAGE_EGYPT_HEADER = new FC_SinglePicture("elements/320/egypt_header.jpg", activity, 0, 0);
                    _gameData.IMAGE_EGYPT_FOOTER = new FC_SinglePicture("elements/320/egypt_footer.jpg", activity, activity.getDisplayWidth(), _gameData.rasterButton * 31 / 20);
                } else {
                    _gameData.IMAGE_EGYPT_HEADER = new FC_SinglePicture("elements/egypt_header.jpg", activity, activity.getDisplayWidth(), 0);
                    _gameData.IMAGE_EGYPT_FOOTER = new FC_SinglePicture("elements/egypt_footer.jpg", activity, activity.getDisplayWidth(), _gameData.rasterButton * 31 / 20);
                }
                break;
            // Parses the level data and then selects the first temple. This step assumes
            // parseGameData leaves at least one entry in temples, since get(0) on an empty list
            // would throw.
            case 20:
                {
                    //Parse Game Data
                    _gameData.parseGameData();
                    //Temple
                    _gameData.temple = _gameData.temples.get(0);
                    break;
                }
            case 21:
                //MapStates
                activity.loadMapStates();
                // Map and level states are loaded last, after step 20 has parsed the game data
                // they belong to.
                activity.loadLevelStates();
                break;
        }
		// The counter is capped at maxLoadCount, so the bar in draw never grows past its full
		// width.
		if(loadCount < maxLoadCount){ loadCount++; }
		System.gc();
		// Returns true on the call that moves the counter from 21 to 22; with maxLoadCount 22,
		// that is the 22nd call.
		if(loadCount >= maxLoadCount){
			return true;
		}
		else {
			return false;
		}
    }
	
	
	/**
	 * Centers the logo horizontally across the short side and vertically across the long side,
	 * lifted by 1/25 of the long side. With a long side of 800 and a logo height of 200,
	 * startLogoY = 300 - 32 = 268. This method reads IMAGE_LOGO_ST, which load assigns in step 0.
	 */
	public void draw(Canvas canvas){
		
		//Logo und Ladebalken Positionen
	    int startX = (activity.getDisplayShortSide() - _gameData.IMAGE_LOGO_ST.width) / 2;
		int startLogoY = (activity.getDisplayLongSide() - _gameData.IMAGE_LOGO_ST.height) / 2  - activity.getDisplayLongSide() / 25;
		// The bar starts 1/50 of the long side below the logo and is as wide as the logo. With the
		// numbers above, it sits at 200 + 268 + 16 = 484 and is 16 high.
		int startBalkenY = _gameData.IMAGE_LOGO_ST.height + startLogoY + activity.getDisplayLongSide() / 50;
		int balkenWidth = _gameData.IMAGE_LOGO_ST.width;
		int balkenHeight = activity.getDisplayLongSide() / 50;
		
		super.draw(canvas);

		// The whole screen is first filled with black, so the logo and bar are drawn onto a
		// cleared background.
		_paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, activity.getDisplayWidth(),
                activity.getDisplayHeight(), _paint);
		
		//Logo
		_gameData.IMAGE_LOGO_ST.draw(canvas, startX, startLogoY, 255);
	    
		//Rand
		_paint.setColor(0x40000000);
		// A translucent black copy of the outer frame is drawn, offset down and right by
		// shadowDiff, as a drop shadow behind the bar.
		canvas.drawRect(startX - 2 + _gameData.shadowDiff, startBalkenY - 2 + _gameData.shadowDiff, startX + balkenWidth + 2 + _gameData.shadowDiff, startBalkenY + balkenHeight + 2 + _gameData.shadowDiff, _paint);

		_paint.setColor(Color.WHITE);
		// The white rectangle extends 2 pixels past the bar on each side, and the black rectangle
		// drawn over it extends 1 pixel. Together they leave a 1 pixel white border with a 1 pixel
		// black gap inside it.
		canvas.drawRect(startX - 2, startBalkenY - 2, startX + balkenWidth + 2, startBalkenY + balkenHeight + 2, _paint);
		
		_paint.setColor(Color.BLACK);
		canvas.drawRect(startX - 1, startBalkenY - 1, startX + balkenWidth + 1, startBalkenY + balkenHeight + 1, _paint);
		
		_paint.setColor(0xff404040);
		// A dark grey track covers the full bar area, so the unfilled part stays visible.
		canvas.drawRect(startX, startBalkenY, startX + balkenWidth, startBalkenY + balkenHeight, _paint);
		
		_paint.setColor(0xffb18c5d);
		// The filled width is loadCount times the bar width divided by maxLoadCount, multiplied
		// before dividing so integer division does not round to zero. For example, with a 300
		// pixel bar after 11 of 22 steps, the fill is 3300/22 = 150 pixels.
		canvas.drawRect(startX, startBalkenY, ((loadCount * balkenWidth) / maxLoadCount) + startX, startBalkenY + balkenHeight, _paint);

	}
	
	
}
