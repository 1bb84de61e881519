/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the make screens. Saving and
 * publishing a chat story write its JSON into a file under filesDir and point the piece's url at
 * it. Besides the shared piece table it keeps these tables (the catalogues are server content that
 * no app screen creates; they come from the seed file):
 *   avatar_channel   id, name, image            avatar    id, channel_id, name, url
 *   avatar_collect   id, user_id, name, url (my avatar collection)
 *   emoji            id, name, url              emoji_collect id, user_id, url (my stickers)
 *   bg_image_channel id, name, image            bg_image  id, channel_id, name, url
 *   bg_music_channel id, name, image            bg_music  id, channel_id, name, url
 */
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.Store.fail;
import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.ok;
import static standin.Store.page;

class MakeRoutes {

    static void register(ApiServer server) {
        Store store = server.store;

        // the hot avatar library: channels, then a channel's avatars
        server.route("read/collection/hot/avatar/channel/list", r -> ok("data", channels(store, "avatar_channel", r)));
        server.route("read/collection/hot/avatar/list", r -> {
            List<Map<String, Object>> avatars = new ArrayList<>();
            for (Map<String, Object> row : page(store.where("avatar", "channel_id", r.num("channel_id")), r.num("start"), r.num("count"))) {
                avatars.add(obj("collect_id", row.get("id"), "data_name", row.get("name"), "data_url", row.get("url")));
            }
            return ok("data", avatars);
        });

        // my avatar collection, newest first
        server.route("read/collection/user/avatar/list", r -> {
            List<Map<String, Object>> mine = store.where("avatar_collect", "user_id", r.userId());
            Collections.reverse(mine);
            List<Map<String, Object>> avatars = new ArrayList<>();
            for (Map<String, Object> row : page(mine, r.num("start"), r.num("count"))) {
                avatars.add(obj("collect_id", row.get("id"), "data_name", row.get("name"), "data_url", row.get("url")));
            }
            return ok("data", avatars);
        });
        server.route("read/collection/user/avatar/add", r -> {
            if (r.userId() == 0) {
                return fail(1004, "用户验证过期");
            }
            store.insert("avatar_collect", obj("user_id", r.userId(), "name", r.str("data_name"), "url", r.str("data_url")));
            return ok();
        });
        server.route("read/collection/user/avatar/delete", r -> {
            if (r.userId() == 0) {
                return fail(1004, "用户验证过期");
            }
            int id = r.num("collect_id");
            int user = r.userId();
            synchronized (store) {
                store.rows("avatar_collect").removeIf(row -> num(row.get("id")) == id && num(row.get("user_id")) == user);
            }
            return ok();
        });

        // stickers: search the hot ones by name (all of them for an empty word), my collection
        server.route("read/collection/hot/emoji/search", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : store.rows("emoji")) {
                if (String.valueOf(row.get("name")).contains(r.str("search_word"))) {
                    found.add(row);
                }
            }
            return ok("data", stickers(page(found, r.num("start"), r.num("count"))));
        });
        server.route("read/collection/user/emoji/list", r -> ok("data",
                stickers(page(store.where("emoji_collect", "user_id", r.userId()), r.num("start"), r.num("count")))));

        // scene backgrounds and music: channels, then a channel's pictures or pieces
        server.route("read/collection/hot/bgimage/channel/list", r -> ok("data", channels(store, "bg_image_channel", r)));
        server.route("read/collection/hot/bgmusic/channel/list", r -> ok("data", channels(store, "bg_music_channel", r)));
        server.route("read/collection/hot/bgimage/list", r -> ok("data", items(store, "bg_image", r)));
        // (the app's path has this spelling)
        server.route("read/colleciton/hot/bgmusic/list", r -> ok("data", items(store, "bg_music", r)));

        // a story saved as a draft: its JSON becomes the piece's content (a new draft piece when
        // the story has none of the caller's yet)
        server.route("read/piecedetail/update", r -> {
            if (r.userId() == 0) {
                return fail(1004, "用户验证过期");
            }
            Map<String, Object> piece = ownPiece(store, r);
            if (r.num("topic_id") > 0) {
                piece.put("topic_id", r.num("topic_id"));
            }
            piece.put("url", storyFile(server, piece, r.str("content")));
            return ok("data", obj("piece_id", piece.get("id")));
        });

        // a story published: content, title, description, cover and (first publication) its
        // categories and topic
        server.route("read/piece/uploadnew", r -> {
            if (r.userId() == 0) {
                return fail(1004, "用户验证过期");
            }
            Map<String, Object> piece = ownPiece(store, r);
            piece.put("title", r.str("title"));
            piece.put("desc", r.str("desc"));
            piece.put("image", r.str("image"));
            piece.put("image_thumbnail", r.str("image"));
            piece.put("url", storyFile(server, piece, r.str("content")));
            piece.put("status", 1);
            if (r.fields.containsKey("category_ids")) {
                List<Integer> tags = new ArrayList<>();
                Matcher id = Pattern.compile("\\d+").matcher(r.str("category_ids"));
                while (id.find()) {
                    tags.add(Integer.parseInt(id.group()));
                }
                piece.put("tags", tags);
            }
            if (r.num("topic_id") > 0) {
                piece.put("topic_id", r.num("topic_id"));
            }
            return ok("data", obj("shareUrl", "https://share.example/h5/share.html?id=" + piece.get("id")));
        });
    }

    /** The caller's piece named by piece_id, or a new chat-story draft of theirs. */
    private static Map<String, Object> ownPiece(Store store, Request r) {
        Map<String, Object> piece = store.find("piece", "id", r.num("piece_id"));
        if (piece != null && num(piece.get("author_id")) == r.userId()) {
            return piece;
        }
        return store.insert("piece", obj("type", 0, "title", "", "desc", "", "image", "", "image_thumbnail", "",
                "author_id", r.userId(), "url", "", "series_id", 0, "topic_id", 0, "tags", new ArrayList<Integer>(),
                "status", 0, "read_count", 0, "create_time", System.currentTimeMillis() / 1000));
    }

    /** Writes a story's JSON to a new file (so readers caching by file name fetch it anew); its URL. */
    private static String storyFile(ApiServer server, Map<String, Object> piece, String json) throws Exception {
        String name = "story_" + piece.get("id") + "_" + System.nanoTime() + ".json";
        Files.write(new File(server.filesDir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
        return ApiServer.baseUrl() + "files/" + name;
    }

    /** A page of a channel table as the channel lists answer it. */
    private static List<Map<String, Object>> channels(Store store, String table, Request r) {
        List<Map<String, Object>> channels = new ArrayList<>();
        for (Map<String, Object> row : page(store.rows(table), r.num("start"), r.num("count"))) {
            channels.add(obj("channel_id", row.get("id"), "channel_name", row.get("name"), "channel_image_url", row.get("image")));
        }
        return channels;
    }

    /** A page of one channel's pictures or music. */
    private static List<Map<String, Object>> items(Store store, String table, Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : page(store.where(table, "channel_id", r.num("channel_id")), r.num("start"), r.num("count"))) {
            items.add(obj("channel_id", row.get("channel_id"), "data_name", row.get("name"), "data_url", row.get("url")));
        }
        return items;
    }

    private static List<Map<String, Object>> stickers(List<Map<String, Object>> rows) {
        List<Map<String, Object>> stickers = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            stickers.add(obj("data_url", row.get("url")));
        }
        return stickers;
    }
}
