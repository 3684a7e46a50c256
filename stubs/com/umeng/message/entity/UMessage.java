package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * Stand-in for Umeng push (not served by any registry): a push message; custom is the app's own
 * part of it, "" when absent.
 */
public class UMessage {
    public String custom;

    public UMessage(JSONObject json) {
        custom = json.optString("custom");
    }

    @Override
    public String toString() {
        return "UMessage{custom=" + custom + "}";
    }
}
