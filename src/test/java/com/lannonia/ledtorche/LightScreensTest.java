/*
 * Runs each light screen and the two ad screens under Robolectric and checks what a user would
 * see: window brightness, background colours, drawables, the camera flash mode and which store
 * page a tap opens.
 */
package com.lannonia.ledtorche;

import static com.lannonia.ledtorche.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lannonia.ledtorche.json.FullScreenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {

    @Before
    public void setUp() throws Exception {
        reset();
        setFlash(true);
    }

    /**
     * Reads the window override; 1.0 is full brightness, and BRIGHTNESS_OVERRIDE_NONE means no
     * override is set.
     */
    private static float brightness(Activity screen) {
        return screen.getWindow().getAttributes().screenBrightness;
    }

    /**
     * Works only for views whose background is a plain ColorDrawable; any other background throws
     * ClassCastException.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void screenLightSwitchesBrightnessAndAsksForRatingUntilAccepted() {
        ScreenLight screen = Robolectric.setupActivity(ScreenLight.class);
        // The Facebook ads report no fill: the Google banner of the layout and interstitial follow.
        ShadowLooper.idleMainLooper();
        assertSame(screen.findViewById(R.id.adView), screen.googleBannerView);
        assertTrue(ScreenLight.googleAdRequested);
        View switchButton = screen.findViewById(R.id.screenSwitch);
        switchButton.performClick();
        // The first tap turns the screen light on, giving full brightness and a white background.
        assertEquals(1.0f, brightness(screen), 0.001f);
        assertEquals(Color.WHITE, color(screen.findViewById(R.id.bkgrnd2)));

        switchButton.performClick();
        // The second tap turns it off, giving brightness 0.4, a black background and the rating
        // prompt.
        assertEquals(0.4f, brightness(screen), 0.001f);
        assertEquals(Color.BLACK, color(screen.findViewById(R.id.bkgrnd1)));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate App", shadowOf(prompt).getTitle().toString());
        // Accepting the prompt must store 36 under posi and open this app's store page.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(36, PreferenceManager.getDefaultSharedPreferences(app()).getInt("posi", 0));
        assertEquals("market://details?id=com.lannonia.ledtorche", next().getDataString());

        // After acceptance, a further on-off cycle must show no new prompt; clearing the old
        // dialog first means the null check sees only new ones.
        ShadowAlertDialog.reset();
        switchButton.performClick();
        switchButton.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shakeLightTogglesTorchOnFiveFastShakes() throws Exception {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered before the activity is built, so it already exists when
        // the screen starts.
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<ShakeLight> controller = Robolectric.buildActivity(ShakeLight.class).setup();
        ShakeLight screen = controller.get();
        // Six readings alternate 0, 100, 0 on the x axis, so consecutive readings differ by 100
        // five times, with a 110 ms sleep before each reading.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(110);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{i % 2 * 100, 0, 0}).build());
        }
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(screen));
        // Home lets other apps have the camera; coming back lights the torch again.
        Camera camera = camera(screen);
        controller.pause().stop();
        assertTrue(shadowOf(camera).isReleased());
        controller.restart().resume();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(screen));
    }

    @Test
    public void strobeTogglesTorchWhileOn() throws Exception {
        ActivityController<StrobeFlashLight> controller = Robolectric.buildActivity(StrobeFlashLight.class).setup();
        StrobeFlashLight screen = controller.get();
        View switchButton = screen.findViewById(R.id.btnSwitch);
        // Two rounds show that the strobe starts again after being switched off, not only the
        // first time.
        for (int round = 0; round < 2; round++) {
            switchButton.performClick();
            // Idling first lets the tap's posted work run, so the first reading is taken after the
            // strobe has begun.
            ShadowLooper.idleMainLooper();
            String first = flashMode(screen);
            // Advancing the clock 200 ms must change the flash mode, which shows the strobe
            // toggles on its own.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertNotEquals(first, flashMode(screen));

            switchButton.performClick();
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(screen));
            // A pause that keeps the camera does not restart the strobe that is switched off.
            controller.pause().resume();
            // A full second of clock time would reveal any restarted strobe, so the mode must
            // still read off.
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(screen));
        }
    }

    @Test
    public void trafficAndBlinkingLightsAnimateAtFullBrightness() {
        TrafficLight traffic = Robolectric.setupActivity(TrafficLight.class);
        // Both animation drawables must be running right after setup, each at full window
        // brightness.
        assertTrue(((AnimationDrawable) traffic.findViewById(R.id.btnSwitch).getBackground()).isRunning());
        assertEquals(1.0f, brightness(traffic), 0.001f);
        BlinkingLights blinking = Robolectric.setupActivity(BlinkingLights.class);
        assertTrue(((AnimationDrawable) blinking.findViewById(R.id.blinkView).getBackground()).isRunning());
        assertEquals(1.0f, brightness(blinking), 0.001f);
        // The back image calls onBackPressed, which finishes the activity.
        blinking.findViewById(R.id.bak).performClick();
        assertTrue(blinking.isFinishing());
    }

    @Test
    public void colorLightTapMovesToNextColour() {
        ColorLight screen = Robolectric.setupActivity(ColorLight.class);
        View layout = screen.findViewById(R.id.colorLayout);
        assertEquals(Color.WHITE, color(layout));
        assertEquals(1.0f, brightness(screen), 0.001f);
        layout.performClick();
        // One tap moves from colors[0], white, to colors[1], red.
        assertEquals(Color.RED, color(layout));
        screen.findViewById(R.id.bak).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bulbLightSwitchesOnAndOff() {
        BulbLight screen = Robolectric.setupActivity(BulbLight.class);
        ImageView bulb = (ImageView) screen.findViewById(R.id.bulb);
        bulb.performClick();
        assertEquals(R.drawable.bulbon, shadowOf(bulb.getDrawable()).getCreatedFromResId());
        assertEquals(1.0f, brightness(screen), 0.001f);
        bulb.performClick();
        assertEquals(R.drawable.bulboff, shadowOf(bulb.getDrawable()).getCreatedFromResId());
        // Switching off drops the override instead of setting a low value.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(screen), 0.001f);
    }

    @Test
    public void fullScreenAdOpensChosenAppAndCloses() {
        // appName is a static MainActivity field that FullScreenAd reads, so it is set before the
        // screen is built.
        MainActivity.appName = "com.example.photoeditor";
        FullScreenAd ad = Robolectric.setupActivity(FullScreenAd.class);
        ad.findViewById(R.id.adBanner).performClick();
        assertEquals("market://details?id=com.example.photoeditor", next().getDataString());
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void fullScreenAdWithoutChosenAdShowsPlaceholderAndCloses() {
        FullScreenAd ad = Robolectric.setupActivity(FullScreenAd.class);
        ImageView banner = (ImageView) ad.findViewById(R.id.adBanner);
        // When bannerUrl is null, onCreate skips Picasso, so the placeholder seen here comes from
        // the layout.
        assertEquals(R.drawable.ad_placeholder, shadowOf(banner.getDrawable()).getCreatedFromResId());
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void anotherActivityTapOpensPackageStorePage() {
        // Port 1 on localhost gives the image load nothing to fetch; only the package_name extra
        // matters for the store address.
        AnotherActivity screen = Robolectric.buildActivity(AnotherActivity.class, new android.content.Intent()
                .putExtra("image", "http://localhost:1/none.png").putExtra("package_name", "com.example.compass")).setup().get();
        screen.findViewById(R.id.pushImage).performClick();
        assertEquals("market://details?id=com.example.compass", next().getDataString());
    }
}
