/*
 * Stand-in for the site's API server, which cannot be had here. Written from the app's own
 * callers (the URLs, methods, headers and bodies its request classes build), not from any
 * published source. This file: the HTTP side on a loopback port, the route table, the session
 * cookie call and the tus upload endpoints. The state lives in Store, loaded from seed.json.
 *
 * Start alone: java -cp <classes>:<gson jar> server.ApiServer [port]   (default 8089)
 * In tests: ApiServer s = ApiServer.start(0); ... s.baseUrl() ... s.stop();
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static server.Json.obj;

public final class ApiServer {
    /**
     * Route prefixes are built by concatenation: P expands to api/mobile/v2/sites/#/products/# and
     * C adds /community/posts/#, so on a C route the captured ids come back as site, product, post
     * in id(0) to id(2).
     */
    private static final String V2 = "api/mobile/v2/";
    private static final String P = V2 + "sites/#/products/#";
    private static final String C = P + "/community/posts/#";

    /** What each seed media path serves: a placeholder, 60 s of silence as PCM WAV (8 kHz, 16-bit, mono). */
    private static final byte[] SEED_MEDIA = silentWav(60);

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path seed;
    /**
     * Not final because reset swaps in a fresh Store; handle and the test helpers lock on
     * whichever instance the field holds at the moment of the call.
     */
    private Store store;
    private final String baseUrl;
    private final boolean log;

    private ApiServer(int port, Path seed, boolean log) throws IOException {
        // Binding the loopback address keeps the server off other interfaces; a backlog of 0
        // leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.seed = seed;
        try {
            store = new Store(seed, baseUrl);
        } catch (IOException | RuntimeException e) {
            // The socket is already bound at this point, so it is released before the load error
            // propagates; otherwise a failed start would keep holding the port.
            http.stop(0);
            throw e;
        }
        this.log = log;
        // Four daemon threads serve exchanges; as daemons they alone do not keep the JVM alive,
        // and route calls still run one at a time under the store lock.
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // A single root context sends every path to handle, which does all dispatching itself.
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ApiServer start(int port) throws IOException {
        return start(port, false);
    }

    private static ApiServer start(int port, boolean log) throws IOException {
        // The seed path comes from the server.seed system property, otherwise from a path relative
        // to the working directory.
        return new ApiServer(port, Paths.get(System.getProperty("server.seed", "stubs/server/seed.json")), log);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Like "http://127.0.0.1:PORT/": the app appends "api/mobile/v2/..." to it. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Loads the seed file again: the state is as at the start (each test begins from it). */
    public void reset() {
        try {
            // A new Store is loaded rather than the old one emptied, so anything added since
            // start, such as products from addProduct, goes away with the old instance.
            store = new Store(seed, baseUrl);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Adds a product to the in-memory state, as the site's owner would on the real server. */
    public void addProduct(long id, long siteId, String title, String productType) {
        JsonObject p = obj();
        p.addProperty("id", id);
        p.addProperty("siteId", siteId);
        p.addProperty("title", title);
        p.addProperty("productType", productType);
        // Locked like a request, so the product appears either wholly before or wholly after any
        // request being routed.
        synchronized (store) {
            store.addProduct(p);
        }
    }

    /** Sets the Android version GET /version reports (the app's forced-update check); returns the one before. */
    public String setAndroidVersion(String android) {
        synchronized (store) {
            return store.setAndroidVersion(android);
        }
    }

    /** Whether the member has completed the post, as the server keeps it. */
    public boolean isCompleted(long memberId, long postId) {
        synchronized (store) {
            return store.completed(memberId, postId);
        }
    }

    /** Whether the member has the post among their favourites, as the server keeps it. */
    public boolean isFavorite(long memberId, long postId) {
        synchronized (store) {
            return store.favorite(memberId, postId);
        }
    }

    /** Whether the member has reported the community post, as the server keeps it. */
    public boolean isReported(long memberId, long postId) {
        synchronized (store) {
            return store.reported(memberId, postId);
        }
    }

    /** The body of the community comment as the server keeps it; null once it is deleted. */
    public String communityCommentBody(long commentId) {
        synchronized (store) {
            return store.communityCommentBody(commentId);
        }
    }

    /** The keys of the uploaded files the server stores (under {base}media/). */
    public Set<String> storedFiles() {
        synchronized (store) {
            return store.storedFileKeys();
        }
    }

    public void stop() {
        // Stops with no delay for exchanges in flight, then interrupts the pool threads.
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        // A non-numeric argument throws NumberFormatException before anything binds; main returns
        // as soon as the server is started.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ApiServer s = start(port, true);
        System.out.println("API stand-in listening on " + s.baseUrl());
    }

    // ---- request and answer ----

    /** One request: method, path segments, query, headers and body; it also matches routes. */
    private static final class Req {
        final String method;
        final String path;
        final String[] segs;
        final Map<String, String> query = new HashMap<>();
        final Headers headers;
        final byte[] body;
        final List<String> caps = new ArrayList<>();
        boolean pathSeen;

        Req(HttpExchange ex) throws IOException {
            // The override header is honoured only on POST, so a client limited to GET and POST
            // can still reach PUT, PATCH and DELETE routes; for example a POST with override
            // delete is routed as DELETE.
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            String m = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            method = "POST".equals(m) && override != null ? override.toUpperCase(Locale.ROOT) : m;
            // The raw path keeps percent escapes until each segment is matched; leading and
            // trailing slashes are stripped, so /api/mobile/v2/sites/ and api/mobile/v2/sites
            // match alike.
            path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            // An empty path gives no segments rather than one empty segment, and a run of slashes
            // counts as one separator.
            segs = path.isEmpty() ? new String[0] : path.split("/+");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    // Empty pairs from a&&b are skipped; a key without = maps to an empty string,
                    // and a repeated key keeps its last value, so page=1&x&page=2 gives page 2 and
                    // x empty.
                    if (pair.isEmpty()) continue;
                    query.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
                }
            }
            headers = ex.getRequestHeaders();
            // The whole body is read before routing, whatever the method.
            body = ex.getRequestBody().readAllBytes();
        }

        /** True when method and path fit; '#' takes a number, '*' any segment, a last '**' the rest. */
        boolean is(String wanted, String pattern) {
            // Example: pattern P + /posts/# against api/mobile/v2/sites/5/products/9/posts/12
            // matches segment by segment and captures 5, 9 and 12.
            String[] ps = pattern.split("/");
            boolean rest = ps[ps.length - 1].equals("**");
            int n = rest ? ps.length - 1 : ps.length;
            if (rest ? segs.length <= n : segs.length != n) return false;
            List<String> got = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                String s = decode(segs[i]);
                if (ps[i].equals("#")) {
                    // At most 18 digits, so id() can always parse the capture into a long without
                    // overflow.
                    if (!s.matches("-?\\d{1,18}")) return false;
                    got.add(s);
                } else if (ps[i].equals("*")) {
                    got.add(s);
                } else if (!ps[i].equals(s)) {
                    return false;
                }
            }
            // The remainder is rejoined before decoding, so media/a/b.png captures a/b.png as one
            // value.
            if (rest) got.add(decode(String.join("/", Arrays.copyOfRange(segs, n, segs.length))));
            // The method is compared only after the path fits, so a path that exists under another
            // method sets pathSeen, which the route tables turn into 405 instead of 404; pathSeen
            // is never cleared for this request.
            if (!wanted.equals(method)) {
                pathSeen = true;
                return false;
            }
            // Captures are replaced only on a full match, so id and cap always refer to the route
            // that returned true.
            caps.clear();
            caps.addAll(got);
            return true;
        }

        long id(int i) {
            return Long.parseLong(caps.get(i));
        }

        String cap(int i) {
            return caps.get(i);
        }

        int page() {
            try {
                // A missing page means 0; whitespace is trimmed, and text that is not an integer
                // is answered with 422.
                return Integer.parseInt(query.getOrDefault("page", "0").trim());
            } catch (NumberFormatException e) {
                throw new Store.Fail(422, "unprocessable_entity", "page must be a number");
            }
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            // An empty or blank body counts as an empty object, so handlers see missing fields
            // rather than an error.
            if (text.isEmpty()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(text);
                // A JSON array or scalar is rejected with 422, just as malformed text is.
                if (!e.isJsonObject()) throw new Store.Fail(422, "unprocessable_entity", "Body must be a JSON object");
                return e.getAsJsonObject();
            } catch (JsonSyntaxException e) {
                throw new Store.Fail(422, "unprocessable_entity", "Body is not valid JSON");
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** One answer: status, headers and either JSON or raw bytes. */
    private static final class Answer {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Answer(int status, JsonElement json) {
            // A null element gives a null body, which handle sends with no bytes; the JSON
            // Content-Type header is still set.
            this(status, json == null ? null : Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        }

        Answer(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            // A null type leaves Content-Type unset, as for the empty tus answers.
            if (type != null) headers.put("Content-Type", type);
        }

        Answer with(String name, String value) {
            // Setting the same name again overwrites the value; insertion order is the order in
            // which headers are set on the response.
            headers.put(name, value);
            return this;
        }
    }

    private static Answer ok(JsonElement json) {
        return new Answer(200, json);
    }

    /** The error body: {"success":false,"status":"error","code":N,"error":"...","message":"...","errors":["..."]}. */
    static JsonObject errorBody(int status, String code, String message) {
        return obj("success", false, "status", "error", "code", status, "error", code, "message", message,
                "errors", List.of(message));
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        String line = ex.getRequestMethod() + " " + ex.getRequestURI();
        // Parsing and routing share one try, so a Store.Fail from either becomes its own status,
        // and any other runtime exception becomes a 500 whose message is the exception's text; an
        // IOException while reading the body is not caught here.
        try {
            Req r = new Req(ex);
            // Routing holds the store lock, so the four pool threads never run two store calls at
            // once.
            synchronized (store) {
                a = route(r);
            }
        } catch (Store.Fail f) {
            a = new Answer(f.status, errorBody(f.status, f.code, f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            a = new Answer(500, errorBody(500, "server_error", String.valueOf(e)));
        }
        if (log) System.out.println(a.status + " " + line);
        Headers out = ex.getResponseHeaders();
        // Answer headers are copied with set, replacing any existing header of the same name.
        a.headers.forEach(out::set);
        // Length -1 tells HttpServer there is no body, whereas 0 would mean a chunked one; HEAD
        // answers get no body even when the route built one.
        boolean empty = a.body == null || a.status == 204 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(a.status, empty ? -1 : a.body.length);
        if (!empty) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(a.body);
            }
        }
        ex.close();
    }

    // ---- routes ----

    private Answer signedIn(JsonObject auth) {
        return ok(auth).with("Authorization", auth.get("bearerToken").getAsString());
    }

    private Answer route(Req r) {
        // calls without a bearer token
        if (r.is("POST", V2 + "authentication")) return signedIn(store.redeemLoginLink(r.json()));
        // The v3 password login is the only route outside the v2 prefix that carries a site id.
        if (r.is("POST", "api/mobile/v3/sites/#/authentication")) return signedIn(store.loginWithPassword(r.id(0), r.json()));
        if (r.is("POST", V2 + "login_links")) return ok(store.createLoginLink(r.json()));
        if (r.is("GET", V2 + "version")) return ok(store.version(r.header("site_id")));
        if (r.is("GET", "outbox/*")) return ok(store.outbox(r.cap(0)));
        // Either method reaches session, and the token check happens there rather than here.
        if (r.is("GET", "mobile/session") || r.is("POST", "mobile/session")) return session(r);
        // Every files path goes to tus whatever the method, so tus gives its own 404 and 405
        // answers.
        if (r.path.equals("files") || r.path.startsWith("files/")) return tus(r);
        if (r.is("GET", "media/**")) {
            // Every path the store counts as seed media gets the same silent WAV; any other key
            // must name a stored upload.
            if (store.isSeedMedia(r.cap(0))) return new Answer(200, SEED_MEDIA, "audio/wav");
            Store.Upload u = store.storedFile(r.cap(0));
            return new Answer(200, u.data.toByteArray(), contentType(u));
        }
        // Anything else outside the v2 prefix is a 404 before any token is read, and a wrong
        // method on the routes above also ends here as 404 rather than 405.
        if (!r.path.startsWith(V2)) throw new Store.Fail(404, "not_found", "No such page");

        // From here on, every route gets the member id that memberForToken derives from the
        // Authorization header.
        long me = store.memberForToken(r.header("Authorization"));
        if (r.is("GET", V2 + "sites")) return ok(store.sites(me));
        if (r.is("GET", V2 + "sites/#")) return ok(store.siteById(r.id(0), me));
        if (r.is("GET", V2 + "sites/#/questionnaire")) return ok(store.questionnaire(r.id(0), me));
        if (r.is("POST", V2 + "devices")) return ok(store.registerDevice(r.json(), me));
        if (r.is("DELETE", V2 + "devices/*")) return ok(store.unregisterDevice(r.cap(0), me));
        if (r.is("GET", V2 + "sites/#/videos/*/captions")) return ok(store.captions(r.id(0), r.cap(1), me));
        if (r.is("GET", V2 + "sites/#/products")) return ok(store.products(r.id(0), me));
        if (r.is("GET", P)) return ok(store.productById(r.id(0), r.id(1), me));
        if (r.is("GET", P + "/announcements")) return ok(store.announcements(r.id(0), r.id(1), me));
        if (r.is("GET", P + "/announcements/#")) return ok(store.announcement(r.id(0), r.id(1), r.id(2), me));
        if (r.is("GET", P + "/podcast")) return ok(store.podcast(r.id(0), r.id(1), me));
        if (r.is("GET", P + "/categories_posts")) {
            // Only the text true, in any case, turns the filter on; an absent or different value
            // leaves it off.
            boolean fav = "true".equalsIgnoreCase(r.query.get("favoritePostsOnly"));
            return ok(store.categoriesPosts(r.id(0), r.id(1), fav, me));
        }
        // coursePost gives null when none of its routes match, and community is tried next;
        // community never returns without an answer and ends in 405 or 404.
        Answer a = coursePost(r, me);
        return a != null ? a : community(r, me);
    }

    private Answer coursePost(Req r, long me) {
        if (r.is("GET", P + "/posts")) return ok(store.searchPosts(r.id(0), r.id(1), r.query.get("search"), me));
        if (r.is("GET", P + "/posts/#")) return ok(store.postById(r.id(0), r.id(1), r.id(2), me));
        if (r.is("POST", P + "/posts/#/completions")) return ok(store.setCompleted(r.id(0), r.id(1), r.id(2), true, me));
        if (r.is("DELETE", P + "/posts/#/completions")) return ok(store.setCompleted(r.id(0), r.id(1), r.id(2), false, me));
        if (r.is("POST", P + "/posts/#/progress")) return ok(store.setProgress(r.id(0), r.id(1), r.id(2), r.json(), me));
        if (r.is("POST", P + "/posts/#/favorites")) return ok(store.setFavorite(r.id(0), r.id(1), r.id(2), true, me));
        if (r.is("DELETE", P + "/posts/#/favorites")) return ok(store.setFavorite(r.id(0), r.id(1), r.id(2), false, me));
        if (r.is("GET", P + "/posts/#/comments")) return ok(store.postComments(r.id(0), r.id(1), r.id(2), r.page(), me));
        if (r.is("POST", P + "/posts/#/comments")) return ok(store.addPostComment(r.id(0), r.id(1), r.id(2), r.json(), me));
        if (r.is("GET", P + "/posts/#/comments/#")) return ok(store.postCommentById(r.id(0), r.id(1), r.id(2), r.id(3), me));
        if (r.is("PUT", P + "/posts/#/comments/#")) return ok(store.editPostComment(r.id(0), r.id(1), r.id(2), r.id(3), r.json(), me));
        if (r.is("DELETE", P + "/posts/#/comments/#")) return ok(store.deletePostComment(r.id(0), r.id(1), r.id(2), r.id(3), me));
        return null;
    }

    private Answer community(Req r, long me) {
        if (r.is("GET", P + "/community/feed")) {
            long topic;
            try {
                // A missing topic_id means 0; text that is not a number is a 422, as for page.
                topic = Long.parseLong(r.query.getOrDefault("topic_id", "0").trim());
            } catch (NumberFormatException e) {
                throw new Store.Fail(422, "unprocessable_entity", "topic_id must be a number");
            }
            return ok(store.feed(r.id(0), r.id(1), r.page(), topic, me));
        }
        if (r.is("GET", P + "/community/topics")) return ok(store.topics(r.id(0), r.id(1), me));
        if (r.is("GET", P + "/community/mentionables")) return ok(store.mentionables(r.id(0), r.id(1), me));
        if (r.is("GET", P + "/community/search")) return ok(store.search(r.id(0), r.id(1), r.query.get("search"), r.page(), me));
        if (r.is("POST", P + "/community/kj_uploader_media_information")) return ok(store.uploadInformation(r.id(0), r.id(1), r.json(), me));
        if (r.is("POST", P + "/community/posts")) return ok(store.createCommunityPost(r.id(0), r.id(1), r.json(), me));
        if (r.is("GET", C)) return ok(store.communityPostById(r.id(0), r.id(1), r.id(2), me));
        if (r.is("PUT", C)) return ok(store.editCommunityPost(r.id(0), r.id(1), r.id(2), r.json(), me));
        if (r.is("DELETE", C)) return ok(store.deleteCommunityPost(r.id(0), r.id(1), r.id(2), me));
        // The four actions share one PUT route shape and one store call, which receives the action
        // name as it is.
        for (String action : new String[]{"like", "unlike", "follow", "unfollow"}) {
            if (r.is("PUT", C + "/" + action)) return ok(store.postAction(r.id(0), r.id(1), r.id(2), action, me));
        }
        // A post report passes comment id 0, and the comment report below passes the real comment
        // id, to the same store call.
        if (r.is("POST", C + "/post_reports")) return ok(store.report(r.id(0), r.id(1), r.id(2), 0, r.json(), me));
        if (r.is("GET", C + "/comments")) return ok(store.communityComments(r.id(0), r.id(1), r.id(2), r.page(), me));
        if (r.is("POST", C + "/comments")) return ok(store.createCommunityComment(r.id(0), r.id(1), r.id(2), r.json(), me));
        if (r.is("GET", C + "/comments/#")) return ok(store.communityCommentById(r.id(0), r.id(1), r.id(2), r.id(3), me));
        if (r.is("PUT", C + "/comments/#")) return ok(store.editCommunityComment(r.id(0), r.id(1), r.id(2), r.id(3), r.json(), me));
        if (r.is("DELETE", C + "/comments/#")) return ok(store.deleteCommunityComment(r.id(0), r.id(1), r.id(2), r.id(3), me));
        if (r.is("PUT", C + "/comments/#/like")) return ok(store.commentAction(r.id(0), r.id(1), r.id(2), r.id(3), true, me));
        if (r.is("PUT", C + "/comments/#/unlike")) return ok(store.commentAction(r.id(0), r.id(1), r.id(2), r.id(3), false, me));
        if (r.is("GET", C + "/comments/#/replies")) return ok(store.replies(r.id(0), r.id(1), r.id(2), r.id(3), r.page(), me));
        if (r.is("POST", C + "/comments/#/comment_reports")) return ok(store.report(r.id(0), r.id(1), r.id(2), r.id(3), r.json(), me));
        // Reached only when no route matched; pathSeen separates a wrong method on a known path
        // (405) from an unknown path (404).
        if (r.pathSeen) throw new Store.Fail(405, "method_not_allowed", r.method + " is not allowed here");
        throw new Store.Fail(404, "not_found", "No such endpoint");
    }

    /** {siteUrl}/mobile/session: a valid bearer token in any header gives the web session cookie. */
    private Answer session(Req r) {
        // Authorization goes first, then the values of every header, including Authorization
        // again, so a token in any header can be matched.
        List<String> values = new ArrayList<>();
        String auth = r.header("Authorization");
        if (auth != null) values.add(auth);
        r.headers.values().forEach(values::addAll);
        Long me = store.memberForAnyToken(values);
        // A null member means no header value was a known token.
        if (me == null) throw new Store.Fail(401, "unauthorized", "Missing or invalid bearer token");
        String cookie = store.createSession(me);
        // The session is returned as an HttpOnly cookie for the whole site path, together with a
        // small JSON body.
        return ok(obj("success", true, "status", "created"))
                .with("Set-Cookie", "_kjb_session=" + cookie + "; path=/; HttpOnly");
    }

    // ---- tus 1.0.0 (creation, HEAD, PATCH) and the upload's metadata ----

    private Answer tus(Req r) {
        Answer a = tusRoute(r);
        // Every answer that tusRoute returns carries the protocol version header.
        return a.with("Tus-Resumable", "1.0.0");
    }

    private Answer tusRoute(Req r) {
        if (r.is("OPTIONS", "files")) {
            // Capability probe: a 204 with the version, the creation extension and the store's
            // size limit.
            return new Answer(204, (byte[]) null, null).with("Tus-Version", "1.0.0")
                    .with("Tus-Extension", "creation").with("Tus-Max-Size", String.valueOf(store.uploadMaxSize));
        }
        if (r.is("POST", "files")) {
            long length;
            try {
                // A missing header reads as the text null, which fails to parse, so both missing
                // and malformed lengths reach the store as -1.
                length = Long.parseLong(String.valueOf(r.header("Upload-Length")).trim());
            } catch (NumberFormatException e) {
                length = -1;
            }
            Store.Upload u = store.createUpload(length, metadata(r.header("Upload-Metadata")), r.header("Authorization"));
            // Location is an absolute URL built from baseUrl, and a new upload starts at offset 0.
            return new Answer(201, (byte[]) null, null).with("Location", baseUrl + "files/" + u.id)
                    .with("Upload-Offset", "0");
        }
        if (r.is("HEAD", "files/*")) {
            Store.Upload u = store.upload(r.cap(0));
            // The offset is the count of bytes received so far; no-store keeps clients from
            // reusing a stale offset.
            return new Answer(200, (byte[]) null, null).with("Upload-Offset", String.valueOf(u.data.size()))
                    .with("Upload-Length", String.valueOf(u.length)).with("Cache-Control", "no-store");
        }
        if (r.is("PATCH", "files/*")) {
            String type = r.header("Content-Type");
            // Checked by prefix, so parameters after the media type are accepted.
            if (type == null || !type.startsWith("application/offset+octet-stream")) {
                throw new Store.Fail(415, "unsupported_media_type", "Content-Type must be application/offset+octet-stream");
            }
            long offset;
            try {
                // As with Upload-Length, a missing header reads as null, but here that is a 400
                // instead of a default.
                offset = Long.parseLong(String.valueOf(r.header("Upload-Offset")).trim());
            } catch (NumberFormatException e) {
                throw new Store.Fail(400, "bad_request", "Upload-Offset is required");
            }
            // The store gets the client's offset with the chunk and returns the new total, which
            // goes back as Upload-Offset.
            long now = store.appendUpload(r.cap(0), offset, r.body);
            return new Answer(204, (byte[]) null, null).with("Upload-Offset", String.valueOf(now));
        }
        if (r.is("GET", "files/*/metadata")) return ok(store.uploadMetadata(r.cap(0), r.header("Authorization")));
        if (r.pathSeen) throw new Store.Fail(405, "method_not_allowed", r.method + " is not allowed here");
        throw new Store.Fail(404, "not_found", "No such upload endpoint");
    }

    /** Upload-Metadata: "key base64value,key2 base64value2". */
    private static Map<String, String> metadata(String header) {
        // A missing header gives an empty map.
        Map<String, String> out = new HashMap<>();
        if (header == null) return out;
        for (String pair : header.split(",")) {
            // Each pair splits at its first space; a key with no value maps to an empty string,
            // blank entries are skipped, and a repeated key keeps its last value.
            String[] kv = pair.trim().split(" ", 2);
            if (kv[0].isEmpty()) continue;
            try {
                out.put(kv[0], kv.length < 2 ? "" : new String(Base64.getDecoder().decode(kv[1].trim()), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // A value that is not valid base64 fails the whole request with 400.
                throw new Store.Fail(400, "bad_request", "Upload-Metadata value for " + kv[0] + " is not base64");
            }
        }
        return out;
    }

    /** A RIFF/WAVE file of the given length whose samples are all zero. */
    private static byte[] silentWav(int seconds) {
        // Mono 16-bit audio at 8000 Hz takes 2 bytes a sample, so 60 s give 960000 data bytes, and
        // the 44-byte header makes a 960044-byte file.
        int rate = 8000, data = seconds * rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        // fmt chunk: 16 bytes long, format 1 (PCM), 1 channel, the rate, byte rate 16000, block
        // align 2 and 16 bits per sample.
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        // The samples stay zero because allocate zero-fills the buffer, and the buffer is exactly
        // full, so array() returns the whole file and nothing more.
        return b.array();
    }

    private static String contentType(Store.Upload u) {
        String t = u.metadata.get("filetype");
        if (t != null && !t.contains("*")) return t;
        // The extension check ignores case, so photo.JPG gives image/jpeg; any other extension
        // falls back to application/octet-stream.
        String k = u.key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }
}
