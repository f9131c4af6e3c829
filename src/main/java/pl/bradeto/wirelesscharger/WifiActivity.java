/*
 * Simulates Wi-Fi charging on this screen. The start button posts the start runnable to the
 * handler. The runnable then reschedules itself every 200 ms for 20 ticks and every second after
 * that, blinking the images, updating the status label and raising the battery level shared in
 * MainActivity.batteryLevel. toDefault cancels the ticks and the vibration and resets the views;
 * onStop, the stop button and a full battery all call it. The tab buttons switch screens only
 * while the status label reads "Press start!".
 */
package pl.bradeto.wirelesscharger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class WifiActivity extends Activity implements View.OnClickListener {
	AdView adView;
	Handler handler = new Handler();
	Vibrator vib;
	/**
	 * n counts ticks of the start runnable and is reset to 0 by toDefault; signal holds (int)(1 +
	 * random*4), which is always 1 to 4.
	 */
	int n = 0, signal;
	/**
	 * Nothing in this class sets this back to true, so once the battery reads full the runnable
	 * stops ticking for the life of this instance.
	 */
	boolean charging = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wifi);

		AdRequest request = new AdRequest();
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout3);
		adLayout.addView(adView);
		adView.loadAd(request);

		((Button) findViewById(R.id.btn_start3)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_stop3)).setOnClickListener(this);

		((Button) findViewById(R.id.tab_solar3)).setOnClickListener(this);
		((Button) findViewById(R.id.tab_electro3)).setOnClickListener(this);

		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		Typeface tf = Typeface.createFromAsset(getAssets(), "digital.ttf");

		((TextView) findViewById(R.id.percent_lbl3)).setTypeface(tf);
		((TextView) findViewById(R.id.percent_lbl3)).setText(String
				.valueOf(MainActivity.batteryLevel)
				.subSequence(
						0,
						String.valueOf(MainActivity.batteryLevel).indexOf('.') + 2)
				+ "%");

		// The label keeps one digit after the point: a level of 57.34 is cut at indexOf('.') + 2 =
		// 4, giving "57.3%". Only the exact text "100.0%" disables both buttons.
		if (((TextView) findViewById(R.id.percent_lbl3)).getText()
				.equals("100.0%")) {

			Toast toast = Toast.makeText(getApplicationContext(),
					"Your battery is fully charged!", Toast.LENGTH_SHORT);
			toast.show();

			((Button) findViewById(R.id.btn_start3)).setEnabled(false);

			((Button) findViewById(R.id.btn_stop3)).setEnabled(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen ends any charging run and stops the vibration, because toDefault
		// removes the pending tick.
		toDefault();
	}

	@Override
	public void onRestart() {
		// The label is rebuilt from the shared static level so that it matches any change made
		// while this screen was hidden.
		super.onRestart();

		((TextView) findViewById(R.id.percent_lbl3)).setText(String
				.valueOf(MainActivity.batteryLevel)
				.subSequence(
						0,
						String.valueOf(MainActivity.batteryLevel).indexOf('.') + 2)
				+ "%");

		if (((TextView) findViewById(R.id.percent_lbl3)).getText()
				.equals("100.0%")) {

			Toast toast = Toast.makeText(getApplicationContext(),
					"Your battery is fully charged!", Toast.LENGTH_SHORT);
			toast.show();

			((Button) findViewById(R.id.btn_start3)).setEnabled(false);

			((Button) findViewById(R.id.btn_stop3)).setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_start3) {
			((Button) findViewById(R.id.btn_start3)).setEnabled(false);
			((Button) findViewById(R.id.btn_stop3)).setEnabled(true);
			// Removing first keeps a repeated start from queuing a second chain of ticks; a delay
			// of 0 runs the first tick on the next message-loop pass.
			handler.removeCallbacks(start);
			handler.postDelayed(start, 0);
		} else if (v.getId() == R.id.btn_stop3) {
			toDefault();
		} else if (v.getId() == R.id.tab_solar3) {
			// The status label doubles as the not-charging flag, because toDefault sets exactly
			// "Press start!".
			if (!((TextView) findViewById(R.id.state_lbl3)).getText().equals("Press start!")) {

				Toast toast = Toast.makeText(this.getApplicationContext(),
						"Stop charging first!", Toast.LENGTH_SHORT);
				toast.show();

			} else {
				Intent i = new Intent(this, MainActivity.class);
				MainActivity.fromOtherActivity = true;
				startActivity(i);
			}

		} else if (v.getId() == R.id.tab_electro3) {
			if (!((TextView) findViewById(R.id.state_lbl3)).getText().equals("Press start!")) {

				Toast toast = Toast.makeText(this.getApplicationContext(),
						"Stop charging first!", Toast.LENGTH_SHORT);
				toast.show();

			} else {
				Intent i = new Intent(this, ElectroActivity.class);
				startActivity(i);
			}
		}
	}

	public void toDefault() {
		// Without this, an already posted tick would keep animating the views after the reset.
		handler.removeCallbacks(start);
		vib.cancel();
		n = 0;
		((ImageView) findViewById(R.id.img_battery3))
				.setVisibility(ImageView.INVISIBLE);
		((ImageView) findViewById(R.id.img_wifi1))
				.setVisibility(ImageView.INVISIBLE);
		((ImageView) findViewById(R.id.img_wifi2))
				.setVisibility(ImageView.INVISIBLE);
		((TextView) findViewById(R.id.state_lbl3)).setText("Press start!");
		((Button) findViewById(R.id.btn_start3)).setEnabled(true);
		((Button) findViewById(R.id.btn_stop3)).setEnabled(false);
	}

	// Simulated charging: 20 fast ticks of a blinking signal, then one tick per
	// second with the battery level rising by 0.1 every 22 ticks.
	private Runnable start = new Runnable() {
		public void run() {

			// The full-battery check runs before each tick. toDefault re-enables start, so start
			// is disabled again right after it.
			if (((TextView) findViewById(R.id.percent_lbl3)).getText()
					.equals("100.0%")) {

				charging = false;
				Toast toast = Toast.makeText(getApplicationContext(),
						"Your battery is fully charged!", Toast.LENGTH_SHORT);
				toast.show();

				toDefault();

				((Button) findViewById(R.id.btn_start3)).setEnabled(false);
			}

			if (charging) {
				if (n == 0) {
					// The single 3800 ms vibration roughly spans the 20 fast ticks (20 × 200 ms =
					// 4000 ms).
					vib.vibrate(3800);
				}
				if (n < 20) {
					if (n == 0) {
						((TextView) findViewById(R.id.state_lbl3))
								.setText("Finding closest network...");
					} else if (n == 6) {
						signal = (int) (1 + Math.random() * 4);
						((TextView) findViewById(R.id.state_lbl3))
								.setText("Signal: " + signal + "/5");
					} else if (n == 16) {
						((TextView) findViewById(R.id.state_lbl3))
								.setText("Starting...");
					} else if (n == 20) {
						((TextView) findViewById(R.id.state_lbl3))
								.setText("Charging");
					}

					// Even ticks show both Wi-Fi images and odd ticks hide them, giving a blink
					// every 200 ms.
					if (n % 2 == 0) {

						((ImageView) findViewById(R.id.img_wifi1))
								.setVisibility(ImageView.VISIBLE);
						((ImageView) findViewById(R.id.img_wifi2))
								.setVisibility(ImageView.VISIBLE);

					} else {
						((ImageView) findViewById(R.id.img_wifi1))
								.setVisibility(ImageView.INVISIBLE);
						((ImageView) findViewById(R.id.img_wifi2))
								.setVisibility(ImageView.INVISIBLE);
					}
					handler.postDelayed(this, 200);
				} else {

					// The first slow tick shows every image. After that, (n - 20) % 4 cycles the
					// label from "Charging" to "Charging...".
					if (n == 20) {
						((ImageView) findViewById(R.id.img_wifi1))
								.setVisibility(ImageView.VISIBLE);
						((ImageView) findViewById(R.id.img_wifi2))
								.setVisibility(ImageView.VISIBLE);
						((ImageView) findViewById(R.id.img_battery3))
								.setVisibility(ImageView.VISIBLE);
					}

					if ((n - 20) % 4 == 0)
						((TextView) findViewById(R.id.state_lbl3))
								.setText("Charging");
					else if ((n - 20) % 4 == 1)
						((TextView) findViewById(R.id.state_lbl3))
								.setText("Charging.");
					else if ((n - 20) % 4 == 2)
						((TextView) findViewById(R.id.state_lbl3))
								.setText("Charging..");
					else if ((n - 20) % 4 == 3)
						((TextView) findViewById(R.id.state_lbl3))
								.setText("Charging...");

					if (n % 2 == 0) {
						((ImageView) findViewById(R.id.img_battery3))
								.setVisibility(ImageView.VISIBLE);
					} else {
						((ImageView) findViewById(R.id.img_battery3))
								.setVisibility(ImageView.INVISIBLE);
					}
					// The level rises by 0.1 on ticks 42, 64, 86 and so on, about every 22
					// seconds. The != 0 test skips tick 20.
					if ((n - 20) % 22 == 0 && (n - 20) != 0) {
						MainActivity.batteryLevel += 0.1;
						((TextView) findViewById(R.id.percent_lbl3))
								.setText(String
										.valueOf(MainActivity.batteryLevel)
										.subSequence(
												0,
												String.valueOf(
														MainActivity.batteryLevel)
														.indexOf('.') + 2)
										+ "%");
					}

					handler.postDelayed(this, 1000);
				}
				// n only advances while charging, so after a full battery it stays put and no
				// further tick is posted.
				n++;
			}
		}
	};

	/**
	 * The back key is consumed and shows a hint. Other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast toast = Toast
					.makeText(
							getApplicationContext(),
							"Press 'Home' button on your device if you want to close the app!",
							Toast.LENGTH_SHORT);
			toast.show();
			handled = true;
		}
		return handled;
	}

	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// Drops any pending tick so that no posted runnable touches the views after destruction.
		handler.removeCallbacks(start);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the help item is handled here; it opens HelpActivity, and any other item returns
		// false.
		boolean retVal = true;
		if (item.getItemId() == R.id.menu_help)
			startActivity(new Intent(this, HelpActivity.class));
		else
			retVal = false;
		return retVal;
	}
}
