/*
 * Static helpers every test calls, with reset first in each setUp. reset routes the app's
 * AsyncTasks onto one shared thread and waits for that thread and the main looper to drain. It
 * then drops recorded starts, restores the static flags and publishes the chart address in the
 * system property "ledtorche.charts.url". The shipped chart folder is served once by ChartServer,
 * while serveCharts and chartFolder let a test serve other chart files. waitUntil, waitForStart
 * and next poll the main looper and the recorded activity starts. camera and flashMode read a
 * screen's private camera field by reflection.
 */
package com.lannonia.ledtorche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lannonia.ledtorche.json.Splash;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import chartserver.ChartServer;

/** Shared setup of the tests: the app's static flags, network, flash, chart server and waiting. */
public class TestSupport {

    /** Runs the app's AsyncTasks one after another, as AsyncTask does, across all tests. */
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor();

    /**
     * A relative path, resolved against the working directory. The chart file lies at
     * applinks/charts/all/all inside it, which matches the URL path built by chartsUrl.
     */
    public static final File SITE = new File("stubs/chartserver/site");

    /** The chart address of the one server of the shipped chart file, started by the first reset. */
    private static String shippedChartsUrl;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the background tasks of earlier tests end and drops what they started, clears the static
     * flags the screens share, and points the charts at the shipped chart file.
     */
    public static void reset() throws Exception {
        // Puts every AsyncTask on the one shared thread, so the next line can wait for all of
        // them.
        ShadowPausedAsyncTask.overrideExecutor(TASKS);
        // The single thread runs tasks in submission order, so this empty task ends only after
        // every earlier task has ended. It waits at most 10 s and otherwise throws
        // TimeoutException.
        TASKS.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Runs the main-thread work those tasks posted now, so it cannot land in the new test. The
        // starts it causes are dropped on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        clearStarts();
        MainActivity.showFullScreenAd = true;
        MainActivity.widgetEnabled = false;
        MainActivity.torchOn = false;
        MainActivity.adShown = false;
        MainActivity.returnToMain = true;
        MainActivity.bannerUrl = null;
        MainActivity.appName = null;
        WatchWidget.widgetActive = false;
        ScreenLight.googleAdRequested = false;
        Splash.showSplash = true;
        // The static field keeps the first server's URL, so the shipped folder is served by a
        // single server that keeps running for all later tests.
        if (shippedChartsUrl == null) {
            shippedChartsUrl = chartsUrl(SITE);
        }
        // Set again on every reset, so an address from serveCharts in an earlier test does not
        // carry over.
        System.setProperty("ledtorche.charts.url", shippedChartsUrl);
    }

    /** Serves the folder with the chart server stand-in and points the app at its chart file. */
    public static void serveCharts(File folder) throws Exception {
        // Each call starts a further server on its own free port.
        System.setProperty("ledtorche.charts.url", chartsUrl(folder));
    }

    private static String chartsUrl(File folder) throws Exception {
        int port = ChartServer.start(0, folder).getAddress().getPort();
        return "http://localhost:" + port + "/applinks/charts/all/all";
    }

    /** A folder holding the given chart file. */
    public static File chartFolder(String chartJson) throws Exception {
        File folder = Files.createTempDirectory("charts").toFile();
        // Placed at the path that chartsUrl names. mkdirs creates the applinks/charts/all folders
        // first.
        File chart = new File(folder, "applinks/charts/all/all");
        chart.getParentFile().mkdirs();
        Files.write(chart.toPath(), chartJson.getBytes("UTF-8"));
        return folder;
    }

    public static String shippedChart() throws Exception {
        return new String(Files.readAllBytes(new File(SITE, "applinks/charts/all/all").toPath()), "UTF-8");
    }

    public static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the offline state shows through ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static void setFlash(boolean present) {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, present);
    }

    /** The camera a screen holds in its "camera" field. */
    public static Camera camera(Object screen) throws Exception {
        // getDeclaredField searches only the screen's own class, not its superclasses, and throws
        // NoSuchFieldException if the field is absent. A field that is still null makes flashMode
        // throw NullPointerException.
        Field field = screen.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(screen);
    }

    /** The flash mode of the camera a screen holds. */
    public static String flashMode(Object screen) throws Exception {
        return camera(screen).getParameters().getFlashMode();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline of ten seconds from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check, so posted work can make the condition true. The check also
            // runs once more after the last idle, before the timeout test.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The 20 ms pause lets background threads such as the task executor or ChartServer
            // make progress between polls.
            Thread.sleep(20);
        }
    }

    /** Waits until an activity of the class is started, dropping the other starts. */
    public static Intent waitForStart(final Class<?> screen) throws InterruptedException {
        // A one-element array, because the lambda can only capture effectively final locals.
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Drains starts until a match is found, then stops so that later starts stay recorded.
            // Non-matching starts, including intents without a component such as market links, are
            // dropped.
            for (Intent i = next(); i != null && found[0] == null; i = next()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next activity start, or null. */
    public static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Drops the recorded activity starts. */
    public static void clearStarts() {
        // next() pops one start per call, so the empty loop ends once none are left.
        while (next() != null) {
        }
    }
}
