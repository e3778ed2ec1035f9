/*
 * Tests the more-apps screen MainActivity2. Online, its tabs come from the chart file that
 * ChartServer serves. Offline, they come from the banners.json asset. Rows, the back dialog, the
 * menu and the delayed full-screen ad are driven as well. loadCharts runs MainActivity up to its
 * FullScreenAd start before the screen opens, and the online tests rely on that order. pages()
 * turns every tab and its list into one string, so that a single assertion covers a first open and
 * a rotation.
 */
package com.lannonia.ledtorche.json;

import static com.lannonia.ledtorche.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.lannonia.ledtorche.MainActivity;
import com.lannonia.ledtorche.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Before
    public void setUp() throws Exception {
        reset();
        // reset does not restore this flag, so it is cleared here for the full-screen ad test.
        MainActivity2.adShown = false;
    }

    private static void loadCharts() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        waitForStart(FullScreenAd.class);
    }

    private static MainActivity2 open() {
        MainActivity2 more = Robolectric.setupActivity(MainActivity2.class);
        // Runs posted main-thread work, such as fragment transactions, so that the pages have
        // views before they are read.
        ShadowLooper.idleMainLooper();
        return more;
    }

    /** The screen as the system rebuilds it after a rotation. */
    private static MainActivity2 rotated() {
        // recreate destroys the set-up activity and builds a new one, and the tabs must come back
        // unchanged.
        MainActivity2 more = Robolectric.buildActivity(MainActivity2.class).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        return more;
    }

    /** The tab titles, and the app names each page lists, as "title: name, name | ...". */
    private static String pages(MainActivity2 more) {
        TabLayout tabs = (TabLayout) more.findViewById(R.id.tab_layout);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // This is the tag FragmentPagerAdapter gives a page: pager id and position. A page
            // that was never created makes the next line throw NullPointerException.
            Fragment page = more.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            ListView list = (ListView) page.getView().findViewById(R.id.app_list);
            text.append(tabs.getTabAt(i).getText()).append(':');
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                text.append(' ').append(((AppInfo) list.getAdapter().getItem(j)).getName());
            }
            // The separator goes only between pages, for example "Tools: a b | Games: c d".
            text.append(i + 1 < tabs.getTabCount() ? " | " : "");
        }
        return text.toString();
    }

    @Test
    public void onlineTabsAreChartCategoriesWithTheirBannerFirst() throws Exception {
        loadCharts();
        // Each chart category becomes a tab whose list begins with that category's banner entry.
        String tabs = "Tools: Tools Banner Compass Level | Games: Games Banner Puzzle Racing";
        assertEquals(tabs, pages(open()));
        assertEquals(tabs, pages(rotated()));
    }

    @Test
    public void offlineTabsComeFromBannersJsonWithEntryFirst() {
        setOffline();
        String tabs = "Tools: Flash Alerts Compass Bubble Level | Games: Brick Puzzle Sudoku Racing";
        assertEquals(tabs, pages(open()));
        assertEquals(tabs, pages(rotated()));
    }

    @Test
    public void bannersEntryMissingKeyKeepsEntriesBeforeIt() {
        setOffline();
        // Deletes the first app_rating field from the real asset. The expected result keeps only
        // the Tools entries listed before the broken entry and no Games tab.
        String banners = AssetReader.readAsset(app(), "banners.json").replaceFirst("\"app_rating\": \"4.3\",", "");
        // CALLS_REAL_METHODS leaves every other AssetReader call real. Only banners.json is
        // answered with the edited text, and only inside the try block.
        try (MockedStatic<AssetReader> assets = Mockito.mockStatic(AssetReader.class, Mockito.CALLS_REAL_METHODS)) {
            assets.when(() -> AssetReader.readAsset(Mockito.any(), Mockito.eq("banners.json"))).thenReturn(banners);
            assertEquals("Tools: Flash Alerts Compass Bubble Level", pages(open()));
        }
    }

    @Test
    public void rowDownloadButtonOpensStorePage() {
        setOffline();
        MainActivity2 more = open();
        ListView list = (ListView) more.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.app_list);
        // The second row of the first offline tab, whose package is expected to be
        // com.example.compass.
        View row = list.getAdapter().getView(1, null, list);
        clearStarts();
        row.findViewById(R.id.btn_download).performClick();
        assertEquals("market://details?id=com.example.compass", next().getDataString());
    }

    @Test
    public void backDialogOpensTopAppsAndCancels() throws Exception {
        loadCharts();
        MainActivity2 more = open();
        // Back must open a dialog rather than leave the screen.
        more.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] icons = {R.id.app1, R.id.app2, R.id.app3, R.id.app4, R.id.app5, R.id.app6};
        clearStarts();
        for (int i = 0; i < icons.length; i++) {
            dialog.findViewById(icons[i]).performClick();
            // Icon i must open the store page of topThreeApps entry i, for all six icons.
            assertEquals("market://details?id=" + MainActivity.topThreeApps.get(i).getPackageName(), next().getDataString());
        }
        assertEquals("com.example.top4", MainActivity.topThreeApps.get(0).getPackageName());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlineBackDialogWithoutTopAppsOpensFixedApps() throws Exception {
        // The empty folder makes ChartServer answer 404 for the chart file. The network is still
        // up, so connected must stay true while the dialog falls back to its fixed apps.
        serveCharts(Files.createTempDirectory("charts").toFile());
        loadCharts();
        MainActivity2 more = open();
        more.onBackPressed();
        clearStarts();
        ShadowDialog.getLatestDialog().findViewById(R.id.app6).performClick();
        assertTrue(MainActivity.connected);
        assertEquals("market://details?id=com.example.fakemoneyscannerprank", next().getDataString());
    }

    @Test
    public void offlineBackDialogOpensFixedAppsAndExitGoesHome() {
        setOffline();
        // connected is static and reset leaves it alone, so an earlier online test could have left
        // it true.
        MainActivity.connected = false;
        MainActivity2 more = open();
        more.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clearStarts();
        dialog.findViewById(R.id.app1).performClick();
        assertEquals("market://details?id=com.example.callernameannouncer", next().getDataString());
        dialog.findViewById(R.id.exit).performClick();
        // Exit must start the home screen and finish the screen.
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(more.isFinishing());
    }

    @Test
    public void menuOpensFacebookPageAndHomeGoesBack() {
        setOffline();
        MainActivity2 more = open();
        clearStarts();
        more.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        assertEquals(MainActivity2.facebookPageUrl, next().getDataString());
        more.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(more.isFinishing());
    }

    @Test
    public void fullScreenAdOpensOnceAboutTwoSecondsAfterOpening() throws Exception {
        setOffline();
        long start = System.currentTimeMillis();
        open();
        waitForStart(FullScreenAd.class);
        // 1900 ms is 100 ms under two seconds.
        assertTrue(System.currentTimeMillis() - start >= 1900);
        assertTrue(MainActivity2.adShown);
    }
}
