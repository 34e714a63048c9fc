// Stand-in for the order server (a game's outside server, not rebuilt), reached through the JVM's
// http.proxyHost/http.proxyPort. It reads each POST with the project's own protocol classes and
// answers an order with a new order id, a login report with an empty success and any other request
// with an echo of its payload. GET serves the files of a directory, honouring Range and If-Range.
package standin.order;

import com.belsanex.cn.ganga.protocol.EchoPacket;
import com.belsanex.cn.ganga.protocol.PacketBatch;
import com.belsanex.cn.ganga.protocol.PacketParser;
import com.belsanex.cn.ganga.protocol.RawPacket;
import com.belsanex.cn.ganga.protocol.RawPacketDecoder;
import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.PacketReader;
import com.belsanex.cn.ganga.utils.PacketWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OrderServer {
    private static final int REQUEST_MARK = -1610708707;
    private static final int RESPONSE_MARK = -1610708706;
    private final HttpServer server;
    private final File root;
    private int lastOrderId;
    /** When not negative, the next file sent is cut after this many bytes, as a dropped connection. */
    public volatile int cutNextAfter = -1;

    /** Starts on a free 127.0.0.1 port; root is the directory of the files it serves (may be null). */
    public OrderServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends every HTTP request of this JVM to this server, as the game's network would reach its server. */
    public OrderServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] reply = answer(ex.getRequestBody().readAllBytes());
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
            } else {
                sendFile(ex);
            }
        } finally {
            ex.close();
        }
    }

    private byte[] answer(byte[] body) {
        byte[] plain = ByteArrayUtils.decrypt(body, 7);
        PacketReader head = new PacketReader(plain);
        if (head.readInt() != REQUEST_MARK) {
            throw new IllegalArgumentException("not a request");
        }
        head.readByte();
        long user = head.readVarLong();
        // What follows the request header is a packet batch: parse it as one, a raw decoder per type
        PacketWriter batchBytes = new PacketWriter();
        batchBytes.writeInt(RESPONSE_MARK);
        batchBytes.writeBytes(plain, head.position, head.remaining());
        List<Integer> types = new ArrayList<>();
        PacketParser parser = new PacketParser();
        PacketReader walk = new PacketReader(batchBytes.toByteArray());
        walk.readInt();
        for (int n = walk.readShort(); n > 0; n--) {
            int type = walk.readShort();
            int length = walk.readInt();
            types.add(type);
            if (length > 0) { // a raw decoder cannot copy an empty body
                parser.registerDecoder(type, new RawPacketDecoder(type));
            }
            walk.skip(length);
        }
        PacketBatch batch = parser.parse(batchBytes.toByteArray());
        System.out.println("order-server got records " + types + " from user " + user);
        List<EchoPacket> out = new ArrayList<>();
        if (types.contains(2)) {
            PacketReader pay = reader(batch, 2);
            String cbUrl = pay.readStringWithLengthType(-1, 2);
            String cbInfo = pay.readStringWithLengthType(-1, 2);
            int total = pay.readInt();
            String channelUser = pay.readStringWithLengthType(-1, 2);
            String token = pay.readStringWithLengthType(-1, 2);
            int status = "closed".equals(cbInfo) ? 2 : 0;
            String orderId = status == 0 ? String.valueOf(++lastOrderId) : "";
            System.out.println("order-server order: cbUrl=" + cbUrl + " cbInfo=" + cbInfo + " total=" + total
                    + " channelUser=" + channelUser + " token=" + token + " -> status " + status + " order " + orderId);
            out.add(record(3, status, orderId));
            out.add(record(292, 0, cbUrl));
        } else if (types.contains(4)) {
            PacketReader login = reader(batch, 4);
            System.out.println("order-server login report: app_id=" + login.readStringWithLengthType(-1, 2)
                    + " sdk_id=" + login.readStringWithLengthType(-1, 2)
                    + " sdk_user_id=" + login.readStringWithLengthType(-1, 2)
                    + " username=" + login.readStringWithLengthType(-1, 2));
            out.add(record(3, 0, ""));
        } else {
            for (int type : types) {
                if (type != 1 && type != 81 && type != 247 && batch.getMessage(type) != null) {
                    PacketWriter payload = ((RawPacket) batch.getMessage(type)).payload;
                    System.out.println("order-server echo: record " + type + ", " + payload.size() + " bytes");
                    out.add(new EchoPacket(type, payload));
                }
            }
        }
        PacketWriter reply = new PacketWriter();
        reply.writeInt(RESPONSE_MARK);
        reply.writeShort(out.size());
        for (EchoPacket p : out) {
            p.write(reply);
        }
        return ByteArrayUtils.encrypt(reply.toByteArray(), 7, new Random());
    }

    private static PacketReader reader(PacketBatch batch, int type) {
        return new PacketReader(((RawPacket) batch.getMessage(type)).payload.toByteArray());
    }

    /** A status-and-text record (the text record 3 and the result record 292). */
    private static EchoPacket record(int type, int status, String text) {
        PacketWriter w = new PacketWriter();
        w.writeByte(status);
        w.writeStringWithLengthType(text, 2);
        return new EchoPacket(type, w);
    }

    private void sendFile(HttpExchange ex) throws IOException {
        File file = root == null ? null : new File(root, ex.getRequestURI().getPath());
        if (file == null || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String etag = "\"" + Long.toHexString(data.length) + "-" + Long.toHexString(file.lastModified()) + "\"";
        String range = ex.getRequestHeaders().getFirst("Range");
        String ifRange = ex.getRequestHeaders().getFirst("If-Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=") && (ifRange == null || ifRange.equals(etag))) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        ex.getResponseHeaders().set("ETag", etag);
        System.out.println("order-server file " + file.getName() + " from byte " + from);
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        OutputStream body = ex.getResponseBody();
        int cut = cutNextAfter;
        cutNextAfter = -1;
        body.write(data, from, cut >= 0 ? Math.min(cut, data.length - from) : data.length - from);
        body.flush();
    }
}
