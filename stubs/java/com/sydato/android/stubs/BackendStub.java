/*
 * Serves an in-memory backend over HTTP on the loopback address, with every request going through
 * the synchronized handle(). GET images/<id> returns the stored bytes; any other request is
 * dispatched in route() on a key made of the method, the first path segment and the segment count,
 * so "DELETE posts/7" becomes "DELETE posts/2". A null reply is sent as an empty 200 and any other
 * reply as JSON. A thrown Status sends its code and any other RuntimeException sends 400. A single
 * mNextId counter numbers users, comments, posts and photos alike. Calls that need a user must
 * carry a "session" header obtained first from POST session; without one they get 401.
 */
package com.sydato.android.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Stand-in for the guide's backend and its sign-in service, run on this machine by the tests and the
 * start command: comments, likes, posts, photo posts, album photos with their image bytes, reports,
 * deletions and users, all kept in memory. Every reply is computed from what was stored. "album_photo"
 * and "photo" name the same photo. Sign-in is a plain stand-in: a name gives a session and that user.
 */
public class BackendStub {

    private final HttpServer mServer;
    private final Map<String, JsonObject> mUsersByName = new HashMap<>();
    private final Map<String, JsonObject> mSessions = new HashMap<>();
    private final Map<Integer, JsonObject> mComments = new LinkedHashMap<>();
    private final Map<String, Set<JsonObject>> mLikes = new HashMap<>();
    private final Map<Integer, JsonObject> mPosts = new LinkedHashMap<>();
    private final Map<Integer, Integer> mPostPhotos = new HashMap<>();
    private final Map<Integer, JsonObject> mPhotos = new LinkedHashMap<>();
    private final Map<Integer, byte[]> mImages = new HashMap<>();
    private final List<String> mReports = new ArrayList<>();
    private int mNextId = 1;

