/*
 * Strobes the camera flash. The switch starts or stops a Handler task that toggles the torch every
 * 200 ms, and each press changes the icon and plays a click sound. The click handler, strobeTask,
 * onPause and onResume share three flags: strobing (whether the task may reschedule itself),
 * strobeOn (the switch state) and flashOn (the torch state). The camera opens on a click and is
 * released in onStop and onDestroy. An AdMob banner from the layout is loaded in onCreate.
 */
package com.lannonia.ledtorche;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class StrobeFlashLight extends Activity {

    ImageView switchButton;
    private boolean flashOn;
    private boolean flashSupported;
    Camera.Parameters cameraParams;
    MediaPlayer switchSound;
    ImageView backButton;
    private Camera camera;
    AdView googleBannerView;

    /**
     * Created during construction on the main thread, so strobeTask runs on the UI thread
     * alongside the click handler and lifecycle methods.
     */
    private Handler strobeHandler = new Handler();
    /**
     * While true, strobeTask reschedules itself. Setting it false makes the next run stop the
     * chain even if a post is still queued.
     */
    private boolean strobing = false;
    private boolean strobeAllowed = true;
    /**
     * The switch state, flipped at the end of each click. playSwitchSound and updateSwitchIcon
     * read it before the flip.
     */
    private boolean strobeOn = false;

    // toggles the flash every 200 ms while strobing
    private final Runnable strobeTask = new Runnable() {

        @Override
        public void run() {
            // Each run toggles once and queues itself again after 200 ms, so one on-off cycle
            // takes 400 ms, about 2.5 flashes a second. Example: the click lights the torch, the
            // first run turns it off, and 200 ms later it comes back on.
            if (strobing && strobeAllowed) {
                if (flashOn) {
                    turnFlashOff();
                }
                else {
                    turnFlashOn();
                }
                strobeHandler.postDelayed(strobeTask, 200);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flashlight);

        try {
            // Banner loading sits in its own try so an ad error cannot stop the switch setup.
            googleBannerView = (AdView) findViewById(R.id.adView);
            // Request for Ads
            AdRequest adRequest = new AdRequest.Builder().build();
            // Load ads into Banner Ads
            googleBannerView.loadAd(adRequest);

        } catch (Exception e1) {
        }
        try {

            switchButton = (ImageView) findViewById(R.id.btnSwitch);
            backButton = (ImageView) findViewById(R.id.bak);

            switchButton.setImageResource(R.drawable.flashoff);

            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Without a flash the dialog is shown and the screen stays open; the click handler
            // checks flashSupported again.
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

            switchButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    try {
                        // Opens the camera when it is null, which covers the first click and any
                        // click after onStop released it.
                        openCamera();
                        // Runs before strobeOn flips, so the icon shows flashon when starting and
                        // flashoff when stopping. The updateSwitchIcon calls below set the same
                        // icon.
                        updateSwitchIcon();
                        // startStrobe queues a task on every click. Both branches below remove it,
                        // so this post does not add a second chain.
                        startStrobe();
                        if (!flashSupported) {
                            strobing = false;
                            strobeHandler.removeCallbacks(strobeTask);
                        }

                    } catch (Exception e) {
                    }

                    try {
                        // Stopping: the queued task is removed and strobing is cleared so no later
                        // run toggles. Then the torch is turned off so it does not stay lit once
                        // the switch is off.
                        if (strobeOn) {
                            try {
                                strobing = false;
                                strobeHandler.removeCallbacks(strobeTask);
                                turnFlashOff();

                                updateSwitchIcon();
                                playSwitchSound();
                            } catch (Exception e) {
                            }
                            strobeOn = false;
                        } else {
                            // Starting: after the post, turnFlashOn lights the torch right away,
                            // so the first queued run turns it off.
                            strobing = true;
                            // Drops the post startStrobe just made, so only one task chain runs.
                            strobeHandler.removeCallbacks(strobeTask);
                            strobeHandler.post(strobeTask);
                            turnFlashOn();
                            updateSwitchIcon();
                            playSwitchSound();
                            strobeOn = true;
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    private void openCamera() {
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
            if (!flashOn) {
                if ((camera != null) && (cameraParams != null)) {
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(cameraParams);
                    camera.startPreview();
                    flashOn = true;
                }

            }
        } catch (Exception e) {
            Log.e("Camera Error", "Failed to light the flash", e);
        }
    }

    private void turnFlashOff() {
        try {
            if (flashOn) {
                if ((camera != null) && (cameraParams != null)) {
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParams);
                    camera.stopPreview();
                    flashOn = false;
                }
            }

        } catch (Exception e) {
            Log.e("Camera Error", "Failed to switch the flash off", e);
        }
    }

    private void playSwitchSound() {
        try {
            // Read before strobeOn flips: true means the strobe is being stopped, so the
            // switch-off clip plays.
            if (strobeOn) {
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

    private void updateSwitchIcon() {

        if (!strobeOn) {
            switchButton.setImageResource(R.drawable.flashon);
        } else {
            switchButton.setImageResource(R.drawable.flashoff);
        }
    }

    private void startStrobe() {
        // Sets strobing before posting so the first run does not stop at once.
        strobing = true;

        strobeHandler.post(strobeTask);
    }

    @Override
    protected void onDestroy() {
        // Releases the camera if onStop has not already done so; onPause has already stopped the
        // strobe.
        super.onDestroy();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the strobe while the screen is hidden: removeCallbacks drops the queued run, and
        // clearing strobing keeps any later run from toggling. strobeOn is left as it is so
        // onResume can restart the strobe.
        strobing = false;
        strobeHandler.removeCallbacks(strobeTask);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Restarts strobing when the switch is on and a flash exists. removeCallbacks first keeps
     * only one strobeTask queued. If onStop released the camera, the task toggles nothing until a
     * click reopens it.
     */
    @Override
    protected void onResume() {
        super.onResume();


        try {
            if (flashSupported && strobeOn) {
                strobing = true;
                strobeHandler.removeCallbacks(strobeTask);
                strobeHandler.post(strobeTask);
                turnFlashOn();
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is released on each stop, and set to null so the next click's openCamera
        // opens it again.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

}
