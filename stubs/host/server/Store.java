package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The stand-in server's memory and its API methods, keyed by path relative to /api/. Each method
 * takes the form fields sent and returns the object to answer as JSON. Not thread-safe: Server
 * calls it under a lock. Lists page by "offset" (items already shown) and "limit" (default 40).
 */
final class Store {
    static final class User {
        long id;
        String nickname, email, password, vkToken, avatar = "", cover = "";
    }

    static final class Element {
        long id, owner, assetId;
        int rt, color;
        String name, picture, content, blend, date;
        List<String> tags;
        final Set<Long> likes = new LinkedHashSet<>();
        final Map<Long, Long> favs = new LinkedHashMap<>(); // user id -> favourite collection id (0: none)
        final List<Comment> comments = new ArrayList<>();
    }

    record Comment(long id, long author, String text, String date) {}

    record Album(long id, long owner, String name, String type, int rt, boolean fav) {}

    record Event(long id, long user, long actor, String kind, long element, String text, String date) {}

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final TreeMap<Long, Element> elements = new TreeMap<>();
    private final Map<Long, Album> albums = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> following = new HashMap<>();
    private final Map<Long, LinkedList<Long>> history = new HashMap<>();
    private final List<Event> events = new ArrayList<>();
    private Object abuseTypes;
    private long seq;

