/*
 * Serializable holder for one named category and its list of AppItem entries, read and replaced
 * through plain getters and setters. apps starts as an empty list, so getApps returns a list
 * rather than null unless setApps was given null.
 */
package com.lannonia.ledtorche.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppCategory implements java.io.Serializable {

    private ArrayList<AppItem> apps=new ArrayList<AppItem>();
    private String name;
    private Map<String, Object> extras = new HashMap<String, Object>();

    /**
     * @return The apps
     */
    public ArrayList<AppItem> getApps() {
        return apps;
    }

    /**
     * @param apps The apps
     */
    public void setApps(ArrayList<AppItem> apps) {
        this.apps = apps;
    }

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
}
