/*
 * Stand-in for the site's API server, which cannot be had here. Written from the app's own
 * callers (the request classes in networking/v2/apicore and the JSON models in datamodels), not
 * from any published source. This file holds the in-memory state, loaded at start from the seed
 * file, and every operation the endpoints perform on it. All JSON keys are the ones the app's
 * models read.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static server.Json.arr;
import static server.Json.child;
import static server.Json.num;
import static server.Json.obj;
import static server.Json.str;

/**
 * Holds all server state in memory, seeded once from a JSON file whose "{base}" markers become the
 * base URL. Callers get a member id from memberForToken, which looks up tokens issued by signIn;
 * most methods then check membership and ownership through site, product and post, and report
 * errors as Fail with an HTTP status. Likes, follows, completions and favorites are moved out of
 * the seed objects into id sets. New ids share one counter above the largest seeded id. Uploads
 * need a grant from uploadInformation, then createUpload and appendUpload, which files the bytes
 * under a key once the declared length arrives.
 */
final class Store {
    static final int PAGE_SIZE = 10;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC);
    private static final String[] LOCKED_CONTENT =
            {"description", "videoId", "videoUrl", "media", "downloads", "assessmentUrl"};

    /** An error answer: the HTTP status, a short code and a message for people. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One tus upload: its declared length, the bytes received so far and its metadata. */
    static final class Upload {
        final String id;
        final long length;
        final Map<String, String> metadata;
        final JsonObject grant;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        String key;

        Upload(String id, long length, Map<String, String> metadata, JsonObject grant) {
            this.id = id;
            this.length = length;
            this.metadata = metadata;
            this.grant = grant;
        }
    }

    final String base;
    private final SecureRandom random = new SecureRandom();
    private long nextId;
    private final JsonObject version;
    private final boolean loginLinkReturnsToken;
    final long uploadMaxSize;
    private final List<JsonObject> sites, members, products, categories, subcategories, posts,
            postComments, captions, podcasts, episodes, announcements, topics, communityPosts,
            communityComments;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, JsonObject> loginLinks = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> completions = new HashMap<>();
    private final Map<Long, Set<Long>> favorites = new HashMap<>();
    private final Map<String, Integer> progress = new HashMap<>();
    private final Map<Long, Set<Long>> postLikes = new HashMap<>();
    private final Map<Long, Set<Long>> postFollows = new HashMap<>();
    private final Map<Long, Set<Long>> commentLikes = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, JsonObject> uploadGrants = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Upload> storedFiles = new HashMap<>();
    /** The keys under {base}media/ that the seed names for playback: posts' media and assets, episodes. */
    private final Set<String> seedMedia = new HashSet<>();

    /**
     * Loads the seed file, or server/seed.json from the class path when the file is not there;
     * each "{base}" in it becomes this server's base URL.
     */
    Store(Path seedFile, String base) throws IOException {
        this.base = base;
        byte[] bytes;
        if (Files.exists(seedFile)) {
            bytes = Files.readAllBytes(seedFile);
        } else {
            try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                if (in == null) throw new IOException("Seed file not found: " + seedFile.toAbsolutePath());
                bytes = in.readAllBytes();
            }
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        version = seed.getAsJsonObject("version");
        loginLinkReturnsToken = seed.has("loginLinkReturnsToken") && seed.get("loginLinkReturnsToken").getAsBoolean();
        uploadMaxSize = seed.has("uploadMaxSize") ? seed.get("uploadMaxSize").getAsLong() : 50L * 1024 * 1024;
        sites = list(seed, "sites");
        members = list(seed, "members");
        products = list(seed, "products");
        categories = list(seed, "categories");
        subcategories = list(seed, "subcategories");
        posts = list(seed, "posts");
        postComments = list(seed, "postComments");
        captions = list(seed, "captions");
        podcasts = list(seed, "podcasts");
        episodes = list(seed, "episodes");
        announcements = list(seed, "announcements");
        topics = list(seed, "topics");
        communityPosts = list(seed, "communityPosts");
        communityComments = list(seed, "communityComments");
        for (JsonObject m : members) {
            completions.put(num(m, "id"), ids(m, "completedPostIds"));
            favorites.put(num(m, "id"), ids(m, "favoritePostIds"));
        }
        for (JsonObject p : communityPosts) {
            postLikes.put(num(p, "id"), ids(p, "likedBy"));
            postFollows.put(num(p, "id"), ids(p, "followedBy"));
        }
        for (JsonObject c : communityComments) commentLikes.put(num(c, "id"), ids(c, "likedBy"));
        List<String> media = new ArrayList<>();
        for (JsonObject p : posts) {
            media.add(str(p, "videoUrl"));
            for (JsonElement a : arr(child(p, "media"), "assets")) media.add(str(a.getAsJsonObject(), "url"));
        }
        for (JsonObject e : episodes) media.add(str(e, "mediaPathUrl"));
        for (String url : media) {
            if (url != null && url.startsWith(base + "media/")) seedMedia.add(url.substring(base.length() + 6));
        }
        long max = 0;
        for (List<JsonObject> l : List.of(sites, members, products, categories, subcategories, posts,
                postComments, captions, podcasts, episodes, announcements, topics, communityPosts,
                communityComments)) {
            for (JsonObject o : l) max = Math.max(max, num(o, "id"));
        }
        nextId = max + 1;
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static Set<Long> ids(JsonObject o, String key) {
        Set<Long> out = new HashSet<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsLong());
        o.remove(key);
        return out;
    }

    private String secret(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() {
        return TIME.format(Instant.now());
    }

    private static long millis(String iso) {
        return iso == null ? 0 : Instant.parse(iso).toEpochMilli();
    }

    private static JsonObject find(List<JsonObject> l, Predicate<JsonObject> p) {
        for (JsonObject o : l) if (p.test(o)) return o;
        return null;
    }

    private static JsonObject byId(List<JsonObject> l, long id) {
        return find(l, o -> num(o, "id") == id);
    }

    private static Fail notFound(String what) {
        return new Fail(404, "not_found", what + " not found");
    }

    private static Fail invalid(String message) {
        return new Fail(422, "unprocessable_entity", message);
    }

    private static String required(JsonObject body, String key) {
        String v = str(body, key);
        if (v == null || v.trim().isEmpty()) throw invalid(key + " is required");
        return v.trim();
    }

    private static <T> List<T> page(List<T> all, int page) {
        if (page <= 0) return all;
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject o) -> str(o, "createdAt")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject o) -> num(o, "id")).reversed());
    }

    private static JsonObject success(String status) {
        return obj("success", true, "status", status);
    }

    // ---- members, tokens and sign-in ----

    long memberForToken(String header) {
        if (header == null || header.trim().isEmpty()) throw new Fail(401, "unauthorized", "Missing bearer token");
        String t = header.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        Long id = tokens.get(t);
        if (id == null) throw new Fail(401, "unauthorized", "Invalid or expired bearer token");
        return id;
    }

    /** A member id for any header value that is a valid token, or null. */
    Long memberForAnyToken(Iterable<String> values) {
        for (String v : values) {
            try {
                return memberForToken(v);
            } catch (Fail ignored) {
                // try the next value
            }
        }
        return null;
    }

    private JsonObject member(long id) {
        JsonObject m = byId(members, id);
        if (m == null) throw notFound("Member");
        return m;
    }

    private JsonObject memberByEmail(String email) {
        return find(members, m -> email.equalsIgnoreCase(str(m, "email")));
    }

    private JsonObject signIn(JsonObject m) {
        String token = "tok_" + secret(20);
        tokens.put(token, num(m, "id"));
        return obj("bearerToken", token, "email", str(m, "email"));
    }

    JsonObject loginWithPassword(long siteId, JsonObject body) {
        JsonObject site = byId(sites, siteId);
        if (site == null) throw notFound("Site");
        String email = required(body, "email");
        String password = required(body, "password");
        JsonObject m = memberByEmail(email);
        if (m == null || !password.equals(str(m, "password")) || !inSite(m, siteId)) {
            throw new Fail(401, "invalid_credentials", "Invalid email or password");
        }
        return signIn(m);
    }

    JsonObject createLoginLink(JsonObject body) {
        String email = required(body, "email");
        if (!EMAIL.matcher(email).matches()) throw invalid("email is not a valid address");
        JsonObject m = memberByEmail(email);
        if (m == null) throw new Fail(404, "member_not_found", "No member with this email");
        String code = String.format("%06d", random.nextInt(1_000_000));
        JsonObject link = obj("email", str(m, "email"), "token", secret(16), "confirmation_code", code,
                "memberId", num(m, "id"));
        loginLinks.put(str(m, "email").toLowerCase(Locale.ROOT), link);
        JsonObject out = success("sent");
        if (loginLinkReturnsToken) out.addProperty("magicToken", str(link, "token"));
        return out;
    }

    /** The last login link made for an email (what the member would find in their mail). */
    JsonObject outbox(String email) {
        JsonObject link = loginLinks.get(email.toLowerCase(Locale.ROOT));
        if (link == null) throw notFound("Login link");
        return obj("email", str(link, "email"), "token", str(link, "token"),
                "confirmation_code", str(link, "confirmation_code"),
                "link", "exampleapp://authenticate?magictoken=" + str(link, "token"));
    }

    JsonObject redeemLoginLink(JsonObject body) {
        String token = str(body, "token");
        JsonObject link;
        if (token != null && !token.isEmpty()) {
            link = find(new ArrayList<>(loginLinks.values()), l -> token.equals(str(l, "token")));
        } else {
            String email = required(body, "email");
            String code = required(body, "confirmation_code");
            link = loginLinks.get(email.toLowerCase(Locale.ROOT));
            if (link != null && !code.equals(str(link, "confirmation_code"))) link = null;
        }
        if (link == null) throw new Fail(401, "invalid_login_link", "The link or code is invalid or has been used");
        loginLinks.remove(str(link, "email").toLowerCase(Locale.ROOT));
        return signIn(member(num(link, "memberId")));
    }

    String createSession(long memberId) {
        String cookie = secret(24);
        sessions.put(cookie, memberId);
        return cookie;
    }

    // ---- sites, devices, version ----

    private static boolean inSite(JsonObject m, long siteId) {
        for (JsonElement e : arr(m, "siteIds")) if (e.getAsLong() == siteId) return true;
        return false;
    }

    private JsonObject site(long siteId, long me) {
        JsonObject s = byId(sites, siteId);
        if (s == null) throw notFound("Site");
        if (!inSite(member(me), siteId)) throw new Fail(403, "forbidden", "Not a member of this site");
        return s;
    }

    private JsonObject siteJson(JsonObject s, long me) {
        return obj("id", num(s, "id"), "title", str(s, "title"), "siteUrl", str(s, "siteUrl"),
                "imageUrl", str(s, "imageUrl"), "memberEmail", str(member(me), "email"),
                "settings", s.get("settings"), "isAvailable", true);
    }

    JsonArray sites(long me) {
        JsonArray out = new JsonArray();
        for (JsonObject s : sites) if (inSite(member(me), num(s, "id"))) out.add(siteJson(s, me));
        return out;
    }

    JsonObject siteById(long siteId, long me) {
        return siteJson(site(siteId, me), me);
    }

    JsonObject questionnaire(long siteId, long me) {
        JsonObject q = site(siteId, me).getAsJsonObject("questionnaire");
        return q == null ? new JsonObject() : q.deepCopy();
    }

    JsonObject registerDevice(JsonObject body, long me) {
        String token = required(body, "device_token");
        String siteId = required(body, "site_id");
        try {
            site(Long.parseLong(siteId), me);
        } catch (NumberFormatException e) {
            throw invalid("site_id must be a number");
        }
        String platform = str(body, "device_platform");
        devices.put(token, obj("device_token", token, "site_id", siteId, "memberId", me,
                "device_platform", platform == null ? "ANDROID" : platform));
        return success("registered");
    }

    JsonObject unregisterDevice(String token, long me) {
        JsonObject d = devices.get(token);
        if (d == null || num(d, "memberId") != me) throw notFound("Device");
        devices.remove(token);
        return success("unregistered");
    }

    String setAndroidVersion(String android) {
        String before = str(version, "android");
        version.addProperty("android", android);
        return before;
    }

    JsonObject version(String siteIdHeader) {
        JsonObject out = version.deepCopy();
        if (siteIdHeader != null) {
            JsonObject s = find(sites, o -> String.valueOf(num(o, "id")).equals(siteIdHeader.trim()));
            if (s != null && s.has("version")) out = s.getAsJsonObject("version").deepCopy();
        }
        long t = System.currentTimeMillis();
        out.addProperty("dateCreated", t);
        out.addProperty("dateUpdated", t);
        return out;
    }

    // ---- products, announcements, podcast ----

    JsonObject product(long siteId, long productId, long me, String type) {
        site(siteId, me);
        JsonObject p = find(products, o -> num(o, "id") == productId && num(o, "siteId") == siteId);
        if (p == null) throw notFound("Product");
        if (type != null && !type.equalsIgnoreCase(str(p, "productType"))) {
            throw notFound(type.charAt(0) + type.substring(1).toLowerCase(Locale.ROOT));
        }
        return p;
    }

    JsonArray products(long siteId, long me) {
        site(siteId, me);
        return products.stream().filter(p -> num(p, "siteId") == siteId).map(JsonObject::deepCopy)
                .collect(Json.toArray());
    }

    void addProduct(JsonObject p) {
        products.add(p);
    }

    JsonObject productById(long siteId, long productId, long me) {
        return product(siteId, productId, me, null).deepCopy();
    }

    private JsonObject announcementJson(JsonObject a, long siteId) {
        JsonObject o = a.deepCopy();
        o.addProperty("siteId", siteId);
        o.addProperty("dateAdded", millis(str(a, "date")));
        o.addProperty("dateUpdated", millis(str(a, "date")));
        String longBody = str(a, "bodyLong");
        o.addProperty("shouldShowMore", longBody != null && !longBody.equals(str(a, "shortBody")));
        return o;
    }

    JsonArray announcements(long siteId, long productId, long me) {
        product(siteId, productId, me, null);
        return announcements.stream().filter(a -> num(a, "productId") == productId)
                .sorted(Comparator.comparing((JsonObject a) -> str(a, "date")).reversed())
                .map(a -> announcementJson(a, siteId)).collect(Json.toArray());
    }

    JsonObject announcement(long siteId, long productId, long id, long me) {
        product(siteId, productId, me, null);
        JsonObject a = find(announcements, o -> num(o, "id") == id && num(o, "productId") == productId);
        if (a == null) throw notFound("Announcement");
        return announcementJson(a, siteId);
    }

    JsonObject podcast(long siteId, long productId, long me) {
        product(siteId, productId, me, "PODCAST");
        JsonObject p = find(podcasts, o -> num(o, "productId") == productId);
        if (p == null) throw notFound("Podcast");
        JsonObject out = p.deepCopy();
        out.addProperty("siteId", siteId);
        JsonArray eps = episodes.stream().filter(e -> num(e, "productId") == productId)
                .sorted(Comparator.comparingLong((JsonObject e) -> num(e, "episodeNumber")).reversed())
                .map(e -> {
                    JsonObject c = e.deepCopy();
                    c.addProperty("siteId", siteId);
                    return c;
                }).collect(Json.toArray());
        out.addProperty("episodesCount", eps.size());
        out.add("episodes", eps);
        return out;
    }

    // ---- course outline and posts ----

    /** The product's posts in outline order: per category, its own posts then each subcategory's. */
    private List<JsonObject> outline(long productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : categories) {
            if (num(c, "productId") != productId) continue;
            long cid = num(c, "id");
            for (JsonObject p : posts) {
                if (num(p, "postCategoryId") == cid && num(p, "postSubCategoryId") == 0) out.add(p);
            }
            for (JsonObject s : subcategories) {
                if (num(s, "postCategoryId") != cid) continue;
                for (JsonObject p : posts) if (num(p, "postSubCategoryId") == num(s, "id")) out.add(p);
            }
        }
        return out;
    }

    boolean completed(long me, long postId) {
        return completions.computeIfAbsent(me, k -> new HashSet<>()).contains(postId);
    }

    boolean reported(long me, long postId) {
        return reports.stream().anyMatch(r -> num(r, "memberId") == me && num(r, "postId") == postId && num(r, "commentId") == 0);
    }

    String communityCommentBody(long commentId) {
        JsonObject c = find(communityComments, o -> num(o, "id") == commentId);
        return c == null ? null : str(c, "body");
    }

    boolean favorite(long me, long postId) {
        return favorites.computeIfAbsent(me, k -> new HashSet<>()).contains(postId);
    }

    private String state(JsonObject p, long me) {
        long unlock = num(p, "unlockPostId");
        if (unlock > 0 && !completed(me, unlock)) return "locked";
        String s = str(p, "publishedState");
        return s == null ? "published" : s;
    }

    private JsonObject brief(JsonObject p, long me) {
        String st = state(p, me);
        return obj("id", num(p, "id"), "title", str(p, "title"), "postType", str(p, "postType"),
                "productId", num(p, "productId"), "publishedState", st, "state", st);
    }

    private JsonObject postJson(JsonObject p, long siteId, long me) {
        long id = num(p, "id");
        JsonObject o = p.deepCopy();
        String st = state(p, me);
        o.addProperty("siteId", siteId);
        o.addProperty("publishedState", st);
        o.addProperty("state", st);
        o.addProperty("isCompleted", completed(me, id));
        o.addProperty("isFavorite", favorite(me, id));
        Integer pct = progress.get(me + ":" + id);
        if (pct != null) o.addProperty("progressPercent", pct);
        JsonObject cat = byId(categories, num(p, "postCategoryId"));
        if (cat != null) {
            o.addProperty("categoryTitle", str(cat, "title"));
            o.addProperty("category", str(cat, "title"));
        }
        if (num(p, "unlockPostId") > 0) {
            JsonObject lock = byId(posts, num(p, "unlockPostId"));
            if (lock != null) o.add("locked_by", brief(lock, me));
        }
        if ("locked".equals(st)) for (String k : LOCKED_CONTENT) o.remove(k);
        List<JsonObject> order = outline(num(p, "productId"));
        int i = order.indexOf(p);
        o.addProperty("totalNumPostsInProduct", order.size());
        if (i >= 0) o.addProperty("postPositionInProductList", i);
        if (i > 0) {
            JsonObject prev = order.get(i - 1);
            o.addProperty("previousPostId", num(prev, "id"));
            o.addProperty("previousPostState", state(prev, me));
            o.add("previous", brief(prev, me));
        }
        if (i >= 0 && i + 1 < order.size()) {
            JsonObject next = order.get(i + 1);
            o.addProperty("nextPostId", num(next, "id"));
            o.addProperty("nextPostState", state(next, me));
            o.add("next", brief(next, me));
        }
        return o;
    }

    private JsonObject post(long siteId, long productId, long postId, long me) {
        product(siteId, productId, me, null);
        JsonObject p = find(posts, o -> num(o, "id") == postId && num(o, "productId") == productId);
        if (p == null) throw notFound("Post");
        return p;
    }

    JsonObject postById(long siteId, long productId, long postId, long me) {
        return postJson(post(siteId, productId, postId, me), siteId, me);
    }

    JsonArray searchPosts(long siteId, long productId, String query, long me) {
        product(siteId, productId, me, null);
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) throw invalid("search is required");
        return outline(productId).stream()
                .filter(p -> contains(str(p, "title"), q) || ("published".equals(state(p, me)) && contains(str(p, "description"), q)))
                .map(p -> postJson(p, siteId, me)).collect(Json.toArray());
    }

    private static boolean contains(String text, String lowerQuery) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerQuery);
    }

    JsonArray categoriesPosts(long siteId, long productId, boolean favoritesOnly, long me) {
        product(siteId, productId, me, "PRODUCT");
        JsonArray out = new JsonArray();
        int position = 0;
        for (JsonObject c : categories) {
            if (num(c, "productId") != productId) continue;
            long cid = num(c, "id");
            Predicate<JsonObject> shown = p -> !favoritesOnly || favorite(me, num(p, "id"));
            JsonArray own = posts.stream().filter(p -> num(p, "postCategoryId") == cid
                    && num(p, "postSubCategoryId") == 0).filter(shown)
                    .map(p -> postJson(p, siteId, me)).collect(Json.toArray());
            JsonArray subs = new JsonArray();
            int count = own.size();
            for (JsonObject s : subcategories) {
                if (num(s, "postCategoryId") != cid) continue;
                JsonArray sp = posts.stream().filter(p -> num(p, "postSubCategoryId") == num(s, "id"))
                        .filter(shown).map(p -> postJson(p, siteId, me)).collect(Json.toArray());
                if (favoritesOnly && sp.size() == 0) continue;
                count += sp.size();
                subs.add(obj("id", num(s, "id"), "title", str(s, "title"), "postCategoryId", cid,
                        "productId", productId, "siteId", siteId, "publishedState", "published",
                        "state", "published", "posts", sp));
            }
            if (favoritesOnly && count == 0) continue;
            List<JsonObject> all = posts.stream().filter(p -> num(p, "postCategoryId") == cid)
                    .collect(Collectors.toList());
            long done = all.stream().filter(p -> completed(me, num(p, "id"))).count();
            JsonObject o = obj("id", cid, "title", str(c, "title"), "productId", productId,
                    "siteId", siteId, "positionFromServer", position++, "publishedState", "published",
                    "state", "published", "posterImageUrl", str(c, "posterImageUrl"),
                    "numPosts", all.size(), "postCount", all.size(), "completedPostsCount", done,
                    "numCompletedPosts", done, "uncategorizedPosts", own, "subcategories", subs);
            out.add(o);
        }
        return out;
    }

    JsonObject setCompleted(long siteId, long productId, long postId, boolean done, long me) {
        JsonObject p = post(siteId, productId, postId, me);
        if (done && "locked".equals(state(p, me))) throw new Fail(403, "post_locked", "This post is locked");
        if (done) completions.computeIfAbsent(me, k -> new HashSet<>()).add(postId);
        else completions.computeIfAbsent(me, k -> new HashSet<>()).remove(postId);
        return postJson(p, siteId, me);
    }

    JsonObject setProgress(long siteId, long productId, long postId, JsonObject body, long me) {
        JsonObject p = post(siteId, productId, postId, me);
        JsonElement v = body.get("progress_percent");
        double pct;
        try {
            pct = v.getAsDouble();
        } catch (RuntimeException e) {
            throw invalid("progress_percent must be a number");
        }
        if (pct < 0 || pct > 100) throw invalid("progress_percent must be between 0 and 100");
        progress.put(me + ":" + postId, (int) Math.round(pct));
        return postJson(p, siteId, me);
    }

    JsonObject setFavorite(long siteId, long productId, long postId, boolean fav, long me) {
        JsonObject p = post(siteId, productId, postId, me);
        if (fav) favorites.computeIfAbsent(me, k -> new HashSet<>()).add(postId);
        else favorites.computeIfAbsent(me, k -> new HashSet<>()).remove(postId);
        return postJson(p, siteId, me);
    }

    JsonArray captions(long siteId, String videoId, long me) {
        site(siteId, me);
        JsonObject post = find(posts, p -> videoId.equals(str(p, "videoId"))
                && find(products, pr -> num(pr, "id") == num(p, "productId") && num(pr, "siteId") == siteId) != null);
        if (post == null) throw notFound("Video");
        if ("locked".equals(state(post, me))) throw new Fail(403, "post_locked", "This post is locked");
        return captions.stream().filter(c -> videoId.equals(str(c, "wistiaVideoId"))).map(c -> {
            JsonObject o = c.deepCopy();
            o.addProperty("siteId", siteId);
            o.addProperty("productId", num(post, "productId"));
            o.addProperty("postId", num(post, "id"));
            return o;
        }).collect(Json.toArray());
    }

    // ---- post comments ----

    private JsonObject memberJson(long memberId, long me) {
        JsonObject m = member(memberId);
        return obj("id", memberId, "name", str(m, "name"), "email", memberId == me ? str(m, "email") : null,
                "isAuthor", memberId == me, "avatarUrl", str(m, "avatarUrl"));
    }

    private JsonObject commentJson(JsonObject c, long siteId, long productId, long me) {
        long author = num(c, "memberId");
        JsonObject m = member(author);
        long parent = num(c, "parent_id");
        JsonObject o = obj("id", num(c, "id"), "postId", num(c, "postId"), "productId", productId,
                "siteId", siteId, "body", str(c, "body"), "author", memberJson(author, me),
                "commenterId", String.valueOf(author), "commenterName", str(m, "name"),
                "commenterImageUrl", str(m, "avatarUrl"), "date", str(c, "createdAt"),
                "dateAdded", millis(str(c, "createdAt")), "dateUpdated", millis(str(c, "updatedAt")),
                "isReply", parent > 0, "parent_id", parent > 0 ? parent : null,
                "reply_to_id", parent > 0 ? parent : null);
        if (parent == 0) {
            o.add("replies", postComments.stream().filter(r -> num(r, "parent_id") == num(c, "id"))
                    .sorted(Comparator.comparing((JsonObject r) -> str(r, "createdAt")))
                    .map(r -> commentJson(r, siteId, productId, me)).collect(Json.toArray()));
        }
        return o;
    }

    JsonArray postComments(long siteId, long productId, long postId, int page, long me) {
        post(siteId, productId, postId, me);
        List<JsonObject> top = postComments.stream()
                .filter(c -> num(c, "postId") == postId && num(c, "parent_id") == 0)
                .sorted(newestFirst()).collect(Collectors.toList());
        return page(top, page).stream().map(c -> commentJson(c, siteId, productId, me)).collect(Json.toArray());
    }

    private JsonObject postComment(long postId, long commentId) {
        JsonObject c = find(postComments, o -> num(o, "id") == commentId && num(o, "postId") == postId);
        if (c == null) throw notFound("Comment");
        return c;
    }

    JsonObject postCommentById(long siteId, long productId, long postId, long commentId, long me) {
        post(siteId, productId, postId, me);
        return commentJson(postComment(postId, commentId), siteId, productId, me);
    }

    JsonObject addPostComment(long siteId, long productId, long postId, JsonObject body, long me) {
        JsonObject p = post(siteId, productId, postId, me);
        String status = str(p, "commentStatus");
        if (status != null && !"visible".equalsIgnoreCase(status.trim())) {
            throw new Fail(403, "comments_closed", "Comments are closed on this post");
        }
        String text = required(body, "body");
        long asked = num(body, "parent_id") > 0 ? num(body, "parent_id") : num(body, "reply_to_id");
        long parent = 0;
        if (asked > 0) {
            JsonObject pc = find(postComments, o -> num(o, "id") == asked && num(o, "postId") == postId);
            if (pc == null) throw invalid("parent_id is not a comment on this post");
            parent = num(pc, "parent_id") > 0 ? num(pc, "parent_id") : asked;
        }
        String t = now();
        JsonObject c = obj("id", nextId++, "postId", postId, "memberId", me, "body", text,
                "parent_id", parent, "createdAt", t, "updatedAt", t);
        postComments.add(c);
        return commentJson(c, siteId, productId, me);
    }

    JsonObject editPostComment(long siteId, long productId, long postId, long commentId, JsonObject body, long me) {
        post(siteId, productId, postId, me);
        JsonObject c = postComment(postId, commentId);
        if (num(c, "memberId") != me) throw new Fail(403, "forbidden", "Only the author can edit this comment");
        c.addProperty("body", required(body, "body"));
        c.addProperty("updatedAt", now());
        return commentJson(c, siteId, productId, me);
    }

    JsonObject deletePostComment(long siteId, long productId, long postId, long commentId, long me) {
        post(siteId, productId, postId, me);
        JsonObject c = postComment(postId, commentId);
        if (num(c, "memberId") != me) throw new Fail(403, "forbidden", "Only the author can delete this comment");
        postComments.removeIf(o -> o == c || num(o, "parent_id") == commentId);
        return success("deleted");
    }

    // ---- community ----

    private JsonObject topicJson(JsonObject t, long siteId) {
        JsonObject o = t.deepCopy();
        long pid = num(t, "productId");
        o.addProperty("communityId", pid);
        o.addProperty("siteId", siteId);
        o.addProperty("postsCount", communityPosts.stream().filter(p -> num(p, "topic_id") == num(t, "id")).count());
        return o;
    }

    private JsonObject topic(long productId, long topicId) {
        JsonObject t = find(topics, o -> num(o, "id") == topicId && num(o, "productId") == productId);
        if (t == null) throw notFound("Topic");
        return t;
    }

    JsonArray topics(long siteId, long productId, long me) {
        product(siteId, productId, me, "COMMUNITY");
        return topics.stream().filter(t -> num(t, "productId") == productId)
                .map(t -> topicJson(t, siteId)).collect(Json.toArray());
    }

    private JsonObject communityCommentJson(JsonObject c, long siteId, long me) {
        long author = num(c, "memberId");
        long id = num(c, "id");
        Set<Long> likes = commentLikes.computeIfAbsent(id, k -> new HashSet<>());
        JsonObject cp = byId(communityPosts, num(c, "postId"));
        long productId = cp == null ? 0 : num(cp, "productId");
        return obj("id", id, "siteId", siteId, "productId", productId, "communityId", productId,
                "postId", num(c, "postId"), "parentCommunityPostId", num(c, "postId"),
                "parent_id", num(c, "parent_id"), "author", memberJson(author, me),
                "authorName", str(member(author), "name"), "body", str(c, "body"),
                "liked", likes.contains(me), "likesCount", likes.size(),
                "repliesCount", communityComments.stream().filter(r -> num(r, "parent_id") == id).count(),
                "mediaEmbed", c.get("mediaEmbed"), "postedAt", str(c, "createdAt"),
                "dateCreated", millis(str(c, "createdAt")), "dateUpdated", millis(str(c, "updatedAt")));
    }

    private JsonObject communityPostJson(JsonObject p, long siteId, long me) {
        long id = num(p, "id");
        long productId = num(p, "productId");
        long author = num(p, "memberId");
        Set<Long> likes = postLikes.computeIfAbsent(id, k -> new HashSet<>());
        List<JsonObject> comments = communityComments.stream().filter(c -> num(c, "postId") == id)
                .collect(Collectors.toList());
        List<JsonObject> top = comments.stream().filter(c -> num(c, "parent_id") == 0)
                .sorted(newestFirst()).limit(2).collect(Collectors.toList());
        JsonObject t = num(p, "topic_id") > 0 ? byId(topics, num(p, "topic_id")) : null;
        return obj("id", id, "siteId", siteId, "productId", productId, "communityId", productId,
                "author", memberJson(author, me), "authorName", str(member(author), "name"),
                "body", str(p, "body"), "commentsCount", comments.size(),
                "followed", postFollows.computeIfAbsent(id, k -> new HashSet<>()).contains(me),
                "liked", likes.contains(me), "likesCount", likes.size(),
                "isPinned", p.has("isPinned") && p.get("isPinned").getAsBoolean(),
                "mediaEmbed", p.get("mediaEmbed"), "postedAt", str(p, "createdAt"),
                "dateCreated", millis(str(p, "createdAt")), "dateUpdated", millis(str(p, "updatedAt")),
                "topic", t == null ? null : topicJson(t, siteId), "topic_id", num(p, "topic_id"),
                "recentComments", top.stream().map(c -> communityCommentJson(c, siteId, me)).collect(Json.toArray()));
    }

    private JsonObject communityPost(long siteId, long productId, long postId, long me) {
        product(siteId, productId, me, "COMMUNITY");
        JsonObject p = find(communityPosts, o -> num(o, "id") == postId && num(o, "productId") == productId);
        if (p == null) throw notFound("Community post");
        return p;
    }

    JsonObject feed(long siteId, long productId, int page, long topicId, long me) {
        product(siteId, productId, me, "COMMUNITY");
        if (topicId > 0) topic(productId, topicId);
        List<JsonObject> all = communityPosts.stream().filter(p -> num(p, "productId") == productId)
                .filter(p -> topicId <= 0 || num(p, "topic_id") == topicId)
                .sorted(newestFirst()).collect(Collectors.toList());
        Predicate<JsonObject> pinned = p -> p.has("isPinned") && p.get("isPinned").getAsBoolean();
        int n = Math.max(1, page);
        JsonArray pins = n == 1
                ? all.stream().filter(pinned).map(p -> communityPostJson(p, siteId, me)).collect(Json.toArray())
                : new JsonArray();
        List<JsonObject> plain = all.stream().filter(pinned.negate()).collect(Collectors.toList());
        return obj("pinned_posts", pins, "posts",
                page(plain, n).stream().map(p -> communityPostJson(p, siteId, me)).collect(Json.toArray()));
    }

    JsonObject communityPostById(long siteId, long productId, long postId, long me) {
        return communityPostJson(communityPost(siteId, productId, postId, me), siteId, me);
    }

    private JsonObject mediaEmbed(JsonObject body) {
        JsonObject e = child(body, "media_embed");
        if (e == null || str(e, "original_url") == null || str(e, "original_url").isEmpty()) return null;
        String url = str(e, "original_url");
        String type = str(e, "type") == null ? "link" : str(e, "type").toLowerCase(Locale.ROOT);
        if (type.equals("upload") && storedFiles.containsKey(url)) url = base + "media/" + url;
        String host;
        try {
            host = java.net.URI.create(url).getHost();
        } catch (IllegalArgumentException ex) {
            throw invalid("media_embed.original_url is not a valid URL");
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        boolean image = type.equals("photo") || type.equals("upload");
        return obj("version", "1.0", "type", type, "url", url, "title", name.isEmpty() ? url : name,
                "providerName", host, "providerUrl", host == null ? null : "https://" + host,
                "thumbnailUrl", image ? url : null, "description", null,
                "html", type.equals("video") ? "<iframe src=\"" + url + "\"></iframe>" : null);
    }

    private void applyPostBody(JsonObject p, JsonObject body, long productId) {
        JsonObject post = child(body, "post");
        if (post == null) throw invalid("post is required");
        String text = str(post, "body") == null ? "" : str(post, "body").trim();
        JsonObject embed = mediaEmbed(body);
        if (text.isEmpty() && embed == null && !p.has("mediaEmbed")) throw invalid("post.body is required");
        long topicId = num(post, "topic_id");
        if (topicId > 0) {
            if (find(topics, t -> num(t, "id") == topicId && num(t, "productId") == productId) == null) {
                throw invalid("topic_id is not a topic of this community");
            }
        }
        p.addProperty("body", text);
        p.addProperty("topic_id", Math.max(0, topicId));
        if (embed != null) p.add("mediaEmbed", embed);
        p.addProperty("updatedAt", now());
    }

    JsonObject createCommunityPost(long siteId, long productId, JsonObject body, long me) {
        product(siteId, productId, me, "COMMUNITY");
        JsonObject p = obj("id", nextId, "productId", productId, "memberId", me, "isPinned", false,
                "createdAt", now());
        applyPostBody(p, body, productId);
        nextId++;
        communityPosts.add(p);
        postFollows.computeIfAbsent(num(p, "id"), k -> new HashSet<>()).add(me);
        return communityPostJson(p, siteId, me);
    }

    JsonObject editCommunityPost(long siteId, long productId, long postId, JsonObject body, long me) {
        JsonObject p = communityPost(siteId, productId, postId, me);
        if (num(p, "memberId") != me) throw new Fail(403, "forbidden", "Only the author can edit this post");
        JsonObject copy = p.deepCopy();
        applyPostBody(copy, body, productId);
        for (String k : copy.keySet()) p.add(k, copy.get(k));
        return communityPostJson(p, siteId, me);
    }

    JsonObject deleteCommunityPost(long siteId, long productId, long postId, long me) {
        JsonObject p = communityPost(siteId, productId, postId, me);
        if (num(p, "memberId") != me) throw new Fail(403, "forbidden", "Only the author can delete this post");
        communityPosts.remove(p);
        communityComments.removeIf(c -> num(c, "postId") == postId);
        return success("deleted");
    }

    JsonObject postAction(long siteId, long productId, long postId, String action, long me) {
        JsonObject p = communityPost(siteId, productId, postId, me);
        Set<Long> likes = postLikes.computeIfAbsent(postId, k -> new HashSet<>());
        Set<Long> follows = postFollows.computeIfAbsent(postId, k -> new HashSet<>());
        switch (action) {
            case "like": likes.add(me); break;
            case "unlike": likes.remove(me); break;
            case "follow": follows.add(me); break;
            case "unfollow": follows.remove(me); break;
            default: throw notFound("Action");
        }
        return communityPostJson(p, siteId, me);
    }

    JsonObject report(long siteId, long productId, long postId, long commentId, JsonObject body, long me) {
        communityPost(siteId, productId, postId, me);
        if (commentId > 0) communityComment(postId, commentId);
        reports.add(obj("memberId", me, "postId", postId, "commentId", commentId, "reason", str(body, "reason"),
                "createdAt", now()));
        return success("reported");
    }

    private JsonObject communityComment(long postId, long commentId) {
        JsonObject c = find(communityComments, o -> num(o, "id") == commentId && num(o, "postId") == postId);
        if (c == null) throw notFound("Comment");
        return c;
    }

    JsonArray communityComments(long siteId, long productId, long postId, int page, long me) {
        communityPost(siteId, productId, postId, me);
        List<JsonObject> top = communityComments.stream()
                .filter(c -> num(c, "postId") == postId && num(c, "parent_id") == 0)
                .sorted(Comparator.comparing((JsonObject c) -> str(c, "createdAt"))).collect(Collectors.toList());
        return page(top, page).stream().map(c -> communityCommentJson(c, siteId, me)).collect(Json.toArray());
    }

    JsonArray replies(long siteId, long productId, long postId, long commentId, int page, long me) {
        communityPost(siteId, productId, postId, me);
        communityComment(postId, commentId);
        List<JsonObject> list = communityComments.stream().filter(c -> num(c, "parent_id") == commentId)
                .sorted(Comparator.comparing((JsonObject c) -> str(c, "createdAt"))).collect(Collectors.toList());
        return page(list, page).stream().map(c -> communityCommentJson(c, siteId, me)).collect(Json.toArray());
    }

    JsonObject communityCommentById(long siteId, long productId, long postId, long commentId, long me) {
        communityPost(siteId, productId, postId, me);
        return communityCommentJson(communityComment(postId, commentId), siteId, me);
    }

    private void applyCommentBody(JsonObject c, JsonObject body) {
        JsonObject comment = child(body, "comment");
        if (comment == null) throw invalid("comment is required");
        String text = str(comment, "body") == null ? "" : str(comment, "body").trim();
        JsonObject embed = mediaEmbed(body);
        if (text.isEmpty() && embed == null && !c.has("mediaEmbed")) throw invalid("comment.body is required");
        c.addProperty("body", text);
        if (embed != null) c.add("mediaEmbed", embed);
        c.addProperty("updatedAt", now());
    }

    JsonObject createCommunityComment(long siteId, long productId, long postId, JsonObject body, long me) {
        communityPost(siteId, productId, postId, me);
        JsonObject comment = child(body, "comment");
        long parent = comment == null ? 0 : num(comment, "parent_id");
        if (parent > 0 && find(communityComments, o -> num(o, "id") == parent && num(o, "postId") == postId) == null) {
            throw invalid("parent_id is not a comment on this post");
        }
        JsonObject c = obj("id", nextId, "postId", postId, "memberId", me, "parent_id", parent, "createdAt", now());
        applyCommentBody(c, body);
        nextId++;
        communityComments.add(c);
        return communityCommentJson(c, siteId, me);
    }

    JsonObject editCommunityComment(long siteId, long productId, long postId, long commentId, JsonObject body, long me) {
        communityPost(siteId, productId, postId, me);
        JsonObject c = communityComment(postId, commentId);
        if (num(c, "memberId") != me) throw new Fail(403, "forbidden", "Only the author can edit this comment");
        JsonObject copy = c.deepCopy();
        applyCommentBody(copy, body);
        for (String k : copy.keySet()) c.add(k, copy.get(k));
        return communityCommentJson(c, siteId, me);
    }

    JsonObject deleteCommunityComment(long siteId, long productId, long postId, long commentId, long me) {
        communityPost(siteId, productId, postId, me);
        JsonObject c = communityComment(postId, commentId);
        if (num(c, "memberId") != me) throw new Fail(403, "forbidden", "Only the author can delete this comment");
        communityComments.removeIf(o -> o == c || num(o, "parent_id") == commentId);
        return success("deleted");
    }

    JsonObject commentAction(long siteId, long productId, long postId, long commentId, boolean like, long me) {
        communityPost(siteId, productId, postId, me);
        JsonObject c = communityComment(postId, commentId);
        Set<Long> likes = commentLikes.computeIfAbsent(commentId, k -> new HashSet<>());
        if (like) likes.add(me);
        else likes.remove(me);
        return communityCommentJson(c, siteId, me);
    }

    JsonObject search(long siteId, long productId, String query, int page, long me) {
        product(siteId, productId, me, "COMMUNITY");
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) throw invalid("search is required");
        List<JsonObject> ps = communityPosts.stream()
                .filter(p -> num(p, "productId") == productId && contains(str(p, "body"), q))
                .sorted(newestFirst()).collect(Collectors.toList());
        List<JsonObject> cs = communityComments.stream().filter(c -> contains(str(c, "body"), q))
                .filter(c -> {
                    JsonObject p = byId(communityPosts, num(c, "postId"));
                    return p != null && num(p, "productId") == productId;
                }).sorted(newestFirst()).collect(Collectors.toList());
        return obj("posts", page(ps, Math.max(1, page)).stream().map(p -> communityPostJson(p, siteId, me)).collect(Json.toArray()),
                "comments", page(cs, Math.max(1, page)).stream().map(c -> communityCommentJson(c, siteId, me)).collect(Json.toArray()));
    }

    JsonArray mentionables(long siteId, long productId, long me) {
        product(siteId, productId, me, "COMMUNITY");
        return members.stream().filter(m -> inSite(m, siteId) && num(m, "id") != me)
                // the value is the mention's markup, which the app puts in a body in place of the chosen name
                .map(m -> obj("key", str(m, "name"), "value", "<kjb-mention data-member-id=\"" + num(m, "id") + "\">@"
                        + str(m, "name") + "</kjb-mention>", "id", num(m, "id"),
                        "name", str(m, "name"), "avatarUrl", str(m, "avatarUrl")))
                .collect(Json.toArray());
    }

    // ---- uploads (tus) ----

    JsonObject uploadInformation(long siteId, long productId, JsonObject body, long me) {
        product(siteId, productId, me, "COMMUNITY");
        JsonObject community = child(body, "community");
        JsonObject options = community == null ? null : child(community, "options");
        String mimetype = options == null || str(options, "mimetype") == null ? "image/*" : str(options, "mimetype");
        String access = options == null || str(options, "store_access") == null ? "public" : str(options, "store_access");
        String signature = secret(20);
        uploadGrants.put(signature, obj("signature", signature, "memberId", me, "siteId", siteId,
                "productId", productId, "mimetype", mimetype, "store_access", access));
        JsonArray sources = new JsonArray();
        sources.add("local_file_system");
        return obj("tusd_url", base + "files/", "bucket", "uploads", "bucket_url", base + "media/",
                "path", "/media_embeds/uploads/", "signature", signature, "store_access", access,
                "mimetype", mimetype, "max_size", uploadMaxSize, "maxsize", uploadMaxSize,
                "multiple", false, "services", sources, "sources", sources, "kj_uploader", true,
                "uploader_domain", base, "companion_url", base, "extensions", ".jpg,.jpeg,.png,.gif",
                "auto_proceed", true, "auto_open_file_editor", false);
    }

    Upload createUpload(long length, Map<String, String> metadata, String authorization) {
        String sig = metadata.getOrDefault("Signature", metadata.getOrDefault("Authorization", authorization));
        JsonObject grant = sig == null ? null : uploadGrants.get(sig);
        if (grant == null) throw new Fail(401, "unauthorized", "Missing or unknown upload signature");
        if (length < 0) throw new Fail(400, "bad_request", "Upload-Length is required");
        if (length > uploadMaxSize) throw new Fail(413, "too_large", "file is too big");
        Upload u = new Upload(secret(12), length, metadata, grant);
        uploads.put(u.id, u);
        return u;
    }

    Upload upload(String id) {
        Upload u = uploads.get(id);
        if (u == null) throw notFound("Upload");
        return u;
    }

    /** Appends a chunk at the given offset; the finished file becomes readable under its key. */
    long appendUpload(String id, long offset, byte[] chunk) {
        Upload u = upload(id);
        if (offset != u.data.size()) throw new Fail(409, "conflict", "Upload-Offset does not match");
        if (offset + chunk.length > u.length) throw new Fail(413, "too_large", "file is too big");
        u.data.write(chunk, 0, chunk.length);
        if (u.data.size() == u.length) {
            String path = u.metadata.getOrDefault("requestedStorePath", "/media_embeds/uploads/");
            path = path.replaceAll("^/+", "");
            if (!path.isEmpty() && !path.endsWith("/")) path += "/";
            String name = u.metadata.getOrDefault("filename", u.id).replaceAll("[^A-Za-z0-9._-]", "_");
            u.key = path + name;
            storedFiles.put(u.key, u);
        }
        return u.data.size();
    }

    JsonObject uploadMetadata(String id, String authorization) {
        Upload u = upload(id);
        if (authorization == null || !authorization.equals(str(u.grant, "signature"))) {
            throw new Fail(401, "unauthorized", "Missing or wrong upload signature");
        }
        if (u.key == null) throw new Fail(409, "incomplete", "Upload is not complete");
        return obj("id", u.id, "bucket", "uploads", "key", u.key, "size", String.valueOf(u.length));
    }

    Set<String> storedFileKeys() {
        return new HashSet<>(storedFiles.keySet());
    }

    boolean isSeedMedia(String key) {
        return seedMedia.contains(key);
    }

    Upload storedFile(String key) {
        Upload u = storedFiles.get(key);
        if (u == null) throw notFound("File");
        return u;
    }
}
