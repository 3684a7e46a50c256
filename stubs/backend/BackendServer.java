package backend;

import com.belvotec.gspromotion.Body;
import com.belvotec.gspromotion.Define;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (not served by any registry). It answers the six WebApi endpoints,
 * form POSTs, with Body messages computed from a JSON data file and the request's fields, and serves
 * the files of a folder under /oss/. update_session checks product_type and company_type against
 * Define's enums and hands out a session token; the list endpoints answer NotLogin unless the
 * request carries a token it handed out in the "cerium_security_session" cookie. "{oss}" in the
 * data file stands for this server's /oss/ address. It listens on a loopback port of its own choice.
 */
public class BackendServer {
    private static final String SESSION_COOKIE = "cerium_security_session";
    private static final List<String> ENDPOINTS = Arrays.asList("/auth/update_session.pb", "/advertisement/list.pb",
            "/article/list.pb", "/qa/list.pb", "/app/push_msg_list.pb", "/live_stream/message_list.pb");

    private final HttpServer mServer;
    private final File mOssDir;
    private final Data mData;
    private final Set<String> mSessions = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private BackendServer(File dataFile, File ossDir) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mOssDir = ossDir.getCanonicalFile();
        String json = new String(Files.readAllBytes(dataFile.toPath()), "UTF-8").replace("{oss}", getUrl() + "oss/");
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        mData = gson.fromJson(json, Data.class);
        // Newest first, as the app shows them.
        Collections.sort(mData.articles, (a, b) -> Long.compare(b.createTime, a.createTime));
        Collections.sort(mData.qa, (a, b) -> Long.compare(b.questionTime, a.questionTime));
        Collections.sort(mData.pushMessages, (a, b) -> Integer.compare(b.pkId, a.pkId));
        Collections.sort(mData.streamMessages, (a, b) -> Long.compare(b.createTime, a.createTime));
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /**
     * Loads dataFile and starts serving it, and the files under ossDir, on a free loopback port.
     */
    public static BackendServer start(File dataFile, File ossDir) throws IOException {
        BackendServer server = new BackendServer(dataFile, ossDir);
        server.mServer.start();
        return server;
    }

