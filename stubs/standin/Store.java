/*
 * Part of the stand-in backend (see ApiServer): in-memory tables of rows (JSON objects as maps),
 * each row with an "id" given on insert. The tables every area shares (times in seconds):
 *   user      id, phone, token, name, avatar, signature, bg_image, im_account, im_token
 *   follow    user_id, author_id                 black     user_id, author_id
 *   piece     id, type (0 chat story, 1 web page, 4 voice recording), title, desc, image,
 *             image_thumbnail, author_id, url (story JSON, page or audio), series_id, topic_id,
 *             tags (tag ids), status (1 published, 0 draft), read_count, create_time
 *   piece_like user_id, piece_id                 series    id, name, image, author_id
 *   comment   id, piece_id, user_id, content, reply_id, create_time   comment_like user_id, comment_id
 *   ss        id (a mood), user_id, content, attach (list), topic_id, create_time
 *   ss_comment id, ss_id, user_id, content, reply_id, create_time    ss_upvote user_id, ss_id
 *   tag       id, name, image                    topic     id, name, image, desc
 *   club      id, type, name, image, action, action_params
 *   message   id, user_id (to), type, from_user_id, piece_id, content, create_time, read
 *   stat      event, args, channel, version, user_id, device_id          splash (the ads)
 * Counts (likes, comments, fans...) are counted from these rows when answering; author names and
 * pictures are joined from user.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Store {

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private int nextId = 1;

    /** Empties every table. */
    public synchronized void clear() {
        tables.clear();
        nextId = 1;
    }

    /** Adds a row, giving it the next "id" unless it has one; returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        if (copy.get("id") == null) {
            copy.put("id", nextId++);
        } else {
            copy.put("id", num(copy.get("id")));
            nextId = Math.max(nextId, num(copy.get("id")) + 1);
        }
        rows(table).add(copy);
        return copy;
    }

    /** The live rows of a table, oldest first. */
    public synchronized List<Map<String, Object>> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The first row whose field equals value (numbers compared as ints), or null. */
    public synchronized Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : rows(table)) {
            if (same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose field equals value. */
    public synchronized List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows(table)) {
            if (same(row.get(field), value)) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized boolean remove(String table, String field, Object value) {
        return rows(table).removeIf(row -> same(row.get(field), value));
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number || b instanceof Number) {
            return a != null && b != null && num(a) == num(b);
        }
        return Objects.equals(a, b);
    }

    /** An int from a JSON number or numeric string; 0 otherwise. */
    public static int num(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A JSON object from key, value pairs. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The success answer {"result":0,"msg":"ok"} plus the given pairs. */
    public static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> map = obj("result", 0, "msg", "ok");
        map.putAll(obj(keysAndValues));
        return map;
    }

    /** A refusal with the app's result code and message. */
    public static Map<String, Object> fail(int result, String msg) {
        return obj("result", result, "msg", msg);
    }

    /** rows[start, start + count) of a list, for the paged endpoints. */
    public static <T> List<T> page(List<T> rows, int start, int count) {
        int from = Math.min(Math.max(start, 0), rows.size());
        int to = count <= 0 ? rows.size() : Math.min(from + count, rows.size());
        return new ArrayList<>(rows.subList(from, to));
    }
}
