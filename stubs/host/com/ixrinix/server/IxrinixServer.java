// Stand-in for the Ixrinix API server, on loopback: signs in, answers the user, stores creations and their uploads.
package com.ixrinix.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Ixrinix API server, on loopback, for the app's share flow: OAuth sign-in with
 * an authorization code, the signed-in user, creations and their uploads, in JSON:API documents.
 * It knows one client and one user. Codes and tokens are the ones it issued; a creation is what it
 * was posted plus its id; an upload keeps the bytes sent. failOn(path) makes it answer requests
 * under that path with a JSON:API error instead.
 */
public class IxrinixServer {
  private static final String USER_ID = "1";

  private final ObjectMapper mapper = new ObjectMapper();
  private final HttpServer server;
  private final String clientId;
  private final String clientSecret;
  private final Map<String, String> codes = new ConcurrentHashMap<>();
  private final Set<String> tokens = ConcurrentHashMap.newKeySet();
  private final Map<String, ObjectNode> creations = new ConcurrentHashMap<>();
  private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
  private volatile String failingPath;

  public IxrinixServer(int port, String clientId, String clientSecret) throws IOException {
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  public void failOn(String pathPrefix) {
    failingPath = pathPrefix;
  }

  /** The creations made, by id, as JSON:API resources. */
  public Map<String, ObjectNode> creations() {
    return creations;
  }

  /** The bytes uploaded, by creation id. */
  public Map<String, byte[]> uploads() {
    return uploads;
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String route = exchange.getRequestMethod() + " " + path;
    String[] segments = path.split("/");
    try {
      if (failingPath != null && path.startsWith(failingPath)) {
        error(exchange, 422, "Refused by the stand-in server");
      } else if (route.equals("GET /oauth/authorize")) {
        authorize(exchange, form(exchange.getRequestURI().getRawQuery()));
      } else if (route.equals("POST /oauth/token")) {
        token(exchange, form(new String(body(exchange), StandardCharsets.UTF_8)));
      } else if (!tokens.contains(bearer(exchange))) {
        error(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "Invalid access token");
      } else if (route.equals("GET /users/me")) {
        send(exchange, HttpURLConnection.HTTP_OK, mapper.createObjectNode().set("data", user()));
      } else if (route.equals("POST /creations")) {
        create(exchange, mapper.readTree(body(exchange)).path("data"));
      } else if (route.matches("PUT /creations/[^/]+/upload")
          && creations.containsKey(segments[2])) {
        uploads.put(segments[2], body(exchange));
        send(exchange, HttpURLConnection.HTTP_OK, mapper.createObjectNode().set("data", creations.get(segments[2])));
      } else {
        error(exchange, HttpURLConnection.HTTP_NOT_FOUND, "Not found");
      }
    } finally {
      exchange.close();
    }
  }

  /** The browser's step: signs the one user in and redirects back with a fresh code. */
  private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
    if (!"code".equals(query.get("response_type")) || !clientId.equals(query.get("client_id"))
        || query.get("redirect_uri") == null) {
      error(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "Unknown client or response type");
      return;
    }
    String code = UUID.randomUUID().toString();
    codes.put(code, query.get("redirect_uri"));
    // The redirect carries only the code. A state parameter sent with the request is not passed
    // back, whereas the OAuth standard has the server return it unchanged whenever the client
    // sends one.
    exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code);
    exchange.sendResponseHeaders(HttpURLConnection.HTTP_MOVED_TEMP, -1);
  }

  /** Trades a code it issued, once, for a token, to the client it knows. */
  private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
    String redirectUri = codes.remove(String.valueOf(form.get("code")));
    if (!"authorization_code".equals(form.get("grant_type")) || redirectUri == null
        || !redirectUri.equals(form.get("redirect_uri")) || !clientId.equals(form.get("client_id"))
        || !clientSecret.equals(form.get("client_secret"))) {
      // A refused grant comes back as a JSON:API errors document. The OAuth standard instead has
      // the token endpoint answer with a JSON object whose error member names the reason, such as
      // invalid_grant.
      error(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "Invalid grant");
      return;
    }
    String token = UUID.randomUUID().toString();
    tokens.add(token);
    // The token answer goes out through send, so it carries the JSON:API media type and no
    // Cache-Control header. The OAuth standard has a token response sent as application/json with
    // Cache-Control set to no-store.
    send(exchange, HttpURLConnection.HTTP_OK, mapper.createObjectNode().put("access_token", token)
        .put("token_type", "bearer"));
  }

  private void create(HttpExchange exchange, JsonNode data) throws IOException {
    boolean byUser = false;
    for (JsonNode creator : data.path("relationships").path("creators").path("data")) {
      byUser |= USER_ID.equals(creator.path("id").asText());
    }
    if (!"creations".equals(data.path("type").asText()) || !byUser) {
      error(exchange, 422, "A creation needs its type and the signed-in user as a creator");
      return;
    }
    ObjectNode creation = ((ObjectNode) data).put("id", String.valueOf(creations.size() + 1));
    creations.put(creation.get("id").asText(), creation);
    send(exchange, HttpURLConnection.HTTP_CREATED, mapper.createObjectNode().set("data", creation));
  }

  private ObjectNode user() {
    return mapper.createObjectNode().put("type", "users").put("id", USER_ID);
  }

  private static String bearer(HttpExchange exchange) {
    String header = exchange.getRequestHeaders().getFirst("Authorization");
    return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
  }

  private static byte[] body(HttpExchange exchange) throws IOException {
    try (InputStream in = exchange.getRequestBody()) {
      return in.readAllBytes();
    }
  }

  private static Map<String, String> form(String encoded) {
    Map<String, String> fields = new HashMap<>();
    for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
      String[] parts = pair.split("=", 2);
      fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
          parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
    }
    return fields;
  }

  private void error(HttpExchange exchange, int status, String title) throws IOException {
    ObjectNode error = mapper.createObjectNode().put("status", String.valueOf(status))
        .put("title", title);
    send(exchange, status, mapper.createObjectNode().set("errors",
        mapper.createArrayNode().add(error)));
  }

  private void send(HttpExchange exchange, int status, JsonNode document) throws IOException {
    byte[] bytes = mapper.writeValueAsBytes(document);
    exchange.getResponseHeaders().set("Content-Type", "application/vnd.api+json");
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
  }
}
