/*
 * Tabbed screen of app categories. When online and MainActivity.categories is non-empty, it pulls
 * the BANNERS category out as a separate list and orders the remaining categories by
 * LaunchConfig's tab order for CategoryPagerAdapter. Otherwise it parses the bundled banners.json
 * into AppInfo objects for AppPagerAdapter. A two-second background task then offers a full-screen
 * ad, guarded by the static adShown flag, which back and the home icon clear. When
 * MainActivity.returnToMain is set, back opens a dialog of six other apps whose icons and store
 * targets come from MainActivity.topThreeApps or from fixed package names.
 */
package com.lannonia.ledtorche.json;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lannonia.ledtorche.MainActivity;
import com.lannonia.ledtorche.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity2  extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    String json;
    ArrayList<AppInfo> apps;

    ArrayList<AppItem> banners;
    Toolbar toolbar;
    ImageView app1Icon,app2Icon,app3Icon,app4Icon,app5Icon,app6Icon;

    Button exitButton,cancelButton;

    ArrayList<AppCategory> allCategories;
    ArrayList<AppCategory> orderedCategories;

    /**
     * This flag is static, so every instance of this screen shares it: once an ad has been
     * started, later instances skip it until back or the home icon clears the flag.
     */
    static boolean adShown=false;

    /**
     * Read by getFacebookUrl. The page address serves both as the web fallback and as the
     * parameter of the newer app scheme; the id is used only by the older scheme.
     */
    public static  String facebookPageUrl = "https://www.facebook.com/ExampleDeveloper";
    public static  String facebookPageId = "YOUR_FACEBOOK_PAGE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager= (ViewPager) findViewById(R.id.pager);
        tabLayout= ( TabLayout) findViewById(R.id.tab_layout);
        allCategories=new  ArrayList<AppCategory>();
        orderedCategories=new  ArrayList<AppCategory>();
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not rebuilt when swiping between nearby tabs.
        viewPager.setOffscreenPageLimit(3);
        apps=new ArrayList<AppInfo>();

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Taps on this icon reach onOptionsItemSelected as android.R.id.home, because the toolbar
        // is the support action bar.
        toolbar.setNavigationIcon(R.drawable.home);

        try {
            // The task waits two seconds off the UI thread and then offers the full-screen ad. Any
            // failure to start it is ignored, and the screen loads regardless.
            new  MainActivity2.DelayAdTask().execute();
        } catch (Exception  e) {

        }
        // The fallback to the bundled banners.json runs if either the network check fails or the
        // shared category list is empty.
        if(AdStatus.isConnected(getApplicationContext())){
            // using the categories loaded from the json server
            if(MainActivity.categories.size()>0){

                allCategories.addAll(MainActivity.categories); // adding the loaded categories to an array list

                // The banners list is read from MainActivity.categories at the same index i. That
                // index matches allCategories because both lists hold the same entries until this
                // removal.
                for(int i=0;i<allCategories.size();i++)
                    if(allCategories.get(i).getName().equals("BANNERS")) {
                        banners=MainActivity.categories.get(i).getApps(); // retriving the banners category  and saving to a seperate array list
                        allCategories.remove(i); // deleting the category banners from the categories array list
                    }

                // retrieving the order of the tabs
                LaunchConfig launchConfig=new LaunchConfig();
                // Each name is removed once it has been looked up, so a name that matches no
                // category is skipped. A name listed twice adds that category twice.
                ArrayList<String> tabOrder=launchConfig.getTabOrder();

                // arranging the tabs, when this loop is finished the order arraylist will contain the categories in the required order

                while(tabOrder.size()!=0)
                {
                    // Example: tabOrder [Tools, Games, Extra] with categories Games and Tools
                    // gives orderedCategories [Tools, Games]. A category whose name is absent from
                    // tabOrder never reaches orderedCategories and gets no tab.
                    for(int i=0;i<allCategories.size();i++){
                        if(allCategories.get(i).getName().equals(tabOrder.get(0))){
                            orderedCategories.add(allCategories.get(i)); // adding the categories in the required order
                            break;}
                    }
                    tabOrder.remove(0);

                }

                // banners is passed separately from the tab categories. It is null when no
                // category was named BANNERS.
                final CategoryPagerAdapter pagerAdapter= new  CategoryPagerAdapter(orderedCategories,getSupportFragmentManager(),banners);

                viewPager.setAdapter(pagerAdapter);
                // Linking the tabs is posted to the UI thread's queue, so it runs after onCreate
                // has returned, with the adapter already set.
                tabLayout.post(new Runnable() {
                    @Override public void run() {
                        tabLayout.setupWithViewPager(viewPager);
                    }});
            }
            else // if the categories list is empty load the banner json file from the assets
                loadBanners();}
        else // if there is no connection load the banner json file from the assets
            loadBanners();

    }

    /**
     * Offline path: parses the tools array of banners.json into AppInfo objects and shows them
     * through AppPagerAdapter. A missing key in any entry stops the parse there, and the entries
     * before it are still shown.
     */
    private void loadBanners() {

        json = AssetReader.readAsset(getApplicationContext(),"banners.json");

        try {

            JSONObject jobj = new JSONObject(json);
            JSONArray content = jobj.getJSONArray("tools");

            for(int i=0;i<content.length();i++){

                JSONObject app= content.getJSONObject(i);
                AppInfo appInfo=new AppInfo();
                appInfo.setName(app.getString("app_name"));
                appInfo.setCategory(app.getString("category"));
                appInfo.setDownloads(app.getString("app_downloads"));
                appInfo.setPackageName(app.getString("app_package"));
                appInfo.setRating(app.getString("app_rating"));
                appInfo.setIcon(app.getString("app_icon"));
                apps.add(appInfo);

            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        AppPagerAdapter pagerAdapter= new  AppPagerAdapter(getSupportFragmentManager(),apps);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.post(new Runnable() {
            @Override public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }});
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(
                R.menu.my_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // After opening the page this case breaks instead of returning, so the superclass
            // result is what the method returns.
            case R.id.menu_settings:
                openFacebook(getApplicationContext());
                break;
            // Clears adShown so the next visit offers the ad again. It calls the superclass back
            // handler directly, so the more-apps dialog from onBackPressed is not shown for this
            // icon.
            case android.R.id.home:
                adShown=false;
                super.onBackPressed();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses the URI the page opens with: an app deep link when the app is installed, or the web
     * address when it is not. The installed version code decides between the two app schemes.
     */
    public String getFacebookUrl(Context context) {
        PackageManager pm = context.getPackageManager();
        String url;

        try {
            // get the info from the package manager
            PackageInfo packageInfo = pm.getPackageInfo("com.facebook.katana", 0);
            int versionCode = packageInfo.versionCode;

            // if the version is 3002850 or newer, open the app
            if (versionCode >= 3002850) {
                url = "fb://facewebmodal/f?href=" + facebookPageUrl;
            } else {
                // open the Facebook app using old protocol (versionCode <3002850)
                url = "fb://page/" + facebookPageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Facebook app is not installed, use the mobile web URL
            url = facebookPageUrl;
        }

        // return the url for Facebook
        return url;
    }

    /**
     * Hands the chosen URI to whichever activity handles ACTION_VIEW for it, either the app or a
     * browser.
     */
    public void openFacebook(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getFacebookUrl(context)));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // returnToMain is shared static state. When it is set, back opens the dialog and the
        // screen stays until the user picks Exit or Cancel.
        if(MainActivity.returnToMain)
        {
            showMoreAppsDialog();}
        else
            super.onBackPressed();
        adShown=false;
    }

    /**
     * adShown is set even when starting FullScreenAd threw, so each visit makes at most one
     * attempt.
     */
    public void showFullScreenAd() {
        if (!adShown) {
            try {
                Intent intent = new Intent(this, FullScreenAd.class);
                startActivity(intent);
            } catch (Exception e) {

            }
            adShown = true;
        }
    }

    /**
     * Its only job is the two-second delay: doInBackground returns no data, and onPostExecute runs
     * on the UI thread.
     */
    private class DelayAdTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try
            {
                Thread.sleep(2000);
            }
            catch (InterruptedException e1) {e1.printStackTrace();}
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Not after back has closed this screen.
            if (!isFinishing())
                showFullScreenAd();
        }
    }

    /**
     * Builds a modal dialog with six app icons plus Exit and Cancel. Back and outside touches do
     * not close it; only Cancel dismisses it, and Exit leaves the app.
     */
    public void showMoreAppsDialog(){

        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.moreapps);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        app1Icon=(ImageView)dialog.findViewById(R.id.app1);
        app2Icon=(ImageView)dialog.findViewById(R.id.app2);
        app3Icon=(ImageView)dialog.findViewById(R.id.app3);
        app4Icon=(ImageView)dialog.findViewById(R.id.app4);
        app5Icon=(ImageView)dialog.findViewById(R.id.app5);
        app6Icon=(ImageView)dialog.findViewById(R.id.app6);

        cancelButton=(Button)dialog.findViewById(R.id.cancel);
        exitButton=(Button)dialog.findViewById(R.id.exit);

        // Picasso fetches the icons only when topAppsLoaded confirms six entries; otherwise the
        // image views keep what the layout gives them.
        if(topAppsLoaded())
        {

            Picasso.with(getApplicationContext())
                    .load(MainActivity.topThreeApps.get(0).getIconUrl()).into(app1Icon);
            Picasso.with(getApplicationContext())
                    .load(MainActivity.topThreeApps.get(1).getIconUrl()).into(app2Icon);
            Picasso.with(getApplicationContext())
                    .load(MainActivity.topThreeApps.get(2).getIconUrl()).into(app3Icon);
            Picasso.with(getApplicationContext())
                    .load(MainActivity.topThreeApps.get(3).getIconUrl()).into(app4Icon);
            Picasso.with(getApplicationContext())
                    .load(MainActivity.topThreeApps.get(4).getIconUrl()).into(app5Icon);
            Picasso.with(getApplicationContext())
                    .load(MainActivity.topThreeApps.get(5).getIconUrl()).into(app6Icon);


        }

        // One Animation object is loaded and set on all six icons.
        Animation zoomInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.zoomin);

        app1Icon.setAnimation(zoomInAnimation);
        app2Icon.setAnimation(zoomInAnimation);
        app3Icon.setAnimation(zoomInAnimation);
        app4Icon.setAnimation(zoomInAnimation);
        app5Icon.setAnimation(zoomInAnimation);
        app6Icon.setAnimation(zoomInAnimation);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Brings the home screen to the front, then ends this app's process.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);

                try {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {

                }
                MainActivity2.this.finish();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        app1Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This and the clicks below read topThreeApps as the icon loading does; otherwise
                // each opens its fixed package.
                if(topAppsLoaded())
                {
                    openMarketPage(MainActivity.topThreeApps.get(0).getPackageName());


                }
                else
                    openMarketPage("com.example.callernameannouncer");

            }
        });
        app2Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(topAppsLoaded())
                {
                    openMarketPage(MainActivity.topThreeApps.get(1).getPackageName());


                }
                else
                    openMarketPage("com.example.gpsroutefinder");

            }
        });
        app3Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(topAppsLoaded())
                {
                    openMarketPage(MainActivity.topThreeApps.get(2).getPackageName());


                }
                else
                    openMarketPage("com.example.flowerphotoframes");


            }
        });
        app4Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(topAppsLoaded())
                {
                    openMarketPage(MainActivity.topThreeApps.get(3).getPackageName());


                }
                else
                    openMarketPage("com.example.fingerprintbloodpressureprank");


            }
        });
        app5Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(topAppsLoaded())
                {
                    openMarketPage(MainActivity.topThreeApps.get(4).getPackageName());


                }
                else
                    openMarketPage("com.example.callerlocation");


            }
        });
        app6Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(topAppsLoaded())
                {
                    openMarketPage(MainActivity.topThreeApps.get(5).getPackageName());


                }
                else
                    openMarketPage("com.example.fakemoneyscannerprank");

            }
        });

        dialog.show();

    }


    /**
     * @return true when online with at least six entries in topThreeApps, which the dialog's
     * icons read by index 0 to 5
     */
    private static boolean topAppsLoaded() {
        return MainActivity.connected && MainActivity.topThreeApps.size()>=6;
    }

    /**
     * Puts packageId into the id query of a market details URI and opens it in a new task. For
     * example, packageId com.example.app gives a URI ending in details?id=com.example.app.
     */
    public void openMarketPage(String packageId) {

        Intent marketIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(String.format(
                        "market://details?id=%1$s",
                        packageId)));
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(marketIntent);
    }
}
