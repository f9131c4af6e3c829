// Stand-in for the AdMob SDK's AdRequest: no ad service is reached; it only logs what it is asked.
package com.google.ads;

import android.util.Log;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void addTestDevice(String device) {
		Log.i("AdRequest", "addTestDevice " + device);
	}
}
