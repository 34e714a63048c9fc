// Stand-in for the game's own server that the framework plugin reports to (com.bribenex.sdk.utils.HQMsgManager
// through AndroidURLHandler): a small HTTP server on 127.0.0.1. It prints each form it gets, one line each,
// answers getToken with a fresh token and every other report with {"result":0}.
// A run points the plugin at it with the JVM property fsdk.hqServerUrl=http://127.0.0.1:<port>/; any other path
// gets 404. The framework and Lua tests also make it the JVM's http proxy, so the requests meant for outside
// hosts (the yijie login check) reach it and get that 404.
package hqbackend;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

public class HQBackendServer {
    private static final List<String> REPORTS = Arrays.asList("loginData", "payData", "payCallBack", "payDatas", "onDatas", "datas");
    private static HttpServer server;

    /** Starts the server (0 = any free port) and returns its port. */
    public static synchronized int start(int port) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", exchange -> {
                URI uri = exchange.getRequestURI();
                String path = uri.getPath().replaceAll("^.*/", "");
                TreeMap<String, String> form = parse(readAll(exchange.getRequestBody()));
                form.remove("auth_time");
                form.remove("auth_sign");
                String body;
                int status = 200;
                if (path.equals("getToken")) {
                    body = "{\"token\":\"" + UUID.randomUUID() + "\"}";
                } else if (REPORTS.contains(path)) {
                    body = "{\"result\":0}";
                } else {
                    // not one of the backend's paths, e.g. an outside host's request that came through the proxy (tests)
                    System.out.println("HQ backend 404 " + (uri.getHost() == null ? "" : uri.getHost()) + uri.getPath());
                    status = 404;
                    body = "{}";
                }
                if (status == 200) {
                    System.out.println("HQ backend " + path + " " + form);
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            System.out.println("HQ backend stand-in on 127.0.0.1:" + server.getAddress().getPort());
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static TreeMap<String, String> parse(String form) throws java.io.UnsupportedEncodingException {
        TreeMap<String, String> map = new TreeMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
