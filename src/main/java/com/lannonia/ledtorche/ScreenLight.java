/*
 * Turns the screen into a light. A switch toggles the window between a white, full-brightness
 * state and a dark state at 40 percent brightness, and plays a click sound on each change. turnOn
 * and turnOff set brightness and screenOn, then call applyBrightness, playSwitchSound and
 * refreshScreenState, which read those two fields in that order. Turning off can raise a rating
 * dialog, and a YES answer is stored in default shared preferences. onCreate also starts a
 * Facebook interstitial and banner, falls back to AdMob for either one when the Facebook request
 * fails, and onDestroy tears the ads down.
 */
package com.lannonia.ledtorche;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lannonia.ledtorche.json.Splash;
import com.lannonia.ledtorche.json.AdStatus;

public class ScreenLight extends Activity implements InterstitialAdListener {

    ImageView switchButton;
    MediaPlayer switchSound;
    RelativeLayout backgroundLayout1;
    RelativeLayout backgroundLayout2;
    ImageView backButton;
    /**
     * Percentage used at start and in the off state; applyBrightness divides it by 100, so 40
     * becomes a window brightness of 0.4.
     */
    private static int defaultBrightness = 40;
    private int brightness;
    /**
     * True while the white, full-brightness state is shown. The switch click reads it to choose
     * turnOn or turnOff, and the sound and screen helpers read it after it has been updated.
     */
    Boolean screenOn = false;
    public int counter = 0;

    /**
     * Static, so every ScreenLight instance shares it and it survives the activity being
     * recreated. It is set after the first AdMob interstitial request and cleared only in
     * onBackPressed, so later Facebook errors do not request another until the user leaves with
     * back.
     */
    static boolean googleAdRequested = false;
    static Boolean adFree = false;
    AdView googleBannerView;
    com.facebook.ads.AdView facebookBannerView;
    private com.google.android.gms.ads.InterstitialAd googleInterstitial;
    private InterstitialAd facebookInterstitial;

    SharedPreferences prefs;

    /**
     * Creates a Facebook interstitial with this activity as listener. Loading is asynchronous:
     * success arrives in onAdLoaded, which shows the ad at once, and failure arrives in onError,
     * which falls back to AdMob.
     */
    private void loadInterstitialAd() {
        facebookInterstitial = new InterstitialAd(getApplicationContext(), "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        // Set the listener
        facebookInterstitial.setAdListener(this);
        // Load the ad
        facebookInterstitial.loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenlight);

        // Catching here keeps an ad failure from stopping the screen's own setup below.
        try {
            loadInterstitialAd();
        } catch (Exception e) {
        }

        // Banner Ad
        adFree = AdStatus.isAdFree(getApplicationContext());
        try {
            // The Facebook banner is added in code at the bottom of the botmainlay container. The
            // AdMob view with id adView is already in the layout and is only loaded when the
            // Facebook banner fails.
            facebookBannerView = new com.facebook.ads.AdView(this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            //Find the Ad Container
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.botmainlay);

            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            adContainer.addView(facebookBannerView, adParams);
            // Handles the asynchronous failure path, where the request was sent but no Facebook ad
            // came back.
            facebookBannerView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Ad error callback: fall back to AdMob banner
                    try {
                        googleBannerView = (AdView) findViewById(R.id.adView);
                        // Request for Ads
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // Load ads into Banner Ads
                        googleBannerView.loadAd(adRequest);

                    } catch (Exception e1) {

                        e1.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }
            });

