/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the author screens: an author's
 * page with its counts, works and liked works; unfollow and follow state, fans and followed users;
 * the blacklist and the private chat permission; the cover picture; notices (message); my works
 * (drafts too); my reading history; feedback.
 * Fields these routes read besides the shared ones (Store):
 *   user      icon (level mark), action, action_params (what tapping the mark opens)
 *   message   kind (the notice kind NoticeBean.type, 0 to 23), origin (what it points at when that
 *             is not piece_id: a series, mood, user or challenge id), comment, url, origin_name,
 *             origin_image (else joined from piece_id); type is the list it belongs to ("notice",
 *             "praise", "comment", "invitation"); read becomes 1 once a list showed the row
 *   read      user_id, piece_id, create_time: a piece the user opened (the reader's read/piece/get
 *             adds it); a READ:FINISH stat row "piece_id,..." of that user marks it read to the end
 * Own table: suggest (user_id, content, contact, create_time).
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Store.fail;
import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.ok;
import static standin.Store.page;

class AuthorRoutes {

    /** Rows newest first by create_time, then by id. */
    private static final Comparator<Map<String, Object>> NEWEST = (a, b) -> {
        int byTime = num(b.get("create_time")) - num(a.get("create_time"));
        return byTime != 0 ? byTime : num(b.get("id")) - num(a.get("id"));
    };

