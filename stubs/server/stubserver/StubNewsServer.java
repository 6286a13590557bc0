/*
 * Stub of the news portal's API (the real one cannot be reached here): a small HTTP server on
 * 127.0.0.1 that answers GET /_api/index.php?... from a JSON data file. Every answer is computed
 * from that data and the request: lists page with start/limit, filters by flags and category hta,
 * rankings by hits and live comment counts, comments stored while it runs; unknown ids answer 404.
 * The data file is stubs/news-data.json unless the system property "stub.data" names another.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class StubNewsServer {

    private final JsonObject data;
    private final JsonArray comments;
    private HttpServer server;

    public StubNewsServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        comments = data.getAsJsonArray("comments");
    }

    /** Starts a server on a free loopback port with the configured data file; returns its base URL. */
    public static String start() throws IOException {
        StubNewsServer stub = new StubNewsServer(System.getProperty("stub.data", "stubs/news-data.json"));
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        stub.server.createContext("/_api/index.php", stub::handle);
        stub.server.start();
        return "http://127.0.0.1:" + stub.server.getAddress().getPort() + "/";
    }

    /**
     * Starts one server for this JVM unless one is up, and points the app's API setting (the system
     * property "news.api.url", read once by Connections) at it.
     */
    public static synchronized void pointAppAtStub() throws IOException {
        if (System.getProperty("news.api.url") == null) {
            System.setProperty("news.api.url", start());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = answer(parseQuery(exchange.getRequestURI().getRawQuery())).toString();
        } catch (NotFound e) {
            status = 404;
            body = "{\"error\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private JsonElement answer(Map<String, String> q) {
        if (q.containsKey("mansetler")) return page(newsList(n -> flag(n, "manset")), q);
        if (q.containsKey("ust_mansetler")) return page(newsList(n -> flag(n, "ust_manset")), q);
        if (q.containsKey("other_news")) return page(newsList(n -> !flag(n, "manset")), q);
        if (q.containsKey("category")) {
            String hta = category(q.get("category")).get("hta").getAsString();
            return page(newsList(n -> str(n, "hta").equals(hta) && flag(n, "manset")), q);
        }
        if (q.containsKey("cat_othernews")) {
            String hta = category(q.get("cat_othernews")).get("hta").getAsString();
            return page(newsList(n -> str(n, "hta").equals(hta) && !flag(n, "manset")), q);
        }
        if (q.containsKey("mostread")) return ranked(Comparator.comparingInt(n -> Integer.parseInt(str(n, "hit"))));
        if (q.containsKey("mostcomment")) return ranked(Comparator.comparingInt(n -> commentCount(str(n, "id"))));
        if (q.containsKey("detail")) return newsDetail(find("news", q.get("id")));
        if (q.containsKey("comments")) return commentsOf(q.get("comments"), q.get("tip"));
        if (q.containsKey("add_comment")) return addComment(q);
        if (q.containsKey("categories")) return data.get("categories");
        if (q.containsKey("yazarlar")) return writers();
        if (q.containsKey("yazar")) return articlesOf(find("writers", q.get("yid")));
        if (q.containsKey("makale_id")) return article(find("articles", q.get("makale_id")));
        if (q.containsKey("videos")) return page(videoList(), q);
        if (q.containsKey("video_id")) return find("videos", q.get("video_id"));
        if (q.containsKey("galleries")) return page(galleryList(), q);
        if (q.containsKey("gallery_id")) return galleryImages(find("galleries", q.get("gallery_id")));
        if (q.containsKey("hava_durumu_sehirler")) return data.get("cities");
        if (q.containsKey("hava")) return forecast(q.get("sehir"));
        if (q.containsKey("ayarlar")) return data.get("settings");
        throw new NotFound("unknown request");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new NotFound("no " + list + " with id " + id);
    }

    private JsonObject category(String hta) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (str(e.getAsJsonObject(), "hta").equals(hta)) return e.getAsJsonObject();
        }
        throw new NotFound("no category " + hta);
    }

    private static JsonArray page(List<JsonObject> items, Map<String, String> q) {
        int start = q.containsKey("start") ? Integer.parseInt(q.get("start")) : 0;
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : items.size();
        JsonArray result = new JsonArray();
        for (int i = start; i < items.size() && i < start + limit; i++) result.add(items.get(i));
        return result;
    }

    private String imageUrl(String file) {
        return str(data, "image_base") + file;
    }

    private List<JsonObject> newsList(Predicate<JsonObject> filter) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (filter.test(n)) items.add(listItem(str(n, "id"), str(n, "title"), imageUrl(str(n, "image"))));
        }
        return items;
    }

    private static JsonObject listItem(String id, String title, String image) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("title", title);
        item.addProperty("image", image);
        return item;
    }

    /** The ranked lists carry only the image's file name, highest first, ten at the most. */
    private JsonArray ranked(Comparator<JsonObject> order) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) news.add(e.getAsJsonObject());
        news.sort(order.reversed());
        JsonArray result = new JsonArray();
        for (int i = 0; i < news.size() && i < 10; i++) {
            JsonObject n = news.get(i);
            result.add(listItem(str(n, "id"), str(n, "title"), str(n, "image")));
        }
        return result;
    }

    private int commentCount(String newsId) {
        synchronized (comments) {
            int count = 0;
            for (JsonElement e : comments) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "hid").equals(newsId) && str(c, "tip").equals("haber")) count++;
            }
            return count;
        }
    }

    private JsonObject newsDetail(JsonObject n) {
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"title", "hta", "direct_link", "spot", "detail", "date", "video", "video_kodu",
                "iliski_album", "album_link", "iliski_video", "iliski_makale", "news_source", "hit"}) {
            detail.addProperty(key, str(n, key));
        }
        JsonObject category = category(str(n, "hta"));
        detail.addProperty("catid", str(category, "id"));
        detail.addProperty("category", str(category, "baslik"));
        detail.addProperty("image", imageUrl(str(n, "image")));
        detail.addProperty("comment_count", String.valueOf(commentCount(str(n, "id"))));
        return detail;
    }

    private JsonArray commentsOf(String id, String tip) {
        JsonArray result = new JsonArray();
        synchronized (comments) {
            for (JsonElement e : comments) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "hid").equals(id) && str(c, "tip").equals(tip)) {
                    JsonObject comment = new JsonObject();
                    comment.addProperty("isim", str(c, "isim"));
                    comment.addProperty("yorum", str(c, "yorum"));
                    comment.addProperty("tarih", str(c, "tarih"));
                    result.add(comment);
                }
            }
        }
        return result;
    }

    private JsonObject addComment(Map<String, String> q) {
        find("news", q.get("hid"));
        JsonObject comment = new JsonObject();
        comment.addProperty("hid", q.get("hid"));
        comment.addProperty("tip", q.get("tip"));
        comment.addProperty("isim", q.get("isim"));
        comment.addProperty("yorum", q.get("yorum"));
        comment.addProperty("tarih", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
        synchronized (comments) {
            comments.add(comment);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        return result;
    }

    private List<JsonObject> articlesBy(String writerId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            if (str(e.getAsJsonObject(), "yid").equals(writerId)) result.add(e.getAsJsonObject());
        }
        return result;
    }

    /** Each writer with their newest article (the first one listed). */
    private JsonArray writers() {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("writers")) {
            JsonObject w = e.getAsJsonObject();
            List<JsonObject> articles = articlesBy(str(w, "id"));
            JsonObject writer = new JsonObject();
            writer.addProperty("id", str(w, "id"));
            writer.addProperty("yazaradi", str(w, "yazaradi"));
            writer.addProperty("resim", str(w, "resim"));
            JsonObject newest = articles.isEmpty() ? new JsonObject() : articles.get(0);
            writer.addProperty("baslik", str(newest, "title"));
            writer.addProperty("son_yazi", str(newest, "title"));
            writer.addProperty("son_makale_id", str(newest, "id"));
            writer.addProperty("tarih", str(newest, "date"));
            result.add(writer);
        }
        return result;
    }

    private JsonArray articlesOf(JsonObject w) {
        JsonArray result = new JsonArray();
        for (JsonObject a : articlesBy(str(w, "id"))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", str(a, "id"));
            entry.addProperty("mid", str(w, "id"));
            entry.addProperty("yazaradi", str(w, "yazaradi"));
            entry.addProperty("resim", str(w, "resim"));
            entry.addProperty("baslik", str(a, "title"));
            entry.addProperty("tarih", str(a, "date"));
            result.add(entry);
        }
        return result;
    }

    private JsonObject article(JsonObject a) {
        JsonObject article = a.deepCopy();
        article.remove("yid");
        article.addProperty("yazaradi", str(find("writers", str(a, "yid")), "yazaradi"));
        return article;
    }

    private List<JsonObject> videoList() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject item = listItem(str(v, "id"), str(v, "baslik"), str(v, "resim"));
            item.addProperty("baslik", str(v, "baslik"));
            item.addProperty("resim", str(v, "resim"));
            items.add(item);
        }
        return items;
    }

    private List<JsonObject> galleryList() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("galleries")) {
            JsonObject g = e.getAsJsonObject();
            items.add(listItem(str(g, "id"), str(g, "title"), str(g, "image")));
        }
        return items;
    }

    private JsonObject galleryImages(JsonObject gallery) {
        JsonArray images = new JsonArray();
        int index = 0;
        for (JsonElement e : gallery.getAsJsonArray("resimler")) {
            JsonObject image = e.getAsJsonObject();
            images.add(listItem(str(gallery, "id") + "-" + (++index), str(image, "title"), str(image, "image")));
        }
        JsonObject result = new JsonObject();
        result.add("resimler", images);
        return result;
    }

    private JsonArray forecast(String cityCode) {
        JsonElement days = data.getAsJsonObject("weather").get(cityCode);
        if (days == null) throw new NotFound("no weather for " + cityCode);
        JsonArray result = new JsonArray();
        for (int i = 0; i < days.getAsJsonArray().size() && i < 7; i++) result.add(days.getAsJsonArray().get(i));
        return result;
    }

    private static class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }
}
