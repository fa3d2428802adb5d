// Stand-in for the three hosts that the app reaches and that can't be had here: the YouTube Data
// API (www.googleapis.com), the subtitle host (subtitles.example) and the thumbnail host
// (i.ytimg.com). It is a plain HTTP proxy on 127.0.0.1 that the JVM's standard proxy settings
// point at, so the app's URLs stay as they are. It ends HTTPS tunnels itself with the self-signed
// certificate in stubs/data/standin.p12, which only the start and the tests trust, computes
// playlist pages from stubs/data/playlists/<playlistId>.tsv (videoId, title, standard thumbnail
// URL; an empty column is a missing field) and serves any other file from stubs/data/<host>/<path>.
package standin;

import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandInServer {

    static final File DATA = new File("stubs/data");
    static final List<String> TLS_HOSTS = Arrays.asList("www.googleapis.com", "i.ytimg.com");
    private static StandInServer running;

    private final ServerSocket server;
    private final SSLContext tls;
    private final Thread accept;

    /** Starts the server unless it runs, and points the JVM's proxy settings at it. */
    public static synchronized void up() throws Exception {
        if (running == null) running = new StandInServer();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(running.server.getLocalPort()));
        }
    }

    /**
     * Stops the server; the proxy settings stay, so the hosts are unreachable. It waits for the
     * accepting thread to end, as the port only stops taking connections once its accept returns.
     */
    public static synchronized void down() throws Exception {
        if (running != null) {
            running.server.close();
            running.accept.join();
        }
        running = null;
    }

    private StandInServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DATA, "standin.p12"))) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "standin".toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread connection = new Thread(() -> serve(socket));
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            String[] request = readHead(plain.getInputStream());
            if (request.length < 2) return;
            if (request[0].equals("CONNECT")) {
                String host = request[1].split(":")[0];
                if (!TLS_HOSTS.contains(host)) {
                    reply(plain.getOutputStream(), 403, "text/plain", new byte[0]);
                    return;
                }
                plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, host, 443, true)) {
                    secure.setUseClientMode(false);
                    String[] inner = readHead(secure.getInputStream());
                    if (inner.length >= 2) answer(secure.getOutputStream(), host, URI.create(inner[1]));
                }
            } else {
                URI uri = URI.create(request[1]);
                answer(plain.getOutputStream(), uri.getHost(), uri);
            }
        } catch (Exception e) {
            System.err.println("stand-in server: " + e);
        }
    }

    /** Reads the request line and the headers byte by byte, so nothing after them is consumed. */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            if (head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) break;
        }
        return head.toString(StandardCharsets.ISO_8859_1).split("\r\n")[0].split(" ");
    }

    private void answer(OutputStream out, String host, URI uri) throws IOException {
        if (host.equals("www.googleapis.com") && uri.getPath().equals("/youtube/v3/playlistItems")) {
            Map<String, String> query = new HashMap<>();
            // The key and part parameters are ignored, whereas the real API rejects a request that
            // lacks part or a key.
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            File playlist = new File(DATA, "playlists/" + query.get("playlistId") + ".tsv");
            if (!playlist.isFile()) {
                // The body carries only code and message, without the errors list that the real
                // API adds.
                reply(out, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"playlistNotFound\"}}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Here pageToken is a decimal offset read with Integer.parseInt, unlike the real API's
            // opaque tokens. A non-numeric token throws, and the connection closes with no reply.
            String page = playlistPage(Files.readAllLines(playlist.toPath(), StandardCharsets.UTF_8),
                    query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0,
                    query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5);
            reply(out, 200, "application/json; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(DATA, host + uri.getPath());
        if (file.isFile()) {
            // Every file is labelled application/octet-stream, whereas the real thumbnail host
            // labels its images image/jpeg.
            reply(out, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            reply(out, 404, "text/plain", new byte[0]);
        }
    }

    /** maxResults items from offset, in the API's shape; the page token is the next offset. */
    private static String playlistPage(List<String> lines, int offset, int maxResults) throws IOException {
        List<Object> items = new ArrayList<>();
        int end = Math.min(lines.size(), offset + maxResults);
        for (int i = offset; i < end; i++) {
            String[] fields = lines.get(i).split("\t", -1);
            Map<String, Object> snippet = new LinkedHashMap<>();
            if (!fields[1].isEmpty()) snippet.put("title", fields[1]);
            Map<String, Object> thumbnails = new LinkedHashMap<>();
            if (!fields[2].isEmpty()) thumbnails.put("standard", Map.of("url", fields[2]));
            snippet.put("thumbnails", thumbnails);
            if (!fields[0].isEmpty()) snippet.put("resourceId", Map.of("kind", "youtube#video", "videoId", fields[0]));
            items.add(Map.of("kind", "youtube#playlistItem", "id", "item" + i, "snippet", snippet));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("kind", "youtube#playlistItemListResponse");
        if (end < lines.size()) response.put("nextPageToken", String.valueOf(end));
        response.put("pageInfo", Map.of("totalResults", lines.size(), "resultsPerPage", maxResults));
        response.put("items", items);
        return JacksonFactory.getDefaultInstance().toString(response);
    }

    private static void reply(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}
