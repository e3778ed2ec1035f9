/*
 * Derives the tab names from MainActivity's static category list, so the result follows whatever
 * that list holds at the moment of the call.
 */
package com.lannonia.ledtorche.json;

import com.lannonia.ledtorche.MainActivity;

import java.util.ArrayList;

/**
 * The order of the more-apps tabs.
 */
public class LaunchConfig {

    /**
     * @return a new list of the loaded categories' names in the order the server sent them,
     * without BANNERS
     */
    public ArrayList<String> getTabOrder() {
        ArrayList<String> order = new ArrayList<String>();
        for (AppCategory category : MainActivity.categories) {
            // The match is exact and case-sensitive.
            if (!category.getName().equals("BANNERS")) {
                order.add(category.getName());
            }
        }
        return order;
    }
}
