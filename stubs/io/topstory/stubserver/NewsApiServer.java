// Stands in for the app's news API server (the host in the primary_label string, plain http) and
// for its share pages (the host in secondary_label): tabs, tab feeds paged by news id, top,
// related and latest lists, article details, topics, likes and user actions, online config,
// scheduled-push config, scene pull, update check (a POST to /stand-in/release announces another
// release), offline-video reports, the status check (on quaternary_label's host, the same), the
// article pages and the pictures the items name. Its news is read from news-data.json beside it.
package io.topstory.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NewsApiServer extends StandInServer {
    /** The value of the primary_label string: the app's API host. */
    static final String API_HOST = "api.news.test";
    /** The value of the secondary_label string: the host of shared links. */
    static final String SHARE_HOST = "share.news.test";

    private static final int PICTURE_WIDTH = 640;
    private static final int PICTURE_HEIGHT = 400;
    private static final Pattern PICTURE_NAME = Pattern.compile("(?:^|/)([a-z0-9-]+)\\.(jpg|png|gif)$");
    private static final Pattern DETAIL_PAGE = Pattern.compile("/page/([a-z0-9-]+)\\.html");
    private static final Pattern STATUS_PAGE = Pattern.compile("/check-status/check-([a-z-]+)\\.html");

    private final Path dataFile;
    private Map<String, Object> data;
    private final List<Item> items = new ArrayList<>();
    private final Map<Long, Item> itemsById = new HashMap<>();
    private final Map<String, Item> itemsByKey = new HashMap<>();
    private final Set<String> pictures = new HashSet<>();
    private final Map<String, byte[]> drawn = new ConcurrentHashMap<>();
    /** Per device id: the news ids it disliked, and the authors and keyword codes it turned down. */
    private final Map<String, Set<Object>> dislikes = new HashMap<>();
    private final Set<Long> offlineVideos = new HashSet<>();

    NewsApiServer(Path dataFile) {
        this.dataFile = dataFile;
        listen(API_HOST, HTTP);
        listen(SHARE_HOST, HTTP);
    }

    /** One news item of the data, with what the users did to it. */
    private static final class Item {
        final Map<String, Object> data;
        final long id;
        final int tab;
        final int type;
        final Set<String> likedBy = new HashSet<>();
        int shares;
        int reads;
        int dislikes;

        Item(Map<String, Object> data, long id) {
            this.data = data;
            this.id = id;
            this.tab = (int) Json.number(data, "tab", 0);
            this.type = (int) Json.number(data, "type", 0);
        }

        int likes() {
            return (int) Json.number(data, "likes", 0) + likedBy.size();
        }

        int shared() {
            return (int) Json.number(data, "shares", 0) + shares;
        }

        boolean isHot() {
            return !Json.string(data, "hot").isEmpty();
        }
    }

    /**
     * Reads the data. An item's id is its publication time in milliseconds, "age" minutes before
     * the minute the server started, as the app takes ids for times.
     */
    @Override
    protected void load() throws IOException {
        data = Json.object(Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
        long now = System.currentTimeMillis() / 60000 * 60000;
        for (Object o : Json.array(data.get("items"))) {
            Map<String, Object> itemData = Json.object(o);
            Item item = new Item(itemData, now - Json.number(itemData, "age", 0) * 60000);
            if (itemsById.put(item.id, item) != null || itemsByKey.put(Json.string(itemData, "key"), item) != null) {
                throw new IOException(dataFile + ": two items share the age or key of " + Json.string(itemData, "key"));
            }
            items.add(item);
        }
        items.sort(Comparator.comparingLong((Item item) -> item.id).reversed());
        collectPictures(data);
    }

    private void collectPictures(Object value) {
        if (value instanceof Map) {
            Json.object(value).values().forEach(this::collectPictures);
        } else if (value instanceof List) {
            Json.array(value).forEach(this::collectPictures);
        } else if (value instanceof String) {
            Matcher m = PICTURE_NAME.matcher((String) value);
            if (m.find()) {
                pictures.add(m.group(1) + "." + m.group(2));
            }
        }
    }

    @Override
    protected void serve(Request request) throws IOException {
        String path = request.path;
        if (path.startsWith("/img/")) {
            servePicture(request, path.substring("/img/".length()));
            return;
        }
        Matcher page = DETAIL_PAGE.matcher(path);
        if (page.matches()) {
            servePage(request, find(page.group(1)));
            return;
        }
        Matcher status = STATUS_PAGE.matcher(path);
        if (status.matches()) {
            serveStatus(request, status.group(1));
            return;
        }
        if (path.matches("/share/[a-z-]+/detail\\.html")) {
            servePage(request, find(request.param("detail")));
            return;
        }
        if (path.equals("/watch")) {
            servePage(request, findVideo(request.param("v")));
            return;
        }
        synchronized (this) {
            switch (path) {
                case "/api/v2/infostream/tabs.json":
                    request.sendJson(200, tabs());
                    return;
                case "/api/v3/infostream/tab/infos.json":
                    request.sendJson(200, feed(request));
                    return;
                case "/api/infostream/top.json":
                    request.sendJson(200, top(request));
                    return;
                case "/api/infostream/relevance.json":
                    serveRelated(request);
                    return;
                case "/api/infostream/latest.json":
                    request.sendJson(200, latest(request));
                    return;
                case "/api/v2/infostream/weibo.json":
                    serveDetail(request);
                    return;
                case "/api/v2/infostream/topic.json":
                    serveTopic(request);
                    return;
                case "/api/infostream/like.json":
                    serveLike(request);
                    return;
                case "/api/infostream/user.json":
                    serveUserAction(request);
                    return;
                case "/api/infostream/config.json":
                    request.sendJson(200, expand(data.get("config"), request));
                    return;
                case "/api/v2/infostream/schedule.json":
                    request.sendJson(200, expand(data.get("schedule"), request));
                    return;
                case "/api/infostream/pull.json":
                    request.sendJson(200, pushes(request));
                    return;
                case "/api/infostream/check_update.json":
                    request.sendJson(200, expand(data.get("release"), request));
                    return;
                case "/stand-in/release":
                    // A tester announces another release: the body is its JSON, as in the data.
                    data.put("release", Json.parse(request.body));
                    request.sendJson(200, data.get("release"));
                    return;
                case "/api/infostream/offline.json":
                    serveOfflineVideo(request);
                    return;
                default:
                    request.sendError(404, "no such path: " + path);
            }
        }
    }

    private Item find(String idOrKey) {
        if (idOrKey == null) {
            return null;
        }
        Item item = itemsByKey.get(idOrKey);
        if (item == null && idOrKey.matches("\\d+")) {
            item = itemsById.get(Long.parseLong(idOrKey));
        }
        return item;
    }

    /**
     * The item whose own video, or a video in whose body, has the given id.
     */
    private Item findVideo(String videoId) {
        for (Item item : items) {
            if (Json.string(item.data, "watch").equals(videoId)) {
                return item;
            }
            for (Object video : Json.array(item.data.get("videos"))) {
                if (Json.string(Json.object(video), "watch").equals(videoId)) {
                    return item;
                }
            }
        }
        return null;
    }

    private List<Object> tabs() {
        List<Object> tabs = new ArrayList<>();
        for (Object o : Json.array(data.get("tabs"))) {
            Map<String, Object> tab = new LinkedHashMap<>(Json.object(o));
            tab.remove("feeds");
            tabs.add(tab);
        }
        return tabs;
    }

    /**
     * The tab ids whose items make up the feed of a tab or scene: its "feeds", or itself.
     */
    private List<Object> feedsOf(long tabId) {
        for (String group : new String[] {"tabs", "scenes"}) {
            for (Object o : Json.array(data.get(group))) {
                Map<String, Object> tab = Json.object(o);
                if (Json.number(tab, "id", -1) == tabId) {
                    return tab.containsKey("feeds") ? Json.array(tab.get("feeds")) : List.of((Object) tabId);
                }
            }
        }
        return List.of();
    }

    /**
     * What a device may still be shown: not disliked, not by an author it turned down, without a
     * keyword it turned down, and not a video reported offline.
     */
    private boolean visibleTo(Item item, String deviceId) {
        if (offlineVideos.contains(item.id)) {
            return false;
        }
        Set<Object> refused = dislikes.get(deviceId);
        if (refused == null) {
            return true;
        }
        if (refused.contains(item.id) || refused.contains("source:" + Json.string(item.data, "author"))) {
            return false;
        }
        for (Object k : Json.array(item.data.get("keywords"))) {
            if (refused.contains("kw:" + Json.string(Json.object(k), "code"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A tab feed, newest first. A refresh (up=1) gives the head news and up to c items newer than
     * id; a load-more (up=0) gives up to c items older than id.
     */
    private List<Object> feed(Request request) {
        List<Object> feeds = feedsOf(request.longParam("tid", -1));
        boolean refresh = request.longParam("up", 1) == 1;
        long since = request.longParam("id", 0);
        long count = request.longParam("c", 8);
        boolean withDetail = request.longParam("dtl", 0) == 1;
        String device = request.param("did");
        List<Object> result = new ArrayList<>();
        List<Object> hot = new ArrayList<>();
        for (Item item : items) {
            if (!feeds.contains((long) item.tab) || !visibleTo(item, device)) {
                continue;
            }
            if (item.isHot()) {
                if (refresh && "1".equals(request.param("hot"))) {
                    hot.add(news(item, request, withDetail));
                }
            } else if (result.size() < count && (refresh ? item.id > since : since <= 0 || item.id < since)) {
                result.add(news(item, request, withDetail));
            }
        }
        result.addAll(0, hot);
        return result;
    }

    /**
     * The most liked, shared and read items, of the category cid when given.
     */
    private List<Object> top(Request request) {
        long category = request.longParam("cid", -1);
        List<Item> ranked = new ArrayList<>();
        for (Item item : items) {
            if ((category < 0 || item.tab == category) && visibleTo(item, request.param("did"))) {
                ranked.add(item);
            }
        }
        ranked.sort(Comparator.comparingInt((Item item) -> item.likes() + item.shared() + item.reads).reversed());
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < ranked.size() && i < request.longParam("c", 10); i++) {
            result.add(news(ranked.get(i), request, false));
        }
        return result;
    }

    /**
     * Items sharing most keywords with the article, then those of its tab, newest first.
     */
    private void serveRelated(Request request) throws IOException {
        Item article = itemsById.get(request.longParam("id", -1));
        if (article == null) {
            request.sendError(404, "no such news: " + request.param("id"));
            return;
        }
        Set<String> codes = keywordCodes(article);
        List<Item> related = new ArrayList<>();
        for (Item item : items) {
            if (item != article && visibleTo(item, request.param("did"))
                    && (item.tab == article.tab || shared(codes, item) > 0)) {
                related.add(item);
            }
        }
        related.sort(Comparator.comparingInt((Item item) -> shared(codes, item)).reversed());
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < related.size() && i < request.longParam("c", 4); i++) {
            Item item = related.get(i);
            Map<String, Object> simple = new LinkedHashMap<>();
            simple.put("id", item.id);
            simple.put("title", Json.string(item.data, "title"));
            simple.put("authorName", Json.string(item.data, "author"));
            simple.put("like", item.likes());
            simple.put("shared_num", item.shared());
            simple.put("hotType", Json.string(item.data, "hot"));
            simple.put("lnk", pageUrl(item, request));
            simple.put("images", pictureUrls(item.data.get("images"), request));
            simple.put("bigImages", pictureUrls(item.data.get("images"), request));
            result.add(simple);
        }
        request.sendJson(200, result);
    }

    private static Set<String> keywordCodes(Item item) {
        Set<String> codes = new HashSet<>();
        for (Object k : Json.array(item.data.get("keywords"))) {
            codes.add(Json.string(Json.object(k), "code"));
        }
        return codes;
    }

    private static int shared(Set<String> codes, Item item) {
        Set<String> common = keywordCodes(item);
        common.retainAll(codes);
        return common.size();
    }

    /**
     * The newest items of the tab tid other than the article id, as the photo pages show after
     * the last picture.
     */
    private List<Object> latest(Request request) {
        long tab = request.longParam("tid", -1);
        long article = request.longParam("id", -1);
        List<Object> result = new ArrayList<>();
        for (Item item : items) {
            if (result.size() < request.longParam("c", 6) && item.tab == tab && item.id != article
                    && visibleTo(item, request.param("did"))) {
                result.add(news(item, request, false));
            }
        }
        return result;
    }

    /**
     * The article; a call with isBiTrack=true is the app's note that the article was read.
     */
    private void serveDetail(Request request) throws IOException {
        Item item = itemsById.get(request.longParam("wid", -1));
        if (item == null) {
            request.sendError(404, "no such news: " + request.param("wid"));
            return;
        }
        if ("true".equals(request.param("isBiTrack"))) {
            item.reads++;
        }
        request.sendJson(200, detail(item, request));
    }

    private void serveTopic(Request request) throws IOException {
        for (Object o : Json.array(data.get("topics"))) {
            Map<String, Object> topic = Json.object(o);
            if (Json.number(topic, "id", -1) != request.longParam("wid", -2)) {
                continue;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("wid", Json.number(topic, "id", -1));
            result.put("title", Json.string(topic, "title"));
            result.put("summary", Json.string(topic, "summary"));
            result.put("type", 0);
            result.put("images", List.of(pictureUrl(topic.get("image"), request)));
            List<Object> categories = new ArrayList<>();
            for (Object c : Json.array(topic.get("categories"))) {
                Map<String, Object> category = new LinkedHashMap<>();
                List<Object> news = new ArrayList<>();
                for (Object key : Json.array(Json.object(c).get("items"))) {
                    Item item = itemsByKey.get(String.valueOf(key));
                    if (item != null && visibleTo(item, request.param("did"))) {
                        news.add(news(item, request, false));
                    }
                }
                category.put("title", Json.string(Json.object(c), "title"));
                category.put("news", news);
                categories.add(category);
            }
            result.put("categorylist", categories);
            request.sendJson(200, result);
            return;
        }
        request.sendError(404, "no such topic: " + request.param("wid"));
    }

    /**
     * like=1 counts the device's like once, like=0 takes it back.
     */
    private void serveLike(Request request) throws IOException {
        Item item = request.isPost() ? find(request.field("id")) : null;
        String device = request.isPost() ? request.field("did") : null;
        if (item == null || device == null || device.isEmpty()) {
            request.sendError(400, "a POST with the news id and device id is needed");
            return;
        }
        if ("1".equals(request.field("like"))) {
            item.likedBy.add(device);
        } else {
            item.likedBy.remove(device);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", item.id);
        result.put("like", item.likes());
        request.sendJson(200, result);
    }

    /**
     * The JSON body holds one action: "unitd" (not interested, with reasons: the item itself, its
     * author for "source", its first or second keyword for "k1" and "k2"), "share" or "read".
     */
    private void serveUserAction(Request request) throws IOException {
        Map<String, Object> action;
        try {
            action = Json.object(Json.parse(request.body));
        } catch (IllegalArgumentException e) {
            request.sendError(400, e.getMessage());
            return;
        }
        String device = request.param("did");
        Map<String, Object> result = new LinkedHashMap<>();
        if (action.containsKey("unitd") && device != null) {
            Map<String, Object> unitd = Json.object(action.get("unitd"));
            Item item = itemsById.get(Json.number(unitd, "id", -1));
            if (item == null) {
                request.sendError(404, "no such news: " + unitd.get("id"));
                return;
            }
            Set<Object> refused = dislikes.computeIfAbsent(device, d -> new HashSet<>());
            refused.add(item.id);
            List<Object> keywords = Json.array(item.data.get("keywords"));
            for (Object reason : Json.array(unitd.get("reason"))) {
                if ("source".equals(reason)) {
                    refused.add("source:" + Json.string(item.data, "author"));
                } else if ("k1".equals(reason) && keywords.size() > 0) {
                    refused.add("kw:" + Json.string(Json.object(keywords.get(0)), "code"));
                } else if ("k2".equals(reason) && keywords.size() > 1) {
                    refused.add("kw:" + Json.string(Json.object(keywords.get(1)), "code"));
                }
            }
            item.dislikes++;
            result.put("unitd", item.id);
        } else if (action.containsKey("share")) {
            Item item = itemsById.get(Json.number(action, "share", -1));
            if (item == null) {
                request.sendError(404, "no such news: " + action.get("share"));
                return;
            }
            item.shares++;
            result.put("share", item.id);
            result.put("shared_num", item.shared());
        } else if (action.containsKey("read")) {
            Item item = find(Json.string(Json.object(action.get("read")), "id"));
            if (item == null) {
                request.sendError(404, "no such news: " + action.get("read"));
                return;
            }
            item.reads++;
            result.put("read", item.id);
        } else {
            request.sendError(400, "no action (unitd, share or read) with a device id");
            return;
        }
        request.sendJson(200, result);
    }

    /**
     * Scene pull: the pushes after the order id mid, in order, each opening its article.
     */
    private List<Object> pushes(Request request) {
        long after = request.longParam("mid", 0);
        List<Object> result = new ArrayList<>();
        for (Object o : Json.array(data.get("pushes"))) {
            Map<String, Object> push = Json.object(o);
            Item item = itemsByKey.get(Json.string(push, "item"));
            long order = Json.number(push, "order", 0);
            if (item == null || order <= after) {
                continue;
            }
            Map<String, Object> pull = new LinkedHashMap<>();
            pull.put("id", String.valueOf(item.id));
            pull.put("url", "newsapp://detail/" + item.type + "/" + item.id);
            pull.put("model", request.param("lc"));
            pull.put("title", Json.string(push, "title"));
            pull.put("description", Json.string(push, "description"));
            pull.put("iconUrl", pictureUrl(push.get("icon"), request));
            pull.put("orderId", order);
            result.add(pull);
        }
        result.sort(Comparator.comparingLong(p -> Json.number(Json.object(p), "orderId", 0)));
        return result;
    }

    /**
     * The id is Base64 of the news id plus 64, as the video page reports it.
     */
    private void serveOfflineVideo(Request request) throws IOException {
        Item item;
        try {
            String decoded = new String(Base64.getMimeDecoder().decode(request.param("id")), StandardCharsets.UTF_8);
            item = itemsById.get(Long.parseLong(decoded.trim()) - 64);
        } catch (RuntimeException e) {
            request.sendError(400, "bad id: " + request.param("id"));
            return;
        }
        if (item == null) {
            request.sendError(404, "no such video");
            return;
        }
        offlineVideos.add(item.id);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", item.id);
        result.put("offline", true);
        request.sendJson(200, result);
    }

    /**
     * "error" for an edition under a service notice, "ok" for the others.
     */
    private void serveStatus(Request request, String edition) throws IOException {
        Object status = Json.object(data.get("editions")).get(edition);
        if (status == null) {
            request.sendError(404, "no such edition: " + edition);
        } else {
            request.sendText(200, "text/plain; charset=utf-8", status.toString());
        }
    }

    private void servePicture(Request request, String name) throws IOException {
        Matcher m = PICTURE_NAME.matcher(name);
        if (!pictures.contains(name) || !m.matches()) {
            request.sendError(404, "no such picture: " + name);
            return;
        }
        String format = m.group(2);
        byte[] bytes = drawn.get(name);
        if (bytes == null) {
            bytes = Pictures.landscape(name, PICTURE_WIDTH, PICTURE_HEIGHT, format);
            drawn.put(name, bytes);
        }
        request.send(200, Pictures.contentType(format), bytes);
    }

    /**
     * The article as a web page, for index items opened in the app and for shared links.
     */
    private void servePage(Request request, Item item) throws IOException {
        if (item == null) {
            request.sendError(404, "no such news");
            return;
        }
        String body = Json.string(item.data, "body");
        for (Map<String, Object> picture : picturesOf(item, request)) {
            String tag = "<img src=\"" + picture.get("src") + "\" width=\"100%\">";
            body = body.replace("<dolphinimagestart--" + picture.get("id") + "--dolphinimageend>", tag)
                    .replace("<dolphinvideostart--" + picture.get("id") + "--dolphinvideoend>", tag);
        }
        String title = escape(Json.string(item.data, "title"));
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head>\n<body><h1>" + title + "</h1>\n<p>"
                + escape(Json.string(item.data, "author")) + "</p>\n" + body + "\n</body></html>\n";
        request.sendText(200, "text/html; charset=utf-8", html);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * An item as the lists carry it. Video items come wrapped as info_type 4 with their video
     * link; a funny tab asks for the detail inline.
     */
    private Map<String, Object> news(Item item, Request request, boolean withDetail) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("authorName", Json.string(item.data, "author"));
        body.put("newsTitle", Json.string(item.data, "title"));
        body.put("summary", Json.string(item.data, "summary"));
        body.put("pubDate", item.id);
        List<String> images = pictureUrls(item.data.get("images"), request);
        body.put("images", images);
        body.put("midImages", images);
        body.put("bigImages", images);
        body.put("kws", Json.array(item.data.get("keywords")));
        String watch = Json.string(item.data, "watch");
        if (!watch.isEmpty()) {
            body.put("videos", List.of(watchUrl(watch, request)));
        }

        Map<String, Object> news = new LinkedHashMap<>();
        news.put("id", item.id);
        news.put("type", item.type);
        news.put("like", item.likes());
        news.put("shared_num", item.shared());
        news.put("tag", Json.number(item.data, "tag", 0));
        news.put("hotType", Json.string(item.data, "hot"));
        news.put("lnk", pageUrl(item, request));
        for (Object tab : tabs()) {
            if (Json.number(Json.object(tab), "id", -1) == item.tab) {
                news.put("tabType", tab);
            }
        }
        news.put("data", body);
        if (withDetail) {
            news.put("detail", detail(item, request));
        }
        if (watch.isEmpty()) {
            return news;
        }
        Map<String, Object> wrapped = new LinkedHashMap<>();
        wrapped.put("info_type", 4);
        wrapped.put("info_data", news);
        return wrapped;
    }

    /**
     * The article detail: its HTML body keeps the image and video markers, whose ids name the
     * entries of nimg and nvideo; video i takes picture i as its still.
     */
    private Map<String, Object> detail(Item item, Request request) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("wid", item.id);
        detail.put("ntt", Json.string(item.data, "title"));
        detail.put("anm", Json.string(item.data, "author"));
        detail.put("pub", item.id);
        detail.put("type", item.type);
        detail.put("lnk", pageUrl(item, request));
        detail.put("ncnt", Json.string(item.data, "body"));
        detail.put("scnt", Json.string(item.data, "summary"));
        detail.put("nimg", picturesOf(item, request));
        List<Object> videos = new ArrayList<>();
        for (Object o : Json.array(item.data.get("videos"))) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("id", Json.string(Json.object(o), "id"));
            video.put("url", watchUrl(Json.string(Json.object(o), "watch"), request));
            videos.add(video);
        }
        detail.put("nvideo", videos);
        detail.put("like", item.likes());
        detail.put("dislike", item.dislikes);
        detail.put("shared_num", item.shared());
        detail.put("cat", item.tab);
        detail.put("bigImages", pictureUrls(item.data.get("images"), request));
        return detail;
    }

    private List<Map<String, Object>> picturesOf(Item item, Request request) {
        List<Map<String, Object>> result = new ArrayList<>();
        List<Object> all = new ArrayList<>(Json.array(item.data.get("videos")));
        all.addAll(Json.array(item.data.get("pictures")));
        for (Object o : all) {
            Map<String, Object> source = Json.object(o);
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("id", Json.string(source, "id"));
            picture.put("src", pictureUrl(source.get("image"), request));
            picture.put("width", PICTURE_WIDTH);
            picture.put("height", PICTURE_HEIGHT);
            picture.put("title", Json.string(source, "title"));
            picture.put("description", Json.string(source, "description"));
            result.add(picture);
        }
        return result;
    }

    private static List<String> pictureUrls(Object names, Request request) {
        List<String> urls = new ArrayList<>();
        for (Object name : Json.array(names)) {
            urls.add(pictureUrl(name, request));
        }
        return urls;
    }

    private static String pictureUrl(Object name, Request request) {
        return name == null ? "" : "http://" + request.host() + "/img/" + name;
    }

    private static String pageUrl(Item item, Request request) {
        return "http://" + request.host() + "/page/" + item.id + ".html";
    }

    private static String watchUrl(String videoId, Request request) {
        return "http://" + request.host() + "/watch?v=" + videoId;
    }

    /**
     * A copy of a data tree with "{host}" in its strings set to the host the client asked for,
     * and "{pn}" to the package name it sent.
     */
    private static Object expand(Object value, Request request) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            Json.object(value).forEach((k, v) -> copy.put(k, expand(v, request)));
            return copy;
        } else if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            Json.array(value).forEach(v -> copy.add(expand(v, request)));
            return copy;
        } else if (value instanceof String) {
            String pn = request.param("pn");
            return ((String) value).replace("{host}", request.host()).replace("{pn}", pn == null ? "" : pn);
        }
        return value == null ? new LinkedHashMap<>() : value;
    }
}
