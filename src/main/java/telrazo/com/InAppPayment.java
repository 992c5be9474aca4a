/*
 * Connects to the in-app billing service and wraps its calls: starting a purchase dialog, reading
 * owned purchases, and starting background InAppPaymentThread jobs that load product details or
 * consume a purchase. Binding is asynchronous, so inAppBillingService stays null until
 * onServiceConnected runs; the consume and load methods check it for null first, while buyItem
 * relies on its catch block. Results reach the caller through public fields that the worker
 * threads write and the caller polls, with runActions also marking the product list as loaded. A
 * purchase ends in onActivityResult, which matches request code 1001 from buyItem, and onDestroy
 * unbinds the connection.
 */
package telrazo.com;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import quatelio.com.FC_StandardActivity;
import quatelio.com.FC_Tools;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPayment {

	/** Constants & Variables */
	protected GameData          _gameData = null;
	protected FC_StandardActivity _activity = null;
	
	/**
	 * Each job is kept so that a new one of the same kind is started only once the previous thread
	 * has set isEnded.
	 */
	protected InAppPaymentThread inAppPaymentLoadAvailableItemsThread = null;
	protected InAppPaymentThread inAppPaymentConsumeItemThread        = null;

	/**
	 * Null before the connection callback and again after onServiceDisconnected.
	 */
	public IInAppBillingService inAppBillingService;
	
	/**
	 * The load thread appends one parsed product-detail object per entry, and a new load does not
	 * clear the list first.
	 */
	public ArrayList<JSONObject> availableItems = new ArrayList<JSONObject>();
	public int  availableItemsExceptionStop = 0;
	public boolean isAvailableItemsLoaded = false;
	
	public ArrayList<JSONObject> ownedItems = new ArrayList<JSONObject>();
	/**
	 * Countdown of loadOwnedItems calls that skip the service after an exception.
	 */
	public int  ownedItemsExceptionStop = 0;
	public boolean isOwnedItemsLoaded = false;

	/**
	 * These three are set by runConsumeItem, and the consume thread sets isConsumeItemSuccessful
	 * to true when the service returns 0.
	 */
	public String consumeItemId = "";
	public String consumeItemToken = "";
	public boolean isConsumeItemSuccessful = false;
	
	/**
	 * productId of the last purchase seen in onActivityResult, set even if its payload check
	 * fails.
	 */
	String lastItem = "";
	
	ServiceConnection mServiceConn = new ServiceConnection() {
	      @Override
	      public void onServiceDisconnected(ComponentName name) {
	         inAppBillingService = null;
	      }

	      @Override
	      public void onServiceConnected(ComponentName name,
	         IBinder service) {
	         inAppBillingService = IInAppBillingService.Stub.asInterface(service);
	         
	      }
	   };
	
	InAppPayment(FC_StandardActivity p_activity, GameData p_gameData) {
		_activity     = p_activity;
		_gameData     = p_gameData;
		
	      Intent serviceIntent =
	         new Intent("com.android.vending.billing.InAppBillingService.BIND");
	      
	      // Binding completes later on the main thread, so a call made right after construction
	      // still finds the service null.
	      _activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}
	
	/** Kaufdialog starten */
	public void buyItem(String itemName){
		try {
			// Uses billing API version 3 and the "inapp" type, and passes payloadKey as the
			// developer payload that onActivityResult compares.
			PendingIntent pendingIntent = (PendingIntent)inAppBillingService.getBuyIntent(3, _activity.getPackageName(), 
		               itemName, "inapp", _gameData.payloadKey).getParcelable("BUY_INTENT");
		         // Request code 1001 must match the check in onActivityResult, or the result is
		         // ignored.
		         _activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
		}catch(Exception ex){
		       // Any failure is only logged, including a null service, and then no dialog appears.
		       FC_Tools.log("buyItem:" + ex );
		}
	}
	
	/** internes Item verbrauchen */
	public boolean runConsumeItem(String itemId, String token) {
		boolean result = true;
		
		// Returns false when the service is not connected or a consume thread is still running, so
		// a running job's fields are not overwritten.
		if (inAppBillingService != null && (inAppPaymentConsumeItemThread == null || inAppPaymentConsumeItemThread.isEnded == true)) {
			consumeItemId    = itemId;
			consumeItemToken = token;
			// Reset before the thread starts so that a poller cannot see the previous job's
			// success.
			isConsumeItemSuccessful = false;
			// The thread constructor starts the work immediately.
			inAppPaymentConsumeItemThread = new InAppPaymentThread(InAppPaymentThread.TYPE_CONSUMEITEM, _activity, token, this);
		} else {
			result = false;
		}
		
		return result;
	}
	
	public void loadOwnedItems() {
		isOwnedItemsLoaded = false;
		
		// The value is decremented before it is tested, so after it is set to 150 the next 149
		// calls skip and the 150th call tries again.
		if (ownedItemsExceptionStop > 0)
			ownedItemsExceptionStop--;
			
		if (inAppBillingService!= null  && ownedItemsExceptionStop == 0 ) {
			try {
				Bundle ownedItems = inAppBillingService.getPurchases(3, _activity.getPackageName(), "inapp" , null);
				int response = ownedItems.getInt("RESPONSE_CODE");
		         if (response == 0) {
		        	   ArrayList<String> purchaseDataList        = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		        	 
		        	   for (int i = 0; i < purchaseDataList.size(); ++i) {
		                 String purchaseData  = purchaseDataList.get(i);
						 JSONObject jsonObject  = new JSONObject(purchaseData);
						 // Appends to the field rather than to the local Bundle of the same name,
						 // and the list is not cleared, so every successful call adds its entries
						 // again.
						 this.ownedItems.add(jsonObject);
		        	   }
		        	   isOwnedItemsLoaded = true;
		            } 
				 
			}catch(Exception ex){
			    FC_Tools.log("getBoughtItems:" + ex );
			    // For example, with framesPerSecond at 30 this pauses 150 calls, about five
			    // seconds if the method is called once per frame.
			    ownedItemsExceptionStop = GameData.framesPerSecond * 5;
			}
		
		}
	}
	
	/** Verfügbare Items laden */
	public boolean runGetAvailableItems() {
		boolean result = false;
		if (inAppBillingService!= null && (inAppPaymentLoadAvailableItemsThread == null || inAppPaymentLoadAvailableItemsThread.isEnded == true) ) {
			isAvailableItemsLoaded = false;
			// Only the SKU "upgrade1" is requested, because the thread splits the identifier on
			// commas.
			inAppPaymentLoadAvailableItemsThread = new InAppPaymentThread(InAppPaymentThread.TYPE_LOADAVAILABLEITEMS,_activity , "upgrade1", this );
			result = true;
		}
		
		return result;
	}
	
	/** Laden vollständig? */
	public boolean isGetAvailableItemsReady() {
		return isAvailableItemsLoaded;
	}
	
	public void runActions(){		
		/** Prüfen, ob verfügbare Liste geladen ist */
		if (inAppPaymentLoadAvailableItemsThread != null && inAppPaymentLoadAvailableItemsThread.isEnded == true) {
			if (inAppPaymentLoadAvailableItemsThread.isSuccessful) {
				isAvailableItemsLoaded = true;
			}
		}
	}
	
	public void onDestroy() {
	      if (mServiceConn != null) {
	    	  _activity.unbindService(mServiceConn);
	      }
	}
	
	protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result = false;
		// Returns true only for request 1001 with RESULT_OK, purchase data that parses, and a
		// developerPayload equal to payloadKey.
		if (requestCode == 1001) {           
	           int responseCode        = data.getIntExtra("RESPONSE_CODE", 0);
	           String purchaseData     = data.getStringExtra("INAPP_PURCHASE_DATA");
	           String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

	           if (resultCode == _activity.RESULT_OK) {
	                try {
	                	JSONObject jo = new JSONObject(purchaseData);
	                   lastItem = jo.getString("productId");
	                   String developerPayload = jo.getString("developerPayload");
	                   if(developerPayload.equals(_gameData.payloadKey)){
	                	   result = true;
	                   }
	                } catch (JSONException e) {
	                	FC_Tools.log("Parse Purchse Data Exception: " + e);
	                }
	           }
		}
		
		return result;
	}
}
