/*
 * A base activity that measures the display, shows the main layout with an FC_GraphicView, and
 * forwards that view's touches to overridable hooks. A Timer is made on each resume and cancelled
 * on pause; startActivityTimer schedules a single delayed task, which posts runActions to the
 * handler's thread. A fade works through _startfade, draw and _fade: it advances one step per
 * redraw, and runActions invalidates the view while it runs; when it ends, onAfterFade is called.
 * _openDb and _closeDb manage one lazily opened private database.
 */
package quatelio.com;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

import telrazo.com.R;

public class FC_StandardActivity extends Activity {
	/***************** VAR **************************************************************************/
	static boolean fullVersion = true;

	protected AdView adView;

	protected Timer activityTimer = null;
	protected Handler activityTimerHandler = new Handler();
	protected FC_GraphicView graphicView = null;
	private int displayWidth = 320;
	private int displayHeight = 480;
	/**
	 * These defaults hold until onCreate measures the display.
	 */
	private int displayLongSide = displayHeight;
	private int displayShortSide = displayWidth;
	


	/**
	 * _fadeCount 0 means no fade; otherwise it counts redraws, and _fadeSpeed sets the length of
	 * the fade.
	 */
	protected int _fadeSpeed = 4, _fadeCount = 0;
	protected SQLiteDatabase _db = null;
	protected String dbName = "standarddb";		// DB Name



	protected RelativeLayout layout = null;





	/***************** INIT/DESTROY *****************************************************************/
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		System.gc();
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		// The long and short sides give size values that don't depend on orientation.
		if(displayWidth > displayHeight) {
			displayLongSide = displayWidth;
			displayShortSide = displayHeight;
		} else {
			displayLongSide = displayHeight;
			displayShortSide = displayWidth;
		}
		


        // SHOW LAYOUT
        setContentView(R.layout.activity_main);
        
        // LINK TO LAYOUT
		layout = (RelativeLayout)findViewById(R.id.mainLayout);

		
		// init graphic
		graphicView = new FC_GraphicView(this);
		layout.addView(graphicView);
		
		// Every touch on the graphic view goes through onTouchListener below.
		graphicView.setOnTouchListener(onTouchListener);
    }
    public void onStart() {
        super.onStart();
    }
    public void onResume() {
        super.onResume();

        // A cancelled Timer cannot schedule again, so each resume makes a new one.
        activityTimer = new Timer("activityTimer");
		runActions();
    }
    public void onPause() {
        if (activityTimer != null) activityTimer.cancel();
        super.onPause();
    }
    public void onStop() {
        super.onStop();
    }
    public void onDestroy() {
        super.onDestroy();
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_BACK) {
	    	onKeyBack();
	    }
        // Returning false leaves the key unconsumed, so default handling still runs after
        // onKeyBack.
        return false;
	}
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	
    	onKeyMenu(menu);
    	
    	// Returning false keeps the options menu from showing, though onKeyMenu has still been
    	// called.
    	return false;
    }





    /***************** OVERLOADABLE FUNCTIONS KEYS AND TOUCH ****************************************/
    protected void onKeyBack() {
		finish();
    }
    protected void onKeyMenu(Menu menu) {
	}
    protected void onTouchActionDown(View view, MotionEvent event) {
	}
	protected void onTouchActionMove(View view, MotionEvent event) {
	}
	protected void onTouchActionUp(View view, MotionEvent event) {
	}

    






    /***************** RUNS *************************************************************************/
    
    public void runActions() {
    	// The base version only redraws while a fade is running.
    	if(_fadeCount > 0) graphicView.invalidate();
    }
    public void startActivityTimer(int milliseconds) {
        try {
        	// The task runs on the Timer's own thread, so it posts runActions through the handler,
        	// which belongs to the thread that built the activity.
        	activityTimer.schedule(new TimerTask() {
                public void run() {
                	activityTimerHandler.post(new Runnable() {
                        public void run() {
                        	runActions();
                        }
                    });
                }
        	}, milliseconds);            
        } catch (Exception e) {
        	// Scheduling errors are swallowed, such as scheduling after onPause cancelled the
        	// timer, or before the first onResume when the timer is still null.
        	;
        }
    }











    



    /***************** DIVERSES *********************************************************************/
	public int getDisplayWidth() {
		return displayWidth;
	}
	public int getDisplayHeight() {
		return displayHeight;
	}
	public int getDisplayLongSide() {
		return displayLongSide;
	}
	public int getDisplayShortSide() {
		return displayShortSide;
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
        		onTouchActionDown(view, event);
        	} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
        		onTouchActionMove(view, event);
        	} else if(event.getAction() == MotionEvent.ACTION_UP) {
        		onTouchActionUp(view, event);
        	}
		
			// Every event is consumed, so the view keeps receiving the MOVE and UP events that
			// follow a DOWN.
			return true;
        }
    };
    

    protected void hideTitle() {
		// Window features must be requested before setContentView, so this must run before
		// onCreate lays out the view.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
    }
    protected void hideInfoBar() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    
    
    /***************** DATABASE INTERFACE *********************************************************************/
    // OPEN/CREATE DB
    protected void _openDb() {
		// A second call reuses the open database, which is private to the app.
		if(_db == null) _db = this.openOrCreateDatabase(dbName, MODE_PRIVATE, null);
	}

    // CLOSE DB
    protected void _closeDb() {
    	if(_db != null) {
    		_db.close();
    		// Cleared so a later _openDb opens the database again.
    		_db = null;
    	}
	}
    


    
    /***************** TO BE OVERLOADED *********************************************************************/

    public void changeMode(int p_mode) {
    	
    }

    
    public void draw(Canvas canvas) {
    	// An override that skips this call turns the fade overlay off.
    	_fade(canvas);
    }

    
    /***************** REFRESH **********************************************************************/
    public void refresh() {
    	graphicView.invalidate();
    }

    
    
    
    
    /***************** EFFECTS **********************************************************************/

    // FADE EFFECT
    protected void _startfade() {
    	_fadeCount = 1;
    }
    protected void _fade(Canvas canvas) {
    	// With _fadeSpeed 4, counts 1 to 3 draw solid black, and counts 4 to 8 draw black at alpha
    	// 255, 191, 127, 63 and 0; on the next draw, count 9 resets the fade and calls
    	// onAfterFade.
    	if(_fadeCount > _fadeSpeed*2) {
    		_fadeCount = 0;
    		onAfterFade();
    	}
    	if(_fadeCount > 0) {
    		Paint paint = new Paint();
    		if(_fadeCount < _fadeSpeed ) {
				paint.setColor(0xff000000);
    			canvas.drawRect(new Rect(0,0,getDisplayWidth(), getDisplayHeight()), paint);
    		}
    		if(_fadeCount >= _fadeSpeed ) {
				// The alpha falls linearly from 255 at _fadeSpeed to 0 at twice _fadeSpeed.
				paint.setColor(0x000000 + (((_fadeSpeed*2-_fadeCount)*255/_fadeSpeed)<<24));
    			canvas.drawRect(new Rect(0,0,getDisplayWidth(), getDisplayHeight()), paint);
    		}
    		// The fade advances once per draw call, so its length in time depends on how often the
    		// view is redrawn.
    		_fadeCount++;
    	}
    }
    public void onAfterFade() {
    }

}
