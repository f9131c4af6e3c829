package pl.bradeto.wirelesscharger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pad.android.listener.AdOptinListener;
import com.pad.android.xappad.AdController;

public class Splash extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		
		AdController adController = new AdController(this.getApplicationContext(),"YOUR_AD_SECTION_ID");

		// MainActivity is started only from this opt-in callback, so the splash stays up until the
		// ad listener reports an opt-in.
		adController.loadOptin(this, "YOUR_AD_SECTION_ID", new AdOptinListener() {

			public void onAdOptin() {
				launchMain();
			}
		});
	}
	
	public void launchMain(){
		// Finishing first keeps the splash out of the back stack.
		finish();
		startActivity(new Intent(this, MainActivity.class));
	}
}
