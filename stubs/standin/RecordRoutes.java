/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the record screens (voice pieces,
 * their danmu, challenges and invitations, the recorder's music and backgrounds, sample lists).
 * A voice piece is a `piece` row of type 4 whose url is its script file (the RecordInfoBean JSON
 * the app publishes, kept under /files/) with also: audio, bg_music, challenge_id, father_piece_id,
 * time_length, share_count, block_id (sample lists), video_open and video_url. Tables of its own:
 *   challenge      id, root_piece_id, challenge_name, image, sponsor_id, topic_id, status (2 closed)
 *   danmu          piece_id, user_id, type, create_time
 *   invite         piece_id, user_id (who invites), invited_user_id, reason, create_time
 *   short_bg_music id, channel_id, is_hot, name, image, music_url, size, upload_user, type,
 *                  time_length (text; the list shows it up to its last space, e.g. "03:25 min")
 *   short_bg_music_channel id, channel_name, channel_image_url
 *   short_bg_image id, bg_image_type (the picker's tabs: 1 moving, 2 hot, 3 plain colour), image,
 *                  image_thumbnail, image_webp, is_default
 *   block          id, block_name (the sample lists' classes)
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.Store.fail;
import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.ok;
import static standin.Store.page;

class RecordRoutes {

    /** The words a danmu of each action type shows (3 like, 4 share, 5 follow, 6 listened again). */
    private static final String[] ACTION_TEXT = {"", "", "", "赞了这个作品", "分享了这个作品", "关注了作者", "又听了一遍"};

    static void register(ApiServer server) {
        Store store = server.store;

        // a voice piece, with what the caller did to it; every get counts as one play
        server.route("read/short_audio/get", r -> {
            Map<String, Object> piece = voicePiece(store, r.num("piece_id"));
            if (piece == null) {
                return fail(1, "作品不存在");
            }
            piece.put("read_count", num(piece.get("read_count")) + 1);
            Map<String, Object> author = user(store, piece.get("author_id"));
            Map<String, Object> challenge = store.find("challenge", "id", piece.get("challenge_id"));
            Map<String, Object> topic = store.find("topic", "id", piece.get("topic_id"));
            int me = r.userId();
            return ok("data", obj("id", piece.get("id"), "title", piece.get("title"), "url", piece.get("url"),
                    "image", piece.get("image"), "time_length", num(piece.get("time_length")),
                    "author_id", piece.get("author_id"), "author", author.get("name"), "author_image", author.get("avatar"),
                    "topic_id", num(piece.get("topic_id")), "topic_name", topic == null ? "" : topic.get("name"),
                    "challenge_id", num(piece.get("challenge_id")),
                    "challenge_status", challenge == null ? 0 : num(challenge.get("status")),
                    "challenge_piece_count", store.where("piece", "challenge_id", piece.get("challenge_id")).size(),
                    "like_count", store.where("piece_like", "piece_id", piece.get("id")).size(),
                    "comment_count", store.where("comment", "piece_id", piece.get("id")).size(),
                    "share_count", num(piece.get("share_count")),
                    "is_like", liked(store, me, piece.get("id")) ? 1 : 0,
                    "is_sub", follows(store, me, piece.get("author_id")) ? 1 : 0,
                    "share_url", shareUrl(piece.get("id"))));
        });
        // the saved video of a piece, where the piece allows saving
        server.route("read/short_audio/video/get", r -> {
            Map<String, Object> piece = voicePiece(store, r.num("piece_id"));
            if (piece == null) {
                return fail(1, "作品不存在");
            }
            return ok("data", obj("is_open", num(piece.get("video_open")),
                    "video_url", piece.get("video_url") == null ? "" : piece.get("video_url")));
        });
        // the danmu of a piece, oldest first; an action's words follow from its type
        server.route("read/short_audio/danmu/get", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> danmu : store.where("danmu", "piece_id", r.num("piece_id"))) {
                Map<String, Object> user = user(store, danmu.get("user_id"));
                int type = num(danmu.get("type"));
                list.add(obj("user_id", num(danmu.get("user_id")), "user_name", user.get("name"), "avatar", user.get("avatar"),
                        "danmu_type", type, "danmu_text", type < ACTION_TEXT.length ? ACTION_TEXT[type] : ""));
            }
            return ok("data", list);
        });
        server.route("read/short_audio/danmu/add", r -> {
            store.insert("danmu", obj("piece_id", r.num("piece_id"), "user_id", r.userId(), "type", r.num("type"),
                    "create_time", now()));
            if (r.num("type") == 4) {
                Map<String, Object> piece = voicePiece(store, r.num("piece_id"));
                if (piece != null) {
                    piece.put("share_count", num(piece.get("share_count")) + 1);
                }
            }
            return ok();
        });
        // files sent by the recorder (voice, music), answered with their URLs in the same order
        server.route("read/music/upload", r -> ok("data", r.files));
        // publishing a recording: its script is kept as a file the player downloads; a piece that
        // joins no challenge starts its own
        server.route("read/short_audio/upload", r -> {
            int me = r.userId();
            if (me == 0) {
                return fail(1004, "用户验证过期,请重新登录");
            }
            String content = r.str("content");
            JsonObject script = new JsonParser().parse(content.isEmpty() ? "{}" : content).getAsJsonObject();
            File file = new File(server.filesDir, System.nanoTime() + "_record.json");
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            Map<String, Object> piece = store.insert("piece", obj("type", 4, "title", r.str("title"),
                    "desc", firstText(script), "image", r.str("cover"), "image_thumbnail", r.str("cover"),
                    "author_id", me, "url", ApiServer.baseUrl() + "files/" + file.getName(),
                    "audio", text(script, "complete_audio"), "bg_music", text(script, "bg_music"),
                    "series_id", 0, "topic_id", r.num("topic_id"), "tags", new ArrayList<>(), "status", 1,
                    "read_count", 0, "share_count", 0, "challenge_id", r.num("challenge_id"),
                    "father_piece_id", r.num("father_piece_id"), "time_length", r.num("time_length"),
                    "audio_size", r.num("complete_audio_size"), "create_time", now()));
            if (r.num("challenge_id") == 0) {
                Map<String, Object> challenge = store.insert("challenge", obj("root_piece_id", piece.get("id"),
                        "challenge_name", r.str("title"), "image", r.str("cover"), "sponsor_id", me,
                        "topic_id", r.num("topic_id"), "status", 1));
                piece.put("challenge_id", challenge.get("id"));
            }
            return ok("data", piece.get("id"));
        });
        server.route("read/short_audio/delete", r -> {
            Map<String, Object> piece = voicePiece(store, r.num("piece_id"));
            if (piece == null || num(piece.get("author_id")) != r.userId()) {
                return fail(1, "不能删除");
            }
            store.remove("piece", "id", piece.get("id"));
            store.remove("danmu", "piece_id", piece.get("id"));
            store.remove("piece_like", "piece_id", piece.get("id"));
            return ok();
        });
        // a challenge and a page of its entries, the newest first
        server.route("read/challenge/piece/list", r -> {
            Map<String, Object> challenge = store.find("challenge", "id", r.num("challenge_id"));
            if (challenge == null) {
                return fail(1, "挑战不存在");
            }
            List<Map<String, Object>> entries = store.where("piece", "challenge_id", challenge.get("id"));
            entries.removeIf(p -> num(p.get("type")) != 4);
            int reads = 0;
            List<Map<String, Object>> pieces = new ArrayList<>();
            for (Map<String, Object> p : entries) {
                reads += num(p.get("read_count"));
            }
            entries.sort(Comparator.comparingInt((Map<String, Object> p) -> num(p.get("id"))).reversed());
            for (Map<String, Object> p : page(entries, r.num("start"), r.num("count"))) {
                Map<String, Object> author = user(store, p.get("author_id"));
                Map<String, Object> topic = store.find("topic", "id", p.get("topic_id"));
                pieces.add(obj("id", p.get("id"), "title", p.get("title"), "image_thumbnail", p.get("image_thumbnail"),
                        "read_count", num(p.get("read_count")), "author", author.get("name"),
                        "author_image", author.get("avatar"), "topic_id", num(p.get("topic_id")),
                        "topic_name", topic == null ? "" : topic.get("name")));
            }
            Map<String, Object> root = store.find("piece", "id", challenge.get("root_piece_id"));
            Map<String, Object> topic = store.find("topic", "id", challenge.get("topic_id"));
            return ok("data", obj("challenge", obj("id", challenge.get("id"), "root_piece_id", challenge.get("root_piece_id"),
                    "challenge_name", challenge.get("challenge_name"), "image", challenge.get("image"),
                    "sponsor_name", user(store, challenge.get("sponsor_id")).get("name"),
                    "piece_url", root == null ? "" : root.get("url"), "read_count_sum", reads,
                    "share_url", shareUrl(challenge.get("root_piece_id")), "topic_id", num(challenge.get("topic_id")),
                    "topic_name", topic == null ? "" : topic.get("name")), "pieces", pieces));
        });

        // whom to invite: three suggestions in the player's share sheet, the people the caller
        // follows, and everybody else
        server.route("read/short_audio/invite_user/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> user : invitable(store, r.userId(), r.num("piece_id"))) {
                if (list.size() == 3) {
                    break;
                }
                list.add(obj("user_id", user.get("id"), "user_name", user.get("name"), "avatar", user.get("avatar"),
                        "invite_reson", follows(store, r.userId(), user.get("id")) ? 1 : 2,
                        "invite_flag", invited(store, r.userId(), r.num("piece_id"), user.get("id")) ? 1 : 0));
            }
            return ok("data", list);
        });
        server.route("read/short_audio/invite_user/sublist", r -> inviteList(store, r, true));
        server.route("read/short_audio/invite_user/recommendlist", r -> inviteList(store, r, false));
        // an invitation reaches the invited user as a message
        server.route("read/short_audio/invite_user/invite", r -> {
            int me = r.userId();
            if (me == 0) {
                return fail(1004, "用户验证过期,请重新登录");
            }
            int invitedId = r.num("user_id_invite");
            if (!invited(store, me, r.num("piece_id"), invitedId)) {
                store.insert("invite", obj("piece_id", r.num("piece_id"), "user_id", me, "invited_user_id", invitedId,
                        "reason", r.num("invite_reson"), "create_time", now()));
                store.insert("message", obj("user_id", invitedId, "type", "invitation", "from_user_id", me,
                        "piece_id", r.num("piece_id"), "content", "邀请你来录这一段", "create_time", now(), "read", 0));
            }
            return ok();
        });

        // the recorder's music: channels, and a page of one channel's (or the hot) music
        server.route("read/short_audio/bg_music/channel/list", r -> ok("data", store.rows("short_bg_music_channel")));
        server.route("read/short_audio/bg_music/list", r -> {
            List<Map<String, Object>> music = r.num("is_hot") == 1
                    ? store.where("short_bg_music", "is_hot", 1) : store.where("short_bg_music", "channel_id", r.num("channel_id"));
            return ok("data", page(music, r.num("start"), r.num("count")));
        });
        // backgrounds by kind (the picker's tabs), and the one a new recording starts with
        server.route("read/short_audio/bg_image/list", r ->
                ok("data", page(store.where("short_bg_image", "bg_image_type", r.num("bg_image_type")), r.num("start"), r.num("count"))));
        server.route("read/short_audio/default_bg_image/get", r -> {
            Map<String, Object> image = store.find("short_bg_image", "is_default", 1);
            if (image == null && !store.rows("short_bg_image").isEmpty()) {
                image = store.rows("short_bg_image").get(0);
            }
            return image == null ? fail(1, "没有背景图") : ok("data", obj("image", image.get("image"), "image_webp", image.get("image_webp")));
        });
        // the groups a recording can be published to: the topics, with how many pieces each holds
        server.route("read/short_audio/club_topic/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> topic : page(store.rows("topic"), r.num("start"), r.num("count"))) {
                list.add(obj("club_id", topic.get("id"), "club_name", topic.get("name"), "club_sub_name", topic.get("desc"),
                        "club_image", topic.get("image"), "club_data", String.valueOf(topic.get("id")),
                        "participate", store.where("piece", "topic_id", topic.get("id")).size()));
            }
            return ok("data", list);
        });

        // sample recordings: the classes, and a class's pieces by plays or by date
        server.route("read/block/list", r -> ok("data", store.rows("block")));
        server.route("read/block/challenge/piece/recommend/list", r ->
                blockPieces(store, r, Comparator.comparingInt(p -> num(p.get("read_count")))));
        server.route("read/block/challenge/piece/newest/list", r ->
                blockPieces(store, r, Comparator.comparingInt(p -> num(p.get("id")))));
    }

    private static Map<String, Object> blockPieces(Store store, Request r, Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> pieces = store.where("piece", "block_id", r.num("block_id"));
        pieces.removeIf(p -> num(p.get("type")) != 4);
        pieces.sort(order.reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : page(pieces, r.num("start"), r.num("count"))) {
            Map<String, Object> author = user(store, p.get("author_id"));
            list.add(obj("id", p.get("id"), "first_text", p.get("desc"), "image_thumbnail", p.get("image_thumbnail"),
                    "read_count", num(p.get("read_count")), "author", author.get("name"), "author_image", author.get("avatar"),
                    "challenge_piece_count", store.where("piece", "challenge_id", p.get("challenge_id")).size()));
        }
        return ok("data", list);
    }

    /** A page of the users the caller follows (followed) or of the others, marked if already invited. */
    private static Map<String, Object> inviteList(Store store, Request r, boolean followed) {
        List<Map<String, Object>> users = invitable(store, r.userId(), r.num("piece_id"));
        users.removeIf(u -> follows(store, r.userId(), u.get("id")) != followed);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : page(users, r.num("start"), r.num("count"))) {
            int voices = 0;
            for (Map<String, Object> p : store.where("piece", "author_id", user.get("id"))) {
                voices += num(p.get("type")) == 4 ? 1 : 0;
            }
            list.add(obj("user_id", user.get("id"), "user_name", user.get("name"), "avatar", user.get("avatar"), "icon", "",
                    "user_status", voices == 0 ? "" : "录过" + voices + "段声音", "invite_reson", followed ? 1 : 2,
                    "invite_flag", invited(store, r.userId(), r.num("piece_id"), user.get("id")) ? 1 : 0));
        }
        return ok("data", list);
    }

    /** Everybody but the caller and the piece's author. */
    private static List<Map<String, Object>> invitable(Store store, int me, int pieceId) {
        Map<String, Object> piece = store.find("piece", "id", pieceId);
        List<Map<String, Object>> users = new ArrayList<>(store.rows("user"));
        users.removeIf(u -> num(u.get("id")) == me || piece != null && Store.same(u.get("id"), piece.get("author_id")));
        return users;
    }

    private static boolean invited(Store store, int me, int pieceId, Object userId) {
        for (Map<String, Object> invite : store.where("invite", "piece_id", pieceId)) {
            if (num(invite.get("user_id")) == me && Store.same(invite.get("invited_user_id"), userId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean liked(Store store, int me, Object pieceId) {
        for (Map<String, Object> like : store.where("piece_like", "user_id", me)) {
            if (Store.same(like.get("piece_id"), pieceId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean follows(Store store, int me, Object authorId) {
        for (Map<String, Object> follow : store.where("follow", "user_id", me)) {
            if (Store.same(follow.get("author_id"), authorId)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> voicePiece(Store store, int id) {
        Map<String, Object> piece = store.find("piece", "id", id);
        return piece != null && num(piece.get("type")) == 4 ? piece : null;
    }

    /** The user row, or an empty one for a guest or a removed user. */
    private static Map<String, Object> user(Store store, Object id) {
        Map<String, Object> user = store.find("user", "id", id);
        return user == null ? obj("name", "", "avatar", "") : user;
    }

    private static String shareUrl(Object pieceId) {
        return ApiServer.baseUrl() + "share/short_audio?id=" + pieceId;
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The script's first line, the sample lists' teaser. */
    private static String firstText(JsonObject script) {
        JsonElement lines = script.get("text");
        if (lines != null && lines.isJsonArray() && ((JsonArray) lines).size() > 0) {
            return text(((JsonArray) lines).get(0).getAsJsonObject(), "content");
        }
        return "";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
