/*
 * A scroll view whose onDraw skips the inherited implementation and passes the canvas only to its
 * activity's draw method.
 */
package quatelio.com;

import android.graphics.Canvas;
import android.widget.ScrollView;

public class FC_ScrollView extends ScrollView {
    private FC_StandardActivity corespondingActivity=null;
  
    public FC_ScrollView(FC_StandardActivity activity) {
        super(activity);
        corespondingActivity=activity;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        corespondingActivity.draw(canvas);
    }
}
