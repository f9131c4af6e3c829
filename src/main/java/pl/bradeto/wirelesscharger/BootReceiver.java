/*
 * On every broadcast it receives, without checking the intent, builds an AdController with a fixed
 * id and loads a notification ad.
 */
package pl.bradeto.wirelesscharger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		AdController myController = new AdController(context, "YOUR_NOTIFICATION_AD_APP_ID");
		myController.loadNotification();
	}

}
