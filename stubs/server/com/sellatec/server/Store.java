/*
 * Stand-in for the app's REST server (https://api.lessons.example), which can't be had here:
 * the in-memory state (accounts, tokens, media, courses, comments, likes, favorites, follows)
 * and the JSON shapes the app parses (User, Media, CourseSummary, CourseDetail, Comment).
 * Not thread-safe by itself: ApiServer calls it under one lock.
 */
package com.sellatec.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final class User {
        int id, avatarMediaId;
        String email = "", password, screenName;
    }

    static final class Media {
        int id, ownerId, width, height;
        byte[] bytes;
        String contentType;
    }

    static final class Item {
        String text;
        int mediaId;
    }

    static final class Course {
        int id, authorId, nodeId, coverId;
        String title, brief, tips;
        List<Item> tools, steps, show;
        JSONObject source; // {author, link} of a course collected from elsewhere, or null
        long createdAt;
    }

    static final class Comment {
        int id, courseId, authorId, order, quotedId;
        String content;
        long createdAt;
    }

    /** A set of (a, b) pairs kept in insertion order, e.g. (user, course) for likes. */
    static final class Relation {
        private final List<int[]> pairs = new ArrayList<int[]>();

        boolean has(int a, int b) {
            return find(a, b) != null;
        }

        void set(int a, int b, boolean on) {
            if (!on) {
                pairs.remove(find(a, b));
            } else if (!has(a, b)) {
                pairs.add(new int[]{a, b});
            }
        }

        /** The b's paired with a, most recently added first. */
        List<Integer> rightsOf(int a) {
            return side(0, a);
        }

        /** The a's paired with b, most recently added first. */
        List<Integer> leftsOf(int b) {
            return side(1, b);
        }

        private int[] find(int a, int b) {
            for (int[] p : pairs) {
                if (p[0] == a && p[1] == b) {
                    return p;
                }
            }
            return null;
        }

        private List<Integer> side(int keyIndex, int key) {
            List<Integer> out = new ArrayList<Integer>();
            for (int i = pairs.size() - 1; i >= 0; i--) {
                if (pairs.get(i)[keyIndex] == key) {
                    out.add(pairs.get(i)[1 - keyIndex]);
                }
            }
            return out;
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Integer> usersByEmail = new HashMap<String, Integer>();
    final Map<String, Integer> usersBySocial = new HashMap<String, Integer>();
    final Map<String, Integer> tokens = new HashMap<String, Integer>();
    final Map<Integer, Media> media = new HashMap<Integer, Media>();
    final Map<Integer, Course> courses = new LinkedHashMap<Integer, Course>();
    final Map<Integer, Comment> comments = new LinkedHashMap<Integer, Comment>();
    /** (user, course) */
    final Relation likes = new Relation();
    /** (user, course) */
    final Relation favorites = new Relation();
    /** (follower, followed) */
    final Relation follows = new Relation();
    /** Node id -> {id, name, icon}, in the nodes file's order. */
    final Map<Integer, JSONObject> nodes = new LinkedHashMap<Integer, JSONObject>();

    private int nextUserId = 1, nextMediaId = 1, nextCourseId = 1, nextCommentId = 1;
    private final SecureRandom random = new SecureRandom();

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    User newUser(String email, String password, String screenName) {
        User u = new User();
        u.id = nextUserId++;
        u.email = email == null ? "" : email;
        u.password = password;
        u.screenName = screenName;
        users.put(u.id, u);
        if (email != null) {
            usersByEmail.put(email.toLowerCase(), u.id);
        }
        return u;
    }

    /** A new long-lived token for u (hex, header-safe). Earlier tokens stay valid. */
    String issueToken(User u) {
        String token = String.format("%040x", new BigInteger(160, random));
        tokens.put(token, u.id);
        return token;
    }

    /** The user of an "Authorization: token <t>" header value, or null. */
    User userForAuthorization(String header) {
        String h = header == null ? "" : header.trim();
        Integer id = h.regionMatches(true, 0, "token ", 0, 6) ? tokens.get(h.substring(6).trim()) : null;
        return id == null ? null : users.get(id);
    }

    /** Stores an image; width/height/type come from ImageIO. 400 "图片格式错误" if unreadable. */
    Media addMedia(int ownerId, byte[] bytes) {
        BufferedImage img = null;
        String type = null;
        try {
            ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers != null && readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                img = reader.read(0);
                String[] mimes = reader.getOriginatingProvider().getMIMETypes();
                type = mimes != null && mimes.length > 0 ? mimes[0] : "application/octet-stream";
                reader.dispose();
            }
        } catch (IOException | RuntimeException e) {
            img = null;
        }
        if (img == null || img.getWidth() <= 0 || img.getHeight() <= 0) {
            throw new Http.ApiException(400, "图片格式错误");
        }
        Media m = new Media();
        m.id = nextMediaId++;
        m.ownerId = ownerId;
        m.bytes = bytes.clone();
        m.contentType = type;
        m.width = img.getWidth();
        m.height = img.getHeight();
        media.put(m.id, m);
        return m;
    }

    Course addCourse(Course c) {
        c.id = nextCourseId++;
        c.createdAt = now();
        courses.put(c.id, c);
        return c;
    }

    Comment addComment(int courseId, int authorId, String content, int quotedId) {
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.courseId = courseId;
        c.authorId = authorId;
        c.content = content;
        c.quotedId = quotedId;
        c.order = commentsOf(courseId).size() + 1;
        c.createdAt = now();
        comments.put(c.id, c);
        return c;
    }

    /** A course's comments, newest (highest floor) first. */
    List<Comment> commentsOf(int courseId) {
        List<Comment> out = new ArrayList<Comment>();
        for (Comment c : comments.values()) {
            if (c.courseId == courseId) {
                out.add(c);
            }
        }
        Collections.reverse(out);
        return out;
    }

    List<Course> coursesOf(int authorId) {
        List<Course> out = new ArrayList<Course>();
        for (Course c : courses.values()) {
            if (authorId == 0 || c.authorId == authorId) {
                out.add(c);
            }
        }
        Collections.reverse(out); // ids grow with time: newest first
        return out;
    }

    // ---- JSON views ----

    static String mediaUrl(int id) {
        return ApiServer.BASE_URL + "/media/" + id;
    }

    /** An ordered JSON object from key, value, key, value, ... */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    JSONObject mediaJson(Media m) {
        return obj("id", m.id, "src", mediaUrl(m.id), "width", m.width, "height", m.height);
    }

    /** User JSON; the email only goes to the user themself. points = likes on their courses. */
    JSONObject userJson(User u, boolean self) {
        int points = 0;
        for (Course c : coursesOf(u.id)) {
            points += likes.leftsOf(c.id).size();
        }
        JSONObject o = obj("id", u.id, "screen_name", u.screenName,
                "avatar_url", u.avatarMediaId > 0 ? mediaUrl(u.avatarMediaId) : "",
                "following_count", follows.rightsOf(u.id).size(), "followers_count", follows.leftsOf(u.id).size(),
                "points", points);
        if (self) {
            o.put("email", u.email);
        }
        return o;
    }

    JSONObject summaryJson(Course c, User viewer) {
        return obj("id", c.id, "title", c.title, "cover_url", mediaUrl(c.coverId), "node", nodes.get(c.nodeId),
                "author", userJson(users.get(c.authorId), false), "created_at", c.createdAt,
                "likes_count", likes.leftsOf(c.id).size(), "comments_count", commentsOf(c.id).size(),
                "liked", viewer != null && likes.has(viewer.id, c.id));
    }

    JSONObject detailJson(Course c, User viewer) {
        JSONArray liked = new JSONArray();
        for (int uid : likes.leftsOf(c.id)) {
            liked.add(userJson(users.get(uid), false));
        }
        JSONObject o = summaryJson(c, viewer);
        o.remove("node");
        o.putAll(obj("brief", c.brief, "tips", c.tips, "tools", itemsJson(c.tools), "steps", itemsJson(c.steps),
                "show", itemsJson(c.show), "favorited", viewer != null && favorites.has(viewer.id, c.id),
                "liked_users", liked, "source", c.source));
        return o;
    }

    private JSONArray itemsJson(List<Item> items) {
        JSONArray a = new JSONArray();
        for (Item it : items) {
            a.add(obj("media_id", it.mediaId, "text", it.text,
                    "media", it.mediaId > 0 ? mediaJson(media.get(it.mediaId)) : null));
        }
        return a;
    }

    JSONObject commentJson(Comment c, boolean withQuoted) {
        Comment q = comments.get(c.quotedId);
        return obj("id", c.id, "content", c.content, "author", userJson(users.get(c.authorId), false),
                "order", c.order, "created_at", c.createdAt,
                "quoted", withQuoted && q != null ? commentJson(q, false) : null);
    }

    /** One page of a list: {key: [...], has_more}. */
    static <T> JSONObject page(List<T> all, int p, String key, View<T> view) {
        int size = ApiServer.PAGE_SIZE;
        long from = (long) (p - 1) * size;
        JSONArray a = new JSONArray();
        for (long i = from; i < Math.min(all.size(), from + size); i++) {
            a.add(view.of(all.get((int) i)));
        }
        return obj(key, a, "has_more", all.size() > from + size);
    }

    interface View<T> {
        Object of(T t);
    }
}
