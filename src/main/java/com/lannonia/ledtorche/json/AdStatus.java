/*
 * Stateless helpers for the ad logic: the three static checks query the system or the preferences
 * on every call, and reorder sorts chart items by their order value.
 */
package com.lannonia.ledtorche.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Checks that decide which ads show: the connection, installed apps and the ad-free purchase.
 */
public class AdStatus {

    /**
     * @return true when the active network is connected
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so that case reports
        // false before isConnected is ever called.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return true when the package manager knows the package
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Only the lookup's success matters; NameNotFoundException is the one signal that the
            // package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @return the ad-free purchase flag kept in the app's preferences, false when absent
     */
    public static boolean isAdFree(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ad_free", false);
    }

    /**
     * Sorts the items by ascending order, in place.
     *
     * @return the same list
     */
    public ArrayList<AppItem> reorder(ArrayList<AppItem> items) {
        // Collections.sort is stable, so items with equal order keep their incoming order;
        // Integer.compare avoids the overflow a subtraction could hit. Example: orders 3, 1, 2
        // become 1, 2, 3.
        Collections.sort(items, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a, AppItem b) {
                return Integer.compare(a.getOrder(), b.getOrder());
            }
        });
        return items;
    }
}
