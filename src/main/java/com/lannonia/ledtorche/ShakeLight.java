/*
 * Toggles the camera flash as a torch each time the device is shaken, and plays a click sound on
 * each change. A ShakeDetector built in onCreate calls back into turnFlashOn or turnFlashOff,
 * chosen by flashOn. The detector's sensor is registered in onResume and unregistered in onPause.
 * The camera is opened in onCreate and onStart and released in onStop and onDestroy, and the flash
 * methods do nothing while camera is null. The ad setup matches the screen light: a Facebook
 * interstitial and banner, each falling back to AdMob on failure.
 */
package com.lannonia.ledtorche;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lannonia.ledtorche.json.AdStatus;

public class ShakeLight extends Activity implements InterstitialAdListener {

    ImageView backButton;
    /**
     * Static and shared by all ShakeLight instances. It is set once an AdMob interstitial has been
     * requested and cleared only by onBackPressed.
     */
    static boolean googleAdRequested = false;
    static Boolean adFree = false;
    AdView googleBannerView;
    com.facebook.ads.AdView facebookBannerView;
    private com.google.android.gms.ads.InterstitialAd googleInterstitial;
    private InterstitialAd facebookInterstitial;

    private ShakeDetector shakeDetector;
    private Camera camera;
    /**
     * Records whether the torch is lit. The shake listener, the sound choice and onStart read it.
     * Apart from onStart's reset, only the turn methods change it, after their camera calls
     * succeed.
     */
    private boolean flashOn;
    private boolean flashSupported;
    /**
     * Non-null once openCamera has read the parameters. The turn methods treat it as the sign that
     * a camera is ready, but they still read fresh parameters before each change.
     */
    Camera.Parameters cameraParams;
    MediaPlayer switchSound;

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
        setContentView(R.layout.shake);

        try {
            // Ad failures are caught here so they cannot block the shake and camera setup.
            loadInterstitialAd();
        } catch (Exception e) {
        }

        try {
            // onResume and onPause call into this detector, so it is created first in the try.
            shakeDetector = new ShakeDetector(this);

            backButton = (ImageView) findViewById(R.id.bak);
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            // Banner Ad
            adFree = AdStatus.isAdFree(getApplicationContext());
            try {
                // The Facebook banner is placed at the bottom of botmainlay. The AdMob view from
                // the layout is loaded only on failure, either through onError below or through
                // the catch.
                facebookBannerView = new com.facebook.ads.AdView(this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                //Find the Ad Container
                RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.botmainlay);

                RelativeLayout.LayoutParams adParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                adContainer.addView(facebookBannerView, adParams);
                facebookBannerView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Ad error callback: fall back to AdMob banner
                        try {
                            // Asynchronous failure path: the code falls back to the AdMob banner
                            // from the layout.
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

                // Synchronous failure path: creating or attaching the Facebook banner threw, so
                // the AdMob banner is loaded at once.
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

            // The dialog's OK listener is empty, so tapping OK only dismisses the dialog. Setup
            // then continues: the camera is still opened and the shake listener is still
            // installed.
            flashSupported = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            if (!flashSupported) {
                //display error message
                AlertDialog alert = new AlertDialog.Builder(this).create();

                alert.setTitle("Error");
                alert.setMessage("Sorry, your device doesn't support flash light!");

                alert.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                alert.show();
            }

            try {
                // First attempt to open the camera. onStart tries again right after, and
                // openCamera's null check makes that a no-op when this attempt succeeded.
                openCamera();
            } catch (Exception e) {
            }

            // A shake while the camera is closed changes nothing, because both turn methods need
            // camera and cameraParams to be set.
            shakeDetector.setShakeListener(new ShakeDetector.ShakeListener() {
                public void onShake() {

                    try {
                        if (flashOn) {
                            turnFlashOff();
                        } else {

                            turnFlashOn();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void openCamera() {
        // The null check keeps repeated calls to one open camera. If Camera.open throws, camera
        // stays null and the message is logged.
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (Exception e) {
                Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
            }
        }
    }

    private void turnFlashOn() {
        try {
            // Does nothing when the torch is already lit or no camera is ready. The sound plays
            // before flashOn changes, so playSwitchSound still sees false and picks the switch-on
            // clip. The code then reads parameters fresh from the camera, sets torch mode, applies
            // it and starts the preview.
            if (!flashOn) {
                if ((camera != null) && (cameraParams != null)) {
                    playSwitchSound();
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(cameraParams);
                    camera.startPreview();
                    flashOn = true;
                }
            }
        } catch (Exception e) {
        }
    }

    private void turnFlashOff() {
        try {
            // Mirror of turnFlashOn: with flashOn still true, playSwitchSound picks the switch-off
            // clip. Then the flash mode goes off and the preview stops.
            if (flashOn) {
                if ((camera != null) && (cameraParams != null)) {
                    playSwitchSound();
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParams);
                    camera.stopPreview();
                    flashOn = false;
                }
            }
        } catch (Exception e) {
        }
    }


    private void playSwitchSound() {
        try {
            // Reads flashOn before the caller flips it, so true means the light is about to go
            // off.
            if (flashOn) {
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


    public void onResume() {
        // Ties the detector's sensor registration to the visible period; onPause unregisters it.
        shakeDetector.registerSensor();
        super.onResume();
    }


    public void onPause() {
        shakeDetector.unregisterSensor();

        super.onPause();
    }

    /**
     * Releases the camera so other apps can open it, and nulls it so openCamera could reopen it.
     * The banners are destroyed too, so neither outlives this screen.
     */
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first here. onStop has usually released the camera already, which
        // the null check allows for.
        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            if (facebookBannerView != null) {
                facebookBannerView.destroy();
            }
            if (googleBannerView != null) {
                googleBannerView.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Releases the camera while the activity is not visible, so other apps can open it.
     */
    protected void onStop() {
        super.onStop();
        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reopens the camera on each start, after onStop released it or onCreate failed to open it,
     * and lights the torch again if it was on.
     */
    protected void onStart() {
        super.onStart();
        try {
            openCamera();
            // turnFlashOn returns early when flashOn is true, so the flag is cleared first; that
            // lets turnFlashOn light the newly opened camera.
            if (flashOn) {
                flashOn = false;
                turnFlashOn();
            }
        } catch (Exception e) {
        }
    }

    public void showInterstitialIfReady() {
        // Called from the AdMob listener set in onError, once that interstitial has loaded.
        if (googleInterstitial.isLoaded()) {
            googleInterstitial.show();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the Facebook interstitial as soon as it has loaded.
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

            // This listener links the AdMob load to its display.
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

    @Override
    public void onBackPressed() {
        // Lets the next visit to this screen request an AdMob interstitial again.
        googleAdRequested = false;
        super.onBackPressed();
    }
}
