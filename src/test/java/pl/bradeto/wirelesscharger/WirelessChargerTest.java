/*
 * Drives the charger app's screens under Robolectric and checks what they show against a sticky
 * battery broadcast and a main-looper clock advanced by hand. Tests act through small helpers that
 * click views, read text, visibility and enabled state, and take started intents off the queue.
 * Tests that follow a charging run call tick and assert status texts at fixed offsets after Start,
 * and the first 0.1% rise lands between the last two ticks of each run. Static fields such as
 * AdController.optIn outlive a test, so the one test that clears optIn restores it in a finally
 * block.
 */
package pl.bradeto.wirelesscharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.pad.android.xappad.AdController;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WirelessChargerTest {
	/**
	 * Runs before each test so every screen starts from 45%; a test needing another level sends a
	 * second sticky broadcast, which replaces this one.
	 */
	@Before
	public void batteryAt45() {
		battery(45, 100);
	}

	/** Sends the sticky battery intent, as the system does. */
	private static void battery(int level, int scale) {
		// Sticky, so a receiver registered after this call still gets the latest level, as on a
		// device.
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// Level and scale are sent apart so tests can check the division: 999 of 1000 is expected
		// to show as 99.9%.
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
	}

	/** Advances the main looper's clock in 100 ms steps, so each tick posts the next in time. */
	private static void tick(long millis) {
		// Idles once first so work already due runs even for tick(0); click relies on this.
		shadowOf(Looper.getMainLooper()).idle();
		// Steps round up: tick(250) advances three 100 ms steps, 300 ms in all, and tick(0)
		// advances none.
		for (long step = 0; step < millis; step += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static boolean enabled(Activity activity, int id) {
		return activity.findViewById(id).isEnabled();
	}

	private static void click(Activity activity, int id) {
		// performClick runs the listener at once; the idle that follows runs anything it posted
		// without delay before the next assertion.
		activity.findViewById(id).performClick();
		tick(0);
	}

	private static boolean logged(String tag, String message) {
		// ShadowLog keeps every entry from the test so far, so this matches an exact message
		// logged at any point, not only the latest.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
	}

	private static Class<?> started(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so a second call sees only later
		// starts, and null means nothing was started since the last call.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : shadowOf(next).getIntentClass();
	}

	@Test
	public void splashOptsInAndStartsSolarScreen() {
		// With optIn at its default true, AdController.loadOptin calls its listener at once, and
		// the splash is expected to be finishing by the end of setup.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class, shadowOf(next).getIntentClass());

		// Builds MainActivity from the intent the splash started, so the solar screen is checked
		// as the splash launched it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("45.0%", text(main, R.id.percent_lbl));
	}

	@Test
	public void splashStartsSolarScreenWhenOptinDeclined() {
		// With optIn false loadOptin never calls the listener, so the splash must move on by a
		// timer: nothing is started right after setup, and MainActivity is started within 5 s.
		AdController.optIn = false;
		try {
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			tick(0);
			assertNull(started(splash));
			tick(5000);
			assertTrue(splash.isFinishing());
			assertEquals(MainActivity.class, started(splash));
		} finally {
			// optIn is static and shared by every test in the run, so it is restored even when an
			// assertion fails.
			AdController.optIn = true;
		}
	}

	@Test
	public void solarScreenShowsBatteryInDigitalFont() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TextView percent = main.findViewById(R.id.percent_lbl);
		assertEquals("45.0%", percent.getText().toString());
		// Checks only that the typeface is not the default, not which one is set.
		assertNotEquals(Typeface.DEFAULT, percent.getTypeface());
	}

	@Test
	public void fullBatteryDisablesStartAndStop() {
		// Sent before setup so the first reading is already full: 100 of 100 shows as 100.0%.
		battery(100, 100);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("100.0%", text(main, R.id.percent_lbl));
		assertEquals("Your battery is fully charged!", ShadowToast.getTextOfLatestToast());
		assertFalse(enabled(main, R.id.btn_start));
		assertFalse(enabled(main, R.id.btn_stop));
	}

	@Test
	public void solarReturnRereadsSystemBattery() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Stop then restart is the return path; the 50% broadcast in between must replace the 45%
		// shown before.
		controller.pause().stop();
		battery(50, 100);
		controller.restart().resume();
		assertEquals("50.0%", text(controller.get(), R.id.percent_lbl));
	}

	@Test
	public void solarRunRaisesLevelAndStopReturnsToIdle() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Times after Start: 200 ms suns hidden, 1.2 s Calculating..., 2.4 s Starting..., 4 s
		// Charging, 5 s battery image hidden, 7 s Charging..., 33 s still 45.0%, 34 s 45.1%.
		click(main, R.id.btn_start);
		assertFalse(enabled(main, R.id.btn_start));
		assertTrue(enabled(main, R.id.btn_stop));
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		// The vibrator shadow reports the last requested duration, so Start must vibrate for 3800
		// ms.
		assertEquals(3800, shadowOf(vibrator).getMilliseconds());
		assertEquals("Trying to setup light sensor...", text(main, R.id.state_lbl));
		assertTrue(shown(main, R.id.img_sun1) && shown(main, R.id.img_sun2));
		tick(200);
		assertFalse(shown(main, R.id.img_sun1) || shown(main, R.id.img_sun2));
		tick(1000);
		assertEquals("Calculating...", text(main, R.id.state_lbl));
		tick(1200);
		assertEquals("Starting...", text(main, R.id.state_lbl));
		tick(1600);
		assertEquals("Charging", text(main, R.id.state_lbl));
		assertTrue(shown(main, R.id.img_sun1) && shown(main, R.id.img_battery));
		tick(1000);
		assertFalse(shown(main, R.id.img_battery));
		tick(2000);
		assertEquals("Charging...", text(main, R.id.state_lbl));
		tick(26000);
		assertEquals("45.0%", text(main, R.id.percent_lbl));
		tick(1000);
		assertEquals("45.1%", text(main, R.id.percent_lbl));

		click(main, R.id.btn_stop);
		assertEquals("Press start!", text(main, R.id.state_lbl));
		assertFalse(shown(main, R.id.img_sun1) || shown(main, R.id.img_sun2) || shown(main, R.id.img_battery));
		assertTrue(enabled(main, R.id.btn_start));
		assertFalse(enabled(main, R.id.btn_stop));
		// A full minute after Stop the level must not move, so Stop also ends the level updates.
		tick(60000);
		assertEquals("45.1%", text(main, R.id.percent_lbl));
	}

	@Test
	public void solarRunReachingFullStopsWithStartDisabled() {
		// 999 of 1000 starts one 0.1% step below full; the step due by 34 s reaches 100.0%, and a
		// second later the run must stop itself with both buttons disabled.
		battery(999, 1000);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("99.9%", text(main, R.id.percent_lbl));
		click(main, R.id.btn_start);
		tick(34000);
		assertEquals("100.0%", text(main, R.id.percent_lbl));
		tick(1000);
		assertEquals("Your battery is fully charged!", ShadowToast.getTextOfLatestToast());
		assertEquals("Press start!", text(main, R.id.state_lbl));
		assertFalse(enabled(main, R.id.btn_start));
		assertFalse(enabled(main, R.id.btn_stop));
	}

	@Test
	public void electroRunRaisesSharedLevel() {
		Robolectric.setupActivity(MainActivity.class);
		// The solar screen is set up first, and electro is then expected to show the same 45.0%.
		ElectroActivity electro = Robolectric.setupActivity(ElectroActivity.class);
		assertEquals("45.0%", text(electro, R.id.percent_lbl2));
		click(electro, R.id.btn_start2);
		assertEquals("Calculating µT...", text(electro, R.id.state_lbl2));
		assertTrue(shown(electro, R.id.img_magnet1) && shown(electro, R.id.img_magnet2));
		tick(1200);
		String field = text(electro, R.id.state_lbl2);
		// The field strength varies from run to run, so only its form and its 70 to 499 range are
		// checked, and the value read here is reused in the later status texts.
		assertTrue(field, field.matches("\\d+µT!"));
		int microtesla = Integer.parseInt(field.substring(0, field.indexOf('µ')));
		assertTrue(microtesla >= 70 && microtesla <= 499);
		tick(2000);
		assertEquals("Starting...", text(electro, R.id.state_lbl2));
		tick(800);
		assertEquals(microtesla + "µT - Charging", text(electro, R.id.state_lbl2));
		assertTrue(shown(electro, R.id.img_battery2));
		tick(3000);
		assertEquals(microtesla + "µT - Charging...", text(electro, R.id.state_lbl2));
		// Electro times after Start: 1.2 s field shown, 3.2 s Starting..., 4 s Charging, 7 s
		// Charging..., 18 s still 45.0%, 19 s 45.1%.
		tick(11000);
		assertEquals("45.0%", text(electro, R.id.percent_lbl2));
		tick(1000);
		assertEquals("45.1%", text(electro, R.id.percent_lbl2));
		// The rise must also reach the static MainActivity.batteryLevel, not only this screen's
		// label.
		assertEquals(45.1f, MainActivity.batteryLevel, 0.001f);
	}

	@Test
	public void wifiRunRaisesSharedLevel() {
		Robolectric.setupActivity(MainActivity.class);
		WifiActivity wifi = Robolectric.setupActivity(WifiActivity.class);
		click(wifi, R.id.btn_start3);
		assertEquals("Finding closest network...", text(wifi, R.id.state_lbl3));
		assertTrue(shown(wifi, R.id.img_wifi1) && shown(wifi, R.id.img_wifi2));
		tick(1200);
		// The signal value varies, so only the 1/5 to 4/5 form is checked.
		assertTrue(text(wifi, R.id.state_lbl3).matches("Signal: [1-4]/5"));
		tick(2000);
		assertEquals("Starting...", text(wifi, R.id.state_lbl3));
		tick(800);
		assertEquals("Charging", text(wifi, R.id.state_lbl3));
		assertTrue(shown(wifi, R.id.img_battery3));
		// Wifi times after Start: 4 s Charging, 25 s still 45.0%, 26 s 45.1%.
		tick(21000);
		assertEquals("45.0%", text(wifi, R.id.percent_lbl3));
		tick(1000);
		assertEquals("45.1%", text(wifi, R.id.percent_lbl3));
		assertEquals(45.1f, MainActivity.batteryLevel, 0.001f);
	}

	/** While a run goes the tab stays put; once stopped it opens the target screen. */
	private static void checkTab(Activity screen, int start, int stop, int tab, Class<?> target) {
		// The tab is clicked twice: mid-run, when it must toast and start nothing, and after Stop,
		// when it must start target.
		click(screen, start);
		click(screen, tab);
		assertEquals("Stop charging first!", ShadowToast.getTextOfLatestToast());
		assertNull(started(screen));
		click(screen, stop);
		click(screen, tab);
		assertEquals(target, started(screen));
	}

	@Test
	public void tabsSwitchOnlyWhileIdle() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		checkTab(main, R.id.btn_start, R.id.btn_stop, R.id.tab_electro, ElectroActivity.class);
		checkTab(main, R.id.btn_start, R.id.btn_stop, R.id.tab_wifi, WifiActivity.class);
		// Each screen is set up once and checked for both of its tabs; checkTab's started calls
		// leave the intent queue empty for the next pair.
		ElectroActivity electro = Robolectric.setupActivity(ElectroActivity.class);
		checkTab(electro, R.id.btn_start2, R.id.btn_stop2, R.id.tab_solar2, MainActivity.class);
		checkTab(electro, R.id.btn_start2, R.id.btn_stop2, R.id.tab_wifi2, WifiActivity.class);
		WifiActivity wifi = Robolectric.setupActivity(WifiActivity.class);
		checkTab(wifi, R.id.btn_start3, R.id.btn_stop3, R.id.tab_solar3, MainActivity.class);
		checkTab(wifi, R.id.btn_start3, R.id.btn_stop3, R.id.tab_electro3, ElectroActivity.class);
	}

	@Test
	public void backToSolarKeepsLevelRaisedOnOtherTab() {
		ActivityController<MainActivity> solar = Robolectric.buildActivity(MainActivity.class).setup();
		click(solar.get(), R.id.tab_electro);
		Intent next = shadowOf(solar.get()).getNextStartedActivity();
		ActivityController<ElectroActivity> electro = Robolectric.buildActivity(ElectroActivity.class, next).setup();
		// Stopped as it would be once electro covers it, so it later goes through restart as on a
		// real return.
		solar.pause().stop();
		click(electro.get(), R.id.btn_start2);
		// 19 s of electro charging is exactly one step, 45.0% to 45.1%.
		tick(19000);
		click(electro.get(), R.id.btn_stop2);
		// The system now reports 30%, yet the solar screen reached through the tab must keep the
		// 45.1% raised on electro, unlike the plain restart in solarReturnRereadsSystemBattery.
		battery(30, 100);
		click(electro.get(), R.id.tab_solar2);
		solar.restart().resume();
		electro.pause().stop();
		assertEquals("45.1%", text(solar.get(), R.id.percent_lbl));
	}

	@Test
	public void backKeyStaysOnElectroAndWifi() {
		Robolectric.setupActivity(MainActivity.class);
		for (Activity screen : new Activity[] {Robolectric.setupActivity(ElectroActivity.class),
				Robolectric.setupActivity(WifiActivity.class)}) {
			// True means the back key was consumed; with the toast and isFinishing false, back
			// neither finishes nor leaves the screen.
			assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertEquals("Press 'Home' button on your device if you want to close the app!", ShadowToast.getTextOfLatestToast());
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void helpMenuOpensHelpScreen() {
		for (Activity screen : new Activity[] {Robolectric.setupActivity(MainActivity.class),
				Robolectric.setupActivity(ElectroActivity.class), Robolectric.setupActivity(WifiActivity.class)}) {
			screen.openOptionsMenu();
			// performIdentifierAction returns true only when the item is handled, and each screen
			// must then start HelpActivity.
			assertTrue(shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.menu_help, 0));
			assertEquals(HelpActivity.class, started(screen));
		}
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		assertTrue(text(help, R.id.textView1).startsWith("Pick a way of charging"));
	}

	@Test
	public void bootCompletedLoadsNotificationAd() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcasts are delivered through the main looper, so it is idled before the log is read.
		tick(0);
		assertTrue(logged("AdController", "loadNotification YOUR_NOTIFICATION_AD_APP_ID"));
	}

	@Test
	public void screensLoadAndDestroyBannerAds() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Setting up the solar screen alone is expected to load both the notification and icon
		// ads.
		assertTrue(logged("AdController", "loadNotification YOUR_NOTIFICATION_AD_APP_ID"));
		assertTrue(logged("AdController", "loadIcon YOUR_ICON_AD_APP_ID"));
		ActivityController<?>[] screens = {main, Robolectric.buildActivity(ElectroActivity.class).setup(),
				Robolectric.buildActivity(WifiActivity.class).setup()};
		int[] adLayouts = {R.id.adLayout, R.id.adLayout2, R.id.adLayout3};
		for (int i = 0; i < screens.length; i++) {
			LinearLayout adLayout = ((Activity) screens[i].get()).findViewById(adLayouts[i]);
			assertTrue(adLayout.getChildAt(0) instanceof AdView);
			// Each screen is taken through destroy so its banner's destroy call is logged.
			screens[i].pause().stop().destroy();
		}
		// Three screens give three loadAd and three destroy entries, one banner each.
		assertEquals(3, ShadowLog.getLogsForTag("AdView").stream().filter(item -> item.msg.startsWith("loadAd")).count());
		assertEquals(3, ShadowLog.getLogsForTag("AdView").stream().filter(item -> item.msg.startsWith("destroy")).count());
	}
}
