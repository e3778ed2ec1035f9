/*
 * Builds one AppListFragment per AppInfo and names its asset file after the category. For example,
 * an entry with category Tools gets a page titled Tools that reads Tools.json.
 */
package com.lannonia.ledtorche.json;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Offline tabs: a page per banners.json entry, listing the apps of its category's asset file
 * (category + ".json") with the entry first.
 */
public class AppPagerAdapter extends FragmentPagerAdapter {

    ArrayList<AppInfo> apps;

    public AppPagerAdapter(FragmentManager fragmentManager, ArrayList<AppInfo> apps) {
        super(fragmentManager);
        this.apps = apps;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it keeps no fragment for the position, so a
        // new fragment is made only for a page not built before.
        return new AppListFragment(apps.get(position).getCategory() + ".json", apps.get(position));
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return apps.get(position).getCategory();
    }
}
