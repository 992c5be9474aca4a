/*
 * Base class for a screen-level subprogram that tracks one touch gesture and offers default hooks
 * for drawing, keys and per-tick actions. onTouchDown resets all gesture state and records the
 * start point and time. Each onTouchMove then updates the accumulated path length, the step and
 * total displacement and the speeds, which subclasses read through the getters. onTouchDown has to
 * run before the moves of a gesture, since onTouchMove measures from the values it set, and the
 * default handlers only return false.
 */
package quatelio.com;

import android.graphics.Canvas;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

public class FC_StandardSubprogram {
     public FC_StandardActivity activity = null;
     
     protected long _startTime = 0;
     protected long _lastTime = 0;
     protected float _diffPerSecond = 0;
     protected float _lastDiffPerSecondX = 0;
     protected float _lastDiffPerSecondY = 0;
     protected long _lastTimeDiff = 0;
     protected float _moveDistance = 0;
     protected float _moveStartX = 0;
     protected float _moveStartY = 0;
     protected float _moveLastX = 0;
     protected float _moveLastY = 0;
     protected float _moveDiffX = 0;
     protected float _moveDiffY = 0;
     protected float _moveDiffLastX = 0;
     protected float _moveDiffLastY = 0;
     
     /**
      * Starts true and, in this class, is cleared only by draw; nothing here sets it back.
      */
     public boolean somethingChanged = true;
     
     public FC_StandardSubprogram(FC_StandardActivity p_corespondingActivity)
     {
         activity = p_corespondingActivity;
     }//new
     
     public void clearEventSettings()
     {
         _moveStartX = 0;
         _moveStartY = 0;
         _moveLastX = 0;
         _moveLastY = 0;
         _moveDistance = 0;
         _moveDiffX = 0;
         _moveDiffY = 0;
         _moveDiffLastX = 0;
         _moveDiffLastY = 0;

         _startTime = 0;
         _lastTime = 0;
         _lastTimeDiff = 0;
         _diffPerSecond = 0;
         _lastDiffPerSecondX = 0;
         _lastDiffPerSecondY = 0;
     }
     
     public boolean onTouchDown(View v, MotionEvent event) 
     {
         // Without this reset _moveDistance would keep growing across gestures, because
         // onTouchMove only adds to it.
         clearEventSettings();
         
         _moveStartX = event.getX(); 
         _moveStartY = event.getY(); 
         _moveLastX = event.getX(); 
         _moveLastY = event.getY();  
         // Event times are in milliseconds, which is why the speeds below multiply by 1000 to get
         // pixels per second.
         _startTime = event.getEventTime();
         _lastTime = _startTime;
         
         return false;
     }
     
     public boolean onTouchMove(View v, MotionEvent event) 
     {
         // Adds the straight-line length of the step since the last point; a move from (10,10) to
         // (13,14) adds 5.
         _moveDistance = (float)(_moveDistance + Math.pow(Math.pow(Math.abs(event.getX() - _moveLastX),2) + Math.pow(Math.abs(event.getY() - _moveLastY),2),0.5));

         // Must run before _moveLastX/Y are overwritten, since the step is measured from the
         // previous point.
         _moveDiffLastX = (event.getX() - _moveLastX);
         _moveDiffLastY = (event.getY() - _moveLastY);
         
         _moveLastX = event.getX();
         _moveLastY = event.getY();
         
         // Net displacement from the start, unlike _moveDistance: a drag out and back ends near 0
         // here but with a large distance.
         _moveDiffX = event.getX() - _moveStartX;
         _moveDiffY = event.getY() - _moveStartY;
         
         _lastTimeDiff = (event.getEventTime() - _lastTime);
         _lastTime = event.getEventTime();
         
         // Guards against dividing by zero when two events share a timestamp; e.g. a step of 6 px
         // after 20 ms gives 300 px/s.
         if (_lastTimeDiff > 0)
         {
             _lastDiffPerSecondX = _moveDiffLastX * 1000 / _lastTimeDiff;
             _lastDiffPerSecondY = _moveDiffLastY * 1000 / _lastTimeDiff;
         }
         else
         {
             _lastDiffPerSecondX = 0;
             _lastDiffPerSecondY = 0;
         }
         // Average speed over the whole gesture; with no elapsed time the previous value is kept,
         // which is 0 right after onTouchDown. Example: 150 px in 500 ms gives 300.
         if (_lastTime - _startTime > 0)
         {
             _diffPerSecond = _moveDistance*1000 / (_lastTime - _startTime);
         }
         return false;
     }
     
     public float getMoveDistance()
     {
         return _moveDistance;
     }
     
     public float getMoveStartX()
     {
         return _moveStartX;
     }
     
     public float getMoveStartY()
     {
         return _moveStartY;
     }
     
     public float getMoveDiffX()
     {
         return _moveDiffX;
     }
     
     public float getMoveDiffY()
     {
         return _moveDiffY;
     }
     
     public float getMoveDiffLastX()
     {
         return _moveDiffLastX;
     }
     
     public float getMoveDiffLastY()
     {
         return _moveDiffLastY;
     }
     
     public float getLastDiffPerSecondX()
     {
         return _lastDiffPerSecondX;
     }
     
     public float getLastDiffPerSecondY()
     {
         return _lastDiffPerSecondY;
     }
     
     public float getdiffPerSecond()
     {
         return _diffPerSecond;
     }
     
     public boolean onTouchUp(View v, MotionEvent event) 
     {
         return false;
     }
     
     public void onKeyBack() {
         // Behandlung von "Zurück"-Taste
     }//onKeyBack
     
     public void onKeyMenu(Menu p_menu) {
         // Behandlung von "Menü"-Taste
     }
     
     public void draw(Canvas canvas)
     {
        somethingChanged = false;
     }
     
     public boolean runActions()
     {
         return false;
     }
     
}//FC_StandardSubprogram
