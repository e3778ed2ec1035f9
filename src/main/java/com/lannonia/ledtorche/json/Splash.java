/*
 * Start screen that shows consent links on the first launch and a timed logo on later ones. A
 * boolean stored as isFirst in the moreapps preferences picks the path. On the first run the
 * button and links stay visible, and pressing the button stores false and opens MainActivity. On
 * later runs they are hidden, and MainActivity opens after a three-second background wait. Each
 * launch also increments a counter in the default preferences.
 */
package com.lannonia.ledtorche.json;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannonia.ledtorche.MainActivity;
import com.lannonia.ledtorche.R;

public class Splash extends Activity {

	Button  letsGoButton;
	TextView privacyText,termsText;
	public static boolean showSplash=true;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	// Shared Pref.
	SharedPreferences defaultPrefs;
	private int launchCount;
	static boolean splashDone=false;
	boolean isFirst;
	Thread logoTimer;

	@Override
	public void onCreate( Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );
		setContentView( R.layout.splash2 );

		letsGoButton=(Button) findViewById(R.id.letsgo);
		privacyText=(TextView) findViewById(R.id.privacy);
		termsText=(TextView) findViewById(R.id.terms_and_conditions);

		prefs = getSharedPreferences("moreapps", 0);
		isFirst=prefs.getBoolean("isFirst", true);


		// counting the launches
		try {
			defaultPrefs = PreferenceManager
					.getDefaultSharedPreferences(this);

			// Reads the stored count, which is 0 when absent, and writes it back plus one; for
			// example, the third launch reads 2 and stores 3. Errors here are ignored so the
			// splash still proceeds.
			launchCount = defaultPrefs.getInt("posi", 0);
			prefsEditor = defaultPrefs.edit();
			prefsEditor.putInt("posi", launchCount +1);
			prefsEditor.commit();


		} catch (Exception e) {

		}


		if(!isFirst)
		{
			letsGoButton.setVisibility(View.GONE);
			termsText.setVisibility(View.GONE);
			privacyText.setVisibility(View.GONE);

			// Waits 3000 ms on a background thread, then starts the main screen and closes the
			// splash. onDestroy interrupts the wait, so a splash left early opens nothing.
			logoTimer = new Thread() {
				public void run() {
					try {
						sleep(3000);

						Intent menuIntent = new Intent(getBaseContext(),
								MainActivity.class);
						startActivity(menuIntent);
						Splash.this.finish();
					} catch (Exception e) {

					}
				}
			};
			logoTimer.start();
		}
		else{
				letsGoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					// Written with commit before leaving, so the next launch already takes the
					// timed path.
					prefsEditor = prefs.edit();
					prefsEditor.putBoolean("isFirst", false);
					prefsEditor.commit();

					Intent menuIntent = new Intent(getBaseContext(),
							MainActivity.class);
					startActivity(menuIntent);
					Splash.this.finish();


				}
			});

			privacyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Opens the policy page with whatever handles ACTION_VIEW. A failure, such as
					// having no handler, is ignored and the splash stays open.
					try {
						Intent pageIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(String.format(

												"http://www.vendor.example/privacy-policy.html")
								));
						startActivity(pageIntent);
					} catch (Exception e) {

					}

				}
			});
			termsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Same handling as the privacy link, for the terms page.
					try {
						Intent pageIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(String.format(

												"http://www.vendor.example/terms-and-conditions.html")
								));
						startActivity(pageIntent);
					} catch (Exception e) {

					}

				}
			});

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// logoTimer stays null on the first-run path, which never creates the thread.
		if (logoTimer != null) {
			logoTimer.interrupt();
		}
	}

}