    /**
     * The base address, ending in "/", that Constants.SERVER_URL takes.
     */
    public String getUrl() {
        return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/oss/")) {
            serveFile(exchange, path.substring("/oss/".length()));
            return;
        }
        if (!ENDPOINTS.contains(path)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        Map<String, String> form;
        try {
            form = readForm(exchange);
        } catch (IllegalArgumentException e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        String token = readCookies(exchange).get(SESSION_COOKIE);
        boolean login = token != null && mSessions.contains(token);
        int notLogin = Define.ErrorCode.NotLogin_VALUE;
        MessageLite resp;
        switch (path) {
            case "/auth/update_session.pb":
                resp = updateSession(form);
                break;
            case "/advertisement/list.pb":
                resp = login ? advertisementList(form) : Body.AdvertisementListResp.newBuilder().setErrorCode(notLogin).build();
                break;
            case "/article/list.pb":
                resp = login ? articleList(form) : Body.ArticleListResp.newBuilder().setErrorCode(notLogin).build();
                break;
            case "/qa/list.pb":
                resp = login ? qaList(form) : Body.QaListResp.newBuilder().setErrorCode(notLogin).build();
                break;
            case "/app/push_msg_list.pb":
                resp = login ? pushMsgList(form) : Body.AppPushMsgListResp.newBuilder().setErrorCode(notLogin).build();
                break;
            default:
                resp = login ? streamMsgList(form) : Body.StreamMessageListResp.newBuilder().setErrorCode(notLogin).build();
                break;
        }
        send(exchange, "application/x-protobuf", resp.toByteArray());
    }

    private Body.WebUpdateSessionResp updateSession(Map<String, String> form) {
        Body.WebUpdateSessionResp.Builder resp = Body.WebUpdateSessionResp.newBuilder();
        Integer productType = toInt(form.get("product_type"));
        Integer companyType = toInt(form.get("company_type"));
        if (productType == null || Define.ProductType.forNumber(productType) == null
                || companyType == null || Define.CompanyType.forNumber(companyType) == null) {
            return resp.setErrorCode(Define.ErrorCode.FormInvalid_VALUE).build();
        }
        String token = UUID.randomUUID().toString();
        mSessions.add(token);
        return resp.setErrorCode(Define.ErrorCode.Success_VALUE).setTokenId(token).build();
    }

    private Body.AdvertisementListResp advertisementList(Map<String, String> form) {
        Body.AdvertisementListResp.Builder resp = Body.AdvertisementListResp.newBuilder().setErrorCode(Define.ErrorCode.Success_VALUE);
        List<String> numbers = split(form.get("numbers"));
        for (Ad ad : mData.ads) {
            if (numbers.contains(ad.number)) {
                resp.addAdvertisementList(Body.AdvertisementInfo.newBuilder().setImageUrl(ad.imageUrl).setLinkUrl(ad.linkUrl));
            }
        }
        return resp.build();
    }

    private Body.ArticleListResp articleList(Map<String, String> form) {
        Body.ArticleListResp.Builder resp = Body.ArticleListResp.newBuilder().setErrorCode(Define.ErrorCode.Success_VALUE);
        List<String> typeNumbers = split(form.get("type_numbers"));
        Integer companyType = toInt(form.get("company_type"));
        List<Article> found = new ArrayList<>();
        for (Article article : mData.articles) {
            if (typeNumbers.contains(article.typeNumber) && companyType != null && article.companyType == companyType) {
                found.add(article);
            }
        }
        for (Article article : page(found, form)) {
            resp.addArticleList(Body.ArticleInfo.newBuilder().setTitle(article.title).setLinkUrl(article.linkUrl)
                    .setCreateTime(article.createTime));
        }
        return resp.build();
    }

    private Body.QaListResp qaList(Map<String, String> form) {
        Body.QaListResp.Builder resp = Body.QaListResp.newBuilder().setErrorCode(Define.ErrorCode.Success_VALUE);
        Integer isPublic = toInt(form.get("is_public"));
        List<Qa> found = new ArrayList<>();
        for (Qa qa : mData.qa) {
            if (isPublic == null || qa.isPublic == isPublic) {
                found.add(qa);
            }
        }
        for (Qa qa : page(found, form)) {
            resp.addQaList(Body.QaInfo.newBuilder()
                    .setWxInfo(Body.WxInfo.newBuilder().setNickname(qa.nickname).setAvatarURL(qa.avatarUrl))
                    .setQuestionTime(qa.questionTime).setQuestionMessage(qa.question).setAnswerMessage(qa.answer));
        }
        return resp.build();
    }

    private Body.AppPushMsgListResp pushMsgList(Map<String, String> form) {
        Body.AppPushMsgListResp.Builder resp = Body.AppPushMsgListResp.newBuilder().setErrorCode(Define.ErrorCode.Success_VALUE);
        for (PushMsg msg : page(mData.pushMessages, form)) {
            resp.addMsgList(Body.AppPushMsgInfo.newBuilder().setPkId(msg.pkId).setTitle(msg.title).setContent(msg.content)
                    .setLinkUrl(msg.linkUrl).setCreateTime(msg.createTime));
        }
        return resp.build();
    }

    /**
     * Filters by channel_numbers; is_not_all is not a filter of this stand-in.
     */
    private Body.StreamMessageListResp streamMsgList(Map<String, String> form) {
        Body.StreamMessageListResp.Builder resp = Body.StreamMessageListResp.newBuilder().setErrorCode(Define.ErrorCode.Success_VALUE);
        List<String> channels = split(form.get("channel_numbers"));
        List<StreamMsg> found = new ArrayList<>();
        for (StreamMsg msg : mData.streamMessages) {
            if (channels.contains(msg.channelNumber)) {
                found.add(msg);
            }
        }
        for (StreamMsg msg : page(found, form)) {
            resp.addMsgList(Body.StreamMessageInfo.newBuilder().setContent(msg.content).setImageUrl(msg.imageUrl)
                    .setAudioUrl(msg.audioUrl).setAudioDuration(msg.audioDuration).setVideoUrl(msg.videoUrl)
                    .setCreateTime(msg.createTime));
        }
        return resp.build();
    }

    /**
     * Page page_index (from 1) of page_size items; without both fields, all of them.
     */
    private static <T> List<T> page(List<T> items, Map<String, String> form) {
        Integer index = toInt(form.get("page_index"));
        Integer size = toInt(form.get("page_size"));
        if (index == null || size == null) {
            return items;
        }
        int from = Math.max(0, (index - 1) * size);
        return items.subList(Math.min(from, items.size()), Math.min(from + Math.max(0, size), items.size()));
    }

    private void serveFile(HttpExchange exchange, String relativePath) throws IOException {
        File file = new File(mOssDir, URLDecoder.decode(relativePath, "UTF-8")).getCanonicalFile();
        if (!file.getPath().startsWith(mOssDir.getPath() + File.separator) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
        send(exchange, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static Map<String, String> readCookies(HttpExchange exchange) {
        Map<String, String> cookies = new HashMap<>();
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }
        return cookies;
    }

    private static List<String> split(String list) {
        return list == null ? Collections.<String>emptyList() : Arrays.asList(list.split(","));
    }

    private static Integer toInt(String value) {
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static class Data {
        List<Ad> ads = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Qa> qa = new ArrayList<>();
        List<PushMsg> pushMessages = new ArrayList<>();
        List<StreamMsg> streamMessages = new ArrayList<>();
    }

    private static class Ad {
        String number = "";
        String imageUrl = "";
        String linkUrl = "";
    }

    private static class Article {
        String typeNumber = "";
        int companyType;
        String title = "";
        String linkUrl = "";
        long createTime;
    }

    private static class Qa {
        int isPublic;
        String nickname = "";
        String avatarUrl = "";
        long questionTime;
        String question = "";
        String answer = "";
    }

    private static class PushMsg {
        int pkId;
        String title = "";
        String content = "";
        String linkUrl = "";
        long createTime;
    }

    private static class StreamMsg {
        String channelNumber = "";
        String content = "";
        String imageUrl = "";
        String audioUrl = "";
        int audioDuration;
        String videoUrl = "";
        long createTime;
    }
}
