/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the social screens. Moods (table
 * ss, with ss_comment and ss_upvote) in the feeds, the detail and a topic group; recommended users
 * by channel (own tables recommend_channel {id, name} and recommend_user {channel_id, user_id,
 * desc}) and following (follow); the square's clubs (club); topics (topic); image upload; the
 * story picker of a new mood; reports (own table report). The feeds also carry the stories and
 * recordings authors published (piece), as entries of ss_type 3 and 4, and the followed feed opens
 * with a row of recommended users (ss_type 2).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.Store.fail;
import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.ok;
import static standin.Store.page;

class SocialRoutes {

    /** Rows newest first (then the higher id first, for rows made in the same second). */
    private static final Comparator<Map<String, Object>> NEWEST = (a, b) -> {
        int byTime = Long.compare(time(b), time(a));
        return byTime != 0 ? byTime : num(b.get("id")) - num(a.get("id"));
    };
    /** Feed entries newest first. */
    private static final Comparator<Map<String, Object>> NEWEST_ENTRY = (a, b) -> {
        int byTime = Long.compare(((Number) b.get("ss_dt")).longValue(), ((Number) a.get("ss_dt")).longValue());
        return byTime != 0 ? byTime : num(b.get("ss_id")) - num(a.get("ss_id"));
    };

