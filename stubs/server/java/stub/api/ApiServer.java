// Stand-in for the app's own HTTP backend, which can't be had: the server, its route table and its wire format.
package stub.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP API on 127.0.0.1, for every host the app names (the app re-points them here): one route
 * table by method and path ("//" collapsed). Answers are HTTP 200 with {ret,msg,data,pageInfo}; a refusal
 * has a non-zero ret and its msg; an unknown route is 404. Query strings, url-encoded forms (with
 * list[i].field keys) and multipart uploads are read; params/sign/timestamp are ignored and the caller is
 * found from auid + token. Uploaded files are served back under /files/; /upload answers the path, and
 * other answers give a stored path as its address here.
 */
public final class ApiServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** "METHOD /path" to its route. */
    static final Map<String, Route> ROUTES = new TreeMap<String, Route>();

    static {
        AccountRoutes.routes();
        SocialRoutes.routes();
        JobRoutes.routes();
        MallRoutes.routes();
        RepairRoutes.routes();
        LiveRoutes.routes();
        ExpertRoutes.routes();
        MoneyRoutes.routes();
        ContestRoutes.routes();
        MiscRoutes.routes();
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static Path filesDir;
    private static ChatHook chat = new ChatHook() {
        @Override
        public void addAccount(String user, String password) {
            callChatServer("addAccount", user, password);
        }

        @Override
        public void sendMessage(String fromJid, String toJid, String body) {
            callChatServer("sendMessage", fromJid, toJid, body);
        }

        @Override
        public void sendHeadline(String fromJid, String toJid, String body) {
            callChatServer("sendHeadline", fromJid, toJid, body);
        }
    };

    private ApiServer() {
    }

    static void on(String methodAndPath, Route route) {
        if (ROUTES.put(methodAndPath, route) != null) {
            throw new IllegalStateException("route twice: " + methodAndPath);
        }
    }

    /** Every route of the table, as "METHOD /path". */
    public static java.util.Set<String> routes() {
        return Collections.unmodifiableSet(ROUTES.keySet());
    }

    /** Listens on 127.0.0.1 (port 0 = any free port) with fresh records from the seed; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        store = newStore();
        filesDir = Files.createTempDirectory("stub-api-files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", ApiServer::exchange);
        server.start();
        for (JsonObject user : store.users().all()) {
            if (user.has("xmppPassword")) {
                chat.addAccount(user.get("uid").getAsString(), user.get("xmppPassword").getAsString());
            }
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            store = null;
        }
    }

    /** The chat server this backend gives accounts and sends notices to (by default stub.chat.ChatServer). */
    public static void setChatHook(ChatHook hook) {
        chat = hook;
    }

    static void chatAccount(String uid, String password) {
        chat.addAccount(uid, password);
    }

    /** A notice from the server's admin account to a user, as the app's JaxmppManager reads them. */
    static void notify(Store db, long uid, JsonObject notice) {
        String domain = Store.s(db.config, "chatDomain");
        chat.sendMessage("admin@" + domain, uid + "@" + domain, GSON.toJson(notice));
    }

    /** A chat message from one user to another (a body the app's JaxmppManager reads as a chat Body). */
    static void chatMessage(Store db, long fromUid, long toUid, String body) {
        String domain = Store.s(db.config, "chatDomain");
        chat.sendMessage(fromUid + "@" + domain, toUid + "@" + domain, body);
    }

    /** A notice to the user's devices online now (e.g. the old device at a new login); not kept for later. */
    static void kick(Store db, long uid, JsonObject notice) {
        String domain = Store.s(db.config, "chatDomain");
        chat.sendHeadline("admin@" + domain, uid + "@" + domain, GSON.toJson(notice));
    }

    /** The SMS gateway's outbox: the last code sent to phone, or null. */
    public static String smsCode(String phone) {
        synchronized (ApiServer.class) {
            return store == null ? null : store.smsCodes.get(phone);
        }
    }

    /**
     * What the payment provider's notice would do: marks the pending WeChat/Alipay payment of the order
     * (orderId, type as sent to the prepay) paid and settles it. Only a test's own call does this.
     */
    public static boolean confirmPayment(String orderId, String type) {
        synchronized (ApiServer.class) {
            return store != null && MoneyRoutes.confirm(store, orderId, type);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8083;
        System.out.println("ApiServer listening on 127.0.0.1:" + start(port));
        Thread.currentThread().join();
    }

    // ---- the exchange

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (method.equals("GET") && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Route route = ROUTES.get(method + " " + path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no route " + method + " " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + server.getAddress().getPort();
            }
            Req r = new Req(store, method, path, "http://" + host);
            readFields(ex, r);
            JsonObject answer;
            synchronized (ApiServer.class) {
                answer = answer(route, r);
            }
            // the seed names this server's own address as {base}; a stored upload path is answered as its
            // address here (the image host), except by the upload itself, which answers the path
            String json = GSON.toJson(answer).replace("{base}", r.base);
            if (!path.equals("/upload")) {
                json = json.replaceAll("(?<=[\",])/files/(?=[0-9a-f]{32})", r.base + "/files/");
            }
            send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject answer(Route route, Req r) {
        JsonObject out = new JsonObject();
        String auid = r.str("auid");
        String token = r.str("token");
        if (auid != null && token != null && auid.matches("\\d+")) {
            JsonObject user = r.db.user(Long.parseLong(auid));
            if (user != null && token.equals(Store.s(user, "token"))) {
                r.user = user;
            }
        }
        try {
            Object result = route.handle(r);
            Answer a = result instanceof Answer ? (Answer) result : Answer.of(toJson(result), "操作成功");
            out.addProperty("ret", 0);
            out.addProperty("msg", a.msg);
            if (a.data != null) {
                out.add("data", a.data);
            }
            if (a.pageInfo != null) {
                out.add("pageInfo", a.pageInfo);
            }
        } catch (Refusal e) {
            out.addProperty("ret", e.ret);
            out.addProperty("msg", e.getMessage());
        }
        return out;
    }

    private static JsonElement toJson(Object result) {
        if (result == null) {
            return null;
        } else if (result instanceof JsonElement) {
            return (JsonElement) result;
        } else if (result instanceof Number) {
            return new JsonPrimitive((Number) result);
        } else if (result instanceof Boolean) {
            return new JsonPrimitive((Boolean) result);
        } else if (result instanceof String) {
            return new JsonPrimitive((String) result);
        }
        return JsonNull.INSTANCE;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- files

    /** Keeps an upload and answers its path on this server (the app puts its image host before it). */
    static String saveFile(Req r, Req.Upload upload) {
        String name = upload.fileName == null ? "" : upload.fileName.replaceAll("[^A-Za-z0-9._-]", "");
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : "";
        String stored = UUID.randomUUID().toString().replace("-", "") + ext;
        try {
            Files.write(filesDir.resolve(stored), upload.bytes);
        } catch (IOException e) {
            throw new Refusal(-1, "文件保存失败");
        }
        return "/files/" + stored;
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = name.matches("[A-Za-z0-9._-]+") ? filesDir.resolve(name) : null;
        if (file != null && name.startsWith("seed-") && name.endsWith(".png") && !Files.isRegularFile(file)) {
            Files.write(file, placeholder(name));
        }
        if (file == null || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    /** A plain square in a colour of its own, for the images the seed names. */
    private static byte[] placeholder(String name) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- request fields

    private static void readFields(HttpExchange ex, Req r) throws IOException {
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), r);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), r);
        } else if (type.startsWith("multipart/form-data")) {
            int at = type.indexOf("boundary=");
            if (at >= 0) {
                String boundary = type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "");
                parseMultipart(body, boundary, r);
            }
        }
    }

    private static void parseUrlEncoded(String text, Req r) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                r.fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    r.files.put(name, new Req.Upload(fileName, content));
                } else {
                    r.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(param + "=")) {
                    return part.substring(param.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- seed and chat

    private static Store newStore() throws IOException {
        Store db = new Store();
        AccountRoutes.collections(db);
        SocialRoutes.collections(db);
        JobRoutes.collections(db);
        MallRoutes.collections(db);
        RepairRoutes.collections(db);
        LiveRoutes.collections(db);
        ExpertRoutes.collections(db);
        MoneyRoutes.collections(db);
        ContestRoutes.collections(db);
        MiscRoutes.collections(db);
        db.seed(seedText());
        return db;
    }

    /** seed.json from the classpath beside this class, else from the source folder. */
    private static String seedText() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        }
        for (String dir : new String[]{"stubs/server/java/stub/api", "../stubs/server/java/stub/api",
                System.getProperty("sharedentist.seed.dir", "")}) {
            File f = Paths.get(dir, "seed.json").toFile();
            if (!dir.isEmpty() && f.isFile()) {
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
        }
        throw new IOException("seed.json not found (classpath stub/api/seed.json or stubs/server/java/stub/api)");
    }

    /** The default chat hook: the same-named static method of stub.chat.ChatServer when it is on the classpath. */
    private static void callChatServer(String method, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            Class.forName("stub.chat.ChatServer").getMethod(method, types).invoke(null, (Object[]) args);
        } catch (ClassNotFoundException e) {
            System.out.println("chat " + method + " (no chat server here): " + args[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
