/*
 * Lazily builds one shared OkHttp client and two Retrofit instances over it, both rooted at the
 * server URL. The web instance decodes protobuf and then JSON, while the string instance returns
 * raw scalars; both expose the same WebApi interface. Every request passes a network interceptor
 * that sets app-version and platform-type headers, and cookies go through a CookieManager jar.
 * setCookie writes into PersistentCookieStore so that later requests can carry a session cookie.
 */
package com.belvotec.gspromotion.http;

import android.net.Uri;

import com.belvotec.gspromotion.Define;
import com.belvotec.gspromotion.base.MyApplication;
import com.belvotec.gspromotion.http.api.WebApi;
import com.belvotec.gspromotion.util.CommonUtils;
import com.belvotec.gspromotion.util.Constants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    private static RetrofitClient mInstance;
    private Retrofit mWebRetrofit;
    private Retrofit mStringRetrofit;
    private OkHttpClient mOkHttpClient;

    private RetrofitClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // With level NONE the logging interceptor stays installed but prints nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Registered as a network interceptor, so the headers are set on every network attempt,
        // including retries and redirects.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .header("app-version", CommonUtils.getAppVersionName(MyApplication.getContextObject()))
                        .header("platform-type", String.valueOf(Define.PlatformType.Android_VALUE))
                        .build();
                return chain.proceed(request);
            }
        };
        mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(logging)
                .addNetworkInterceptor(headerInterceptor)
                .cookieJar(new CookieManager())
                .build();
        Retrofit.Builder webBuilder = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(ProtoConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(mOkHttpClient);
        Retrofit.Builder stringBuilder = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(mOkHttpClient);
        mWebRetrofit = webBuilder.build();
        mStringRetrofit = stringBuilder.build();
    }

    /**
     * Creates the client on the first call and returns that same instance afterwards.
     */
    public static RetrofitClient getInstance() {
        if (null == mInstance) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    /**
     * 设置cookie
     */
    public void setCookie(String name, String value) {
        // The cookie gets only a host domain, name and value, so OkHttp's builder defaults apply:
        // path "/" and a non-persistent cookie.
        String[] urls = new String[]{Constants.SERVER_URL};
        for (String url : urls) {
            Cookie cookie = new Cookie.Builder()
                    .domain(Uri.parse(url).getHost())
                    .name(name)
                    .value(value)
                    .build();
            PersistentCookieStore.getInstance().add(HttpUrl.parse(url), cookie);
        }
    }

    public WebApi getWebAPI() {
        // Retrofit builds a new proxy on each call, so callers may keep the returned API object.
        return mWebRetrofit.create(WebApi.class);
    }

    public WebApi getStringAPI() {
        return mStringRetrofit.create(WebApi.class);
    }
}
