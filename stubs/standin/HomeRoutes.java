/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the home screens (the feeds, the
 * categories, the clubs, search and the unread message counts).
 * Fields these routes read besides the shared ones (Store):
 *   tag       status (1, 2 a category; 3 a home banner slide; 4 the home floating picture), action,
 *             action_params, icontype (what a tap opens, as the home screen reads them)
 *   club      sub_name, participate (how many take part); type 1 discover banner, 2 discover list,
 *             3 home "plays" strip, 4 the home banner for new users
 *   user      icon (the level mark shown by the avatar)
 * Own tables: search (user_id, keyword: every search, for the hot words), search_history (user_id,
 * keyword: what a user may clear), club_banner_close (club_id, who: a user or a device).
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.ok;
import static standin.Store.page;

class HomeRoutes {

    /** Feed sort types that list the most read first; 11 (recommend) lists the most liked first. */
    private static final List<Integer> HOT_SORTS = Arrays.asList(3, 5, 7, 9);

    static void register(ApiServer server) {
        Store store = server.store;
        // the feeds (home tabs, a tag's hot/new lists, a topic's works): published pieces filtered by
        // piece type, tag and topic, in the order the sort type asks for
        server.route("read/piece/listnew", r -> {
            int sort = r.num("sorttype");
            int type = r.fields.containsKey("piecetype") ? r.num("piecetype") : -1;
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : published(store)) {
                if ((type >= 0 && num(p.get("type")) != type) || (sort == 14 && num(p.get("type")) != 4)
                        || (r.num("tag_id") > 0 && !tagIds(p).contains(String.valueOf(r.num("tag_id"))))
                        || (r.num("topic_id") > 0 && num(p.get("topic_id")) != r.num("topic_id"))) {
                    continue;
                }
                found.add(p);
            }
            Comparator<Map<String, Object>> newest = Comparator.comparingInt(p -> -num(p.get("create_time")));
            if (HOT_SORTS.contains(sort)) {
                found.sort(Comparator.<Map<String, Object>>comparingInt(p -> -num(p.get("read_count"))).thenComparing(newest));
            } else if (sort == 11) {
                found.sort(Comparator.<Map<String, Object>>comparingInt(p -> -likes(store, p)).thenComparing(newest));
            } else {
                found.sort(newest);
            }
            return ok("data", pieces(store, page(found, r.num("start"), r.num("count"))));
        });
        // the tags: with fronttag 1 every entry of the home header (categories, banner slides, the
        // floating picture), else the categories alone; piecelist 1 adds each one's newest pieces
        server.route("read/piece/categorynew", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> tag : store.rows("tag")) {
                int status = num(tag.get("status"));
                if (r.num("fronttag") != 1 && (status == 3 || status == 4)) {
                    continue;
                }
                Map<String, Object> item = obj("id", tag.get("id"), "name", tag.get("name"), "image", tag.get("image"),
                        "status", status, "action", num(tag.get("action")), "action_params", tag.get("action_params"),
                        "icontype", tag.get("icontype"));
                if (r.num("piecelist") == 1) {
                    List<Map<String, Object>> tagged = new ArrayList<>();
                    for (Map<String, Object> p : published(store)) {
                        if (tagIds(p).contains(String.valueOf(tag.get("id")))) {
                            tagged.add(p);
                        }
                    }
                    tagged.sort(Comparator.comparingInt(p -> -num(p.get("create_time"))));
                    item.put("piecelist", pieces(store, page(tagged, 0, 3)));
                }
                found.add(item);
            }
            return ok("data", page(found, r.num("start"), r.num("count")));
        });
        // the clubs of one place (club_square_type = club type)
        server.route("read/club/list", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> club : store.where("club", "type", r.num("club_square_type"))) {
                found.add(club(club));
            }
            return ok("data", page(found, r.num("start"), r.num("count")));
        });
        // the newest home banner for new users, open unless this user (or device) closed it
        server.route("read/club/home/banner/get", r -> {
            List<Map<String, Object>> banners = store.where("club", "type", 4);
            if (banners.isEmpty()) {
                return ok("data", null);
            }
            Map<String, Object> banner = banners.get(banners.size() - 1);
            boolean closed = false;
            for (Map<String, Object> close : store.where("club_banner_close", "who", who(r))) {
                closed |= Store.same(close.get("club_id"), banner.get("id"));
            }
            return ok("data", obj("id", banner.get("id"), "club_image", banner.get("image"),
                    "club_data", banner.get("action_params"), "is_open", closed ? 0 : 1));
        });
        server.route("read/club/home/banner/close", r -> {
            for (Map<String, Object> banner : store.where("club", "type", 4)) {
                store.insert("club_banner_close", obj("club_id", banner.get("id"), "who", who(r)));
            }
            return ok();
        });
        // unread messages to the caller by type ("notice", "praise", "comment", "invitation")
        server.route("read/message/counts", r -> {
            Map<String, Object> counts = obj("notice_count", 0, "praise_count", 0, "comment_count", 0, "invitation_count", 0);
            for (Map<String, Object> m : store.where("message", "user_id", r.userId())) {
                String key = m.get("type") + "_count";
                if (r.userId() > 0 && counts.containsKey(key) && !Boolean.TRUE.equals(m.get("read")) && num(m.get("read")) == 0) {
                    counts.put(key, num(counts.get(key)) + 1);
                }
            }
            return ok("data", counts);
        });
        // search: pieces whose title, description or series name holds the words (the first page
        // keeps the search), users whose name holds them, the hot words and the caller's history
        server.route("read/search/piece", r -> {
            String words = r.str("keywords").trim();
            if (r.num("start") == 0 && !words.isEmpty()) {
                store.insert("search", obj("user_id", r.userId(), "keyword", words));
                if (r.userId() > 0) {
                    store.insert("search_history", obj("user_id", r.userId(), "keyword", words));
                }
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : published(store)) {
                Map<String, Object> series = store.find("series", "id", p.get("series_id"));
                if (holds(p.get("title"), words) || holds(p.get("desc"), words)
                        || (series != null && holds(series.get("name"), words))) {
                    found.add(p);
                }
            }
            found.sort(Comparator.comparingInt(p -> -num(p.get("read_count"))));
            return ok("data", pieces(store, page(found, r.num("start"), r.num("count"))));
        });
        server.route("read/search/user", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> user : store.rows("user")) {
                if (holds(user.get("name"), r.str("keywords").trim())) {
                    boolean followed = false;
                    for (Map<String, Object> f : store.where("follow", "author_id", user.get("id"))) {
                        followed |= r.userId() > 0 && num(f.get("user_id")) == r.userId();
                    }
                    found.add(obj("user_id", user.get("id"), "name", user.get("name"), "avatar", user.get("avatar"),
                            "signature", user.get("signature"), "icon", user.get("icon"),
                            "fan_count", store.where("follow", "author_id", user.get("id")).size(), "followed", followed ? 1 : 0));
                }
            }
            return ok("data", page(found, r.num("start"), r.num("count")));
        });
        server.route("read/search/hot", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> s : store.rows("search")) {
                counts.merge(String.valueOf(s.get("keyword")), 1, Integer::sum);
            }
            List<String> words = new ArrayList<>(counts.keySet());
            words.sort(Comparator.comparingInt(w -> -counts.get(w)));
            return ok("data", page(words, 0, 10));
        });
        server.route("read/search/history", r -> {
            List<Map<String, Object>> rows = store.where("search_history", "user_id", r.userId());
            LinkedHashSet<String> words = new LinkedHashSet<>();
            for (int i = rows.size() - 1; i >= 0 && r.userId() > 0; i--) {
                words.add(String.valueOf(rows.get(i).get("keyword")));
            }
            return ok("data", page(new ArrayList<>(words), 0, 10));
        });
        server.route("read/search/clearhistory", r -> {
            store.remove("search_history", "user_id", r.userId());
            return ok();
        });
    }

    /** A text field of a joined row, "" when the row or field is missing (the lists show it as is). */
    private static String str(Map<String, Object> row, String field) {
        return row == null || row.get(field) == null ? "" : String.valueOf(row.get(field));
    }

    private static List<Map<String, Object>> published(Store store) {
        return store.where("piece", "status", 1);
    }

    /** The piece's tag ids as strings, from a JSON list or a comma separated string. */
    private static List<String> tagIds(Map<String, Object> piece) {
        List<String> ids = new ArrayList<>();
        Object tags = piece.get("tags");
        for (Object id : tags instanceof List ? (List<?>) tags : tags == null ? new ArrayList<>() : Arrays.asList(String.valueOf(tags).split(","))) {
            if (!String.valueOf(id).trim().isEmpty()) {
                ids.add(String.valueOf(num(id)));
            }
        }
        return ids;
    }

    private static int likes(Store store, Map<String, Object> piece) {
        return store.where("piece_like", "piece_id", piece.get("id")).size();
    }

    private static boolean holds(Object text, String words) {
        return !words.isEmpty() && text != null && String.valueOf(text).contains(words);
    }

    /** Who closed the new-user banner: the user, or the device of a guest. */
    private static String who(Request r) {
        return r.userId() > 0 ? "user " + r.userId() : "device " + r.cookie.get("device_id");
    }

    /** A club as the square beans read it. */
    private static Map<String, Object> club(Map<String, Object> club) {
        return obj("club_id", club.get("id"), "club_name", club.get("name"), "club_sub_name", club.get("sub_name"),
                "club_image", club.get("image"), "club_type", num(club.get("action")), "club_data", club.get("action_params"),
                "participate", num(club.get("participate")));
    }

    /**
     * Pieces as the list beans read them, with the author, tags, topic, series and counts joined.
     * Reading progress in a series is not kept by these tables, so series_pieceid_read is 0 (the
     * list opens the series page).
     */
    static List<Map<String, Object>> pieces(Store store, List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : rows) {
            Map<String, Object> author = store.find("user", "id", p.get("author_id"));
            Map<String, Object> topic = store.find("topic", "id", p.get("topic_id"));
            Map<String, Object> series = num(p.get("series_id")) > 0 ? store.find("series", "id", p.get("series_id")) : null;
            List<String> tagNames = new ArrayList<>();
            for (String id : tagIds(p)) {
                Map<String, Object> tag = store.find("tag", "id", num(id));
                tagNames.add(tag == null ? "" : String.valueOf(tag.get("name")));
            }
            int first = 0;
            for (Map<String, Object> other : series == null ? new ArrayList<Map<String, Object>>() : published(store)) {
                if (Store.same(other.get("series_id"), p.get("series_id")) && (first == 0 || num(other.get("id")) < first)) {
                    first = num(other.get("id"));
                }
            }
            Map<String, Object> item = obj("id", p.get("id"), "type", num(p.get("type")), "title", p.get("title"),
                    "desc", p.get("desc"), "image", p.get("image"), "image_thumbnail", p.get("image_thumbnail"),
                    "url", p.get("url"), "share_url", p.get("url"), "read_count", num(p.get("read_count")),
                    "create_time", num(p.get("create_time")), "release_time", num(p.get("create_time")),
                    "author_id", num(p.get("author_id")),
                    "author", str(author, "name"), "author_image", str(author, "avatar"), "icon", str(author, "icon"),
                    "like_count", likes(store, p), "comment_count", store.where("comment", "piece_id", p.get("id")).size(),
                    "tags", tagIds(p), "tag_names", tagNames,
                    "topic_id", num(p.get("topic_id")), "topic_name", str(topic, "name"),
                    "series_id", num(p.get("series_id")), "series_name", str(series, "name"),
                    "series_pieceid_first", first, "series_pieceid_read", 0);
            list.add(item);
        }
        return list;
    }
}