    Store() {
        // users, sessions, profiles
        on("user/auth", p -> {
            User u = "vk".equals(p.get("mode")) ? byToken(p.get("token")) : byEmail(str(p, "email"));
            boolean ok = u != null && ("vk".equals(p.get("mode")) || Objects.equals(u.password, p.get("password")));
            return ok ? login(u) : err("wrong_auth");
        });
        on("user/register", this::register);
        on("user/recovery", p -> byEmail(str(p, "email")) != null ? ok() : err("email_not_found"));
        on("user/vk_mobile_check", p -> ok("mode", byToken(p.get("token")) != null ? "login" : "reg"));
        session("user/remove_account", "session_id", (u, p) -> {
            removeUser(u.id);
            return ok();
        });
        session("user/logout", "session_id", (u, p) -> {
            sessions.remove(p.get("session_id"));
            return obj("state", "logout_done");
        });
        on("user/is_logged_in", p -> me(p, "session_id") != null ? ok() : err("session_expired"));
        on("user/get_user_profile", p -> {
            User x = users.get(num(p, "user_id"));
            return x == null ? err("user_not_found") : ok("user", obj("user_id", x.id, "nickname", x.nickname,
                    "avatar_big", x.avatar, "cover", x.cover, "subscribers_cnt", followers(x.id).size(),
                    "subscriptions_cnt", followed(x.id).size(), "subscribed", flag(follows(me(p, "session_id"), x.id))));
        });
        session("user/change_nickname", "session_id", (u, p) -> {
            String nick = str(p, "nickname").trim();
            User other = byNick(nick);
            if (nick.length() < 3) return err("short_nickname");
            if (other != null && other != u) return err("nickname_already_exists");
            u.nickname = nick;
            return ok();
        });
        session("user/save_profile_image", "session_id", this::saveImage);
        session("user/remove_profile_image", "session_id", (u, p) -> {
            boolean cover = "cover".equals(p.get("mode"));
            if (!cover && !"userpic".equals(p.get("mode"))) return err("wrong_mode");
            uploads.remove(cover ? u.cover : u.avatar);
            if (cover) u.cover = "";
            else u.avatar = "";
            return ok();
        });
        // subscriptions
        on("user/get_subscribers", p -> people(p, this::followers));
        on("user/get_subscriptions", p -> people(p, this::followed));
        session("user/subscribe", "session_id", (u, p) -> {
            long target = num(p, "target_user_id");
            if (!users.containsKey(target)) return err("user_not_found");
            if (target == u.id) return err("self_subscription");
            if (following.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(target)) notify(target, u, "sub", 0, "");
            return ok();
        });
        session("user/unsubscribe", "session_id", (u, p) -> {
            followed(u.id).remove(num(p, "target_user_id"));
            return ok();
        });
        on("user/get_popular_users_with_elements", p -> {
            User v = me(p, "session_id");
            return ok("users", page(users.values().stream()
                    .filter(x -> elements.values().stream().anyMatch(e -> e.owner == x.id))
                    .sorted(Comparator.comparingInt((User x) -> -elementsOf(x.id).mapToInt(Store::reactions).sum())), p)
                    .stream().map(x -> obj("user_id", x.id, "nickname", x.nickname, "avatar_big", x.avatar,
                            "cover", x.cover, "subscribed", flag(follows(v, x.id)),
                            "elements", elementsOf(x.id).limit(4).map(e -> json(e, v)).toList())).toList());
        });
        on("favourites/get_users_by_element_id", p -> reactors(p, e -> e.favs.keySet()));
        on("reaction_cnt/get_users_by_element_id", p -> reactors(p, e -> e.likes));
        // misc
        on("misc/feedback", p -> str(p, "ticket_text").isBlank() ? err("empty_text") : keep(feedback, p));
        on("misc/abuse", p -> elements.containsKey(num(p, "element_id")) ? keep(reports, p) : err("element_not_found"));
        on("misc/abuse_user", p -> users.containsKey(num(p, "user_id")) ? keep(reports, p) : err("user_not_found"));
        on("misc/get_abuse_types", p -> ok("abuse_types", abuseTypes));
        session("misc/get_events", "session_id", (u, p) -> num(p, "user_id") != u.id ? err("access_denied")
                : ok("events", page(events.stream().filter(ev -> ev.user == u.id)
                .sorted(Comparator.comparingLong(ev -> -ev.id)), p).stream().map(this::eventJson).toList()));
        // elements
        on("elements/get_main_page", p -> {
            Function<Predicate<Element>, List<Map<String, Object>>> list = f -> page(newest().filter(f), p).stream().map(e -> json(e, null)).toList();
            return ok("data", obj("photos", list.apply(e -> e.rt == 55), "promotion", list.apply(e -> e.rt == 56),
                    "stickers", list.apply(e -> e.rt == 2), "textures", list.apply(e -> e.rt == 1),
                    "frames", list.apply(e -> e.rt == 3), "backgrounds", list.apply(e -> e.rt == 4)));
        });
        on("elements/get_elements_by_type", p -> feed(p, ordered(p.get("order_type")).filter(e -> matches(e, p, "type", "resource_type"))));
        on("elements/search", p -> {
            String term = str(p, "term").trim().toLowerCase().replaceFirst("^#", "");
            return feed(p, newest().filter(e -> matches(e, p, "type", "resource_type") && (e.name.toLowerCase().contains(term)
                    || e.tags.stream().anyMatch(t -> t.toLowerCase().contains(term)))));
        });
        on("elements/get_feed", p -> {
            long id = num(p, "user_id");
            Set<Long> owners = new LinkedHashSet<>(List.of(id));
            if (num(p, "own_feed") != 1) owners.addAll(followed(id));
            return feed(p, newest().filter(e -> !users.containsKey(id) || owners.contains(e.owner)));
        });
        on("elements/get_by_element_id", p -> {
            Element e = elements.get(num(p, "element_id"));
            return e == null ? err("element_not_found") : ok("element", json(e, me(p, "session_id")));
        });
        session("elements/remove_element", "session_id", (u, p) -> withElement(p, e -> {
            if (e.owner != u.id) return err("access_denied");
            elements.remove(e.id);
            events.removeIf(ev -> ev.element == e.id);
            return ok();
        }));
        session("user/do_like", "session_id", (u, p) -> withElement(p, e -> {
            if (!e.likes.remove(u.id)) {
                e.likes.add(u.id);
                notify(e, u, "like", "");
            }
            return ok("like_cnt", e.likes.size());
        }));
        session("user/do_fav", "session_id", this::doFav);
        session("elements/add_apply_history", "session_id", (u, p) -> withElement(p, e -> {
            LinkedList<Long> h = history.computeIfAbsent(u.id, k -> new LinkedList<>());
            h.remove(e.id);
            h.addFirst(e.id);
            return ok();
        }));
        session("elements/get_apply_history", "session_id", (u, p) -> feed(p, history.getOrDefault(u.id, new LinkedList<>())
                .stream().map(elements::get).filter(e -> e != null && matches(e, p, "type", "resource_type"))));
        // albums: the user's own ("assets") and favourite collections
        session("assets/add_asset", "session_id", (u, p) -> addAlbum(u, p, false));
        session("favourites/add_collection", "session_id", (u, p) -> addAlbum(u, p, true));
        on("assets/get_assets_by_user_id", p -> albums(p, false));
        on("favourites/get_collections_by_user_id", p -> albums(p, true));
        on("favourites/get_fav_elements", p -> {
            long id = num(p, "user_id");
            boolean byCollection = "by_fav_collection".equals(p.get("mode"));
            return feed(p, newest().filter(e -> e.favs.containsKey(id) && (byCollection
                    ? e.favs.get(id) == num(p, "fav_collection_id") : matches(e, p, "type", "resource_type"))));
        });
        on("elements/get_by_asset_id", p -> feed(p, newest().filter(e -> e.owner == num(p, "user_id")
                && (num(p, "show_all_assets") == 1 ? matches(e, p, "asset_type", "asset_resource_type") : e.assetId == num(p, "asset_id")))));
        // comments: the session goes in the "id" field
        session("comments/add_comment", "id", (u, p) -> withElement(p, e -> {
            if (str(p, "text").isBlank()) return err("empty_text");
            Comment c = new Comment(++seq, u.id, p.get("text"), now());
            e.comments.add(c);
            notify(e, u, "comment", c.text());
            return ok("comment_id", c.id());
        }));
        session("comments/remove_comment", "id", (u, p) -> {
            Element e = elements.get(num(p, "object_id"));
            Comment c = e == null ? null : e.comments.stream().filter(x -> x.id() == num(p, "comment_id")).findFirst().orElse(null);
            if (c == null) return err("comment_not_found");
            if (c.author() != u.id && e.owner != u.id) return err("access_denied");
            e.comments.remove(c);
            return ok();
        });
        on("comments/get_many", p -> withElement(p, e -> ok("comments_cnt", e.comments.size(),
                "comments", page(e.comments.stream(), p).stream().map(this::commentJson).toList())));
        reset();
    }

