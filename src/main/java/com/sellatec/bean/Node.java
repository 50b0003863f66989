package com.sellatec.bean;

/**
 * A course category, shown as a main screen tab. fastjson fills it using the no-argument
 * constructor and the setters; it is also stored as JSON in the course cache.
 */
public class Node {
    private int id;
    private String name;

    /**
     * Path of the category icon, relative to the API base URL.
     */
    private String icon;

    public Node() {

    }

    /**
     * A local tab that is not a server category, such as "精选" or "最新"; its id stays 0.
     */
    public Node(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
