/*
 * Runs one billing job on its own thread. The constructor stores the job type, prepares the input
 * (a purchase token, or a Bundle of SKUs split from a comma-separated string), and starts the
 * thread at once. run calls the owning InAppPayment's service, writes results straight into that
 * object's public fields, and then sets isEnded, which the owner polls before it starts another
 * job of the same kind.
 */
package telrazo.com;

import android.os.Bundle;

import quatelio.com.FC_StandardActivity;
import quatelio.com.FC_Tools;

import java.util.ArrayList;

import org.json.JSONObject;

public class InAppPaymentThread implements Runnable {

	FC_StandardActivity _activity;
	Thread   thread;
	
	public final static int TYPE_LOADAVAILABLEITEMS = 0;
	public final static int TYPE_CONSUMEITEM        = 1;
	
	/**
	 * Filled only for the product-load job.
	 */
	Bundle   querySkus = new Bundle();
	
	String token;
	
	int type;
	
	boolean   isEnded = false;
	boolean   isSuccessful = false;
	
	InAppPayment _inAppPayment;

	/**
	 * identifier is a purchase token for TYPE_CONSUMEITEM, or SKUs separated by commas for
	 * TYPE_LOADAVAILABLEITEMS, so "a,b" queries ["a","b"].
	 */
	public InAppPaymentThread(int p_type, FC_StandardActivity p_activity, String identifier, InAppPayment p_inAppPayment) {
		type          = p_type;
		_activity     = p_activity;
		_inAppPayment = p_inAppPayment;
		
		if (type == TYPE_CONSUMEITEM) {
			token = identifier;
		} else if (type == TYPE_LOADAVAILABLEITEMS) {
			ArrayList<String> skuList = new ArrayList<String>() ;
			String[] itemSplit = identifier.split(",");
			
			for(int i = 0; i < itemSplit.length; i++) {
				skuList.add(itemSplit[i]);
			}
			
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		}
		
		// Started last, so every field is set before run can read it.
		thread = new Thread(this, "inAppPaymentThread");
		thread.start();
	}

	public void stop() {
		thread.interrupt();
	}
	
	protected void runLoadAvailableItems() {
		try {
			Bundle skuDetails = _inAppPayment.inAppBillingService.getSkuDetails(3, _activity.getPackageName(),"inapp", querySkus);
			int response = skuDetails.getInt("RESPONSE_CODE");
			if (response == 0) {
				ArrayList<String> responseList
					= skuDetails.getStringArrayList("DETAILS_LIST");
				// If parsing fails partway, entries added before the failure stay in the list and
				// the loaded flag stays false.
				for (String thisResponse : responseList) {
					JSONObject object = new JSONObject(thisResponse);
					_inAppPayment.availableItems.add(object);
				}
				// This sets the owner's flag directly, and this thread's own isSuccessful is left
				// false on this path.
				_inAppPayment.isAvailableItemsLoaded = true;
			}
			
		}catch(Exception ex){
			FC_Tools.log("runLoadAvailableItems:" + ex );
		}	
	}
	
	protected void runConsumeItem() {
		try {
			int response =_inAppPayment.inAppBillingService.consumePurchase(3, _activity.getPackageName(), token);
		    		
		    // A response code of 0 means the purchase was consumed.
		    if (response == 0) {
		    	isSuccessful = true;
		    	_inAppPayment.isConsumeItemSuccessful = true;
		    }
		}catch(Exception ex){
			FC_Tools.log("runConsumeItem:" + ex );
		}
	}
	
	@Override
	public void run() {
		if (type == TYPE_CONSUMEITEM) {
			runConsumeItem();
		} else 		
		if (type == TYPE_LOADAVAILABLEITEMS) {
			runLoadAvailableItems();
		}
		// Reached after either job, because both helpers catch their own exceptions.
		isEnded = true;
	}
}
