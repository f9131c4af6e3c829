/*
 * Main screen that reads the device battery percent from the sticky ACTION_BATTERY_CHANGED
 * broadcast into the static batteryLevel, which ElectroActivity shares. It runs the same kind of
 * self-reposting start Runnable, here with sun images and a 0.1 rise every 30 slow ticks. The
 * static fromOtherActivity flag decides what onRestart shows. ElectroActivity sets it before
 * returning here, so the shared, possibly raised level is kept; on any other restart the system
 * battery is read again. The flag is cleared at the end of onRestart and in onStop. toDefault,
 * onStop and the idle label "Press start!" play the same roles as in ElectroActivity, and onCreate
 * also loads notification, icon and banner ads.
 */
package pl.bradeto.wirelesscharger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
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
import com.pad.android.xappad.AdController;

public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * Two AdControllers with different ids: one loads a notification ad, the other an icon ad.
	 */
	private AdController myController;
	private AdController myControllerIcon;
	AdView adView;
	Handler handler = new Handler();
	/**
	 * Cleared when the label reads "100.0%"; after that the Runnable does nothing and does not
	 * repost.
	 */
	boolean charging = true;
	/**
	 * Static so that ElectroActivity can set it before starting this activity; true means
	 * onRestart keeps batteryLevel as it is.
	 */
	static boolean fromOtherActivity = false;
	/**
	 * Battery percent as a float, e.g. 57.0. It is written from the system in onCreate and
	 * onRestart and raised in 0.1 steps by both activities' Runnables.
	 */
	static float batteryLevel;
	/**
	 * Tick counter for the Runnable: 0..19 is the intro at 200 ms and 20 and up run at 1 s;
	 * toDefault resets it.
	 */
	int n = 0;
	/**
	 * The fraction level/scale, before it is scaled to a percent.
	 */
	float realBatteryLevel;
	IntentFilter batfilter;
	/**
	 * Base context, used to query the battery broadcast in onCreate and onRestart.
	 */
	Context context;
	Intent batteryStatus;
	int bStatus;
	Vibrator vib;
	private Runnable start = new Runnable()
	{
		@Override
		public void run()
		{
			// Full test on the displayed text; toDefault re-enables start, so start is disabled
			// again just below.
			if(((TextView)findViewById(R.id.percent_lbl)).getText().equals("100.0%"))
			{
				charging = false;
				Toast toast = Toast.makeText(getApplicationContext(), "Your battery is fully charged!", Toast.LENGTH_SHORT);
				toast.show();
				toDefault();
				
				((Button)findViewById(R.id.btn_start)).setEnabled(false);
			}
			if(charging)
			{
				if(n == 0)
				{
					// A 3.8 s vibration on the first tick; toDefault cancels it.
					vib.vibrate(3800);
				}
				if(n < 20)
				{
					//Instantly
					if(n == 0)
					{
						((TextView)findViewById(R.id.state_lbl)).setText("Trying to setup light sensor...");
					}
					else if(n == 6)
					{
						((TextView)findViewById(R.id.state_lbl)).setText("Calculating...");
					}
					else if(n == 12)
					{
						((TextView)findViewById(R.id.state_lbl)).setText("Starting...");
					}
					else if(n == 20)
					{
						((TextView)findViewById(R.id.state_lbl)).setText("Charging");
					}
					
					// The suns are shown on even ticks and hidden on odd ones, a 400 ms blink
					// during the intro.
					if(n % 2 == 0)
					{
						((ImageView)findViewById(R.id.img_sun1)).setVisibility(View.VISIBLE);
						((ImageView)findViewById(R.id.img_sun2)).setVisibility(View.VISIBLE);
					}
					else
					{
						((ImageView)findViewById(R.id.img_sun1)).setVisibility(View.INVISIBLE);
						((ImageView)findViewById(R.id.img_sun2)).setVisibility(View.INVISIBLE);
					}
					
					// Intro ticks come every 200 ms, so reaching n = 20 takes 4 s.
					handler.postDelayed(this, 200);
				}
				else
				{
					// First slow tick: the suns stay visible from here on and the battery image
					// appears.
					if(n == 20)
					{
						((ImageView)findViewById(R.id.img_sun1)).setVisibility(View.VISIBLE);
						((ImageView)findViewById(R.id.img_sun2)).setVisibility(View.VISIBLE);
						
						((ImageView)findViewById(R.id.img_battery)).setVisibility(View.VISIBLE);
					}
					
					//Slow
					if((n-20) % 4 == 0)
					{
						((TextView)findViewById(R.id.state_lbl)).setText("Charging");
					}
					else if((n-20) % 4 == 1)
					{
						((TextView)findViewById(R.id.state_lbl)).setText("Charging.");
					}
					else if((n-20) % 4 == 2)
					{
						((TextView)findViewById(R.id.state_lbl)).setText("Charging..");
					}
					else if((n-20) % 4 == 3)
					{
						((TextView)findViewById(R.id.state_lbl)).setText("Charging...");
					}
					
					// The battery image toggles each second, a 2 s blink.
					if(n % 2 == 0)
					{
						((ImageView)findViewById(R.id.img_battery)).setVisibility(View.VISIBLE);
					}
					else
					{
						((ImageView)findViewById(R.id.img_battery)).setVisibility(View.INVISIBLE);
					}
					
					// Fires every 30 slow ticks but skips n = 20: the first increment is at n =
					// 50, then 80, so 0.1 per 30 s, half the rate of ElectroActivity.
					if((n-20) % 30 == 0 && n-20 != 0)
					{
						// The format cuts the string one digit after the point, so it truncates: a
						// float printing as 57.299999 shows as 57.2%.
						batteryLevel += 0.1;
						((TextView)findViewById(R.id.percent_lbl)).setText(("" + batteryLevel).subSequence(0, ("" + batteryLevel).indexOf('.')+2) + "%");
					}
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
		setContentView(R.layout.activity_main);
		
        //Notification Ads
		myController = new AdController(getApplicationContext(), "YOUR_NOTIFICATION_AD_APP_ID");
		myController.loadNotification();
		
		//Icon Ads
		myControllerIcon = new AdController(getApplicationContext(), "YOUR_ICON_AD_APP_ID");
		myControllerIcon.loadIcon();
		
		//Advertising
		AdRequest adRequest = new AdRequest();
		// Ad requests from the emulator and the listed device are marked as test requests.
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout adsLayout = (LinearLayout) findViewById(R.id.adLayout);
		adsLayout.addView(adView);
		adView.loadAd(adRequest);
		
		//Listeners
		((Button)findViewById(R.id.btn_start)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_stop)).setOnClickListener(this);
		((Button)findViewById(R.id.tab_electro)).setOnClickListener(this);
		((Button)findViewById(R.id.tab_wifi)).setOnClickListener(this);
		// vib must exist before any start, stop or onStop, because the Runnable and toDefault call
		// it.
		vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		context = this.getBaseContext();
		
		//Calc percent
		batfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// A null receiver registers nothing and returns the current sticky ACTION_BATTERY_CHANGED
		// intent.
		batteryStatus = context.registerReceiver(null, batfilter);
		bStatus = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// Level over scale, e.g. 57 / 100f = 0.57. If both extras are missing, -1 / -1f = 1.0, and
		// the screen shows 100.0%.
		realBatteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Scaled to a percent, e.g. 0.57 × 100 ≈ 57.0; the label below truncates it to one
		// decimal.
		batteryLevel = realBatteryLevel * 100;
		
		//Show percent
		Typeface digital = Typeface.createFromAsset(getAssets(), "digital.ttf");
		((TextView)findViewById(R.id.percent_lbl)).setTypeface(digital);
		((TextView)findViewById(R.id.percent_lbl)).setText(("" + batteryLevel).subSequence(0, ("" + batteryLevel).indexOf('.')+2) + "%");
		// Full at launch: both buttons are disabled, so no run can start from this state.
		if(((TextView)findViewById(R.id.percent_lbl)).getText().equals("100.0%"))
		{
			Toast toast = Toast.makeText(getApplicationContext(), "Your battery is fully charged!", Toast.LENGTH_SHORT);
			toast.show();
			
			((Button)findViewById(R.id.btn_start)).setEnabled(false);
			((Button)findViewById(R.id.btn_stop)).setEnabled(false);
		}
	}
	
	//Help menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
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
		
		return result;
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Stops any run when leaving, so a tab switch or Home returns to the idle state.
		toDefault();
		// Cleared here too, so a later restart that does not come through ElectroActivity re-reads
		// the system level.
		fromOtherActivity = false;
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
		
		//Calc percent
		if(!fromOtherActivity)
		{
			batfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			batteryStatus = context.registerReceiver(null, batfilter);
			bStatus = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			realBatteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			batteryLevel = realBatteryLevel * 100;
		}
		
		((TextView)findViewById(R.id.percent_lbl)).setText(("" + batteryLevel).subSequence(0, ("" + batteryLevel).indexOf('.')+2) + "%");
		
		// The label was just rebuilt; a full level disables both buttons.
		if(((TextView)findViewById(R.id.percent_lbl)).getText().equals("100.0%"))
		{
			Toast toast = Toast.makeText(getApplicationContext(), "Your battery is fully charged!", Toast.LENGTH_SHORT);
			toast.show();
			
			((Button)findViewById(R.id.btn_start)).setEnabled(false);
			((Button)findViewById(R.id.btn_stop)).setEnabled(false);
		}
		
		// The flag is used once, so the next restart reads the system level unless ElectroActivity
		// sets the flag again.
		fromOtherActivity = false;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.btn_start)
		{
			((Button)findViewById(R.id.btn_start)).setEnabled(false);
			((Button)findViewById(R.id.btn_stop)).setEnabled(true);
			
			// Drops any queued tick before posting, so only one chain runs; the 0 ms delay runs
			// the first tick on the next loop pass.
			handler.removeCallbacks(start);
			handler.postDelayed(start, 0);
		}
		else if(v.getId() == R.id.btn_stop)
		{
			toDefault();
		}
		else if(v.getId() == R.id.tab_electro)
		{
			// Switching is allowed only while the label shows the idle text set by toDefault.
			if(!((TextView)findViewById(R.id.state_lbl)).getText().equals("Press start!"))
			{
				Toast toast = Toast.makeText(getApplicationContext(), "Stop charging first!", Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				// fromOtherActivity is left unset here; ElectroActivity sets it when its tab leads
				// back to this screen.
				Intent i = new Intent(this, ElectroActivity.class);
				startActivity(i);
			}
		}
		else if(v.getId() == R.id.tab_wifi)
		{
			if(!((TextView)findViewById(R.id.state_lbl)).getText().equals("Press start!"))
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
	 * Returns to idle: stops ticks and vibration, rewinds n to the intro phase, hides the sun and
	 * battery images, and enables start only.
	 */
	public void toDefault()
	{
		// Removing the queued Runnable is what ends the chain; without it the next tick would
		// repost itself.
		handler.removeCallbacks(start);		
		vib.cancel();
		n = 0;
		
		((ImageView)findViewById(R.id.img_battery)).setVisibility(View.INVISIBLE);
		((ImageView)findViewById(R.id.img_sun1)).setVisibility(View.INVISIBLE);
		((ImageView)findViewById(R.id.img_sun2)).setVisibility(View.INVISIBLE);
		
		((TextView)findViewById(R.id.state_lbl)).setText("Press start!");
		((Button)findViewById(R.id.btn_start)).setEnabled(true);
		((Button)findViewById(R.id.btn_stop)).setEnabled(false);
	}
	
	//Destroy
	@Override
	public void onDestroy()
	{
		if(adView != null)
		{
			adView.destroy();
		}
		
		// Drops any queued tick so none runs after the activity is destroyed.
		handler.removeCallbacks(start);
		super.onDestroy();
	}
}
