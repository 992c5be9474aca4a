/*
 * Wraps IabHelper for the TelraZo activity. The constructor creates the helper with the given
 * public key and starts asynchronous setup; the setup listener either marks setup done or reports
 * an error. buyItem, consumeItem and loadInventory start the matching helper operation, and each
 * finished-listener forwards success or failure to a matching activity callback. An exception
 * thrown while starting an operation goes to that same error callback.
 */
package telrazo.com;

import android.content.Intent;

import quatelio.com.inappbilling.IabHelper;
import quatelio.com.inappbilling.IabResult;
import quatelio.com.inappbilling.Inventory;
import quatelio.com.inappbilling.Purchase;

public class InAppBilling {

    /**
     * link to game data
     */
    protected GameData _gameData = null;

    /**
     * link to the activity that initiated
     */
    protected TelraZo _activity = null;

    private IabHelper mHelper;

    /**
     * Stays false until the setup listener reports success, and also when setup fails.
     */
    private boolean _isSetuped = false;

    private String _publicLicenseKey;

    InAppBilling(TelraZo p_activity, GameData p_gameData, String p_publicLicenseKey) {
        _activity = p_activity;
        _gameData = p_gameData;
        _publicLicenseKey = p_publicLicenseKey;

        // Listener fields are initialised before the constructor body runs, so
        // mSetupFinishedListener is already set when it is passed below.
        mHelper = new IabHelper(_activity, _publicLicenseKey);

        // Start setup. This is asynchronous and the specified listener will be
        // called once setup completes.
        mHelper.startSetup(mSetupFinishedListener);
    }

    // Listener that's called when setup completes
    IabHelper.OnIabSetupFinishedListener mSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        public void onIabSetupFinished(IabResult result) {
            if (!result.isSuccess()) {
                _activity.inAppBillingSetupError();
            } else {
                _isSetuped = true;
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                _activity.inAppBillingPurchaseError();
            } else {
                _activity.inAppBillingPurchaseFinished(purchase);
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isFailure()) {
                _activity.inAppBillingConsumeError();
            } else {
                _activity.inAppBillingConsumeFinished(purchase);
            }
        }
    };

    // Listener that's called when we finish querying the items and
    // mSubscriptions we own
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                _activity.inAppBillingInventoryError();
            } else {
                _activity.inAppBillingInventoryFinished(inventory);
            }
        }
    };

    public void buyItem(String itemName) {
        try {
            // The purchase result comes back through onActivityResult, so the activity has to
            // forward its results there for mPurchaseFinishedListener to be called.
            mHelper.launchPurchaseFlow(_activity, itemName, 10001, mPurchaseFinishedListener, "");
        } catch (Exception e) {
            _activity.inAppBillingPurchaseError();
        }
    }

    public void consumeItem(Purchase purchase) {
        try {
            // Consumption is asynchronous; the outcome reaches the activity only through
            // mConsumeFinishedListener.
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
        } catch (Exception e) {
            _activity.inAppBillingConsumeError();
        }
    }

    public void loadInventory() {
        try {
            mHelper.queryInventoryAsync(mReceivedInventoryListener);
        } catch (Exception e) {
            _activity.inAppBillingInventoryError();
        }
    }

    public void onDestroy() {
        // The helper is disposed and then dropped, so any later billing call through this object
        // finds it null.
        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;
    }

    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns the helper's answer to whether it handled this result.
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean isSetuped() {
        return _isSetuped;
    }
}
