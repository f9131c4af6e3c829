package pl.bradeto.wirelesscharger;

import android.app.Activity;
import android.os.Bundle;

/**
 * Help screen, opened from the Help item of the tab screens' menu.
 */
public class HelpActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