            facebookBannerView.loadAd();
        } catch (Exception e) {

            // Handles the synchronous failure path, where creating or attaching the Facebook
            // banner threw; the AdMob load below matches the one in onError.
            e.printStackTrace();
            try {
                //fallback
                googleBannerView = (AdView) findViewById(R.id.adView);
                // Request for Ads
                AdRequest adRequest = new AdRequest.Builder().build();
                // Load ads into Banner Ads
                googleBannerView.loadAd(adRequest);

            } catch (Exception e1) {

                e1.printStackTrace();
            }

        }

        try {
            // The screen starts in the off state at defaultBrightness, which matches the screenoff
            // icon set below.
            brightness = defaultBrightness;
            applyBrightness();

            switchButton = (ImageView) findViewById(R.id.screenSwitch);

            backgroundLayout1 = (RelativeLayout) findViewById(R.id.bkgrnd1);
            backgroundLayout2 = (RelativeLayout) findViewById(R.id.bkgrnd2);

            backButton = (ImageView) findViewById(R.id.bak);

            switchButton.setImageResource(R.drawable.screenoff);

            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // turnOn and turnOff update screenOn themselves, so each click sees the current state
            // and flips it.
            switchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (screenOn) {
                        turnOff();
                    } else {
                        turnOn();
                    }

                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Order matters here: brightness and screenOn must change before the three helpers run,
     * because all of them read the new values. Example: from off, brightness goes from 40 to 100,
     * the window gets 1.0, the on sound plays and the backgrounds turn white.
     */
    protected void turnOn() {
        try {
            brightness = 100;
            screenOn = true;
            applyBrightness();
            playSwitchSound();
            refreshScreenState();
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of turnOn: brightness returns to 40 percent (0.4), the off sound plays, the
     * backgrounds become black and image, and the rating prompt may appear.
     */
    protected void turnOff() {
        try {

            brightness = defaultBrightness;
            screenOn = false;
            applyBrightness();
            playSwitchSound();
            refreshScreenState();

        } catch (Exception e) {
        }
    }

    @SuppressWarnings("deprecation")
    private void refreshScreenState() {
        try {

            if (screenOn) {
                switchButton.setImageResource(R.drawable.screenon);
                backgroundLayout1.setBackgroundColor(Color.WHITE);
                backgroundLayout2.setBackgroundColor(Color.WHITE);
                // Clearing the shared Splash flag here lets the rating check in the off branch run
                // on a later switch-off.
                Splash.showSplash = false;
            } else {
                switchButton.setImageResource(R.drawable.screenoff);
                backgroundLayout1.setBackgroundColor(Color.BLACK);
                backgroundLayout2.setBackgroundResource(R.drawable.bkg);

                if (!Splash.showSplash) {
                    try {
                        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

                        // ask for a rating until the user has accepted once
                        ratePromptCount = prefs.getInt("posi", 0);
                        // The stored value acts as a gate. The default 0, or anything up to 35,
                        // shows the prompt. The 36 written by the YES button is out of range, and
                        // so is a negative value.
                        if (ratePromptCount >= 0 && ratePromptCount <= 35)
                            showRatePrompt();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds and shows the rating dialog. It relies on refreshScreenState having assigned prefs
     * just before.
     */
    private void showRatePrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate App");
        builder.setMessage("Love this App..?\nPlease rate it 5 stars.");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                SharedPreferences.Editor preferenceEditor = prefs.edit();
                // 36 is the first value above the 0 to 35 range that refreshScreenState checks.
                // Committing it before opening the store keeps the prompt away even if the store
                // launch below fails.
                preferenceEditor.putInt("posi", 36);
                preferenceEditor.commit();

                try {
                    // Opens the store listing for this app's own package through a market URI. If
                    // no app handles the URI, startActivity throws and a short toast is shown
                    // instead.
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", getPackageName())));
                    startActivity(in);
                } catch (Exception e) {
                    Toast.makeText(ScreenLight.this, "Exception occured", Toast.LENGTH_SHORT).show();
                }

            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // NO stores nothing, so the prompt returns on a later switch-off.
                dialog.cancel();
            }
        });

        builder.show();

    }

    /**
     * Holds the last value read from the posi preference; only refreshScreenState uses it.
     */
    private int ratePromptCount;

    /**
     * Converts the 0 to 100 percentage into the window's 0.0 to 1.0 screenBrightness, which
     * affects only this activity's window. The floor raises anything below 0.01, so a percentage
     * of 0 becomes 0.01.
     */
    private void applyBrightness() {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = brightness / 100.0f;
            if (layoutParams.screenBrightness < 0.01f) {
                layoutParams.screenBrightness = 0.01f;
            }
            window.setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    private void playSwitchSound() {
        try {
            // screenOn already holds the state being entered.
            if (!screenOn) {
                // Each toggle creates a new MediaPlayer, and the completion listener releases it
                // once the clip ends.
                switchSound = MediaPlayer.create(this, R.raw.light_switch_off);
            } else {
                switchSound = MediaPlayer.create(this, R.raw.light_switch_on);
            }
            switchSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            switchSound.start();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the AdMob interstitial only once it has finished loading; it is called from that
     * interstitial's own onAdLoaded.
     */
    public void showInterstitialIfReady() {
        if (googleInterstitial.isLoaded()) {
            googleInterstitial.show();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the Facebook interstitial as soon as it finishes loading, so it appears shortly
        // after the screen opens.
        facebookInterstitial.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // Facebook interstitial failed: request an AdMob interstitial once
        if (!googleAdRequested) {
            try {

                googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);

                googleInterstitial.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");

                AdRequest adRequest = new AdRequest.Builder().build();

                googleInterstitial.loadAd(adRequest);

            } catch (Exception e) {

            }

            // This listener links loading to display: when AdMob reports a load,
            // showInterstitialIfReady shows the ad.
            googleInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitialIfReady();
                }
            });


            googleAdRequested = true;

            return;
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Destroys the ads, so neither the banners nor the interstitial outlive this screen.
     */
    @Override
    protected void onDestroy() {
        // Each ad is checked for null because any of them may not exist; for example, when the
        // Facebook banner succeeds, the AdMob view is never looked up.
        try {
            if (facebookInterstitial != null) {
                facebookInterstitial.destroy();
            }
            if (facebookBannerView != null) {
                facebookBannerView.destroy();
            }
            if (googleBannerView != null) {
                googleBannerView.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Clearing the static flag lets the next visit to this screen fall back to an AdMob
        // interstitial again.
        googleAdRequested = false;
        super.onBackPressed();
    }
}
