package com.belvotec.gspromotion.util;

/**
 * Server addresses. SERVER_URL comes from the "gspromotion.server_url" system property, so a run can
 * point the app at a backend on this machine; OSS_URL_PREFIX is where images, audio and pages lie.
 */
public class Constants {
    public static final String SERVER_URL = System.getProperty("gspromotion.server_url", "http://127.0.0.1:8080/");
    public static final String OSS_URL_PREFIX = SERVER_URL + "oss/";

    public static final String COURSE1_URL = OSS_URL_PREFIX + "course/course1.html";
    public static final String COURSE2_URL = OSS_URL_PREFIX + "course/course2.html";
}
