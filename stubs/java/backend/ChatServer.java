/*
 * Accepts loopback connections on a port of its own and serves each one on a daemon thread. A GET
 * /connect is upgraded to a WebSocket: the first text frame is parsed as the login JSON, pings get
 * pongs, and a close frame is echoed before the socket ends. Any other request is replayed to the
 * HTTP server on httpPort with Connection: close, and its reply is copied back. push() writes a
 * text frame to each socket whose login matches, and close() shuts the listener and those sockets.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in: the chat and notice server of the cloud module, on its own port (the JDK's HTTP server cannot
 * switch protocols). GET /connect is a WebSocket (RFC 6455, text frames): the first frame the client sends is its
 * login (JSON), kept for push(). Any other request is passed on to the stand-in's HTTP server, where the area
 * registers the chat paths (/login, /post-message, /get-message).
 */
final class ChatServer implements Closeable {

    private final ServerSocket server;
    private final int httpPort;
    private final Map<Socket, JSONObject> logins = new ConcurrentHashMap<>();

    ChatServer(int httpPort) throws IOException {
        this.httpPort = httpPort;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** Sends the text to every socket whose login has the key with the value (compared as text). */
    void push(String key, Object value, String text) {
        logins.forEach((s, login) -> {
            if (String.valueOf(value).equals(login.getString(key))) {
                try {
                    frame(s.getOutputStream(), 1, text.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    logins.remove(s);
                }
            }
        });
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            String head = readHead(in);
            if (head.startsWith("GET /connect")) {
                webSocket(socket, in, head);
            } else {
                forward(socket, in, head);
            }
        } catch (Exception ignored) {
        } finally {
            logins.remove(s);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            head.write(c);
            if (head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString(StandardCharsets.UTF_8);
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith(name.toLowerCase() + ":")) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return null;
    }

    /** One request to the HTTP server (its connection closed after it), the reply copied back. */
    private void forward(Socket client, InputStream in, String head) throws IOException {
        String length = header(head, "Content-Length");
        byte[] body = in.readNBytes(length == null ? 0 : Integer.parseInt(length));
        try (Socket http = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
            OutputStream out = http.getOutputStream();
            out.write(head.replaceAll("(?im)^connection:.*\r\n", "")
                    .replace("\r\n\r\n", "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
            http.getInputStream().transferTo(client.getOutputStream());
        }
    }

    private void webSocket(Socket socket, InputStream in, String head) throws Exception {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                (header(head, "Sec-WebSocket-Key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        while (true) {
            int b0 = in.read();
            int b1 = in.read();
            if (b0 < 0 || b1 < 0) {
                return;
            }
            long len = b1 & 0x7f;
            if (len >= 126) {
                byte[] ext = in.readNBytes(len == 126 ? 2 : 8);
                len = 0;
                for (byte b : ext) {
                    len = len << 8 | (b & 0xff);
                }
            }
            byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
            byte[] data = in.readNBytes((int) len);
            for (int i = 0; mask != null && i < data.length; i++) {
                data[i] ^= mask[i % 4];
            }
            int opcode = b0 & 0x0f;
            if (opcode == 8) {
                frame(out, 8, data);
                return;
            } else if (opcode == 9) {
                frame(out, 10, data);
            } else if (opcode == 1 && !logins.containsKey(socket)) {
                logins.put(socket, JSON.parseObject(new String(data, StandardCharsets.UTF_8)));
            }
        }
    }

    private static void frame(OutputStream out, int opcode, byte[] data) throws IOException {
        synchronized (out) {
            out.write(0x80 | opcode);
            if (data.length < 126) {
                out.write(data.length);
            } else {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length & 0xff);
            }
            out.write(data);
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket s : logins.keySet()) {
            s.close();
        }
    }
}
