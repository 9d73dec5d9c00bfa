// Stand-in for the song-pack server, on loopback: lists and serves the packs of its own data folder.
package com.dradario.songserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Each sub-folder of the data folder is a pack (its meta.json and its fun/ and learning/ MIDI files).
 * {@code GET /v1/} zips every pack anew and answers {"packs":[{"hash":..., "url":"/packs/HASH.zip"}]},
 * the hash being the SHA-1 of the zip's bytes; {@code GET /packs/HASH.zip} serves those bytes.
 * {@link #fail(String)} makes the zip of that pack answer 500.
 */
public class SongPackServer {
    /** The port of the string song_server_url. */
    public static final int PORT = 47312;
    public static final File PACKS = new File("stubs/host/com/dradario/songserver/packs");

    private final HttpServer server;
    private final File folder;
    private final Map<String, byte[]> zips = new ConcurrentHashMap<>();
    private final Map<String, String> packNames = new ConcurrentHashMap<>();
    private volatile String failingPack;

    public SongPackServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The pack (a folder name) whose zip fails from now on; null for none. */
    public void fail(String pack) {
        failingPack = pack;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/v1/")) {
            send(exchange, HttpURLConnection.HTTP_OK, list().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/packs/") && zips.containsKey(path)) {
            boolean failing = packNames.get(path).equals(failingPack);
            send(exchange, failing ? HttpURLConnection.HTTP_INTERNAL_ERROR : HttpURLConnection.HTTP_OK, failing ? "failing".getBytes(StandardCharsets.UTF_8) : zips.get(path));
        } else {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String list() throws IOException {
        StringBuilder json = new StringBuilder("{\"packs\":[");
        File[] packs = folder.listFiles(File::isDirectory);
        Arrays.sort(packs);
        for (File pack : packs) {
            byte[] zip = zip(pack.toPath());
            String hash = sha1(zip);
            String url = "/packs/" + hash + ".zip";
            zips.put(url, zip);
            packNames.put(url, pack.getName());
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"hash\":\"").append(hash).append("\",\"url\":\"").append(url).append("\"}");
        }
        return json.append("]}").toString();
    }

    /** The files of the folder, in name order and with one fixed time, so the same files give the same bytes. */
    private static byte[] zip(Path pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(pack, FileVisitOption.FOLLOW_LINKS)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                ZipEntry entry = new ZipEntry(pack.relativize(file).toString().replace(File.separatorChar, '/'));
                entry.setTime(0);
                out.putNextEntry(entry);
                out.write(Files.readAllBytes(file));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String sha1(byte[] bytes) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