    static void register(ApiServer server) {
        Store store = server.store;

        // ---- the author page ----
        // the author's header, counts and a page of their published works; the current page sends
        // "version" and reads AuthorBean, the old page sends none and reads AuthorDetailBean
        server.route("read/author/piece/list", r -> {
            Map<String, Object> author = store.find("user", "id", r.num("author_id"));
            if (author == null) {
                return fail(1, "未知错误");
            }
            List<Map<String, Object>> works = works(store, author.get("id"));
            List<Map<String, Object>> shown = HomeRoutes.pieces(store, page(works, r.num("start"), r.num("count")));
            int fans = store.where("follow", "author_id", author.get("id")).size();
            int sub = follows(store, r.userId(), author.get("id")) ? 1 : 0;
            if (!r.fields.containsKey("version")) {
                List<Map<String, Object>> pieces = new ArrayList<>();
                for (Map<String, Object> p : shown) {
                    pieces.add(obj("id", p.get("id"), "title", p.get("title")));
                }
                return ok("data", obj("name", str(author, "name"), "avatar", str(author, "avatar"),
                        "signature", str(author, "signature"), "fanCount", fans, "likeCount", likesOf(store, works),
                        "pieceCount", works.size(), "sub", sub, "pieces", pieces));
            }
            return ok("data", obj("name", str(author, "name"), "avatar", str(author, "avatar"),
                    "signature", str(author, "signature"), "bg_image", str(author, "bg_image"),
                    "grade_image", str(author, "icon"), "action", num(author.get("action")),
                    "action_params", str(author, "action_params"), "fan_count", fans,
                    "follow_count", store.where("follow", "user_id", author.get("id")).size(),
                    "like_count", likesOf(store, works), "piece_count", works.size(), "sub", sub, "pieces", shown));
        });
        // the published works the author liked, newest like first, and how many there are
        server.route("read/author/upvotelist", r -> {
            List<Map<String, Object>> liked = new ArrayList<>();
            List<Map<String, Object>> likes = store.where("piece_like", "user_id", r.num("author_id"));
            for (int i = likes.size() - 1; i >= 0; i--) {
                Map<String, Object> p = store.find("piece", "id", likes.get(i).get("piece_id"));
                if (p != null && num(p.get("status")) == 1) {
                    liked.add(p);
                }
            }
            return ok("data", obj("piece_count", liked.size(),
                    "pieces", HomeRoutes.pieces(store, page(liked, r.num("start"), r.num("count")))));
        });

        // ---- following ----
        server.route("read/author/unsubscribe", r -> {
            if (r.user() == null) {
                return expired();
            }
            store.rows("follow").removeIf(f -> num(f.get("user_id")) == r.userId() && num(f.get("author_id")) == r.num("author_id"));
            return ok();
        });
        server.route("read/author/substatus", r -> ok("data", follows(store, r.userId(), r.num("author_id")) ? 1 : 0));
        // the authors I follow (old follow tab)
        server.route("read/author/sub/list", r -> {
            List<Map<String, Object>> authors = new ArrayList<>();
            for (Map<String, Object> f : page(store.where("follow", "user_id", r.userId()), r.num("start"), r.num("count"))) {
                Map<String, Object> u = store.find("user", "id", f.get("author_id"));
                if (u != null) {
                    authors.add(obj("id", u.get("id"), "name", str(u, "name"), "avatar", str(u, "avatar")));
                }
            }
            return ok("data", authors);
        });
        // the fans of a user, and the users they follow, each with whether I follow them
        server.route("read/fan/list", r -> ok("data", people(store, r, "author_id", "user_id")));
        server.route("read/follow/list", r -> ok("data", people(store, r, "user_id", "author_id")));
        server.route("read/follow/count", r -> ok("data", store.where("follow", "user_id", r.userId()).size()));

        // ---- blacklist and private chat ----
        // blocking also ends following both ways
        server.route("read/author/black", r -> {
            if (r.user() == null) {
                return expired();
            }
            int authorId = r.num("author_id");
            if (blocks(store, r.userId(), authorId) || authorId == r.userId() || store.find("user", "id", authorId) == null) {
                return fail(1, "对方已经在黑名单中了");
            }
            store.insert("black", obj("user_id", r.userId(), "author_id", authorId));
            store.rows("follow").removeIf(f -> (num(f.get("user_id")) == r.userId() && num(f.get("author_id")) == authorId)
                    || (num(f.get("user_id")) == authorId && num(f.get("author_id")) == r.userId()));
            return ok();
        });
        server.route("read/author/unblack", r -> {
            store.rows("black").removeIf(b -> num(b.get("user_id")) == r.userId() && num(b.get("author_id")) == r.num("author_id"));
            return ok();
        });
        server.route("read/author/blacklist", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : page(store.where("black", "user_id", r.userId()), r.num("start"), r.num("count"))) {
                Map<String, Object> u = store.find("user", "id", b.get("author_id"));
                list.add(obj("author_id", num(b.get("author_id")), "name", str(u, "name"), "avatar", str(u, "avatar")));
            }
            return ok("data", list);
        });
        // 80010: one of the two blocked the other; 80011: either has no IM account. Else the
        // author's IM account and my IM token.
        server.route("read/author/chat_permission/get", r -> {
            Map<String, Object> me = r.user();
            if (me == null) {
                return expired();
            }
            Map<String, Object> author = store.find("user", "id", r.num("author_id"));
            if (blocks(store, r.userId(), r.num("author_id")) || blocks(store, r.num("author_id"), r.userId())) {
                return fail(80010, "已拉黑");
            }
            if (author == null || str(author, "im_account").isEmpty() || str(me, "im_token").isEmpty()) {
                return fail(80011, "无法聊天");
            }
            return ok("data", obj("accid", author.get("im_account"), "im_token", me.get("im_token")));
        });
        server.route("account/im/user/get", r -> {
            Map<String, Object> u = store.find("user", "id", r.num("user_id"));
            return u == null ? fail(1, "没有此用户")
                    : ok("data", obj("accid", str(u, "im_account"), "name", str(u, "name"), "avatar", str(u, "avatar")));
        });
        server.route("account/update/bg_image", r -> {
            if (r.user() == null) {
                return expired();
            }
            r.user().put("bg_image", r.str("bg_image"));
            return ok();
        });

        // ---- notices ----
        // one list ("type_code"), older than "timestamp" when given; the current screen sends its
        // user id as "id", which pages nothing
        server.route("read/message/lists", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> m : store.where("message", "user_id", r.userId())) {
                if (r.str("type_code").equals(m.get("type"))
                        && (r.num("timestamp") <= 0 || num(m.get("create_time")) < r.num("timestamp"))) {
                    found.add(m);
                }
            }
            return ok("data", notices(store, found, r.num("count")));
        });
        // the old notice list: every kind, older than the notice "id" or "timestamp" when given
        server.route("read/message/list_new", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> m : store.where("message", "user_id", r.userId())) {
                if ((r.num("id") <= 0 || num(m.get("id")) < r.num("id"))
                        && (r.num("timestamp") <= 0 || num(m.get("create_time")) < r.num("timestamp"))) {
                    found.add(m);
                }
            }
            return ok("data", notices(store, found, r.num("count")));
        });
        server.route("read/message/count_new", r -> {
            int unread = 0;
            for (Map<String, Object> m : store.where("message", "user_id", r.userId())) {
                unread += r.userId() > 0 && num(m.get("read")) == 0 && !Boolean.TRUE.equals(m.get("read")) ? 1 : 0;
            }
            return ok("data", unread);
        });
        server.route("read/message/clear", r -> {
            store.remove("message", "user_id", r.userId());
            return ok();
        });

        // ---- my works and reading history ----
        // all my works, drafts too, newest first: status 0 published, 2 draft; url is the story
        // JSON the list opens or edits, which a recording (type 4) has none of
        server.route("read/piecedetail/list", r -> {
            List<Map<String, Object>> mine = store.where("piece", "author_id", r.userId());
            mine.sort(NEWEST);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : page(r.userId() > 0 ? mine : new ArrayList<>(), r.num("start"), r.num("count"))) {
                list.add(obj("id", p.get("id"), "title", str(p, "title"), "type", num(p.get("type")),
                        "image_thumbnail", str(p, "image_thumbnail").isEmpty() ? str(p, "image") : str(p, "image_thumbnail"),
                        "url", num(p.get("type")) == 4 ? "" : str(p, "url"), "status", num(p.get("status")) == 1 ? 0 : 2));
            }
            return ok("data", obj("data", list));
        });
        server.route("read/piecedetail/remove", r -> {
            Map<String, Object> p = store.find("piece", "id", r.num("piece_id"));
            if (p == null || num(p.get("author_id")) != r.userId() || r.userId() == 0) {
                return fail(1, "操作失败");
            }
            store.remove("piece", "id", p.get("id"));
            return ok();
        });
        // the works I opened, the last opened first, each once
        server.route("read/user/piece/list", r -> {
            Map<Integer, Map<String, Object>> last = new LinkedHashMap<>();
            List<Map<String, Object>> reads = store.where("read", "user_id", r.userId());
            reads.sort(NEWEST);
            for (Map<String, Object> read : reads) {
                Map<String, Object> p = store.find("piece", "id", read.get("piece_id"));
                if (r.userId() > 0 && p != null) {
                    last.putIfAbsent(num(p.get("id")), p);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : page(new ArrayList<>(last.values()), r.num("start"), r.num("count"))) {
                Map<String, Object> author = store.find("user", "id", p.get("author_id"));
                list.add(obj("id", p.get("id"), "title", str(p, "title"), "type", num(p.get("type")),
                        "image_thumbnail", str(p, "image_thumbnail").isEmpty() ? str(p, "image") : str(p, "image_thumbnail"),
                        "author", str(author, "name"), "author_image", str(author, "avatar"), "icon", str(author, "icon"),
                        "read_complete", finished(store, r.userId(), p.get("id")) ? 1 : 0));
            }
            return ok("data", list);
        });
        server.route("read/user/piece/clear", r -> {
            store.remove("read", "user_id", r.userId());
            return ok();
        });

        // ---- feedback ----
        server.route("read/suggest", r -> {
            store.insert("suggest", obj("user_id", r.userId(), "content", r.str("content"), "contact", r.str("contact"),
                    "create_time", System.currentTimeMillis() / 1000));
            return ok();
        });
    }

    private static Map<String, Object> expired() {
        return fail(1004, "用户验证过期,请重新登录");
    }

    private static String str(Map<String, Object> row, String field) {
        return row == null || row.get(field) == null ? "" : String.valueOf(row.get(field));
    }

    /** The author's published works, newest first. */
    private static List<Map<String, Object>> works(Store store, Object authorId) {
        List<Map<String, Object>> works = new ArrayList<>();
        for (Map<String, Object> p : store.where("piece", "author_id", authorId)) {
            if (num(p.get("status")) == 1) {
                works.add(p);
            }
        }
        works.sort(NEWEST);
        return works;
    }

    /** The likes the works got. */
    private static int likesOf(Store store, List<Map<String, Object>> works) {
        int likes = 0;
        for (Map<String, Object> p : works) {
            likes += store.where("piece_like", "piece_id", p.get("id")).size();
        }
        return likes;
    }

    private static boolean follows(Store store, int userId, Object authorId) {
        for (Map<String, Object> f : store.where("follow", "user_id", userId)) {
            if (userId > 0 && Store.same(f.get("author_id"), authorId)) {
                return true;
            }
        }
        return false;
    }

    static boolean blocks(Store store, int userId, int authorId) {
        for (Map<String, Object> b : store.where("black", "user_id", userId)) {
            if (num(b.get("author_id")) == authorId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A page of the follow rows whose field side is the asked user ("author_id"), as the users in
     * their field other (fans: side author_id, other user_id), each with whether I follow them.
     */
    private static List<Map<String, Object>> people(Store store, Request r, String side, String other) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : page(store.where("follow", side, r.num("author_id")), r.num("start"), r.num("count"))) {
            Map<String, Object> u = store.find("user", "id", f.get(other));
            if (u != null) {
                list.add(obj("id", u.get("id"), "name", str(u, "name"), "avatar", str(u, "avatar"), "icon", str(u, "icon"),
                        "followed", follows(store, r.userId(), u.get("id")) ? 1 : 0));
            }
        }
        return list;
    }

    /** Whether the user sent READ:FINISH for the piece. */
    private static boolean finished(Store store, int userId, Object pieceId) {
        for (Map<String, Object> stat : store.where("stat", "user_id", userId)) {
            if ("READ:FINISH".equals(stat.get("event")) && String.valueOf(stat.get("args")).startsWith(pieceId + ",")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The newest count notices as NoticeBean rows, with the sender and what they point at joined;
     * those shown count as read.
     */
    private static List<Map<String, Object>> notices(Store store, List<Map<String, Object>> rows, int count) {
        rows.sort(NEWEST);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : page(rows, 0, count)) {
            Map<String, Object> sender = store.find("user", "id", m.get("from_user_id"));
            Map<String, Object> piece = num(m.get("piece_id")) > 0 ? store.find("piece", "id", m.get("piece_id")) : null;
            list.add(obj("type", num(m.get("kind")), "origin", m.containsKey("origin") ? num(m.get("origin")) : num(m.get("piece_id")),
                    "origin_name", m.containsKey("origin_name") ? str(m, "origin_name") : str(piece, "title"),
                    "origin_image", m.containsKey("origin_image") ? str(m, "origin_image")
                            : str(piece, "image_thumbnail").isEmpty() ? str(piece, "image") : str(piece, "image_thumbnail"),
                    "piece_status", num(m.get("piece_id")) > 0 && piece == null ? 1 : 0,
                    "sender", num(m.get("from_user_id")), "sender_name", str(sender, "name"), "sender_image", str(sender, "avatar"),
                    "content", str(m, "content"), "comment", str(m, "comment"), "url", str(m, "url"),
                    "timestamp", num(m.get("create_time"))));
            m.put("read", 1);
        }
        return list;
    }
}
