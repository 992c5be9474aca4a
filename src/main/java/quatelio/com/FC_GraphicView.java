/*
 * A plain view that passes each onDraw canvas to its activity's draw method, so the activity
 * paints this view's content.
 */
package quatelio.com;

import android.graphics.Canvas;
import android.view.View;

public class FC_GraphicView extends View {
    private FC_StandardActivity corespondingActivity=null;
  
    public FC_GraphicView(FC_StandardActivity activity) {
        super(activity);
        corespondingActivity=activity;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        corespondingActivity.draw(canvas);
    }
    
}
