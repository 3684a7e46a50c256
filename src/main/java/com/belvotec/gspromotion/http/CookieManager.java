package com.belvotec.gspromotion.http;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp's cookie jar over PersistentCookieStore: cookies the server sets are kept, and every
 * request carries the stored cookies that match its URL.
 */
public class CookieManager implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            PersistentCookieStore.getInstance().add(url, cookie);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return PersistentCookieStore.getInstance().get(url);
    }
}
