// Stand-in for the game's servers (accounts, e-mail codes and the services other parts add): one small
// HTTPS server on the JDK's com.sun.net.httpserver, keeping its data in memory and computing every
// answer from the request. Runs and tests start it and point WelvarenLocalConfig.sDomainName at
// domain().
package com.welvaren.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Requests are routed by the first label of the host name and the path: a request for
 * {@code https://accounts.<domain>/login} goes to the handler added as ("accounts", "/login").
 * Each part of the server (accounts here; others in their own files) adds its handlers in
 * {@link Part#register}; {@link #start()} installs every part named in {@link #PARTS}.
 */
public final class StandInServer {

    /** Parts installed by start(): add the class name of a new part here. */
    static final String[] PARTS = {
            "com.welvaren.stub.server.AccountsPart",
            "com.welvaren.stub.server.ServicesPart",
            "com.welvaren.stub.server.CancelPart",
    };

    public interface Handler {
        Answer handle(Request request) throws Exception;
    }

    public interface Part {
        void register(StandInServer server);
    }

    private final HttpsServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Map<String, Handler> mHandlers = new ConcurrentHashMap<>();
    private final Map<Class<?>, Part> mParts = new ConcurrentHashMap<>();
    private final Map<String, List<String>> mMails = new ConcurrentHashMap<>();

    private StandInServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
    }

    /** Starts a server with every part of {@link #PARTS} on a free port of 127.0.0.1. */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        for (String name : PARTS) {
            Part part = (Part) Class.forName(name).getDeclaredConstructor().newInstance();
            server.mParts.put(part.getClass(), part);
            part.register(server);
        }
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The domain to give WelvarenLocalConfig.sDomainName: "welvaren.test:&lt;port&gt;". */
    public String domain() {
        return "welvaren.test:" + port();
    }

    public void add(String host, String path, Handler handler) {
        mHandlers.put(host + path, handler);
    }

    @SuppressWarnings("unchecked")
    public <T extends Part> T part(Class<T> type) {
        return (T) mParts.get(type);
    }

    /** Delivers a mail to an address; the stand-in keeps every mail for the reader. */
    public void mail(String address, String text) {
        mMails.computeIfAbsent(address.toLowerCase(), k -> Collections.synchronizedList(new ArrayList<>())).add(text);
    }

    /** The last mail sent to an address, or null: what a person would read in their inbox. */
    public String lastMail(String address) {
        List<String> mails = mMails.get(address.toLowerCase());
        return mails == null || mails.isEmpty() ? null : mails.get(mails.size() - 1);
    }

    /** How many mails an address got. */
    public int mailCount(String address) {
        List<String> mails = mMails.get(address.toLowerCase());
        return mails == null ? 0 : mails.size();
    }

    /** The code in the last mail sent to an address (its run of digits), or null. */
    public String lastCode(String address) {
        String mail = lastMail(address);
        if (mail == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d{6}").matcher(mail);
        return m.find() ? m.group() : null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = new Request(exchange);
            Handler handler = mHandlers.get(request.host + request.path);
            answer = handler == null ? Answer.status(404, "no such page: " + request.host + request.path)
                    : handler.handle(request);
        } catch (Exception e) {
            answer = Answer.status(500, String.valueOf(e));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            exchange.getResponseBody().write(answer.body);
        } finally {
            exchange.close();
        }
    }

    /** One request: host label, path, form and query parameters, the raw body and headers. */
    public static final class Request {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            String name = hostHeader == null ? "" : hostHeader;
            int dot = name.indexOf('.');
            host = dot < 0 ? name : name.substring(0, dot);
            path = exchange.getRequestURI().getPath();
            method = exchange.getRequestMethod();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(buffer);
            }
            body = buffer.toByteArray();
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }
    }

    /** An answer: the SDK's JSON envelope {"code":…, "msg":…, "data":{…}}, or any status and body. */
    public static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        private Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer ok(String msg, Map<String, ?> data) {
            return json(0, msg, data);
        }

        public static Answer fail(String msg) {
            return json(1, msg, null);
        }

        public static Answer json(int code, String msg, Map<String, ?> data) {
            StringBuilder sb = new StringBuilder("{\"code\":").append(code).append(",\"msg\":");
            Json.append(sb, msg);
            if (data != null) {
                sb.append(",\"data\":");
                Json.append(sb, data);
            }
            sb.append('}');
            return new Answer(200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Answer status(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer bytes(String contentType, byte[] body) {
            return new Answer(200, contentType, body);
        }
    }

    /** Writes strings, numbers, booleans, maps and lists as JSON. */
    public static final class Json {
        private Json() {
        }

        public static void append(StringBuilder sb, Object value) {
            if (value == null) {
                sb.append("null");
            } else if (value instanceof Number || value instanceof Boolean) {
                sb.append(value);
            } else if (value instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    append(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    append(sb, e.getValue());
                }
                sb.append('}');
            } else if (value instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    append(sb, item);
                }
                sb.append(']');
            } else {
                String s = value.toString();
                sb.append('"');
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            }
        }
    }
}
