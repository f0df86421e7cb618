/*
 * Stand-in for the portal's web service at Global.base_url, which can't be had here. It serves the
 * endpoints the app calls, computed from stubs/portal.json and from the comments the app inserted
 * since it started. Only for runs and tests on this machine: it listens on a free port of
 * 127.0.0.1 and keeps what it is sent in memory.
 */
package com.zalmetro.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class PortalStandIn {
    private final HttpServer server;
    private final String root;
    private final JsonObject data;
    private final byte[] image;

    /** Starts the stand-in on a free port with the data in stubs/portal.json. */
    public static PortalStandIn start() throws IOException {
        return new PortalStandIn();
    }

    private PortalStandIn() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/portal.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        // Every image address it hands out answers with this plain grey-blue square.
        BufferedImage placeholder = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = placeholder.getGraphics();
        graphics.setColor(new Color(0x90, 0xA4, 0xAE));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(placeholder, "png", png);
        image = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to put in Global.base_url. */
    public String baseUrl() {
        return root + "webservices/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            send(exchange, "image/png", image);
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject response = answer(path.substring(path.lastIndexOf('/') + 1), query);
        JsonObject body = new JsonObject();
        body.add("response", response);
        send(exchange, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JsonObject answer(String endpoint, Map<String, String> query) {
        JsonObject response = new JsonObject();
        JsonArray list = new JsonArray();
        switch (endpoint) {
            case "home_posts":
                response.add("post_data", postData(Comparator.comparing(
                        (JsonObject p) -> text(p, "post_date") + " " + text(p, "post_time")).reversed(), p -> true));
                break;
            case "popular_post":
                response.add("post_data", postData(Comparator.comparingInt(
                        (JsonObject p) -> Integer.parseInt(text(p, "total_social_share"))).reversed(), p -> true));
                break;
            case "category":
                response.add("post_data", postData(null, p -> text(p, "category_id").equals(query.get("category_id"))));
                break;
            case "search_posts":
                String term = query.getOrDefault("s", "").toLowerCase(Locale.ROOT);
                response.add("post_data", postData(null, p -> (text(p, "post_title") + " " + text(p, "post_full_content"))
                        .toLowerCase(Locale.ROOT).contains(term)));
                break;
            case "single_post":
                list = postData(null, p -> text(p, "post_id").equals(query.get("post_id")));
                response.add("post_data", list);
                return success(response, list.size() == 1);
            case "health_topics":
                for (JsonElement topic : data.getAsJsonArray("health_topics")) {
                    JsonObject copy = topic.getAsJsonObject().deepCopy();
                    copy.addProperty("health_topics_link", root + "images/topic_" + text(copy, "health_topics_id") + ".png");
                    list.add(copy);
                }
                response.add("health_topics", list);
                break;
            case "our_expert":
                for (JsonElement element : data.getAsJsonArray("our_expert")) {
                    JsonObject expert = element.getAsJsonObject().deepCopy();
                    expert.addProperty("post_image_thumb", root + "images/expert_" + text(expert, "post_id") + ".png");
                    JsonArray own = new JsonArray();
                    for (JsonElement post : postData(null, p -> text(p, "post_by").equals(text(expert, "post_title")))) {
                        JsonObject summary = new JsonObject();
                        for (String key : new String[]{"post_id", "post_title", "post_date", "post_time"}) {
                            summary.add(key, post.getAsJsonObject().get(key));
                        }
                        own.add(summary);
                    }
                    expert.add("post_data_array", own);
                    list.add(expert);
                }
                response.add("featured_expert", list);
                break;
            case "get_all_comments":
                for (JsonElement comment : data.getAsJsonArray("comments")) {
                    if (text(comment.getAsJsonObject(), "comment_post_ID").equals(query.get("post_id"))) {
                        list.add(comment);
                    }
                }
                response.add("comments", list);
                break;
            case "insert_comment":
                return success(response, insertComment(query));
            default:
                return success(response, false);
        }
        return success(response, true);
    }

    private boolean insertComment(Map<String, String> query) {
        String content = query.getOrDefault("content", "");
        if (postData(null, p -> text(p, "post_id").equals(query.get("post_ID"))).size() == 0 || content.trim().isEmpty()) {
            return false;
        }
        JsonArray comments = data.getAsJsonArray("comments");
        int id = 0;
        for (JsonElement comment : comments) {
            id = Math.max(id, Integer.parseInt(text(comment.getAsJsonObject(), "comment_ID")));
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_ID", String.valueOf(id + 1));
        comment.addProperty("comment_post_ID", query.get("post_ID"));
        comment.addProperty("comment_parent", query.getOrDefault("parent_id", "0"));
        comment.addProperty("comment_author", query.getOrDefault("fullname", ""));
        comment.addProperty("comment_author_email", query.getOrDefault("email", ""));
        comment.addProperty("comment_author_url", query.getOrDefault("website", ""));
        comment.addProperty("comment_author_IP", query.getOrDefault("ip_address", ""));
        comment.addProperty("comment_content", content);
        comment.addProperty("comment_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        comments.add(comment);
        return true;
    }

    /** The posts that pass keep, with the fields the data file leaves out, sorted when an order is given. */
    private JsonArray postData(Comparator<JsonObject> order, Predicate<JsonObject> keep) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject().deepCopy();
            String id = text(post, "post_id");
            for (JsonElement topic : data.getAsJsonArray("health_topics")) {
                JsonObject t = topic.getAsJsonObject();
                if (text(t, "health_topics_id").equals(text(post, "category_id"))) {
                    post.add("category_name", t.get("health_topics_name"));
                    post.add("category_color_code", t.get("health_topics_color_code"));
                }
            }
            post.addProperty("post_image_thumb", root + "images/post_" + id + ".png");
            post.addProperty("post_link", root + "posts/" + id);
            if (keep.test(post)) {
                posts.add(post);
            }
        }
        if (order != null) {
            posts.sort(order);
        }
        JsonArray list = new JsonArray();
        posts.forEach(list::add);
        return list;
    }

    private static JsonObject success(JsonObject response, boolean success) {
        response.addProperty("success", String.valueOf(success));
        return response;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(key, value);
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
