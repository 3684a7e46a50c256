/*
 * Keeps cookies for the OkHttp cookie jar. A single instance for the whole process loads every
 * saved entry from the cookie_prefs file once, then keeps the in-memory map and the file in step.
 * add writes a cookie to both under the key name@domain. get scans the whole map, deletes expired
 * cookies from both places, and returns the ones that match the URL. Each entry in the file is a
 * Base64 string of the Java serialization of a SerializableOkHttpCookies wrapper.
 */
package com.belvotec.gspromotion.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.belvotec.gspromotion.base.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory and in SharedPreferences, each stored as a serialized
 * SerializableOkHttpCookies under its name and domain, so they outlive the process. Expired cookies
 * are dropped when they are next looked up.
 */
public class PersistentCookieStore {
    private static final String COOKIE_PREFS = "cookie_prefs";
    private static PersistentCookieStore mInstance;

    private final SharedPreferences mCookiePrefs;
    /**
     * Uses the same keys as the preference file. It is a concurrent map because OkHttp saves and
     * loads cookies from the threads that run its calls.
     */
    private final Map<String, Cookie> mCookies = new ConcurrentHashMap<>();

    private PersistentCookieStore(Context context) {
        mCookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        // add writes every value in this file as a String. An entry that fails to decode is
        // skipped and not loaded into the map.
        for (Map.Entry<String, ?> entry : mCookiePrefs.getAll().entrySet()) {
            Cookie cookie = decodeCookie((String) entry.getValue());
            if (cookie != null) {
                mCookies.put(entry.getKey(), cookie);
            }
        }
    }

    /**
     * Synchronized, so only one instance is ever built. The first call needs MyApplication to have
     * already set its context.
     */
    public static synchronized PersistentCookieStore getInstance() {
        if (mInstance == null) {
            mInstance = new PersistentCookieStore(MyApplication.getContextObject());
        }
        return mInstance;
    }

    /**
     * A cookie with the same name and domain is replaced.
     */
    public void add(HttpUrl url, Cookie cookie) {
        String key = cookie.name() + "@" + cookie.domain();
        mCookies.put(key, cookie);
        mCookiePrefs.edit().putString(key, encodeCookie(cookie)).apply();
    }

    /**
     * The unexpired cookies that go with a request to url.
     */
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Iterator<Map.Entry<String, Cookie>> it = mCookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> entry = it.next();
            Cookie cookie = entry.getValue();
            // Expiry is checked against the clock on every lookup. Removing through the iterator
            // is allowed on a ConcurrentHashMap while it is being walked.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                it.remove();
                mCookiePrefs.edit().remove(entry.getKey()).apply();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private static String encodeCookie(Cookie cookie) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(os);
            out.writeObject(new SerializableOkHttpCookies(cookie));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // NO_WRAP keeps the text on one line, and decodeCookie decodes with the same flag.
        return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
    }

    private static Cookie decodeCookie(String encoded) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            return ((SerializableOkHttpCookies) in.readObject()).getCookies();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
