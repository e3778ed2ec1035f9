/*
 * Tests the splash screen against the "isFirst" flag in the "moreapps" shared preferences. On a
 * first launch, the buttons show and nothing starts until "let's go" is pressed, which stores
 * false and opens MainActivity. On a later launch, the buttons are hidden and MainActivity opens
 * by itself after about three seconds, exactly once even after a rotation.
 */
package com.lannonia.ledtorche.json;

import static com.lannonia.ledtorche.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import com.lannonia.ledtorche.MainActivity;
import com.lannonia.ledtorche.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void firstLaunchWaitsForButtonWhichIsRemembered() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        for (int id : new int[]{R.id.letsgo, R.id.privacy, R.id.terms_and_conditions}) {
            assertEquals(View.VISIBLE, splash.findViewById(id).getVisibility());
        }
        // No activity may start before the button is pressed.
        assertNull(next());
        splash.findViewById(R.id.letsgo).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(app().getSharedPreferences("moreapps", 0).getBoolean("isFirst", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchHidesButtonAndOpensMainAfterThreeSeconds() throws Exception {
        // commit writes synchronously, so the flag is stored before the splash is created.
        app().getSharedPreferences("moreapps", 0).edit().putBoolean("isFirst", false).commit();
        long start = System.currentTimeMillis();
        // A rotation rebuilds the splash, which then opens the main screen once.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().recreate().get();
        for (int id : new int[]{R.id.letsgo, R.id.privacy, R.id.terms_and_conditions}) {
            assertEquals(View.GONE, splash.findViewById(id).getVisibility());
        }
        waitForStart(MainActivity.class);
        // 2900 ms leaves 100 ms under three seconds.
        assertTrue(System.currentTimeMillis() - start >= 2900);
        Thread.sleep(500);
        // After another half second, no second MainActivity start may be recorded.
        assertNull(next());
    }
}
