package com.belvotec.gspromotion.model;

/**
 * A course: its name, its thumbnail drawable and the page that plays it.
 */
public class CourseInfo {
    public final String title;
    public final int thumb;
    public final String webUrl;

    public CourseInfo(String title, int thumb, String webUrl) {
        this.title = title;
        this.thumb = thumb;
        this.webUrl = webUrl;
    }
}
