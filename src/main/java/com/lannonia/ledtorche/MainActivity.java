/*
 * Main screen of a flashlight app: it opens the camera, switches its flash between torch and off
 * from the centre button, and sends the other buttons to separate light-effect screens. On create
 * it either fetches a JSON chart of promoted apps on a background thread and sorts the entries
 * into static lists that other classes can read (when connected), or waits three seconds (when
 * not). Either path then may open a full-screen ad screen unless the widget flag is set. A
 * Facebook banner is added at the bottom, and the Google banner is loaded if that banner errors or
 * its setup throws. Launch extras can redirect straight to AnotherActivity. Torch state is the
 * static torchOn, and the camera is released before the strobe and shake screens and in onDestroy.
 */
package com.lannonia.ledtorche;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lannonia.ledtorche.json.AdStatus;
import com.lannonia.ledtorche.json.AppCategory;
import com.lannonia.ledtorche.json.AppItem;
import com.lannonia.ledtorche.json.FullScreenAd;
import com.lannonia.ledtorche.json.HttpFetcher;
import com.lannonia.ledtorche.json.MainActivity2;
import com.lannonia.ledtorche.json.Splash;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements InterstitialAdListener {


    private Camera camera;
    private boolean hasFlash;
    /**
     * Maps a chart category name to one app; because put runs once per parsed item, each name ends
     * up holding the last app of its category.
     */
    public static HashMap<String, AppItem> appsByCategory;
    /**
     * Static, so other classes can read the connectivity result taken in onCreate.
     */
    public static Boolean connected;
    String jsonText;
    public static ArrayList<AppCategory> categories;
    /**
     * categoryApps is replaced with a new list for every chart entry; topThreeApps and
     * fullScreenAdList are filled from the "TOP3" and "FULL SCREEN ADS" entries.
     */
    public static ArrayList<AppItem> categoryApps, topThreeApps, fullScreenAdList;
    /**
     * Scratch JSON values kept as fields while ChartLoader walks the chart on its background
     * thread.
     */
    JSONArray chartItems, chartArray;
    /**
     * Filled from the "FULL" chart entry; in showCharts, whether it is empty decides between the
     * full-screen ad screen and a Facebook interstitial.
     */
    public static ArrayList<AppItem> fullAppList;
    JSONObject chartObject;

    /**
     * Set in showCharts from the first full-screen ad entry whose app is not installed; if every
     * entry is installed they keep their previous values.
     */
    public static String appName, bannerUrl;


    ImageView torchButton, screenLightButton, bulbButton, colorButton, blinkingButton, trafficButton, strobeButton, shakeButton, moreButton, rateButton, bannerView;
    /**
     * Static, so the on/off state outlives a single activity instance until onDestroy clears it;
     * it picks the button image and which switch sound plays.
     */
    static boolean torchOn;
    MediaPlayer player;

    /**
     * These three are filled from launch extras named "image", "package_name" and
     * "AnotherActivity".
     */
    String imageUrl = null;
    String targetPackage = null;
    boolean openAnotherActivity = false;
    static String appPackage = "apppackage";

    AnimationDrawable bannerAnimation;
    static int adCount = 6;
    static boolean adsEnabled = true;
    static boolean soundEnabled = true;
    /**
     * Non-null only after openCamera got parameters; the torch methods use that as their sign that
     * the camera is usable, then re-read fresh parameters.
     */
    Camera.Parameters cameraParams;
    // Facebook banner ad
    AdView bannerAd;
    /**
     * Static initialisers run once per class load, so this copies WatchWidget.widgetActive at that
     * moment and is not re-read by later onCreate calls; onDestroy clears both.
     */
    static Boolean widgetEnabled = WatchWidget.widgetActive;

    // Google banner ad
    com.google.android.gms.ads.AdView googleAdView;

    /**
     * Guards the interstitial onError fallback so it opens the full-screen ad at most once, until
     * onBackPressed resets it.
     */
    static boolean adShown = false;
    /**
     * Cleared when the more button opens MainActivity2 and set again by onBackPressed.
     */
    public static boolean returnToMain = true;
    /**
     * Every navigation button clears this, so a chart or splash callback finishing after the user
     * has moved on does not open the ad screen; no code in this class sets it back to true.
     */
    public static boolean showFullScreenAd = true;


    /**
     * Created by loadInterstitialAd with this activity as listener, so onAdLoaded and onError here
     * receive its callbacks.
     */
    private InterstitialAd interstitialAd;

    /**
     * Builds the static lists, starts either the chart fetch or the offline delay, sets up the
     * banner ads, the camera and every button, and handles notification extras; most steps swallow
     * their own exceptions so one failure does not stop creation.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        //init category values before the chart loader can fill them
        appsByCategory = new HashMap<String, AppItem>();
        categories = new ArrayList<AppCategory>();
        topThreeApps = new ArrayList<AppItem>();
        fullScreenAdList = new ArrayList<AppItem>();
        fullAppList = new ArrayList<AppItem>();
        connected = AdStatus.isConnected(getApplicationContext());
        // Connected leads to ChartLoader, which may show an ad after parsing; otherwise SplashTask
        // waits and then opens the full-screen ad screen. Any exception while starting either task
        // is ignored, and then no ad is opened.
        if (AdStatus.isConnected(getApplicationContext())) {
            try {
                ChartLoader chartLoader = new ChartLoader();
                chartLoader.execute();
            } catch (Exception e) {
            }
        } else {
            try {
                SplashTask task = new SplashTask();
                task.execute();
            } catch (Exception e) {

            }
        }
        try {
            // Facebook banner ad
            bannerAd = new AdView(this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout botlay = (RelativeLayout) findViewById(R.id.botmainlay);
            // The banner fills the width of botmainlay and is pinned to its bottom edge.
            RelativeLayout.LayoutParams adViewLayoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adViewLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            botlay.addView(bannerAd, adViewLayoutparams);
            // Falls back to the Google banner when the Facebook banner fails
            bannerAd.setAdListener(new AdListener() {

                @Override
                public void onError(Ad arg0, AdError arg1) {
                    try {
                        // The Google banner is the AdView declared in the layout, not one created
                        // in code.
                        googleAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        googleAdView.loadAd(adRequest);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad arg0) {

                }

                @Override
                public void onAdClicked(Ad arg0) {

                }
            });


            // Loading is asynchronous; a failure arrives later in the listener's onError above,
            // not as an exception here.
            bannerAd.loadAd();

        } catch (Exception e) {
            // Reached when creating or attaching the Facebook banner throws, so the Google banner
            // is loaded straight away instead.
            e.printStackTrace();
            // Google banner ad
            try {
                googleAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                googleAdView.loadAd(adRequest);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            //Buttons and views
            torchButton = (ImageView) findViewById(R.id.center);
            screenLightButton = (ImageView) findViewById(R.id.imageView2);
            colorButton = (ImageView) findViewById(R.id.botom2);
            bulbButton = (ImageView) findViewById(R.id.top2);
            blinkingButton = (ImageView) findViewById(R.id.imageView1);
            trafficButton = (ImageView) findViewById(R.id.imageView3);
            strobeButton = (ImageView) findViewById(R.id.imageView4);
            shakeButton = (ImageView) findViewById(R.id.top);
            moreButton = (ImageView) findViewById(R.id.botom);
            bannerView = (ImageView) findViewById(R.id.baner);
            rateButton = (ImageView) findViewById(R.id.rateapp);

            connected = AdStatus.isConnected(getApplicationContext());
            // Only the banner image gets gesture handling; the GestureListener below reacts to
            // horizontal flings on it.
            final GestureDetector gestureDetector = new GestureDetector(this, new GestureListener());
            bannerView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
            bannerView.setClickable(true);
            //init app values
            hasFlash = getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            // openCamera ignores its own failures; if the camera could not be opened it stays null
            // and the torch methods then do nothing.
            try {
                openCamera();
            } catch (Exception e) {
            }
            //Handle torch if widget was used
            if (widgetEnabled) {
                try {
                    if (!hasFlash) {
                        AlertDialog alert = new AlertDialog.Builder(
                                MainActivity.this).create();
                        alert.setTitle("Error");
                        alert.setMessage("Sorry, your device doesn't support flash light!");
                        alert.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });

                        alert.show();
                    } else {
                        openCamera();
                        if (torchOn) {
                            turnOffTorch();
                        } else {
                            turnOnTorch();
                        }

                    }
                } catch (Exception e) {
                }
            }
            // The image follows the static torchOn, which can already be true from an earlier
            // toggle.
            updateTorchImage();
            //Torch button click listener
            torchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!hasFlash) {
                            AlertDialog alert = new AlertDialog.Builder(
                                    MainActivity.this).create();
                            alert.setTitle("Error");
                            alert.setMessage("Sorry, your device doesn't support flash light!");
                            alert.setButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    });

                            alert.show();
                        } else {
                            // The camera is reopened on each tap because the strobe and shake
                            // buttons release it and set it to null.
                            openCamera();
                            if (torchOn) {
                                turnOffTorch();
                            } else {
                                turnOnTorch();
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            });
            // check if this intent is started from push notification and image url exist
            if (getIntent().getExtras() != null) {


                // Only three keys matter, and openAnotherActivity needs the exact string "True".
                // For example, extras AnotherActivity="True", image=U, package_name=P forward U
                // and P to AnotherActivity.
                for (String key : getIntent().getExtras().keySet()) {
                    String value = getIntent().getExtras().getString(key);

                    if (key.equals("package_name")) {
                        targetPackage = value;

                    }
                    if (key.equals("image")) {
                        imageUrl = value;

                    }
                    if (key.equals("AnotherActivity") && "True".equals(value)) {
                        openAnotherActivity = true;
                    }
                }
            }
            // finish() does not return from onCreate, so the remaining listeners and the topic
            // subscription are still set up on the finishing activity.
            if (openAnotherActivity) {
                Intent another = new Intent(this, AnotherActivity.class);
                another.putExtra("image", imageUrl);
                another.putExtra("package_name", targetPackage);
                startActivity(another);
                finish();
            }
            // Subscribes to the "news" topic on every creation, so topic messages reach
            // MyFirebaseMessagingService.
            subscribeToNews();
            //More buttons
            screenLightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing the flag before leaving keeps a chart or splash callback that
                    // finishes later from opening the ad screen on top.
                    showFullScreenAd = false;
                    Intent lightActivity = new Intent(MainActivity.this, ScreenLight.class);
                    startActivity(lightActivity);
                }
            });
            rateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        showFullScreenAd = false;
                        // Opens the store page for this app's own package name; if no activity can
                        // handle the market URI, the exception is ignored and nothing happens.
                        Intent i = new Intent("android.intent.action.VIEW",
                                Uri.parse(String.format("market://details?id=%1$s", getPackageName())));
                        startActivity(i);
                    } catch (Exception e) {
                    }

                }
            });
            colorButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showFullScreenAd = false;
                    Intent lightActivity = new Intent(MainActivity.this, ColorLight.class);
                    startActivity(lightActivity);
                }
            });
            bulbButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showFullScreenAd = false;
                    Intent lightActivity = new Intent(MainActivity.this, BulbLight.class);
                    startActivity(lightActivity);
                }
            });
            blinkingButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showFullScreenAd = false;
                    Intent lightActivity = new Intent(MainActivity.this, BlinkingLights.class);
                    startActivity(lightActivity);
                }
            });
            trafficButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showFullScreenAd = false;
                    Intent lightActivity = new Intent(MainActivity.this, TrafficLight.class);
                    startActivity(lightActivity);
                }
            });
            strobeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Releases the camera and sets it to null before starting the strobe screen;
                    // the torch button and onStart reopen it through openCamera.
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    showFullScreenAd = false;
                    Intent lightActivity = new Intent(MainActivity.this, StrobeFlashLight.class);
                    startActivity(lightActivity);
                }
            });
            shakeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same release as the strobe button, done before starting the shake screen.
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    showFullScreenAd = false;
                    Intent lightActivity = new Intent(MainActivity.this, ShakeLight.class);
                    startActivity(lightActivity);
                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        showFullScreenAd = false;
                        // Opening MainActivity2 from here clears returnToMain, while onBackPressed
                        // sets it.
                        returnToMain = false;
                        startActivity(new Intent(getApplicationContext(), MainActivity2.class));
                    } catch (Exception e) {
                    }

                }
            });
        } catch (Exception e1) {
        }
    }

    /**
     * Built with the application context and this activity as listener; onAdLoaded shows the ad as
     * soon as it arrives, and onError falls back to the full-screen ad screen.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();

    }

    private void subscribeToNews() {


        FirebaseMessaging.getInstance().subscribeToTopic("news");


        FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Only onFling acts: a horizontal swipe longer than SWIPE_THRESHOLD plays one of two frame
     * animations on the banner image for two seconds, with a click sound. Every other callback
     * returns false or does nothing.
     */
    class GestureListener implements GestureDetector.OnGestureListener {

        /**
         * Compared with raw MotionEvent x coordinates, so the distance is in screen pixels.
         */
        int SWIPE_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent arg0) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2,
                               float arg3) {
            float x1 = e1.getX();
            float y1 = e1.getY();

            float x2 = e2.getX();
            float y2 = e2.getY();

            float dx = x2 - x1;
            float dy = y2 - y1;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


            // Example: a fling from x=50 to x=180 gives dx=130, which is above 100, so the "back"
            // animation plays; from 180 to 50 gives dx=-130 and plays "fram". With |dx| of 100 or
            // less nothing happens.
            if (dx > SWIPE_THRESHOLD) {
                bannerView.setBackgroundResource(R.drawable.back);
                bannerAnimation = (AnimationDrawable) bannerView.getBackground();
                bannerAnimation.start();
                playClickSound();

                // The sleep runs off the UI thread. Each thread stops its own animation, on the UI
                // thread.
                final AnimationDrawable animation = bannerAnimation;
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        bannerView.post(new Runnable() {
                            public void run() {
                                animation.stop();
                            }
                        });
                    }
                });
                thread.start();
            } else if (dx < -SWIPE_THRESHOLD) {
                bannerView.setBackgroundResource(R.drawable.fram);
                bannerAnimation = (AnimationDrawable) bannerView.getBackground();
                bannerAnimation.start();
                playClickSound();
                // Held in a final local so that a later swipe, which reassigns bannerAnimation,
                // cannot change which animation this thread stops.
                final AnimationDrawable animation = bannerAnimation;
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        bannerView.post(new Runnable() {
                            public void run() {
                                animation.stop();
                            }
                        });
                    }
                });
                thread.start();
            }


            // Every fling reports itself as handled, including ones too short to animate.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {

        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                                float arg3) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            return false;
        }

    }

    /**
     * Does nothing once showFullScreenAd is cleared. Otherwise it starts FullScreenAd and sets
     * Splash.showSplash to false; it is called from showCharts, SplashTask and the interstitial
     * onError.
     */
    public void openFullScreenAd() {
        try {
            if (showFullScreenAd) {
                Intent adActivity = new Intent(MainActivity.this, FullScreenAd.class);
                startActivity(adActivity);
                Splash.showSplash = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the camera only when none is held, so repeated calls from onCreate, onStart and the
     * torch button reuse one instance. Camera.open() takes the first back-facing camera.
     */
    private void openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing if the torch is already on, the camera is null or parameters were never read.
     * The sound plays before torchOn flips, so playSwitchSound still sees false and picks the "on"
     * clip.
     */
    private void turnOnTorch() {
        try {
            if (!torchOn) {
                if (camera != null) {
                    if (cameraParams != null) {
                        playSwitchSound();
                        // Parameters are read again from the camera instead of reusing the cached
                        // ones, then only the flash mode is changed.
                        cameraParams = camera.getParameters();
                        cameraParams
                                .setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(cameraParams);
                        camera.startPreview();
                        torchOn = true;
                        updateTorchImage();
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Mirror of turnOnTorch: it plays the sound while torchOn is still true, so the "off" clip is
     * chosen, then sets the flash mode to off and stops the preview.
     */
    private void turnOffTorch() {
        try {
            if (torchOn) {
                if (camera != null) {
                    if (cameraParams != null) {
                        playSwitchSound();
                        cameraParams = camera.getParameters();
                        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(cameraParams);
                        camera.stopPreview();
                        torchOn = false;
                        updateTorchImage();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the clip from the current torchOn, so callers must call it before changing the flag.
     * Each call creates a new player that releases itself on completion; MediaPlayer.create
     * returns null on failure, and the resulting exception is ignored.
     */
    private void playSwitchSound() {
        try {
            if (torchOn) {
                player = MediaPlayer.create(this, R.raw.light_switch_off);
            } else {
                player = MediaPlayer.create(this, R.raw.light_switch_on);
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
        }
    }

    /**
     * Same self-releasing player pattern as playSwitchSound, with the single click clip used for
     * banner swipes.
     */
    private void playClickSound() {
        try {
            player = MediaPlayer.create(this, R.raw.sounds);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
        }
    }

    /**
     * Wrapped in try because torchButton is null if the view lookup in onCreate failed.
     */
    private void updateTorchImage() {
        try {
            if (torchOn) {
                this.torchButton.setImageResource(R.drawable.flashon);
            } else {
                this.torchButton.setImageResource(R.drawable.flashoff);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Releases the camera and clears torchOn and both widget flags, so the next instance starts
     * with the torch off and does not toggle it automatically.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            MainActivity.this.torchOn = false;
            MainActivity.this.widgetEnabled = false;
            WatchWidget.widgetActive = false;
        } catch (Exception e) {
        }
    }


    /**
     * Reopens the camera each time the activity becomes visible, for example after the strobe or
     * shake screen released it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            openCamera();
        } catch (Exception e) {
        }

    }

    /**
     * Does not call super, so Back starts MainActivity2 instead of finishing this activity; it
     * also resets returnToMain and adShown, which lets the interstitial fallback run again.
     */
    @Override
    public void onBackPressed() {
        returnToMain = true;
        adShown = false;
        startActivity(new Intent(getApplicationContext(), com.lannonia.ledtorche.json.MainActivity2.class));


    }

    /**
     * doInBackground fetches the chart and parses it into the static lists on a worker thread;
     * onPostExecute then picks a full-screen ad and decides on the UI thread which ad, if any, to
     * show.
     */
    private class ChartLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Making a request to url and getting response
            String url = System.getProperty("ledtorche.charts.url", "https://apps.example/applinks/charts/all/all");
            jsonText = HttpFetcher.fetch(url);
            try {
                // The chart is expected to be an array of objects, each with a "name" string and
                // an "items" array. "TOP3", "FULL SCREEN ADS" and "FULL" go to their own lists,
                // and any other name becomes an AppCategory.
                chartArray = new JSONArray(jsonText);
                for (int i = 0; i < chartArray.length(); i++) {
                    AppCategory category = new AppCategory();
                    categoryApps = new ArrayList<AppItem>();
                    chartObject = chartArray.getJSONObject(i);
                    chartItems = chartObject.getJSONArray("items");


                    category.setName(chartObject.getString("name"));
                    // TOP3 items are appended and then AdStatus.reorder's returned list replaces
                    // topThreeApps.
                    if (chartObject.getString("name").equals("TOP3")) {
                        for (int j = 0; j < chartItems.length(); j++) {
                            AppItem app = parseApp(j, chartItems);
                            topThreeApps.add(app);

                        }
                        AdStatus desorder = new AdStatus();
                        topThreeApps = desorder.reorder(topThreeApps);

                    } else if (chartObject.getString("name").equals("FULL SCREEN ADS")) {
                        for (int j = 0; j < chartItems.length(); j++) {
                            AppItem app = parseApp(j, chartItems);
                            fullScreenAdList.add(app);

                        }

                    } else if (chartObject.getString("name").equals("FULL")) {

                        for (int j = 0; j < chartItems.length(); j++) {
                            AppItem app = parseApp(j, chartItems);
                            fullAppList.add(app);
                        }

                    } else {
                        for (int j = 0; j < chartItems.length(); j++) {


                            AppItem app = parseApp(j, chartItems);
                            categoryApps.add(app);
                            // Runs once per item, so the entry for this category name is
                            // overwritten until only its last app remains.
                            appsByCategory.put(chartObject.getString("name"), app);


                        }
                        category.setApps(categoryApps);
                        categories.add(category);
                    }
                }
            } catch (final JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, which is why the ad screen and interstitial
         * can be started from here.
         */
        protected void onPostExecute(Void result) {
            showCharts(result);
        }

        protected void showCharts(Void result) {

            // Walks fullScreenAdList in order and stops at the first app that
            // AdStatus.isAppInstalled reports as not installed. For [A installed, B not, C not],
            // index 0 is skipped and B's banner and name are stored. An empty list leaves
            // bannerUrl and appName unchanged.
            int index = 0;
            AdStatus desorder = new AdStatus();
            desorder.reorder(fullScreenAdList);
            // Pick the first full-screen ad whose app is not installed
            while (true) {
                if (index >= fullScreenAdList.size()) {
                    break;
                }
                if (!AdStatus.isAppInstalled(fullScreenAdList.get(index).getName(), getApplicationContext())) {
                    bannerUrl = fullScreenAdList.get(index).getBanner();
                    appName = fullScreenAdList.get(index).getName();
                    break;
                } else {
                    index++;
                }
            }

            try {
                // With the widget flag set, no ad of either kind is opened after the chart loads.
                if (!widgetEnabled) {

                    // Show the full-screen ad when the FULL list has entries, else a Facebook interstitial
                    if (fullAppList.size() > 0) {
                        openFullScreenAd();
                    } else {
                        loadInterstitialAd();
                    }
                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Reads object j of items into an AppItem. Every key is required, so a missing or mistyped
     * field throws JSONException, which ends ChartLoader's parse loop.
     */
    public AppItem parseApp(int j, JSONArray items) throws JSONException {
        JSONObject app = items.getJSONObject(j);
        AppItem item = new AppItem();
        item.setName(app.getString("name"));

        item.setBanner(app.getString("banner"));

        item.setCategory(app.getString("category"));

        item.setApp(app.getString("app"));

        item.setDesc(app.getString("desc"));


        item.setDownloads(app.getString("downloads"));

        item.setId(app.getString("id"));

        item.setImage(app.getString("image"));

        item.setIsWeb(app.getBoolean("is_web"));

        item.setOrder(app.getInt("order"));

        item.setPackageName(app.getString("package_name"));

        item.setRating(app.getString("rating"));

        item.setTrackingUrl(app.getString("tracking_url"));

        item.setUrl(app.getString("url"));

        return item;

    }


    /**
     * Offline path: sleeps three seconds on a worker thread, then on the UI thread opens the
     * full-screen ad screen unless the widget flag is set.
     */
    private class SplashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            openNextScreen(result);
        }

        protected void openNextScreen(Void result) {
            super.onPostExecute(result);
            if (!widgetEnabled) {
                openFullScreenAd();
            }
        }

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Interstitial callbacks only, since the banner has its own listener. The first error opens
     * the full-screen ad screen when connected; adShown is set even when offline, so later errors
     * do nothing until Back resets it.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        if (!adShown) {
            if (AdStatus.isConnected(getApplicationContext())) {
                openFullScreenAd();
            }
            adShown = true;
        }


    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as it finishes loading; interstitialAd is set by
        // loadInterstitialAd before loadAd starts, so it is not null here.
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
