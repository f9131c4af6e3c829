package pl.bradeto.wirelesscharger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pad.android.listener.AdOptinListener;
import com.pad.android.xappad.AdController;

public class Splash extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		
		AdController adController = new AdController(this.getApplicationContext(),"YOUR_AD_SECTION_ID");

		// MainActivity starts on opt-in, or after 5 s when the ad fails or the user declines it.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				launchMain();
			}
		}, 5000);
		adController.loadOptin(this, "YOUR_AD_SECTION_ID", new AdOptinListener() {

			public void onAdOptin() {
				launchMain();
			}
		});
	}
	
	public void launchMain(){
		// Already left: by the opt-in, the timeout or the back key.
		if(isFinishing()) return;
		// Finishing first keeps the splash out of the back stack.
		finish();
		startActivity(new Intent(this, MainActivity.class));
	}
}
