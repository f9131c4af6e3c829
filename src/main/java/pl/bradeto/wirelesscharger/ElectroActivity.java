/*
 * Runs a timed on-screen charging sequence through the start Runnable, which reposts itself on the
 * Handler. It plays 20 intro ticks at 200 ms with blinking magnet images and status text, then 1 s
 * ticks that cycle dots, blink the battery image and raise the shared MainActivity.batteryLevel by
 * 0.1 every 15 ticks. The tick counter n and the charging flag are shared by the Runnable, onClick
 * and toDefault. toDefault stops the chain and restores the label "Press start!", which onClick
 * uses to decide whether leaving through a tab is allowed. The percent label is rebuilt from the
 * shared level in onCreate, onRestart and on each increment, and a label of exactly "100.0%"
 * disables start.
 */
package pl.bradeto.wirelesscharger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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

public class ElectroActivity extends Activity implements View.OnClickListener 
{
	AdView adView;
	Handler handler = new Handler();
	Vibrator vib;
	/**
	 * Set false only when the label reaches "100.0%"; once false, the Runnable does no work and
	 * posts nothing more.
	 */
	boolean charging = true;
	/**
	 * n counts ticks since start: 0 to 19 are the 200 ms intro and 20 and up the 1 s phase;
	 * toDefault rewinds it to 0. µT holds the value drawn at tick 6 and is reused in every later
	 * status text.
	 */
	int n = 0, µT;
	private Runnable start = new Runnable()
	{
		@Override
		public void run()
		{
			// Checked before the tick work so a full level ends the chain on this tick; toDefault
			// re-enables start, so start is disabled again just below.
			if(((TextView)findViewById(R.id.percent_lbl2)).getText().equals("100.0%"))
			{
				charging = false;
				Toast toast = Toast.makeText(getApplicationContext(), "Your battery is fully charged!", Toast.LENGTH_SHORT);
				toast.show();
				toDefault();
				
				((Button)findViewById(R.id.btn_start2)).setEnabled(false);
			}
			if(charging)
			{
				if(n == 0)
				{
					// Vibrates for 3.8 s from the first tick; toDefault cancels it if the run is
					// stopped earlier.
					vib.vibrate(3800);
				}
				if(n < 20)
				{
					//Instantly
					if(n == 0)
					{
						((TextView)findViewById(R.id.state_lbl2)).setText("Calculating µT...");
					}
					else if(n == 6)
					{
						// Math.random() is in [0, 1), so the product plus 70 is in [70, 500), and
						// the int cast truncates it to 70..499.
						µT = (int) ((Math.random() * 430) + 70);
						((TextView)findViewById(R.id.state_lbl2)).setText(µT + "µT!");
					}
					else if(n == 16)
					{
						((TextView)findViewById(R.id.state_lbl2)).setText("Starting...");
					}
					else if(n == 20)
					{
						((TextView)findViewById(R.id.state_lbl2)).setText(µT + "µT - Charging");
					}
					
					// Even ticks show the magnets and odd ticks hide them, so at 200 ms per tick
					// they blink with a 400 ms period.
					if(n % 2 == 0)
					{
						((ImageView)findViewById(R.id.img_magnet1)).setVisibility(View.VISIBLE);
						((ImageView)findViewById(R.id.img_magnet2)).setVisibility(View.VISIBLE);
					}
					else
					{
						((ImageView)findViewById(R.id.img_magnet1)).setVisibility(View.INVISIBLE);
						((ImageView)findViewById(R.id.img_magnet2)).setVisibility(View.INVISIBLE);
					}
					
					// Reposting itself keeps the chain alive; the increment of n below still runs
					// for this tick.
					handler.postDelayed(this, 200);
				}
				else
				{
					// First slow tick: both magnets stay visible for the rest of the run and the
					// battery image appears.
					if(n == 20)
					{
						((ImageView)findViewById(R.id.img_magnet1)).setVisibility(View.VISIBLE);
						((ImageView)findViewById(R.id.img_magnet2)).setVisibility(View.VISIBLE);
						
						((ImageView)findViewById(R.id.img_battery2)).setVisibility(View.VISIBLE);
					}
					
					//Slow
					if((n-20) % 4 == 0)
					{
						((TextView)findViewById(R.id.state_lbl2)).setText(µT + "µT - Charging");
					}
					else if((n-20) % 4 == 1)
					{
						((TextView)findViewById(R.id.state_lbl2)).setText(µT + "µT - Charging.");
					}
					else if((n-20) % 4 == 2)
					{
						((TextView)findViewById(R.id.state_lbl2)).setText(µT + "µT - Charging..");
					}
					else if((n-20) % 4 == 3)
					{
						((TextView)findViewById(R.id.state_lbl2)).setText(µT + "µT - Charging...");
					}
					
					// The battery image toggles on each 1 s tick, so it blinks with a 2 s period.
					if(n % 2 == 0)
					{
						((ImageView)findViewById(R.id.img_battery2)).setVisibility(View.VISIBLE);
					}
					else
					{
						((ImageView)findViewById(R.id.img_battery2)).setVisibility(View.INVISIBLE);
					}
					
					// Fires every 15th slow tick but skips n = 20 itself: n = 35 gives the first
					// 0.1 increment and n = 50 the second, so the level rises 0.1 per 15 s.
					if((n-20) % 15 == 0 && n-20 != 0)
					{
						// Raises the level shared with MainActivity, then keeps one digit after
						// the point by cutting the float's string at indexOf('.')+2. This
						// truncates rather than rounds, so a sum printing as 57.299999 shows as
						// 57.2%.
						MainActivity.batteryLevel += 0.1;
						((TextView)findViewById(R.id.percent_lbl2)).setText(("" + MainActivity.batteryLevel).subSequence(0, ("" + MainActivity.batteryLevel).indexOf('.')+2) + "%");
					}
					// In the slow phase each tick comes one second after the last.
					handler.postDelayed(this, 1000);
				}
				
				// Advanced only while charging, after the repost, so the next tick sees n + 1.
				n++;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electro);
		
		//Advertising
		AdRequest adRequest = new AdRequest();
		// The banner is built in code and added to the adLayout2 container from the layout.
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout adsLayout = (LinearLayout) findViewById(R.id.adLayout2);
		adsLayout.addView(adView);
		adView.loadAd(adRequest);
		
		//Listeners
		((Button)findViewById(R.id.btn_start2)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_stop2)).setOnClickListener(this);
		((Button)findViewById(R.id.tab_solar2)).setOnClickListener(this);
		((Button)findViewById(R.id.tab_wifi2)).setOnClickListener(this);
		// vib must be set here before any start, stop or onStop, since both the Runnable and
		// toDefault call it.
		vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		
		//Copy values
		Typeface digital = Typeface.createFromAsset(getAssets(), "digital.ttf");
		((TextView)findViewById(R.id.percent_lbl2)).setTypeface(digital);
		((TextView)findViewById(R.id.percent_lbl2)).setText(("" + MainActivity.batteryLevel).subSequence(0, ("" + MainActivity.batteryLevel).indexOf('.')+2) + "%");
		
		// Same exact-text test as the Runnable; when full, both buttons are disabled, so no run
		// can start.
		if(((TextView)findViewById(R.id.percent_lbl2)).getText().equals("100.0%"))
		{
			Toast toast = Toast.makeText(getApplicationContext(), "Your battery is fully charged!", Toast.LENGTH_SHORT);
			toast.show();
			
			((Button)findViewById(R.id.btn_start2)).setEnabled(false);
			((Button)findViewById(R.id.btn_stop2)).setEnabled(false);
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Leaving the screen stops the chain and vibration and resets n, so returning shows the
		// idle state.
		toDefault();
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
		
		((TextView)findViewById(R.id.percent_lbl2)).setText(("" + MainActivity.batteryLevel).subSequence(0, ("" + MainActivity.batteryLevel).indexOf('.')+2) + "%");
		
		// The label was just rebuilt from the shared level, which MainActivity may have changed
		// while this screen was stopped; a full level disables both buttons.
		if(((TextView)findViewById(R.id.percent_lbl2)).getText().equals("100.0%"))
		{
			Toast toast = Toast.makeText(getApplicationContext(), "Your battery is fully charged!", Toast.LENGTH_SHORT);
			toast.show();
			
			((Button)findViewById(R.id.btn_start2)).setEnabled(false);
			((Button)findViewById(R.id.btn_stop2)).setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.btn_start2)
		{
			((Button)findViewById(R.id.btn_start2)).setEnabled(false);
			((Button)findViewById(R.id.btn_stop2)).setEnabled(true);
			
			// Removing any queued tick first leaves a single chain; the 0 ms delay runs the first
			// tick on the next message-loop pass.
			handler.removeCallbacks(start);
			handler.postDelayed(start, 0);
		}
		else if(v.getId() == R.id.btn_stop2)
		{
			toDefault();
		}
		else if(v.getId() == R.id.tab_solar2)
		{
			// Only the idle text set by toDefault counts as stopped; any other status text blocks
			// the switch.
			if(!((TextView)findViewById(R.id.state_lbl2)).getText().equals("Press start!"))
			{
				Toast toast = Toast.makeText(getApplicationContext(), "Stop charging first!", Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				Intent i = new Intent(this, MainActivity.class);
				// Tells MainActivity.onRestart to keep the shared batteryLevel raised here instead
				// of reading the system battery again.
				MainActivity.fromOtherActivity = true;
				startActivity(i);
			}
		}
		else if(v.getId() == R.id.tab_wifi2)
		{
			if(!((TextView)findViewById(R.id.state_lbl2)).getText().equals("Press start!"))
			{
				Toast toast = Toast.makeText(getApplicationContext(), "Stop charging first!", Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				Intent i = new Intent(this, WifiActivity.class);
				startActivity(i);
			}
		}
	}
	
	/**
	 * Returns to idle: stops ticks and vibration, rewinds n so the next start replays the intro,
	 * hides images and enables start only.
	 */
	public void toDefault()
	{
		// Removing the queued Runnable is what ends the chain; without it the next tick would run
		// and repost itself.
		handler.removeCallbacks(start);		
		vib.cancel();
		n = 0;
		
		((ImageView)findViewById(R.id.img_battery2)).setVisibility(View.INVISIBLE);
		((ImageView)findViewById(R.id.img_magnet1)).setVisibility(View.INVISIBLE);
		((ImageView)findViewById(R.id.img_magnet2)).setVisibility(View.INVISIBLE);
		
		((TextView)findViewById(R.id.state_lbl2)).setText("Press start!");
		((Button)findViewById(R.id.btn_start2)).setEnabled(true);
		((Button)findViewById(R.id.btn_stop2)).setEnabled(false);
	}
	
	//Block the back button and show a hint instead
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back is consumed, so the activity is not finished; other keys return false without
	    // calling super.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	Toast toast = Toast.makeText(getApplicationContext(), "Press 'Home' button on your device if you want to close the app!", Toast.LENGTH_SHORT);
			toast.show();
			return true;
	    }
	    return false;
	}
	
	//Destroy
	@Override
	public void onDestroy()
	{
		if(adView != null)
		{
			adView.destroy();
		}
		
		// Drops any queued tick so none runs after the activity is gone.
		handler.removeCallbacks(start);
		super.onDestroy();
	}
	
	//Help menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		// Uses the same menu resource as MainActivity; only menu_help is handled below.
		inflater.inflate(R.menu.activity_main, menu);
		return true;
	}

	//Help activity switcher
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		if(item.getItemId() == R.id.menu_help)
		{
			Intent i = new Intent(this, HelpActivity.class);
			startActivity(i);
			result = true;
		}
		
		// Returning false for other items reports them as not handled.
		return result;
	}
}