    /** Empties everything and loads seed/seed.json: users, abuse types and elements. */
    void reset() {
        Stream.of(users, sessions, elements, albums, following, history, uploads).forEach(Map::clear);
        Stream.of(events, reports, feedback).forEach(List::clear);
        seq = 0;
        JsonObject seed = JsonParser.parseString(seedFile("seed.json")).getAsJsonObject();
        abuseTypes = GSON.fromJson(seed.get("abuse_types"), List.class);
        for (JsonElement j : seed.getAsJsonArray("users")) {
            JsonObject o = j.getAsJsonObject();
            addUser(o.get("nickname").getAsString(), o.get("email").getAsString(), o.get("password").getAsString(), null);
        }
        for (JsonElement j : seed.getAsJsonArray("elements")) {
            JsonObject o = j.getAsJsonObject();
            Element e = new Element();
            e.id = ++seq;
            e.owner = byNick(o.get("owner").getAsString()).id;
            e.rt = o.get("resource_type").getAsInt();
            e.name = o.get("name").getAsString();
            e.tags = o.has("tags") ? List.of(GSON.fromJson(o.get("tags"), String[].class)) : List.of();
            e.blend = o.has("blend_mode") ? o.get("blend_mode").getAsString() : null;
            e.picture = o.has("picture") ? o.get("picture").getAsString()
                    : (e.rt == 55 ? "p" : e.rt == 56 ? "e" : "r") + e.id + (e.rt == 55 ? ".jpg" : ".png");
            e.content = o.has("content") ? Base64.getEncoder().encodeToString(seedFile(o.get("content").getAsString()).getBytes(UTF_8)) : null;
            e.color = o.has("color") ? Integer.parseInt(o.get("color").getAsString(), 16)
                    : Color.HSBtoRGB(e.id * 0.618034f % 1f, 0.55f, 0.9f) & 0xFFFFFF;
            if (o.has("album")) {
                String album = o.get("album").getAsString();
                e.assetId = albums.values().stream().filter(a -> !a.fav() && a.owner() == e.owner && a.name().equals(album))
                        .findFirst().orElseGet(() -> album(users.get(e.owner), album, group(e.rt), e.rt, false)).id();
            }
            e.date = now();
            elements.put(e.id, e);
        }
    }