    static void register(ApiServer server) {
        Store store = server.store;

        // ---- mood feeds ----
        // every mood and every published story or recording
        server.route("read/ssarticle/sslist_all", r -> {
            List<Map<String, Object>> entries = new ArrayList<>();
            for (Map<String, Object> ss : store.rows("ss")) {
                entries.add(mood(store, ss, r.userId()));
            }
            for (Map<String, Object> piece : store.rows("piece")) {
                addPieceEntry(store, piece, entries);
            }
            entries.sort(NEWEST_ENTRY);
            return ok("data", page(entries, r.num("start"), r.num("count")));
        });
        // moods, stories and recordings of the people I follow and my own; the first page opens with
        // the recommended users
        server.route("read/ssarticle/sslist_suball", r -> {
            Set<Integer> authors = following(store, r.userId());
            authors.add(r.userId());
            List<Map<String, Object>> entries = new ArrayList<>();
            for (Map<String, Object> ss : store.rows("ss")) {
                if (authors.contains(num(ss.get("user_id")))) {
                    entries.add(mood(store, ss, r.userId()));
                }
            }
            for (Map<String, Object> piece : store.rows("piece")) {
                if (authors.contains(num(piece.get("author_id")))) {
                    addPieceEntry(store, piece, entries);
                }
            }
            entries.sort(NEWEST_ENTRY);
            List<Map<String, Object>> data = page(entries, r.num("start"), r.num("count"));
            if (r.num("start") == 0) {
                data.add(0, obj("ss_type", 2, "ss_id", 0, "ss_dt", 0, "ss_attach_list", new ArrayList<>(),
                        "ss_comment_list", new ArrayList<>(), "recommend_user", recommendRow(store, r.userId())));
            }
            return ok("data", data);
        });
        // the newest moods of the people I follow
        server.route("read/ssarticle/sslist_subnew", r -> {
            Set<Integer> authors = following(store, r.userId());
            List<Map<String, Object>> moods = new ArrayList<>();
            for (Map<String, Object> ss : store.rows("ss")) {
                if (authors.contains(num(ss.get("user_id")))) {
                    moods.add(mood(store, ss, r.userId()));
                }
            }
            moods.sort(NEWEST_ENTRY);
            return ok("data", page(moods, r.num("start"), r.num("count")));
        });
        // one user's moods
        server.route("read/ssarticle/sslist", r -> {
            List<Map<String, Object>> moods = new ArrayList<>();
            for (Map<String, Object> ss : store.where("ss", "user_id", r.num("user_id"))) {
                moods.add(mood(store, ss, r.userId()));
            }
            moods.sort(NEWEST_ENTRY);
            return ok("data", page(moods, r.num("start"), r.num("count")));
        });
        // a topic group's moods: type 1 the newest first, otherwise the most upvoted first
        server.route("read/ssarticle/sslist_topic", r -> {
            List<Map<String, Object>> moods = new ArrayList<>();
            for (Map<String, Object> ss : store.where("ss", "topic_id", r.num("topic_id"))) {
                moods.add(mood(store, ss, r.userId()));
            }
            moods.sort(r.num("type") == 1 ? NEWEST_ENTRY
                    : Comparator.<Map<String, Object>>comparingInt(m -> -num(m.get("ss_upvotecount"))).thenComparing(NEWEST_ENTRY));
            return ok("data", page(moods, r.num("start"), r.num("count")));
        });

        // ---- one mood ----
        // publish: text and/or attachments, a JSON list of {ssa_type: 0 image URL / 1 piece id, ssa_content}
        server.route("read/ssarticle/ssadd", r -> {
            if (r.user() == null) {
                return expired();
            }
            List<Map<String, Object>> attach = new ArrayList<>();
            if (!r.str("ss_attach_list").isEmpty()) {
                List<Map<String, Object>> sent = new Gson().fromJson(r.str("ss_attach_list"),
                        new TypeToken<List<Map<String, Object>>>() {}.getType());
                for (Map<String, Object> a : sent) {
                    attach.add(obj("ssa_type", num(a.get("ssa_type")), "ssa_content", String.valueOf(a.get("ssa_content"))));
                }
            }
            if (r.str("ss_content").isEmpty() && attach.isEmpty()) {
                return fail(1, "说说内容为空");
            }
            Map<String, Object> ss = store.insert("ss", obj("user_id", r.userId(), "content", r.str("ss_content"),
                    "attach", attach, "topic_id", r.num("topic_id"), "create_time", now()));
            return ok("ss_id", ss.get("id"));
        });
        // the detail; a deleted mood answers with empty data, which the screen shows as deleted
        server.route("read/ssarticle/ssget", r -> {
            Map<String, Object> ss = store.find("ss", "id", r.num("ss_id"));
            return ss == null ? obj("result", 1, "msg", "说说已删除", "data", obj()) : ok("data", mood(store, ss, r.userId()));
        });
        // upvote, or take the upvote back when given again
        server.route("read/ssarticle/ssupvote", r -> {
            if (r.user() == null) {
                return expired();
            }
            if (store.find("ss", "id", r.num("ss_id")) == null) {
                return fail(1, "说说已删除");
            }
            Map<String, Object> upvote = upvote(store, r.num("ss_id"), r.userId());
            if (upvote == null) {
                store.insert("ss_upvote", obj("user_id", r.userId(), "ss_id", r.num("ss_id")));
            } else {
                store.rows("ss_upvote").remove(upvote);
            }
            return ok();
        });
        // delete my mood with its comments and upvotes
        server.route("read/ssarticle/ssdel", r -> {
            Map<String, Object> ss = store.find("ss", "id", r.num("ss_id"));
            if (ss == null || r.userId() == 0 || num(ss.get("user_id")) != r.userId()) {
                return fail(1, "无权删除");
            }
            store.remove("ss", "id", ss.get("id"));
            store.remove("ss_comment", "ss_id", ss.get("id"));
            store.remove("ss_upvote", "ss_id", ss.get("id"));
            return ok();
        });

        // ---- comments on a mood ----
        // newest first
        server.route("read/ssarticle/sscommentlist", r -> {
            Map<String, Object> ss = store.find("ss", "id", r.num("ss_id"));
            List<Map<String, Object>> comments = new ArrayList<>();
            if (ss != null) {
                for (Map<String, Object> c : comments(store, ss)) {
                    comments.add(comment(store, c, ss));
                }
            }
            return ok("data", page(comments, r.num("start"), r.num("count")));
        });
        // comment on a mood, or (ssc_id > 0) reply to one of its comments
        server.route("read/ssarticle/sscommentadd", r -> {
            if (r.user() == null) {
                return expired();
            }
            if (store.find("ss", "id", r.num("ss_id")) == null || r.str("ssc_content").trim().isEmpty()) {
                return fail(1, "评论失败");
            }
            Map<String, Object> c = store.insert("ss_comment", obj("ss_id", r.num("ss_id"), "user_id", r.userId(),
                    "content", r.str("ssc_content"), "reply_id", r.num("ssc_id"), "create_time", now()));
            return ok("ssc_id", c.get("id"));
        });
        // the comment's writer or the mood's owner deletes a comment
        server.route("read/ssarticle/sscommentdel", r -> {
            Map<String, Object> c = store.find("ss_comment", "id", r.num("ssc_id"));
            Map<String, Object> ss = c == null ? null : store.find("ss", "id", c.get("ss_id"));
            if (c == null || r.userId() == 0
                    || (num(c.get("user_id")) != r.userId() && (ss == null || num(ss.get("user_id")) != r.userId()))) {
                return fail(1, "无权删除");
            }
            store.remove("ss_comment", "id", c.get("id"));
            return ok();
        });

        // ---- recommended users and following ----
        server.route("read/recommand_user/channel/list", r -> {
            List<Map<String, Object>> channels = new ArrayList<>();
            for (Map<String, Object> channel : store.rows("recommend_channel")) {
                channels.add(obj("channel_id", channel.get("id"), "channel_name", channel.get("name")));
            }
            return ok("data", page(channels, r.num("start"), r.num("count")));
        });
        server.route("read/recommend_user/list", r -> {
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> rec : store.where("recommend_user", "channel_id", r.num("channel_id"))) {
                Map<String, Object> user = store.find("user", "id", rec.get("user_id"));
                if (user != null && num(user.get("id")) != r.userId()) {
                    users.add(obj("user_id", user.get("id"), "user_name", str(user.get("name")),
                            "recommend_desc", str(rec.get("desc")), "signature", str(user.get("signature")),
                            "user_image", str(user.get("avatar")), "icon", str(user.get("icon")),
                            "is_sub", follows(store, r.userId(), num(user.get("id"))) ? 1 : 0));
                }
            }
            return ok("data", page(users, r.num("start"), r.num("count")));
        });
        server.route("read/author/subscribe", r -> {
            if (r.user() == null) {
                return expired();
            }
            int authorId = r.num("author_id");
            if (authorId == r.userId() || store.find("user", "id", authorId) == null) {
                return fail(1, "关注失败");
            }
            // neither side of a block can follow the other
            if (AuthorRoutes.blocks(store, r.userId(), authorId) || AuthorRoutes.blocks(store, authorId, r.userId())) {
                return fail(1, "黑名单中的用户无法关注");
            }
            if (!follows(store, r.userId(), authorId)) {
                store.insert("follow", obj("user_id", r.userId(), "author_id", authorId));
            }
            return ok();
        });
        // the published pieces of the authors I follow, newest first
        server.route("read/follow/piece/list", r -> {
            Set<Integer> authors = following(store, r.userId());
            List<Map<String, Object>> pieces = new ArrayList<>();
            for (Map<String, Object> piece : store.rows("piece")) {
                if (num(piece.get("status")) == 1 && authors.contains(num(piece.get("author_id")))) {
                    pieces.add(piece);
                }
            }
            pieces.sort(NEWEST);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> piece : page(pieces, r.num("start"), r.num("count"))) {
                data.add(obj("id", piece.get("id"), "title", str(piece.get("title")), "type", num(piece.get("type")),
                        "url", str(piece.get("url"))));
            }
            return ok("data", data);
        });

        // ---- the square and topic groups ----
        // club_square_type 1: the banner, 2: the list
        server.route("read/club/list", r -> {
            List<Map<String, Object>> clubs = new ArrayList<>();
            for (Map<String, Object> club : store.where("club", "type", r.num("club_square_type"))) {
                clubs.add(obj("club_id", club.get("id"), "club_name", str(club.get("name")),
                        "club_sub_name", str(club.get("sub_name")), "club_image", str(club.get("image")),
                        "club_type", num(club.get("action")), "club_data", str(club.get("action_params")),
                        "participate", num(club.get("participate"))));
            }
            return ok("data", page(clubs, r.num("start"), r.num("count")));
        });
        // a topic, with the number of people who posted in it
        server.route("read/topic/get", r -> {
            Map<String, Object> topic = store.find("topic", "id", r.num("topic_id"));
            List<Map<String, Object>> data = new ArrayList<>();
            if (topic != null) {
                Set<Integer> people = new HashSet<>();
                for (Map<String, Object> ss : store.where("ss", "topic_id", topic.get("id"))) {
                    people.add(num(ss.get("user_id")));
                }
                for (Map<String, Object> piece : store.where("piece", "topic_id", topic.get("id"))) {
                    people.add(num(piece.get("author_id")));
                }
                data.add(obj("topic_id", topic.get("id"), "name", str(topic.get("name")), "sub_name", str(topic.get("sub_name")),
                        "image", str(topic.get("image")), "desc", str(topic.get("desc")), "participate", people.size()));
            }
            return ok("data", data);
        });

        // ---- publishing helpers and reports ----
        // the uploaded images' URLs, in upload order
        server.route("read/image/upload", r -> ok("data", new ArrayList<>(r.files)));
        // a user's published chat stories, to link in a mood
        server.route("read/piece/author/list", r -> {
            List<Map<String, Object>> pieces = new ArrayList<>();
            for (Map<String, Object> piece : store.where("piece", "author_id", r.num("user_id"))) {
                if (num(piece.get("status")) == 1 && num(piece.get("type")) == 0) {
                    pieces.add(piece);
                }
            }
            pieces.sort(NEWEST);
            Map<String, Object> author = store.find("user", "id", r.num("user_id"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> piece : page(pieces, r.num("start"), r.num("count"))) {
                data.add(obj("id", piece.get("id"), "title", str(piece.get("title")), "image", str(piece.get("image")),
                        "author", author == null ? "" : str(author.get("name")),
                        "author_image", author == null ? "" : str(author.get("avatar"))));
            }
            return ok("data", data);
        });
        // a report on a comment (type 1 a mood's comment, other a piece's), a mood (2) or an author (3)
        server.route("read/comment/report", r -> {
            store.insert("report", obj("comment_id", r.num("comment_id"), "content", r.str("content"), "type", r.num("type"),
                    "tag", r.num("tag"), "user_id", r.userId(), "create_time", now()));
            return ok();
        });
    }

    /** A mood as the feeds and the detail show it (ss_type 1). */
    private static Map<String, Object> mood(Store store, Map<String, Object> ss, int viewer) {
        Map<String, Object> user = store.find("user", "id", ss.get("user_id"));
        Map<String, Object> topic = store.find("topic", "id", ss.get("topic_id"));
        List<Map<String, Object>> attach = new ArrayList<>();
        Object sent = ss.get("attach");
        if (sent instanceof List) {
            int index = 0;
            for (Object o : (List<?>) sent) {
                attach.add(attachment(store, (Map<?, ?>) o, ss, ++index));
            }
        }
        List<Map<String, Object>> latest = new ArrayList<>();
        for (Map<String, Object> c : page(comments(store, ss), 0, 3)) {
            latest.add(comment(store, c, ss));
        }
        return obj("ss_type", 1, "ss_id", ss.get("id"), "user_id", num(ss.get("user_id")),
                "user_name", user == null ? "" : str(user.get("name")), "user_image", user == null ? "" : str(user.get("avatar")),
                "icon", user == null ? "" : str(user.get("icon")), "ss_content", str(ss.get("content")),
                "ss_dt", time(ss), "topic_id", num(ss.get("topic_id")),
                "topic_name", topic == null ? "" : str(topic.get("name")), "ss_attach_list", attach,
                "ss_commentcount", store.where("ss_comment", "ss_id", ss.get("id")).size(),
                "ss_upvotecount", store.where("ss_upvote", "ss_id", ss.get("id")).size(),
                "ss_isupvote", upvote(store, num(ss.get("id")), viewer) != null ? 1 : 0, "ss_comment_list", latest);
    }

    /** An image (ssa_type 0, its URL) or a linked piece (ssa_type 1, its id) of a mood. */
    private static Map<String, Object> attachment(Store store, Map<?, ?> a, Map<String, Object> ss, int index) {
        String content = str(a.get("ssa_content"));
        Map<String, Object> out = obj("ssa_id", index, "ss_id", ss.get("id"), "ssa_type", num(a.get("ssa_type")),
                "ssa_content", content, "ssa_dt", time(ss), "image", content, "image_thumbnail", content, "title", "",
                "author", "", "author_image", "", "author_id", 0);
        if (num(a.get("ssa_type")) == 1) {
            Map<String, Object> piece = store.find("piece", "id", num(content));
            Map<String, Object> author = piece == null ? null : store.find("user", "id", piece.get("author_id"));
            out.put("image", piece == null ? "" : str(piece.get("image")));
            out.put("image_thumbnail", piece == null ? "" : thumbnail(piece));
            out.put("title", piece == null ? "" : str(piece.get("title")));
            out.put("author", author == null ? "" : str(author.get("name")));
            out.put("author_image", author == null ? "" : str(author.get("avatar")));
            out.put("author_id", piece == null ? 0 : num(piece.get("author_id")));
        }
        return out;
    }

    /** A published chat story (ss_type 3) or recording (ss_type 4) as a feed entry; other pieces are left out. */
    private static void addPieceEntry(Store store, Map<String, Object> piece, List<Map<String, Object>> entries) {
        int type = num(piece.get("type"));
        if (num(piece.get("status")) != 1 || (type != 0 && type != 4)) {
            return;
        }
        Map<String, Object> author = store.find("user", "id", piece.get("author_id"));
        Map<String, Object> topic = store.find("topic", "id", piece.get("topic_id"));
        List<String> tagIds = new ArrayList<>();
        List<String> tagNames = new ArrayList<>();
        Object tags = piece.get("tags");
        for (Object id : tags instanceof List ? (List<?>) tags : tags == null ? new ArrayList<>() : Arrays.asList(String.valueOf(tags).split(","))) {
            Map<String, Object> tag = store.find("tag", "id", num(id));
            if (tag != null) {
                tagIds.add(String.valueOf(num(id)));
                tagNames.add(str(tag.get("name")));
            }
        }
        String authorName = author == null ? "" : str(author.get("name"));
        String authorImage = author == null ? "" : str(author.get("avatar"));
        entries.add(obj("ss_type", type == 0 ? 3 : 4, "ss_id", 0, "user_id", num(piece.get("author_id")),
                "user_name", authorName, "user_image", authorImage, "icon", author == null ? "" : str(author.get("icon")),
                "ss_dt", time(piece), "topic_id", num(piece.get("topic_id")),
                "topic_name", topic == null ? "" : str(topic.get("name")),
                "ss_attach", obj("ssa_content", String.valueOf(piece.get("id")), "ssa_dt", time(piece), "title", str(piece.get("title")),
                        "image", str(piece.get("image")), "image_thumbnail", thumbnail(piece), "author", authorName,
                        "author_image", authorImage, "author_id", num(piece.get("author_id")),
                        "piece_comment_count", store.where("comment", "piece_id", piece.get("id")).size(),
                        "piece_like_count", store.where("piece_like", "piece_id", piece.get("id")).size(),
                        "piece_read_count", num(piece.get("read_count")), "tags", tagIds, "tag_names_list", tagNames)));
    }

    /** The feed's row of recommended users (up to 10, me left out), each with whether I follow them. */
    private static List<Map<String, Object>> recommendRow(Store store, int viewer) {
        List<Map<String, Object>> row = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (Map<String, Object> rec : store.rows("recommend_user")) {
            Map<String, Object> user = store.find("user", "id", rec.get("user_id"));
            int userId = num(rec.get("user_id"));
            if (user != null && userId != viewer && seen.add(userId) && row.size() < 10) {
                row.add(obj("id", rec.get("id"), "user_id", userId, "user_name", str(user.get("name")),
                        "user_image", str(user.get("avatar")), "icon", str(user.get("icon")),
                        "recommend_desc", str(rec.get("desc")), "channel_id", num(rec.get("channel_id")),
                        "followstat", follows(store, viewer, userId) ? 1 : 0));
            }
        }
        return row;
    }

    /** A comment on a mood, with the comment it answers (reply_*) and whom that one answered (prev_*). */
    private static Map<String, Object> comment(Store store, Map<String, Object> c, Map<String, Object> ss) {
        Map<String, Object> user = store.find("user", "id", c.get("user_id"));
        Map<String, Object> out = obj("ssc_id", c.get("id"), "ss_id", c.get("ss_id"), "ssc_content", str(c.get("content")),
                "ssc_dt", time(c), "user_id", num(c.get("user_id")), "user_name", user == null ? "" : str(user.get("name")),
                "user_image", user == null ? "" : str(user.get("avatar")), "icon", user == null ? "" : str(user.get("icon")),
                "author", num(c.get("user_id")) == num(ss.get("user_id")) ? 1 : 0,
                "reply_ssc_id", 0, "reply_user_id", 0, "reply_user_name", "", "reply_user_content", "",
                "prev_user_id", 0, "prev_user_name", "");
        Map<String, Object> replied = store.find("ss_comment", "id", c.get("reply_id"));
        if (num(c.get("reply_id")) > 0 && replied != null) {
            Map<String, Object> repliedUser = store.find("user", "id", replied.get("user_id"));
            out.put("reply_ssc_id", replied.get("id"));
            out.put("reply_user_id", num(replied.get("user_id")));
            out.put("reply_user_name", repliedUser == null ? "" : str(repliedUser.get("name")));
            out.put("reply_user_content", str(replied.get("content")));
            Map<String, Object> prev = store.find("ss_comment", "id", replied.get("reply_id"));
            if (num(replied.get("reply_id")) > 0 && prev != null) {
                Map<String, Object> prevUser = store.find("user", "id", prev.get("user_id"));
                out.put("prev_user_id", num(prev.get("user_id")));
                out.put("prev_user_name", prevUser == null ? "" : str(prevUser.get("name")));
            }
        }
        return out;
    }

    /** A mood's comments, newest first. */
    private static List<Map<String, Object>> comments(Store store, Map<String, Object> ss) {
        List<Map<String, Object>> comments = store.where("ss_comment", "ss_id", ss.get("id"));
        comments.sort(NEWEST);
        return comments;
    }

    private static Map<String, Object> upvote(Store store, int ssId, int userId) {
        for (Map<String, Object> upvote : store.where("ss_upvote", "ss_id", ssId)) {
            if (num(upvote.get("user_id")) == userId) {
                return upvote;
            }
        }
        return null;
    }

    /** The authors a user follows. */
    private static Set<Integer> following(Store store, int userId) {
        Set<Integer> authors = new LinkedHashSet<>();
        if (userId != 0) {
            for (Map<String, Object> follow : store.where("follow", "user_id", userId)) {
                authors.add(num(follow.get("author_id")));
            }
        }
        return authors;
    }

    private static boolean follows(Store store, int userId, int authorId) {
        return userId != 0 && following(store, userId).contains(authorId);
    }

    private static Map<String, Object> expired() {
        return fail(1004, "用户验证过期,请重新登录");
    }

    private static String thumbnail(Map<String, Object> piece) {
        String thumbnail = str(piece.get("image_thumbnail"));
        return thumbnail.isEmpty() ? str(piece.get("image")) : thumbnail;
    }

    private static long time(Map<String, Object> row) {
        Object t = row.get("create_time");
        return t instanceof Number ? ((Number) t).longValue() : t == null ? 0 : Long.parseLong(String.valueOf(t).trim());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
