/*
 * Tests the push path. A data message handed to MyFirebaseMessagingService must post a
 * notification with title, text and picture. Tapping that notification's content intent must open
 * MainActivity, which then starts AnotherActivity with the message's image and package. A second
 * test checks that a token refresh logs under the service's tag.
 */
package com.lannonia.ledtorche;

import static com.lannonia.ledtorche.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void messageNotificationOpensMainWhichOpensAnotherActivity() throws Exception {
        String image = System.getProperty("ledtorche.charts.url").replace("applinks/charts/all/all", "images/icon.png");
        Map<String, String> data = new HashMap<String, String>();
        data.put("message", "New lights");
        data.put("title", "LED Torche");
        data.put("image", image);
        data.put("package_name", "com.example.compass");
        // package_name and AnotherActivity set to "True" are the keys expected to route the tap to
        // AnotherActivity with these extras.
        data.put("AnotherActivity", "True");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The notification of an earlier message, not yet tapped, is replaced with this one's data.
        Map<String, String> earlier = new HashMap<String, String>(data);
        earlier.put("package_name", "com.example.earlier");
        service.onMessageReceived(new RemoteMessage("news", earlier, null));
        service.onMessageReceived(new RemoteMessage("news", data, null));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the one notification left once the earlier message's notification has been
        // replaced.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("LED Torche", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New lights", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));

        // getSavedIntent gives the Intent wrapped in the PendingIntent, so the tap can be replayed
        // as a launch intent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        // The AnotherActivity start may come after setup returns, so waitForStart polls and drops
        // any other starts.
        Intent another = waitForStart(AnotherActivity.class);
        assertEquals(image, another.getStringExtra("image"));
        // Getting "com.example.compass" rather than "com.example.earlier" shows that the later
        // message's data won.
        assertEquals("com.example.compass", another.getStringExtra("package_name"));
    }

    @Test
    public void tokenRefreshReadsToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // ShadowLog keeps the log entries by tag, and the refresh message must be the first one
        // under this tag.
        assertEquals("Refreshed token received", ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
    }
}
