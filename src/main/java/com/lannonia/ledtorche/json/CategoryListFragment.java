/*
 * Receives a category and an optional banner through its argument Bundle, turns them into AppInfo
 * rows with the banner first, and hands those rows to an AppListAdapter.
 */
package com.lannonia.ledtorche.json;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannonia.ledtorche.R;

import java.util.ArrayList;

/**
 * Lists the apps of one server category, with its banner item (may be null) first.
 */
public class CategoryListFragment extends Fragment {

    AppCategory category;
    AppItem banner;

    /**
     * Used by the system to rebuild the fragment; onCreateView then reads the arguments.
     */
    public CategoryListFragment() {
    }

    /**
     * Both values go into the arguments as well as the fields, because the system recreates the
     * fragment through the empty constructor and only the arguments survive.
     */
    public CategoryListFragment(AppCategory category, AppItem banner) {
        this.category = category;
        this.banner = banner;
        Bundle arguments = new Bundle();
        arguments.putSerializable("category", category);
        arguments.putSerializable("banner", banner);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
        // The fields are overwritten from the arguments on every call, so a fresh fragment and a
        // recreated one take the same path.
        category = (AppCategory) getArguments().getSerializable("category");
        banner = (AppItem) getArguments().getSerializable("banner");
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        if (banner != null) {
            // The banner row shows the banner picture where the other rows show their icon.
            apps.add(toAppInfo(banner, banner.getBanner()));
        }
        for (AppItem item : category.getApps()) {
            apps.add(toAppInfo(item, item.getIconUrl()));
        }
        ((ListView) rootView.findViewById(R.id.app_list)).setAdapter(new AppListAdapter(getActivity(), apps));
        return rootView;
    }

    /**
     * Copies the shown fields and takes the picture address separately, so one conversion serves
     * both banner rows and ordinary rows.
     */
    private static AppInfo toAppInfo(AppItem item, String icon) {
        AppInfo appInfo = new AppInfo();
        appInfo.setName(item.getName());
        appInfo.setCategory(item.getCategory());
        appInfo.setDownloads(item.getDownloads());
        appInfo.setPackageName(item.getPackageName());
        appInfo.setRating(item.getRating());
        appInfo.setIcon(icon);
        return appInfo;
    }
}
