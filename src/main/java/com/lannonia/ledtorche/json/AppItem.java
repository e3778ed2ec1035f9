/*
 * A plain bean filled one key at a time through its setters and read by the list and pager code.
 * It is Serializable so that CategoryListFragment can carry whole items in its argument Bundle.
 * Fields stay null, false or 0 until they are set.
 */
package com.lannonia.ledtorche.json;

/**
 * Holds one app entry of a server chart, from the keys MainActivity.parseApp reads. The "image"
 * value is the app's icon address.
 */
public class AppItem implements java.io.Serializable {

    private String name;
    /**
     * CategoryListFragment uses this, not the icon, as the picture of a tab's leading banner row.
     */
    private String banner;
    /**
     * CategoryPagerAdapter matches this against a category's name, with an exact, case-sensitive
     * equals, to pick that tab's banner.
     */
    private String category;
    private String app;
    private String desc;
    /**
     * Kept as text and shown in a row exactly as received.
     */
    private String downloads;
    private String id;
    /**
     * Read back only through getIconUrl; there is no getImage.
     */
    private String image;
    private boolean isWeb;
    /**
     * Sort key for AdStatus.reorder; an item never given an order keeps 0 and sorts before order
     * 1.
     */
    private int order;
    /**
     * Carried into a row's store details address when its button is tapped.
     */
    private String packageName;
    /**
     * Kept as text and shown in a row unchanged; no number is parsed from it.
     */
    private String rating;
    private String trackingUrl;
    private String url;

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The banner image address
     */
    public String getBanner() {
        return banner;
    }

    /**
     * @param banner The banner
     */
    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * @return The category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category The category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @param app The app
     */
    public void setApp(String app) {
        this.app = app;
    }

    /**
     * @param desc The desc
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return The downloads
     */
    public String getDownloads() {
        return downloads;
    }

    /**
     * @param downloads The downloads
     */
    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The icon address, the "image" value
     */
    public String getIconUrl() {
        return image;
    }

    /**
     * @param image The image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @param isWeb The is_web
     */
    public void setIsWeb(boolean isWeb) {
        this.isWeb = isWeb;
    }

    /**
     * @return The order
     */
    public int getOrder() {
        return order;
    }

    /**
     * @param order The order
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * @return The packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName The package_name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return The rating
     */
    public String getRating() {
        return rating;
    }

    /**
     * @param rating The rating
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * @param trackingUrl The tracking_url
     */
    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    /**
     * @param url The url
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