    String sessionFor(String nickname) {
        User u = byNick(nickname);
        return u == null ? null : (String) login(u).get("session_id");
    }

    Element byPicture(String name) {
        return elements.values().stream().filter(e -> e.picture.equals(name)).findFirst().orElse(null);
    }

    /** The sticker set (resource type 2) whose content names that set id, e.g. "cats". */
    Element stickerSet(String id) {
        return elements.values().stream().filter(e -> e.rt == 2 && e.content != null
                && new String(Base64.getDecoder().decode(e.content), UTF_8).contains("id=\"" + id + "\"")).findFirst().orElse(null);
    }

    /** Original picture size: photos 480x360, everything else 256x256. */
    static int[] size(int rt) {
        return rt == 55 ? new int[]{480, 360} : new int[]{256, 256};
    }

    static Map<String, Object> err(String code) {
        return obj("state", "error", "error", code, "errors", List.of(code));
    }

    // --- methods too long for the table above

    private Object register(Map<String, String> p) {
        boolean vk = "vk".equals(p.get("mode"));
        String nick = str(p, "nickname").trim(), email = str(p, "email").trim(), token = str(p, "token");
        List<String> errors = new ArrayList<>();
        if (vk && token.isBlank()) errors.add("token_not_valid");
        if (vk && byToken(token) != null) errors.add("token_already_exists");
        if (!vk && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("email_not_valid");
        if (!vk && byEmail(email) != null) errors.add("email_already_exists");
        if (!vk && str(p, "password").length() < 4) errors.add("password_shorter_than_4");
        if (nick.length() < 3) errors.add("short_nickname");
        if (byNick(nick) != null) errors.add("nickname_already_exists");
        if (!"1".equals(p.get("license_agreement"))) errors.add("license_agreement_required");
        if (!errors.isEmpty()) return obj("state", "error", "error", errors.get(0), "errors", errors);
        return login(vk ? addUser(nick, null, null, token) : addUser(nick, email, p.get("password"), null));
    }

    /**
     * With new_collection: creates that favourite collection and files the element in it. With
     * fav_collection_id 0 on a favourite: removes it. Otherwise files it under that collection.
     */
    private Object doFav(User u, Map<String, String> p) {
        return withElement(p, e -> {
            long collection = num(p, "fav_collection_id");
            if (p.containsKey("new_collection")) {
                if (str(p, "new_collection").isBlank()) return err("empty_name");
                collection = album(u, p.get("new_collection"), group(e.rt), e.rt, true).id();
            } else if (collection == 0 && e.favs.containsKey(u.id)) {
                e.favs.remove(u.id);
                return ok("fav_cnt", e.favs.size(), "fav_collection_id", 0);
            }
            Album a = albums.get(collection);
            if (collection != 0 && (a == null || !a.fav() || a.owner() != u.id)) return err("collection_not_found");
            if (e.favs.put(u.id, collection) == null) notify(e, u, "fav", "");
            return ok("fav_cnt", e.favs.size(), "fav_collection_id", collection);
        });
    }

    private Object addAlbum(User u, Map<String, String> p, boolean fav) {
        if (str(p, "name").isBlank()) return err("empty_name");
        Album a = album(u, p.get("name"), str(p, "asset_type"), (int) num(p, "asset_resource_type"), fav);
        return ok(fav ? "fav_collection_id" : "asset_id", a.id());
    }

    private Album album(User u, String name, String type, int rt, boolean fav) {
        Album a = new Album(++seq, u.id, name, type, rt, fav);
        albums.put(a.id(), a);
        return a;
    }

    private Object albums(Map<String, String> p, boolean fav) {
        String type = str(p, fav ? "element_type" : "asset_type");
        long rt = num(p, fav ? "element_resource_type" : "asset_resource_type");
        return ok(fav ? "fav_collections" : "assets", albums.values().stream()
                .filter(a -> a.owner() == num(p, "user_id") && a.fav() == fav && (type.isEmpty() || type.equals(a.type())) && (rt == 0 || rt == a.rt()))
                .map(a -> {
                    List<Element> items = newest().filter(e -> fav ? Objects.equals(e.favs.get(a.owner()), a.id())
                            : e.owner == a.owner() && e.assetId == a.id()).toList();
                    return obj("type", a.type(), "name", a.name(), "picture", items.isEmpty() ? "" : items.get(0).picture,
                            fav ? "fav_collection_id" : "asset_id", a.id(), "resource_type", a.rt(), "count", items.size());
                }).toList());
    }

    /** mode "userpic" or "cover"; image_base64 is cropped to x, y, width, height and kept as PNG. */
    private Object saveImage(User u, Map<String, String> p) {
        boolean cover = "cover".equals(p.get("mode"));
        if (!cover && !"userpic".equals(p.get("mode"))) return err("wrong_mode");
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(str(p, "image_base64"))));
        } catch (IOException | IllegalArgumentException e) {
            img = null;
        }
        if (img == null) return err("image_not_valid");
        int x = (int) Math.min(Math.max(num(p, "x"), 0), img.getWidth() - 1), y = (int) Math.min(Math.max(num(p, "y"), 0), img.getHeight() - 1);
        int w = (int) num(p, "width"), h = (int) num(p, "height");
        w = w <= 0 ? img.getWidth() - x : Math.min(w, img.getWidth() - x);
        h = h <= 0 ? img.getHeight() - y : Math.min(h, img.getHeight() - y);
        String name = (cover ? "c" : "u") + u.id + "_" + ++seq + ".png";
        uploads.remove(cover ? u.cover : u.avatar);
        uploads.put(name, Server.encode(img.getSubimage(x, y, w, h), "png"));
        if (cover) u.cover = name;
        else u.avatar = name;
        return ok("picture", name);
    }

    private void removeUser(long id) {
        User u = users.remove(id);
        uploads.remove(u.avatar);
        uploads.remove(u.cover);
        sessions.values().removeIf(v -> v == id);
        elements.values().removeIf(e -> e.owner == id);
        for (Element e : elements.values()) {
            e.likes.remove(id);
            e.favs.remove(id);
            e.comments.removeIf(c -> c.author() == id);
        }
        following.remove(id);
        following.values().forEach(s -> s.remove(id));
        albums.values().removeIf(a -> a.owner() == id);
        history.remove(id);
        events.removeIf(ev -> ev.user == id || ev.actor == id || !elements.containsKey(ev.element) && ev.element != 0);
    }

    // --- JSON shapes

    /** An element as MiscApi._Element / DbSpecificData.ElementDb read it, with flags for viewer. */
    private Map<String, Object> json(Element e, User viewer) {
        User o = users.get(e.owner);
        int[] size = size(e.rt);
        List<Comment> last = e.comments.subList(Math.max(0, e.comments.size() - 3), e.comments.size());
        return obj("user_id", o.id, "nickname", o.nickname, "avatar_small", o.avatar,
                "owner", obj("user_id", o.id, "nickname", o.nickname, "avatar_small", o.avatar),
                "element_id", e.id, "type", group(e.rt), "resource_type", e.rt, "name", e.name,
                "picture", e.picture, "picture_original", e.picture,
                "image_sizes", GSON.toJson(obj("picture", obj("original", obj("width", size[0], "height", size[1])))),
                "like_cnt", e.likes.size(), "fav_cnt", e.favs.size(), "asset_id", e.assetId,
                "auth_like_state", flag(viewer != null && e.likes.contains(viewer.id)),
                "auth_fav_state", flag(viewer != null && e.favs.containsKey(viewer.id)),
                "tags", GSON.toJson(e.tags.stream().map(t -> obj("tag", t)).toList()),
                "comments_cnt", e.comments.size(), "comments_json", GSON.toJson(last.stream().map(this::commentJson).toList()),
                "effect_content", e.content, "resource_blend_mode", e.blend, "color", e.color, "date_added", e.date);
    }

    private Map<String, Object> commentJson(Comment c) {
        User a = users.get(c.author());
        return obj("comment_id", c.id(), "author_id", String.valueOf(a.id), "nickname", a.nickname,
                "avatar_small", a.avatar, "text", c.text(), "date_added", c.date());
    }

    /** An event as InternalData.Notification reads it: the actor, what happened, and to what. */
    private Map<String, Object> eventJson(Event ev) {
        User a = users.get(ev.actor);
        Element e = elements.get(ev.element);
        return obj("user_id", a.id, "nickname", a.nickname, "avatar_small", a.avatar, "event_type", ev.kind,
                "element_type", e == null ? "sub" : group(e.rt), "element_id", ev.element, "type", e == null ? 0 : e.rt,
                "picture", e == null ? "" : e.picture, "text", ev.text, "datetime", ev.date);
    }

    private Object people(Map<String, String> p, Function<Long, Set<Long>> list) {
        User x = users.get(num(p, "user_id")), v = me(p, "session_id");
        return x == null ? err("user_not_found") : ok("data", obj("users", page(list.apply(x.id).stream().map(users::get), p)
                .stream().map(y -> obj("user_id", y.id, "nickname", y.nickname, "avatar_small", y.avatar, "subscribed", flag(follows(v, y.id)))).toList()));
    }

    /** Users who liked or favourited an element, latest first, 40 after the user id last_id. */
    private Object reactors(Map<String, String> p, Function<Element, Set<Long>> who) {
        return withElement(p, e -> {
            List<Long> ids = new ArrayList<>(who.apply(e));
            Collections.reverse(ids);
            int from = ids.indexOf(num(p, "last_id")) + 1;
            return ok("data", ids.stream().skip(from).limit(40).map(users::get)
                    .map(y -> obj("user_id", y.id, "nickname", y.nickname, "avatar_small", y.avatar)).toList());
        });
    }

    private Object feed(Map<String, String> p, Stream<Element> list) {
        User v = me(p, "session_id");
        return ok("data", obj("elements", page(list, p).stream().map(e -> json(e, v)).toList()));
    }

    // --- helpers

    private void on(String path, Function<Map<String, String>, Object> method) {
        routes.put(path, method);
    }

    private void session(String path, String field, BiFunction<User, Map<String, String>, Object> method) {
        routes.put(path, p -> {
            User u = me(p, field);
            return u == null ? err("session_expired") : method.apply(u, p);
        });
    }

    private Object withElement(Map<String, String> p, Function<Element, Object> f) {
        Element e = elements.get(num(p, "element_id"));
        return e == null ? err("element_not_found") : f.apply(e);
    }

    private Map<String, Object> login(User u) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, u.id);
        return ok("session_id", id, "user_id", u.id);
    }

    private User addUser(String nickname, String email, String password, String vkToken) {
        User u = new User();
        u.id = ++seq;
        u.nickname = nickname;
        u.email = email;
        u.password = password;
        u.vkToken = vkToken;
        users.put(u.id, u);
        return u;
    }

    private User me(Map<String, String> p, String field) {
        Long id = sessions.get(str(p, field));
        return id == null ? null : users.get(id);
    }

    private User byEmail(String email) {
        return users.values().stream().filter(u -> u.email != null && u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private User byNick(String nick) {
        return users.values().stream().filter(u -> u.nickname.equalsIgnoreCase(nick)).findFirst().orElse(null);
    }

    private User byToken(String token) {
        return token == null || token.isBlank() ? null
                : users.values().stream().filter(u -> token.equals(u.vkToken)).findFirst().orElse(null);
    }

    private Set<Long> followed(long id) {
        return following.getOrDefault(id, new LinkedHashSet<>());
    }

    private Set<Long> followers(long id) {
        return users.keySet().stream().filter(f -> followed(f).contains(id)).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private boolean follows(User viewer, long id) {
        return viewer != null && followed(viewer.id).contains(id);
    }

    private void notify(Element e, User actor, String kind, String text) {
        notify(e.owner, actor, kind, e.id, text);
    }

    /** Adds an event for user; a repeated like, favourite or subscription replaces the earlier one. */
    private void notify(long user, User actor, String kind, long element, String text) {
        if (!kind.equals("comment")) events.removeIf(ev -> ev.user == user && ev.actor == actor.id && ev.kind.equals(kind) && ev.element == element);
        if (user != actor.id) events.add(new Event(++seq, user, actor.id, kind, element, text, now()));
    }

    private Stream<Element> newest() {
        return elements.descendingMap().values().stream();
    }

    private Stream<Element> elementsOf(long owner) {
        return newest().filter(e -> e.owner == owner);
    }

    /** "most_popular" and "grow_popularity" sort by likes plus favourites; anything else is newest first. */
    private Stream<Element> ordered(String order) {
        return "most_popular".equals(order) || "grow_popularity".equals(order)
                ? newest().sorted(Comparator.comparingInt(e -> -reactions(e))) : newest();
    }

    private static int reactions(Element e) {
        return e.likes.size() + e.favs.size();
    }

    /** The group name ("photo", "effect", "resource") if sent, and the resource type if not 0. */
    private static boolean matches(Element e, Map<String, String> p, String typeField, String rtField) {
        String type = str(p, typeField);
        long rt = num(p, rtField);
        return (type.isEmpty() || type.equals(group(e.rt))) && (rt == 0 || rt == e.rt);
    }

    private static String group(int rt) {
        return rt == 55 ? "photo" : rt == 56 ? "effect" : "resource";
    }

    private static <T> List<T> page(Stream<T> items, Map<String, String> p) {
        long limit = p.containsKey("limit") ? num(p, "limit") : 40;
        return items.skip(Math.max(0, num(p, "offset"))).limit(Math.max(0, limit)).toList();
    }

    private static Object keep(List<Map<String, String>> into, Map<String, String> p) {
        into.add(Map.copyOf(p));
        return ok();
    }

    private static String str(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static long num(Map<String, String> p, String key) {
        try {
            return Long.parseLong(str(p, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("state", "success");
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A seed file: from the class path (server/seed/) or, failing that, stubs/host/server/seed/ under the working directory. */
    private static String seedFile(String name) {
        try (InputStream in = Store.class.getResourceAsStream("seed/" + name)) {
            if (in != null) return new String(in.readAllBytes(), UTF_8);
            return Files.readString(Path.of(System.getProperty("user.dir"), "stubs/host/server/seed", name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