    private BackendStub(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    public void stop() {
        mServer.stop(0);
    }

    /** An HTTP error status for the current request. */
    private static class Status extends RuntimeException {
        final int mCode;

        Status(int code) {
            mCode = code;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().substring(1).split("/");
        byte[] body = ex.getRequestBody().readAllBytes();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        try {
            if (p[0].equals("images") && ex.getRequestMethod().equals("GET")) {
                byte[] image = mImages.get(Integer.parseInt(p[1]));
                if (image == null) {
                    throw new Status(404);
                }
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                send(ex, 200, image);
            } else {
                JsonElement reply = route(ex, ex.getRequestMethod() + " " + p[0] + "/" + p.length, p, body, base);
                if (reply == null) {
                    send(ex, 200, null);
                } else {
                    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Status s) {
            send(ex, s.mCode, null);
        } catch (RuntimeException e) {
            send(ex, 400, null);
        }
    }

    private JsonElement route(HttpExchange ex, String route, String[] p, byte[] body, String base) {
        switch (route) {
            case "POST session/1":
                return signIn(json(body).get("name"));
            case "POST comments/1": {
                JsonObject payload = json(body);
                JsonObject author = user(ex.getRequestHeaders().getFirst("session"));
                JsonObject comment = new JsonObject();
                comment.addProperty("id", mNextId++);
                comment.addProperty("objectId", payload.get("objectId").getAsInt());
                comment.addProperty("contentType", payload.get("contentType").getAsString());
                comment.addProperty("text", payload.get("text").getAsString());
                comment.add("author", author);
                comment.addProperty("createdAt", System.currentTimeMillis());
                mComments.put(comment.get("id").getAsInt(), comment);
                return comment;
            }
            case "GET comments/4": {
                JsonObject reply = new JsonObject();
                reply.add("comments", comments(p[2], Integer.parseInt(p[3])));
                return reply;
            }
            case "DELETE comments/2":
                mComments.remove(ownedId(mComments, ex, p[1]));
                return null;
            case "POST likes/1":
            case "DELETE likes/1": {
                JsonObject payload = json(body);
                JsonObject user = user(ex.getRequestHeaders().getFirst("session"));
                Set<JsonObject> likers = likers(payload.get("contentType").getAsString(), payload.get("objectId").getAsInt());
                boolean liked = route.startsWith("POST");
                if (liked) {
                    likers.add(user);
                } else {
                    likers.remove(user);
                }
                payload.remove("productId");
                payload.addProperty("liked", liked);
                return payload;
            }
            case "GET likes/4": {
                JsonObject reply = new JsonObject();
                JsonArray users = new JsonArray();
                likers(p[2], Integer.parseInt(p[3])).forEach(users::add);
                reply.addProperty("count", users.size());
                reply.add("users", users);
                reply.addProperty("contentType", p[2]);
                reply.addProperty("objectId", Integer.parseInt(p[3]));
                return reply;
            }
            case "POST posts/1": {
                JsonObject post = json(body);
                post.addProperty("id", mNextId++);
                post.add("author", user(ex.getRequestHeaders().getFirst("session")));
                if (!post.has("createdAt") || post.get("createdAt").getAsLong() == 0) {
                    post.addProperty("createdAt", System.currentTimeMillis());
                }
                mPosts.put(post.get("id").getAsInt(), post);
                return post(post, base);
            }
            case "POST posts/2": {
                if (!p[1].equals("photo")) {
                    throw new Status(404);
                }
                Map<String, byte[]> parts = parts(ex, body);
                JsonObject post = new JsonObject();
                post.addProperty("id", mNextId++);
                post.add("author", user(ex.getRequestHeaders().getFirst("session")));
                post.addProperty("text", text(parts, "text"));
                post.add("tags", parts.containsKey("tags") ? JsonParser.parseString(text(parts, "tags")) : new JsonObject());
                post.addProperty("createdAt", System.currentTimeMillis());
                mPosts.put(post.get("id").getAsInt(), post);
                mPostPhotos.put(post.get("id").getAsInt(), addPhoto(Integer.parseInt(text(parts, "albumId")), post.getAsJsonObject("author"), parts));
                return post(post, base);
            }
            case "DELETE posts/2": {
                int id = ownedId(mPosts, ex, p[1]);
                mPosts.remove(id);
                Integer photoId = mPostPhotos.remove(id);
                if (photoId != null) {
                    mPhotos.remove(photoId);
                    mImages.remove(photoId);
                }
                return null;
            }
            case "DELETE photos/2": {
                int id = ownedId(mPhotos, ex, p[1]);
                mPhotos.remove(id);
                mImages.remove(id);
                // A photo post is its photo: the post that carries it goes with it.
                for (Integer post : new ArrayList<>(mPostPhotos.keySet())) {
                    if (mPostPhotos.get(post) == id) {
                        mPostPhotos.remove(post);
                        mPosts.remove(post);
                    }
                }
                return null;
            }
            case "POST posts/3":
            case "POST photos/3": {
                JsonObject user = user(ex.getRequestHeaders().getFirst("session"));
                int id = Integer.parseInt(p[1]);
                if (!(p[0].equals("posts") ? mPosts : mPhotos).containsKey(id) || !p[2].equals("report")) {
                    throw new Status(404);
                }
                mReports.add(p[0] + "/" + id + " by " + user.get("id"));
                return null;
            }
            case "GET albums/3": {
                JsonArray photos = new JsonArray();
                for (JsonObject photo : mPhotos.values()) {
                    if (photo.get("albumId").getAsInt() == Integer.parseInt(p[1])) {
                        photos.add(albumPhoto(photo, base));
                    }
                }
                return photos;
            }
            case "POST albums/3": {
                Map<String, byte[]> parts = parts(ex, body);
                String session = ex.getRequestHeaders().getFirst("session");
                JsonObject author = user(session != null ? session : text(parts, "session"));
                return albumPhoto(mPhotos.get(addPhoto(Integer.parseInt(p[1]), author, parts)), base);
            }
            default:
                throw new Status(404);
        }
    }

    private JsonObject signIn(JsonElement name) {
        if (name == null || name.getAsString().trim().isEmpty()) {
            throw new Status(400);
        }
        String full = name.getAsString().trim();
        JsonObject user = mUsersByName.get(full);
        if (user == null) {
            int id = mNextId++;
            int space = full.indexOf(' ');
            user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("idLegacy", "u" + id);
            user.addProperty("firstName", space < 0 ? full : full.substring(0, space));
            user.addProperty("lastName", space < 0 ? "" : full.substring(space + 1));
            user.addProperty("avatar", "");
            user.addProperty("appProfile", "");
            mUsersByName.put(full, user);
        }
        String session = UUID.randomUUID().toString();
        mSessions.put(session, user);
        JsonObject reply = new JsonObject();
        reply.addProperty("session", session);
        reply.add("user", user);
        return reply;
    }

    private JsonObject user(String session) {
        JsonObject user = session == null ? null : mSessions.get(session);
        if (user == null) {
            throw new Status(401);
        }
        return user;
    }

    /** The id in the path of an object the session user wrote: 401, 404 or 403 otherwise. */
    private int ownedId(Map<Integer, JsonObject> store, HttpExchange ex, String path) {
        JsonObject user = user(ex.getRequestHeaders().getFirst("session"));
        JsonObject object = store.get(Integer.parseInt(path));
        if (object == null) {
            throw new Status(404);
        }
        if (!object.get("author").equals(user)) {
            throw new Status(403);
        }
        return Integer.parseInt(path);
    }

    private static String key(String contentType, int id) {
        return (contentType.equals("album_photo") ? "photo" : contentType) + ":" + id;
    }

    private Set<JsonObject> likers(String contentType, int id) {
        return mLikes.computeIfAbsent(key(contentType, id), k -> new LinkedHashSet<>());
    }

    private JsonArray comments(String contentType, int id) {
        JsonArray comments = new JsonArray();
        for (JsonObject comment : mComments.values()) {
            if (key(comment.get("contentType").getAsString(), comment.get("objectId").getAsInt()).equals(key(contentType, id))) {
                comments.add(comment);
            }
        }
        return comments;
    }

    private int addPhoto(int albumId, JsonObject author, Map<String, byte[]> parts) {
        JsonObject photo = new JsonObject();
        photo.addProperty("id", mNextId++);
        photo.addProperty("albumId", albumId);
        photo.add("author", author);
        photo.addProperty("uploaded", System.currentTimeMillis());
        mPhotos.put(photo.get("id").getAsInt(), photo);
        mImages.put(photo.get("id").getAsInt(), parts.get("image"));
        return photo.get("id").getAsInt();
    }

    private JsonObject post(JsonObject stored, String base) {
        JsonObject post = stored.deepCopy();
        int id = post.get("id").getAsInt();
        post.addProperty("likeCount", likers("post", id).size());
        post.add("comments", comments("post", id));
        Integer photoId = mPostPhotos.get(id);
        if (photoId != null && mPhotos.containsKey(photoId)) {
            JsonObject photo = new JsonObject();
            JsonObject image = new JsonObject();
            String url = base + "images/" + photoId;
            photo.addProperty("id", photoId);
            photo.add("albumId", mPhotos.get(photoId).get("albumId"));
            photo.addProperty("likeCount", likers("photo", photoId).size());
            photo.addProperty("url", url);
            image.addProperty("mediumUrl", url);
            image.addProperty("largeUrl", url);
            photo.add("image", image);
            photo.add("createdAt", mPhotos.get(photoId).get("uploaded"));
            post.add("photo", photo);
        }
        return post;
    }

    private JsonObject albumPhoto(JsonObject stored, String base) {
        JsonObject photo = stored.deepCopy();
        JsonObject author = photo.getAsJsonObject("author");
        String url = base + "images/" + photo.get("id").getAsInt();
        photo.addProperty("likeCount", likers("photo", photo.get("id").getAsInt()).size());
        photo.add("userAvatar", author.get("avatar"));
        photo.addProperty("username", (author.get("firstName").getAsString() + " " + author.get("lastName").getAsString()).trim());
        photo.addProperty("large", url);
        photo.addProperty("url", url);
        return photo;
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : null;
    }

    /** Parts of a multipart/form-data body by their name, split at the boundary. */
    private static Map<String, byte[]> parts(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf(" name=\"");
            if (head > 0 && name > 0 && name < head) {
                parts.put(part.substring(name + 7, part.indexOf('"', name + 7)),
                        part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
