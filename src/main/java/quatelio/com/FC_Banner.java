package quatelio.com;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Smart banner ad, centred at the bottom of the activity layout; when disabled it reports zero
 * size, so callers can reserve its space either way.
 */
public class FC_Banner {

	protected FC_StandardActivity activity=null;
	protected String _publisherId;
	protected AdView _adView=null;
	protected AdSize _adSize;
	protected boolean _enabled=true;
	
	
	/**
	 * creates a new banner, which is placed at the bottom of the screen
	 * 
	 * @param p_publisherId
	 * @param p_enabled
	 */
	public FC_Banner(FC_StandardActivity corespondingActivity, String p_publisherId, boolean p_enabled) {
		activity=corespondingActivity;
		_publisherId=p_publisherId;
		_enabled=p_enabled;
		// The size must exist before the check below, because getHeight reads it.
		_adSize=AdSize.createAdSize(AdSize.SMART_BANNER, activity);
		// Disable the banner if it would take more than 15% of the display height
		if (getHeight()>activity.getDisplayHeight()*15/100) {
			// On an 800 px tall display the limit is 120 px, using integer division.
			_enabled=false;
		}
	}
	
	/**
	 * Returns the width of the banner, if disabled, 0
	 * 
	 * @return
	 */
	public int getWidth() {
		if (!_enabled) {
			return 0;
		}
		return _adSize.getWidthInPixels(activity);
	}
	
	
	/**
	 * Returns the height of the banner, if disabled, 0
	 * 
	 * @return
	 */
	public int getHeight() {
		if (!_enabled) {
			return 0;
		}
		return _adSize.getHeightInPixels(activity);
	}
	
	
	/**
	 * Shows and initializes the banner, if it isn't created yet
	 */
	public void show() {
		if (_enabled) {
			// The view is created and the ad requested only once; later calls just make it visible
			// again.
			if (_adView==null) {
				_adView = new AdView(activity, _adSize, _publisherId);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getWidth(), getHeight());
				// On a 720 px wide display a 320 px banner gets a 200 px left margin.
				params.leftMargin=(activity.getDisplayWidth()-getWidth())/2;
				params.topMargin=activity.getDisplayHeight()-getHeight();
				activity.layout.addView(_adView, params);
				AdRequest request = new AdRequest();
				_adView.loadAd(request);
			} else {
				_adView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void hide() {
		if (_adView!=null) {
   	   		_adView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Disables, you will not be able to enable again, for disable
	 */
	public void disable() {
		// Nothing sets _enabled back to true, so show does nothing afterwards; a view already
		// shown stays until hide or destroy.
		_enabled=false;
	}
	
	/**
	 * Returns of the banner is used or disabled
	 * 
	 * @return
	 */
	public boolean isEnabled() {
		return _enabled;
	}
	
	
	/**
	 * Stops operation and releases the banner, must be called from the main program
	 */
	public void destroy() {
		if (_adView!=null) {
			_adView.destroy();
		}
		// After this, a later show on an enabled banner builds and loads a new view.
		_adView=null;		
	}
	
}
