/*
 * Tests the app's HTTP layer. The session cookie from a UserManager login must go with later
 * WebAPI calls, also after clearSingletons rebuilds the singletons. PersistentCookieStore must
 * hold back expired cookies and cookies of another host, both before and after such a rebuild.
 * FileRequestBody must stream a whole file and report progress, then finish or error. The upload
 * callbacks are recorded as strings, and they show up only after Host.idleFor(0).
 */
package com.belvotec.gspromotion.http;

import com.belvotec.gspromotion.Body;
import com.belvotec.gspromotion.Host;
import com.belvotec.gspromotion.base.TestMyApplication;
import com.belvotec.gspromotion.manager.UserManager;
import com.belvotec.gspromotion.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The session cookie's way to the server, and the upload body's reports.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    /**
     * Makes a synchronous qa list request and returns its error code; a null body would end the
     * test with a NullPointerException rather than a failed assertion.
     */
    private static int qaListErrorCode() throws IOException {
        Body.QaListResp resp = RetrofitClient.getInstance().getWebAPI().reqQaList(1, 1, 1).execute().body();
        return resp.getErrorCode();
    }

    @Test
    public void sessionCookieGoesWithRequestsAlsoAfterARestart() throws IOException {
        // Before any session exists, the server's answer differs from the one it gives after
        // login.
        assertEquals(3, qaListErrorCode());
        UserManager.getInstance().reqUpdateSession();
        // The next call must wait until isLogin is true, or it could go out before the session
        // cookie is stored.
        Host.waitFor(() -> UserManager.getInstance().isLogin());
        assertEquals(1, qaListErrorCode());
        // Dropping the singletons imitates a restart, so the cookie for this last call has to come
        // from what the store kept.
        TestMyApplication.clearSingletons();
        assertEquals(1, qaListErrorCode());
    }

    @Test
    public void expiredAndForeignCookiesAreNotSent() {
        HttpUrl url = HttpUrl.parse(Constants.SERVER_URL);
        PersistentCookieStore store = PersistentCookieStore.getInstance();
        // This cookie expired one second ago, so get must skip it even though its domain matches.
        store.add(url, new Cookie.Builder().domain(url.host()).name("old").value("1")
                .expiresAt(System.currentTimeMillis() - 1000).build());
        // Filed under the server url but scoped to another domain, so get on the server url must
        // not return it.
        store.add(url, new Cookie.Builder().domain("example.org").name("other").value("2").build());
        assertTrue(store.get(url).isEmpty());
        TestMyApplication.clearSingletons();
        // After the rebuild, the foreign cookie is found for its own host, while the expired one
        // still stays out.
        assertEquals(1, PersistentCookieStore.getInstance().get(HttpUrl.parse("http://example.org/")).size());
        assertTrue(PersistentCookieStore.getInstance().get(url).isEmpty());
    }

    private static FileRequestBody body(int size, List<String> events) throws IOException {
        File file = File.createTempFile("upload", ".bin");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return new FileRequestBody(file, new FileRequestBody.UploadCallbacks() {
            public void onUploadedUpdate(long uploadedBytes) {
                events.add(String.valueOf(uploadedBytes));
            }

            public void onFinish() {
                events.add("finish");
            }

            public void onError() {
                events.add("error");
            }
        });
    }

    @Test
    public void fileBodyStreamsAndReportsProgressThenFinishOnTheMainThread() throws IOException {
        List<String> events = new ArrayList<>();
        Buffer sink = new Buffer();
        FileRequestBody body = body(5000, events);
        // The whole file reaches the sink, yet no callback has run by the time writeTo returns.
        body.writeTo(sink);
        assertEquals(5000, sink.size());
        assertTrue(events.isEmpty());
        Host.idleFor(0);
        // The 5000 bytes go out in 2048-byte steps: a report at 0, then after 2048 and 4096 bytes,
        // then 5000 after the last 952 bytes, then finish.
        assertEquals(Arrays.asList("0", "2048", "4096", "5000", "finish"), events);
    }

    @Test
    public void fileBodyReportsErrorWhenTheSinkFails() throws IOException {
        List<String> events = new ArrayList<>();
        // Every write to this sink throws, so the first bytes the buffer passes on end the upload.
        BufferedSink failing = Okio.buffer(new ForwardingSink(Okio.blackhole()) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                throw new IOException("connection reset");
            }
        });
        FileRequestBody body = body(20000, events);
        assertEquals("connection reset", assertThrows(IOException.class, () -> body.writeTo(failing)).getMessage());
        Host.idleFor(0);
        // The recorded callbacks still end with error, and finish never comes.
        assertEquals("error", events.get(events.size() - 1));
        assertTrue(!events.contains("finish"));
    }
}
