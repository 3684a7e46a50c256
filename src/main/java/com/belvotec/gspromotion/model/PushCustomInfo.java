package com.belvotec.gspromotion.model;

/**
 * The custom part of a push message, as JSON {"type": ..., "value": ...}; type "web_url" carries
 * the page to open in value.
 */
public class PushCustomInfo {
    public String type;
    public String value;
}
