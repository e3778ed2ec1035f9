/*
 * Robolectric tests of the main screen. Each test resets the shared static flags through
 * TestSupport.reset, builds MainActivity, and then acts on it by clicks, touches or a widget
 * launch intent. It then checks the camera's flash mode, the shown drawable, the latest dialog,
 * the recorded activity starts or the ad view. Starts are read one at a time with next(), so a
 * test clears them before its clicks to pair each click with its own start. Timed checks go
 * through waitUntil and waitForStart, which idle the main looper while they poll.
 */
package com.lannonia.ledtorche;

import static com.lannonia.ledtorche.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lannonia.ledtorche.json.FullScreenAd;
import com.lannonia.ledtorche.json.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Gives every test the same static flags, network, flash and chart address, whatever ran
        // before it.
        reset();
    }

    @Test
    public void torchButtonSwitchesCameraToTorchAndBack() throws Exception {
        // The camera flash feature must be declared before setup, because the activity is created
        // inside setupActivity.
        setFlash(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ImageView torch = (ImageView) main.findViewById(R.id.center);

        // The first click must turn the torch on, since reset leaves MainActivity.torchOn false.
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(main));
        // getCreatedFromResId shows which drawable resource the image was loaded from, so the icon
        // is checked along with the camera.
        assertEquals(R.drawable.flashon, shadowOf(torch.getDrawable()).getCreatedFromResId());

        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(main));
        assertEquals(R.drawable.flashoff, shadowOf(torch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void torchButtonWithoutFlashShowsError() {
        setFlash(false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Without the flash feature, the click is expected to show an alert with this exact
        // message, and the camera is not checked.
        main.findViewById(R.id.center).performClick();
        assertEquals("Sorry, your device doesn't support flash light!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Paired by index with screens below: button i must start screen i, and both arrays hold
        // eight entries.
        int[] buttons = {R.id.imageView2, R.id.botom2, R.id.top2, R.id.imageView1, R.id.imageView3, R.id.imageView4, R.id.top, R.id.botom};
        Class<?>[] screens = {ScreenLight.class, ColorLight.class, BulbLight.class, BlinkingLights.class, TrafficLight.class, StrobeFlashLight.class, ShakeLight.class, MainActivity2.class};
        // Drops the starts recorded during setup, so the first next() in the loop returns the
        // first button's start.
        clearStarts();
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // next() pops the oldest recorded start. A click that started two activities would
            // throw every later pair out of step.
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        main.findViewById(R.id.rateapp).performClick();
        // The rate button must open the store page of the app's own package and must also clear
        // showFullScreenAd, which reset set true.
        assertEquals("market://details?id=com.lannonia.ledtorche", next().getDataString());
        assertFalse(MainActivity.showFullScreenAd);
    }

    @Test
    public void flingOnBannerStartsItsAnimation() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View banner = main.findViewById(R.id.baner);
        // The next three events make a fling at y = 10 that share the down time t: down at x 50,
        // move to 120 after 10 ms, up at 250 after 20 ms. That is 200 px to the right in 20 ms.
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 250, 10, 0));
        // The cast fails with ClassCastException if the banner background is not an
        // AnimationDrawable.
        assertTrue(((AnimationDrawable) banner.getBackground()).isRunning());
    }

    @Test
    public void widgetOpensMainWhichSwitchesTorchOn() throws Exception {
        setFlash(true);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app());
        // createWidget inflates widget_lay for the WatchWidget provider, so the widget's icon view
        // must be in that layout.
        int id = shadowOf(widgets).createWidget(WatchWidget.class, R.layout.widget_lay);
        assertNotNull(shadowOf(widgets).getViewFor(id).findViewById(R.id.iconwid));
        Intent click = new Intent(app(), MainActivity.class).setAction("callActivity");
        // With FLAG_NO_CREATE, getActivity returns only a PendingIntent already made for an equal
        // intent (action "callActivity" to MainActivity). The test therefore depends on the widget
        // having registered this click.
        Intent open = shadowOf(PendingIntent.getActivity(app(), 0, click, PendingIntent.FLAG_NO_CREATE)).getSavedIntent();

        // The saved intent is passed as the launch intent, and the torch must be on once setup has
        // run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(main));
    }

    @Test
    public void startSubscribesToNewsAndFacebookBannerErrorLoadsGoogleBanner() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("news"));
        // waitUntil idles the main looper, which delivers the no-fill report posted by the
        // Facebook AdView. The Google banner is then expected to be the layout's adView.
        waitUntil(() -> main.googleAdView != null);
        assertSame(main.findViewById(R.id.adView), main.googleAdView);
    }

    @Test
    public void offlineOpensFullScreenAdAfterThreeSeconds() throws Exception {
        // With no active network, the FullScreenAd start must come no sooner than 2900 ms after
        // setup began, which is 100 ms under three seconds.
        setOffline();
        long start = System.currentTimeMillis();
        Robolectric.setupActivity(MainActivity.class);
        waitForStart(FullScreenAd.class);
        assertTrue(System.currentTimeMillis() - start >= 2900);
    }
}
