package com.lannonia.ledtorche.json;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one app entry from the JSON keys app_name, category, app_downloads, app_package,
 * app_rating and app_icon. Downloads and rating are kept as raw text, not numbers.
 */
public class AppInfo implements java.io.Serializable {

    private String name;
    private String category;
    private String packageName;
    private String downloads;

    private String rating;
    private String icon;

    private Map<String, Object> extras = new HashMap<String, Object>();

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The app_name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The category
     */
    public String getCategory() {
        return category;
    }

    /**
     *
     * @param category
     * The category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return The packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName The app_package
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return The downloads
     */
    public String getDownloads() {
        return downloads;
    }

    /**
     * @param downloads The app_downloads
     */
    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    /**
     * @return The rating
     */
    public String getRating() {
        return rating;
    }

    /**
     * @param rating The app_rating
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * @return The icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @param icon The app_icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }


}
