/*
 * Part of the stand-in backend (see ApiServer): one request's form fields (urlencoded, multipart or
 * query), its uploaded files and the identity cookie the app sends.
 */
package standin;

import com.sun.net.httpserver.Headers;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

    public final ApiServer server;
    public final String path;
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final Map<String, String> cookie = new LinkedHashMap<>();
    /** URLs (under /files/) of the uploaded files, in upload order. */
    public final List<String> files = new ArrayList<>();

    Request(ApiServer server, String path, String query, Headers headers, byte[] body) throws IOException {
        this.server = server;
        this.path = path;
        parseForm(query);
        String type = headers.getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        String cookieHeader = headers.getFirst("Cookie");
        if (cookieHeader != null) {
            for (String pair : cookieHeader.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookie.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
                }
            }
        }
    }

    public String str(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    public int num(String name) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The logged-in user the cookie's token belongs to, or null. */
    public Map<String, Object> user() {
        String token = cookie.get("token");
        return token == null || token.isEmpty() ? null : server.store.find("user", "token", token);
    }

    /** The id of user(), or 0 for a guest. */
    public int userId() {
        Map<String, Object> user = user();
        return user == null ? 0 : Store.num(user.get("id"));
    }

    private void parseForm(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        for (String part : text.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher m = name.matcher(part.substring(0, split));
            if (!m.find()) {
                continue;
            }
            String content = part.substring(split + 4, part.length() - 2);
            if (m.group(2) == null) {
                fields.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String fileName = System.nanoTime() + "_" + new File(m.group(2)).getName();
                Files.write(new File(server.filesDir, fileName).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                files.add(ApiServer.baseUrl() + "files/" + fileName);
            }
        }
    }
}
