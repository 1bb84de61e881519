/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the reader screens. A piece (its
 * url is the story JSON, e.g. a file under /files/) is read with its author joined, and each read
 * counts; pieces and comments are liked, comments are written, replied to and deleted; series are
 * subscribed to; a series lists its pieces and tells the piece before and after one of them. Likes
 * and comments leave notices (message) to those they concern. (Following an author and reporting
 * a comment are answered by SocialRoutes and AuthorRoutes.) Opening a piece adds a row to read
 * (user_id, piece_id, create_time), the reading history. Own tables: series_sub (user_id,
 * series_id), piece_attitude (user_id, piece_id, att).
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Store.fail;
import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.ok;
import static standin.Store.page;

class ReaderRoutes {

    /** The app's answer to a caller whose token is unknown. */
    static final String EXPIRED = "用户验证过期,请重新登录";

    static void register(ApiServer server) {
        Store store = server.store;

        // a piece with its author, counting a read (and, for a logged-in caller, when they opened it)
        server.route("read/piece/get", r -> {
            Map<String, Object> piece = store.find("piece", "id", r.num("piece_id"));
            if (piece == null) {
                return fail(1, "文章不存在");
            }
            piece.put("read_count", num(piece.get("read_count")) + 1);
            if (r.userId() != 0) {
                store.insert("read", obj("user_id", r.userId(), "piece_id", r.num("piece_id"),
                        "create_time", System.currentTimeMillis() / 1000));
            }
            Map<String, Object> author = store.find("user", "id", piece.get("author_id"));
            List<String> tags = tags(piece.get("tags"));
            Map<String, Object> data = obj("title", str(piece.get("title")), "desc", str(piece.get("desc")),
                    "image", str(piece.get("image")), "url", str(piece.get("url")), "share_url", str(piece.get("share_url")),
                    "series_id", num(piece.get("series_id")), "read_count", num(piece.get("read_count")),
                    "like_count", store.where("piece_like", "piece_id", piece.get("id")).size(),
                    "comment_count", store.where("comment", "piece_id", piece.get("id")).size(),
                    "tags_list", tags, "tag_names_list", tagNames(store, tags));
            // no author row: -1, the reader then offers no author page
            data.put("author_id", author == null ? -1 : num(author.get("id")));
            data.putAll(authorFields(author));
            return ok("data", data);
        });
        server.route("read/piece/like/check", r -> ok("data",
                has(store, "piece_like", r.userId(), "piece_id", r.num("piece_id")) ? 1 : 0));
        server.route("read/piece/like", r -> {
            if (r.userId() == 0) {
                return fail(1004, EXPIRED);
            }
            if (!has(store, "piece_like", r.userId(), "piece_id", r.num("piece_id"))) {
                store.insert("piece_like", obj("user_id", r.userId(), "piece_id", r.num("piece_id")));
                Map<String, Object> piece = store.find("piece", "id", r.num("piece_id"));
                notice(store, piece == null ? null : piece.get("author_id"), r.userId(), "praise", 0, r.num("piece_id"), "");
            }
            return ok();
        });
        server.route("read/piece/unlike", r -> {
            if (r.userId() == 0) {
                return fail(1004, EXPIRED);
            }
            store.rows("piece_like").removeIf(row -> Store.same(row.get("user_id"), r.userId())
                    && Store.same(row.get("piece_id"), r.num("piece_id")));
            return ok();
        });
        // the pieces of a tag, the newest first, or (hot 1) the most read first
        server.route("read/piece/list", r -> {
            List<Map<String, Object>> pieces = new ArrayList<>();
            for (Map<String, Object> piece : store.rows("piece")) {
                if (num(piece.get("status")) == 1 && (r.str("tag").isEmpty() || tags(piece.get("tags")).contains(r.str("tag")))) {
                    pieces.add(piece);
                }
            }
            pieces.sort(r.num("hot") == 1 ? Comparator.comparingInt((Map<String, Object> p) -> -num(p.get("read_count")))
                    : Comparator.comparingLong((Map<String, Object> p) -> -time(p)));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> piece : page(pieces, r.num("start"), r.num("count"))) {
                Map<String, Object> author = store.find("user", "id", piece.get("author_id"));
                data.add(obj("id", piece.get("id"), "type", num(piece.get("type")), "title", str(piece.get("title")),
                        "desc", str(piece.get("desc")), "image", str(piece.get("image")), "url", str(piece.get("url")),
                        "author", author == null ? "" : str(author.get("name")),
                        "authorimage", author == null ? "" : str(author.get("avatar")),
                        "readCount", num(piece.get("read_count")), "updateTime", time(piece),
                        "likeCount", store.where("piece_like", "piece_id", piece.get("id")).size(),
                        "commentCount", store.where("comment", "piece_id", piece.get("id")).size()));
            }
            return ok("data", data);
        });
        // the categories (tags that are no home banner slide or floating picture, status 3 and 4),
        // each with how often its published pieces were read, as text
        server.route("read/piece/category", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> tag : store.rows("tag")) {
                if (num(tag.get("status")) == 3 || num(tag.get("status")) == 4) {
                    continue;
                }
                int reads = 0;
                for (Map<String, Object> piece : store.rows("piece")) {
                    if (num(piece.get("status")) == 1 && tags(piece.get("tags")).contains(String.valueOf(tag.get("id")))) {
                        reads += num(piece.get("read_count"));
                    }
                }
                data.add(obj("id", tag.get("id"), "name", str(tag.get("name")), "image", str(tag.get("image")),
                        "click", String.valueOf(reads)));
            }
            return ok("data", data);
        });
        // the piece after this one in its series (null at the end)
        server.route("read/piece/next", r -> {
            Map<String, Object> piece = store.find("piece", "id", r.num("piece_id"));
            List<Map<String, Object>> pieces = piece == null ? new ArrayList<>() : seriesPieces(store, num(piece.get("series_id")));
            int at = pieces.indexOf(piece);
            return ok("data", at >= 0 && at + 1 < pieces.size() ? pieces.get(at + 1) : null);
        });
        // the user's attitude (a number) on a piece: check, set, reset
        server.route("read/piece/attitude/check", r -> {
            Map<String, Object> row = attitude(store, r.userId(), r.num("piece_id"));
            return ok("data", row == null ? 0 : num(row.get("att")));
        });
        server.route("read/piece/attitude/set", r -> {
            if (r.userId() == 0) {
                return fail(1004, EXPIRED);
            }
            Map<String, Object> row = attitude(store, r.userId(), r.num("piece_id"));
            if (row == null) {
                store.insert("piece_attitude", obj("user_id", r.userId(), "piece_id", r.num("piece_id"), "att", r.num("att")));
            } else {
                row.put("att", r.num("att"));
            }
            return ok();
        });
        server.route("read/piece/attitude/reset", r -> {
            if (r.userId() == 0) {
                return fail(1004, EXPIRED);
            }
            store.rows("piece_attitude").remove(attitude(store, r.userId(), r.num("piece_id")));
            return ok();
        });

        // comments: the most liked of a piece, and all of a piece, the newest first
        server.route("read/comment/hot", r -> {
            List<Map<String, Object>> comments = store.where("comment", "piece_id", r.num("piece_id"));
            comments.sort(Comparator.comparingInt((Map<String, Object> c) -> -store.where("comment_like", "comment_id", c.get("id")).size())
                    .thenComparingLong(c -> -num(c.get("create_time"))));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> c : page(comments, 0, r.num("count"))) {
                data.add(comment(store, c, r.userId()));
            }
            return ok("data", data);
        });
        server.route("read/comment/list", r -> {
            List<Map<String, Object>> comments = store.where("comment", "piece_id", r.num("piece_id"));
            comments.sort(Comparator.comparingLong(c -> -num(c.get("create_time"))));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> c : page(comments, r.num("start"), r.num("count"))) {
                data.add(camel(comment(store, c, r.userId())));
            }
            return ok("data", data);
        });
        // a comment on a piece, or (reply_id) a reply to one of its comments
        server.route("read/comment/add", r -> {
            if (r.userId() == 0) {
                return fail(1004, EXPIRED);
            }
            Map<String, Object> c = store.insert("comment", obj("piece_id", r.num("piece_id"), "user_id", r.userId(),
                    "content", r.str("content"), "reply_id", r.num("reply_id"), "create_time", System.currentTimeMillis() / 1000));
            // notices: to the piece's author (kind 1), and to the writer of the comment replied to (kind 4)
            Map<String, Object> piece = store.find("piece", "id", r.num("piece_id"));
            Map<String, Object> replied = r.num("reply_id") == 0 ? null : store.find("comment", "id", r.num("reply_id"));
            notice(store, piece == null ? null : piece.get("author_id"), r.userId(), "comment", 1, r.num("piece_id"), r.str("content"));
            notice(store, replied == null ? null : replied.get("user_id"), r.userId(), "comment", 4, r.num("piece_id"), r.str("content"));
            return ok("data", c.get("id"));
        });
        server.route("read/comment/remove", r -> {
            if (r.userId() == 0) {
                return fail(1004, EXPIRED);
            }
            Map<String, Object> c = store.find("comment", "id", r.num("comment_id"));
            if (c == null || !Store.same(c.get("user_id"), r.userId())) {
                return fail(1, "只能删除自己的评论");
            }
            store.remove("comment", "id", c.get("id"));
            store.remove("comment_like", "comment_id", c.get("id"));
            return ok();
        });
        server.route("read/comment/like", r -> {
            if (r.userId() == 0) {
                return fail(1004, EXPIRED);
            }
            if (!has(store, "comment_like", r.userId(), "comment_id", r.num("comment_id"))) {
                store.insert("comment_like", obj("user_id", r.userId(), "comment_id", r.num("comment_id")));
            }
            return ok();
        });
        server.route("read/comment/unlike", r -> {
            if (r.userId() == 0) {
                return fail(1004, EXPIRED);
            }
            store.rows("comment_like").removeIf(row -> Store.same(row.get("user_id"), r.userId())
                    && Store.same(row.get("comment_id"), r.num("comment_id")));
            return ok();
        });
        server.route("read/comment/check_like", r -> ok("data",
                has(store, "comment_like", r.userId(), "comment_id", r.num("comment_id")) ? 1 : 0));
        // a series with its pieces, newest first; new_piece_id is the one of them the caller opened last
        server.route("read/series/pieces", r -> {
            Map<String, Object> series = store.find("series", "id", r.num("series_id"));
            if (series == null) {
                return fail(1, "合集不存在");
            }
            List<Map<String, Object>> pieces = seriesPieces(store, r.num("series_id"));
            Map<String, Object> lastRead = null;
            long lastReadTime = -1;
            int reads = 0;
            long updated = 0;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> piece : pieces) {
                boolean read = false;
                for (Map<String, Object> row : store.where("read", "user_id", r.userId())) {
                    if (Store.same(row.get("piece_id"), piece.get("id"))) {
                        read = true;
                        if (time(row) > lastReadTime) {
                            lastReadTime = time(row);
                            lastRead = piece;
                        }
                    }
                }
                reads += num(piece.get("read_count"));
                updated = Math.max(updated, time(piece));
                rows.add(0, obj("id", piece.get("id"), "title", str(piece.get("title")), "name", str(piece.get("title")),
                        "desc", str(piece.get("desc")), "image", str(piece.get("image")),
                        "image_thumbnail", str(piece.get(piece.get("image_thumbnail") == null ? "image" : "image_thumbnail")),
                        "shareUrl", str(piece.get("share_url")), "create_time", time(piece), "is_read", read ? 1 : 0,
                        "like_count", store.where("piece_like", "piece_id", piece.get("id")).size(),
                        "comment_count", store.where("comment", "piece_id", piece.get("id")).size()));
            }
            Map<String, Object> author = store.find("user", "id", series.get("author_id"));
            List<String> tags = tags(series.get("tags"));
            Map<String, Object> data = obj("name", str(series.get("name")), "desc", str(series.get("desc")),
                    "image", str(series.get("image")), "share_url", str(series.get("share_url")),
                    "author_id", num(series.get("author_id")),
                    "followers", store.where("follow", "author_id", series.get("author_id")).size(),
                    "read_count", reads, "readCount", reads, "update_time", updated,
                    "tags", String.join(",", tags), "tags_list", tags,
                    "tag_names", String.join(",", tagNames(store, tags)), "tag_names_list", tagNames(store, tags),
                    "new_piece_id", lastRead == null ? 0 : lastRead.get("id"),
                    "new_piece_name", lastRead == null ? "" : str(lastRead.get("title")), "pieces", rows);
            data.putAll(authorFields(author));
            return ok("data", data);
        });
        // the pieces before and after one in its series: [previous or null, next or null]
        server.route("read/series/nextpiecenew", r -> {
            List<Map<String, Object>> pieces = seriesPieces(store, r.num("series_id"));
            int at = pieces.indexOf(store.find("piece", "id", r.num("piece_id")));
            if (at < 0) {
                return ok("data", new ArrayList<>());
            }
            return ok("data", Arrays.asList(at > 0 ? obj("id", pieces.get(at - 1).get("id")) : null,
                    at + 1 < pieces.size() ? obj("id", pieces.get(at + 1).get("id")) : null));
        });
        server.route("read/series/subscribe", r -> {
            if (r.userId() == 0) {
                return fail(1004, EXPIRED);
            }
            if (!has(store, "series_sub", r.userId(), "series_id", r.num("series_id"))) {
                store.insert("series_sub", obj("user_id", r.userId(), "series_id", r.num("series_id")));
            }
            return ok();
        });
        server.route("read/series/unsubscribe", r -> {
            if (r.userId() == 0) {
                return fail(1004, EXPIRED);
            }
            store.rows("series_sub").removeIf(row -> Store.same(row.get("user_id"), r.userId())
                    && Store.same(row.get("series_id"), r.num("series_id")));
            return ok();
        });
        server.route("read/series/subscribe/check", r -> ok("data",
                has(store, "series_sub", r.userId(), "series_id", r.num("series_id")) ? 1 : 0));
        // the series the caller subscribes to: how many, and a page of them
        server.route("read/series/sub/count", r -> ok("data", store.where("series_sub", "user_id", r.userId()).size()));
        server.route("read/series/sub/list", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> sub : page(store.where("series_sub", "user_id", r.userId()), r.num("start"), r.num("count"))) {
                Map<String, Object> series = store.find("series", "id", sub.get("series_id"));
                if (series != null) {
                    Map<String, Object> author = store.find("user", "id", series.get("author_id"));
                    data.add(obj("id", series.get("id"), "name", str(series.get("name")), "image", str(series.get("image")),
                            "author", author == null ? "" : str(author.get("name"))));
                }
            }
            return ok("data", data);
        });
    }

    /** Whether the table has a row of this user with field = value. */
    static boolean has(Store store, String table, int userId, String field, Object value) {
        for (Map<String, Object> row : store.where(table, "user_id", userId)) {
            if (Store.same(row.get(field), value)) {
                return true;
            }
        }
        return false;
    }

    /** A notice (the shared message table) to a user from another one; "kind" is the notice type the app shows. */
    static void notice(Store store, Object to, int from, String type, int kind, int pieceId, String content) {
        if (to != null && num(to) != 0 && num(to) != from) {
            store.insert("message", obj("user_id", num(to), "type", type, "kind", kind, "from_user_id", from, "piece_id", pieceId,
                    "content", content, "create_time", System.currentTimeMillis() / 1000, "read", 0));
        }
    }

    static Map<String, Object> attitude(Store store, int userId, int pieceId) {
        for (Map<String, Object> row : store.where("piece_attitude", "user_id", userId)) {
            if (Store.same(row.get("piece_id"), pieceId)) {
                return row;
            }
        }
        return null;
    }

    /** The published pieces of a series, oldest first. */
    static List<Map<String, Object>> seriesPieces(Store store, int seriesId) {
        List<Map<String, Object>> pieces = new ArrayList<>();
        for (Map<String, Object> piece : store.where("piece", "series_id", seriesId)) {
            if (num(piece.get("status")) == 1) {
                pieces.add(piece);
            }
        }
        pieces.sort(Comparator.comparingLong(ReaderRoutes::time).thenComparingInt(p -> num(p.get("id"))));
        return pieces;
    }

    /** The author's name, picture and badge, as the piece and series answers carry them. */
    static Map<String, Object> authorFields(Map<String, Object> author) {
        Map<String, Object> u = author == null ? new LinkedHashMap<>() : author;
        return obj("author", str(u.get("name")), "author_image", str(u.get("avatar")), "icon", str(u.get("icon")),
                "grade_image", str(u.get("grade_image")), "action", num(u.get("action")), "action_params", str(u.get("action_params")));
    }

    /**
     * A comment as the reader shows it: writer, likes (and whether the caller likes it), whether the
     * writer is the piece's author, and the comment it replies to (reply_*) with the one that one
     * replied to (prev_*).
     */
    static Map<String, Object> comment(Store store, Map<String, Object> c, int userId) {
        Map<String, Object> piece = store.find("piece", "id", c.get("piece_id"));
        Object authorId = piece == null ? null : piece.get("author_id");
        Map<String, Object> user = store.find("user", "id", c.get("user_id"));
        Map<String, Object> reply = num(c.get("reply_id")) == 0 ? null : store.find("comment", "id", c.get("reply_id"));
        Map<String, Object> prev = reply == null || num(reply.get("reply_id")) == 0 ? null : store.find("comment", "id", reply.get("reply_id"));
        Map<String, Object> replyUser = reply == null ? null : store.find("user", "id", reply.get("user_id"));
        Map<String, Object> prevUser = prev == null ? null : store.find("user", "id", prev.get("user_id"));
        return obj("comment_id", c.get("id"), "comment_time", num(c.get("create_time")), "content", str(c.get("content")),
                "user_id", num(c.get("user_id")), "user_name", user == null ? "" : str(user.get("name")),
                "user_avatar", user == null ? "" : str(user.get("avatar")), "icon", user == null ? "" : str(user.get("icon")),
                "author", Store.same(c.get("user_id"), authorId) ? 1 : 0,
                "like_count", store.where("comment_like", "comment_id", c.get("id")).size(),
                "like", has(store, "comment_like", userId, "comment_id", c.get("id")) ? 1 : 0,
                "reply_id", num(c.get("reply_id")), "reply_content", reply == null ? "" : str(reply.get("content")),
                "reply_user", reply == null ? 0 : num(reply.get("user_id")),
                "reply_user_name", replyUser == null ? "" : str(replyUser.get("name")),
                "reply_author", reply != null && Store.same(reply.get("user_id"), authorId) ? 1 : 0,
                "prev_user", prev == null ? 0 : num(prev.get("user_id")),
                "prev_user_name", prevUser == null ? "" : str(prevUser.get("name")),
                "prev_author", prev != null && Store.same(prev.get("user_id"), authorId) ? 1 : 0);
    }

    /** The same fields named as the comment list's bean names them: comment_id -> commentId. */
    static Map<String, Object> camel(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            StringBuilder name = new StringBuilder();
            for (String part : e.getKey().split("_")) {
                name.append(name.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            out.put(name.toString(), e.getValue());
        }
        return out;
    }

    /** A piece's or series' tag ids, kept as a list or a comma separated string. */
    static List<String> tags(Object value) {
        List<String> ids = new ArrayList<>();
        if (value instanceof List) {
            for (Object id : (List<?>) value) {
                ids.add(String.valueOf(num(id)));
            }
        } else if (value != null) {
            for (String id : String.valueOf(value).split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    static List<String> tagNames(Store store, List<String> ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> tag = store.find("tag", "id", id);
            names.add(tag == null ? "" : str(tag.get("name")));
        }
        return names;
    }

    static long time(Map<String, Object> row) {
        Object t = row.get("create_time");
        return t instanceof Number ? ((Number) t).longValue() : t == null ? 0 : Long.parseLong(String.valueOf(t).trim());
    }

    static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
