// Stand-in for the notification, icon and opt-in ad SDK: no ad service is reached; each call logs
// what it was asked, and loadOptin answers as a user who opts in unless a test sets optIn false.
package com.pad.android.xappad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pad.android.listener.AdOptinListener;

public class AdController {
	public static boolean optIn = true;

	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		Log.i("AdController", "loadNotification " + sectionId);
	}

	public void loadIcon() {
		Log.i("AdController", "loadIcon " + sectionId);
	}

	public void loadOptin(Activity activity, String sectionId, AdOptinListener listener) {
		Log.i("AdController", "loadOptin " + sectionId);
		if (optIn) {
			listener.onAdOptin();
		}
	}
}
