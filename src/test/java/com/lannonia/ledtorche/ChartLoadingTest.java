/*
 * Drives MainActivity's chart loading against served chart data. It checks the static lists the
 * load fills and the ad it picks, and that the main screen still opens its light screens when
 * loading fails.
 */
package com.lannonia.ledtorche;

import static com.lannonia.ledtorche.TestSupport.*;
import static org.junit.Assert.*;

import com.lannonia.ledtorche.json.AppCategory;
import com.lannonia.ledtorche.json.AppItem;
import com.lannonia.ledtorche.json.FullScreenAd;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ChartLoadingTest {

    @Before
    public void setUp() throws Exception {
        // reset runs before every test because the lists checked here are static MainActivity
        // fields that outlive a single test.
        reset();
    }

    @Test
    public void onlineFillsChartsAndOpensFirstAdNotInstalled() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        waitForStart(FullScreenAd.class);

        // Builds each category's name followed by its app count, so the expected text reads as
        // BANNERS with 2 apps, Tools with 2 and Games with 2, in load order.
        StringBuilder names = new StringBuilder();
        for (AppCategory category : MainActivity.categories) {
            names.append(category.getName()).append(category.getApps().size()).append(' ');
        }
        assertEquals("BANNERS2 Tools2 Games2 ", names.toString());
        // The six top apps must come out sorted: index i holds order i + 1.
        for (int i = 0; i < 6; i++) {
            assertEquals(i + 1, MainActivity.topThreeApps.get(i).getOrder());
        }
        assertEquals(2, MainActivity.fullScreenAdList.size());
        assertEquals(1, MainActivity.fullAppList.size());
        // The ad ordered first is this app, which is installed, so the second is chosen.
        assertEquals("com.example.photoeditor", MainActivity.appName);
        assertEquals("http://localhost:8089/images/banner.png", MainActivity.bannerUrl);
        assertFalse(MainActivity.adShown);
    }

    @Test
    public void emptyFullListTriesFacebookInterstitialWhoseErrorOpensAd() throws Exception {
        JSONArray charts = new JSONArray(shippedChart());
        // Replaces the items of the third chart with an empty array, and serves the edited charts
        // in place of the shipped ones.
        charts.getJSONObject(2).put("items", new JSONArray());
        serveCharts(chartFolder(charts.toString()));
        Robolectric.setupActivity(MainActivity.class);
        waitForStart(FullScreenAd.class);
        assertTrue(MainActivity.adShown);
    }

    @Test
    public void itemMissingKeyKeepsChartsBeforeItAndMainScreenWorks() throws Exception {
        JSONArray charts = new JSONArray(shippedChart());
        charts.getJSONObject(1).getJSONArray("items").getJSONObject(0).remove("rating");
        serveCharts(chartFolder(charts.toString()));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Six top apps still load, yet the category list and the ad list stay empty once an item
        // lacks its rating.
        waitUntil(() -> MainActivity.topThreeApps.size() == 6);
        waitForStart(FullScreenAd.class);
        assertEquals(0, MainActivity.fullScreenAdList.size());
        assertEquals(0, MainActivity.categories.size());
        // imageView3 must still start TrafficLight after the failed load.
        main.findViewById(R.id.imageView3).performClick();
        assertEquals(TrafficLight.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void deadServerLeavesMainScreenWorking() throws Exception {
        int port;
        // Binding port 0 yields a free port; closing the socket at once leaves nothing listening
        // there, so any connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Points the chart address property at that dead port.
        System.setProperty("ledtorche.charts.url", "http://localhost:" + port + "/applinks/charts/all/all");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitForStart(FullScreenAd.class);
        assertTrue(MainActivity.categories.isEmpty());
        main.findViewById(R.id.imageView3).performClick();
        assertEquals(TrafficLight.class.getName(), next().getComponent().getClassName());
    }
}
