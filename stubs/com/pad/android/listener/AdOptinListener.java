// Stand-in for the ad SDK's opt-in listener interface.
package com.pad.android.listener;

public interface AdOptinListener {
	void onAdOptin();
}
