package quatelio.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

/**
 * Runs the Play licensing check; a denial or library error asks the activity for dialog 0, which
 * onCreateDialog here builds.
 */
public class FC_License {

	// Placeholder salt, replace with own random bytes
	private static final byte[] SALT = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
    private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;
    private Handler mHandler;
    private String _base64PublicKey;
    boolean licensed=false;
    boolean checkingLicense;
    boolean didCheck;
    
	// The activity
	protected FC_StandardActivity _activity=null;
	    
	/**
	 * Applies the LVL methods to the application
	 * 
	 * @param p_activity
	 * @param p_base64PublicKey
	 */
	public FC_License(FC_StandardActivity p_activity, String p_base64PublicKey) {
		_activity=p_activity;
		_base64PublicKey=p_base64PublicKey;
        mHandler = new Handler();
        // Construct the LicenseCheckerCallback. The library calls this when done.
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
        // Construct the LicenseChecker with a policy.
        String deviceId = Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        FC_Tools.log("Device Id "+deviceId);
        mChecker = new LicenseChecker(_activity, 
                new ServerManagedPolicy(_activity, 
                        new AESObfuscator(SALT, _activity.getPackageName(), deviceId)),
                _base64PublicKey);
	}

	
	/**
	 * Returns if accepted
	 * 
	 * @return
	 */
	public boolean isLicensed() {
		return licensed;
	}
	
	/**
	 * Starts checking the license
	 */
	public void doCheck() {
        didCheck=false;
        checkingLicense=true;
        _activity.setProgressBarIndeterminateVisibility(true);
        // The answer arrives later through MyLicenseCheckerCallback; until then licensed keeps its
        // previous value, false on a first check.
        mChecker.checkAccess(mLicenseCheckerCallback);
	}
	
	
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        @Override
        public void allow(int reason) {
            // Once the activity is finishing, the result is dropped and the flags keep their old
            // values.
            if (_activity.isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            FC_Tools.log("License: Accepted!");
            licensed=true;
            checkingLicense=false;
            didCheck=true;
        }

        @Override
        public void dontAllow(int reason) {
            if (_activity.isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            FC_Tools.log("License: Denied!");
            FC_Tools.log("License Reason for denial: "+reason);
            licensed=false;
            checkingLicense=false;
            didCheck=true;
            _activity.showDialog(0);
        }

        @Override
        public void applicationError(int reason) {
            Log.i("License", "Error: "+reason);
        	
            if (_activity.isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            // This is a polite way of saying the developer made a mistake
            // while setting up or calling the license checker library.
            // Please examine the error code and fix the error.
            licensed=false;
            checkingLicense=false;
            // Unlike a denial, didCheck stays false, so a library error can be told apart from a
            // received answer.
            didCheck=false;
            _activity.showDialog(0);
        }
    }

    /**
     * Builds the only dialog, whatever the id. It cannot be cancelled, and any key press, back
     * included, finishes the activity.
     */
    public Dialog onCreateDialog(int id) {
        // We have only one dialog.
        return new AlertDialog.Builder(_activity)
                .setTitle("Unlicensed Application")
                .setMessage(
                        "This application is not licensed! Please get it from the play store.")
                .setPositiveButton("Play Store",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Launch the Android Market so the user can install the application.
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id="+ _activity.getPackageName()));
                                _activity.startActivity(marketIntent);
                                // The activity closes after opening the store, so the app does not
                                // keep running behind it.
                                _activity.finish();
                            }
                        })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	_activity.finish();
                    }
                })
                .setNeutralButton("Check again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	// Reruns the whole check; a further denial shows the dialog again.
                    	doCheck();
                    }
                })
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
				public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
	                    	Log.i("License", "Key Listener");
		                	_activity.finish();
	                    return true;
	                }
                })
                .create();
    }

}
