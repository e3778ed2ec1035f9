/*
 * Pairs each category with at most one banner item, found by a linear search each time a page is
 * built.
 */
package com.lannonia.ledtorche.json;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Online tabs: a page per server category, titled by its name, listing its apps after the
 * category's banner (the BANNERS item whose category is that name) when there is one.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {

    ArrayList<AppCategory> categories;
    ArrayList<AppItem> banners;

    public CategoryPagerAdapter(ArrayList<AppCategory> categories, FragmentManager fragmentManager, ArrayList<AppItem> banners) {
        super(fragmentManager);
        this.categories = categories;
        this.banners = banners;
    }

    @Override
    public Fragment getItem(int position) {
        AppCategory category = categories.get(position);
        AppItem banner = null;
        // A null banner list simply leaves every tab without a banner.
        if (banners != null) {
            for (AppItem item : banners) {
                // The first item whose category equals the name wins, and later matches are
                // ignored. Calling equals on the category name means items with a null category
                // just fail to match.
                if (category.getName().equals(item.getCategory())) {
                    banner = item;
                    break;
                }
            }
        }
        return new CategoryListFragment(category, banner);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
