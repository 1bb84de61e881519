/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the web screens: the author
 * application sent from an H5 page, and the offline H5 bundle (OfflineUpdater).
 * Bundle versions are rows of the table
 *   h5_bundle  version_code, files (a map: path in the zip -> text)
 * whose zip is built the same way every time (entries sorted, fixed times), so a version held here
 * is byte for byte the zip an app shipped with it (src/main/assets/offlinefile.zip is version 1).
 */
package standin;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.ok;

class WebRoutes {

    static void register(ApiServer server) {
        Store store = server.store;
        // an application to become an author, kept once per caller and phone
        server.route("read/author/apply", r -> {
            for (Map<String, Object> row : store.where("author_apply", "phone", r.str("phone"))) {
                if (num(row.get("user_id")) == r.userId()) {
                    return ok("msg", "你已提交过申请，请耐心等待");
                }
            }
            store.insert("author_apply", obj("user_id", r.userId(), "phone", r.str("phone"),
                    "create_time", System.currentTimeMillis() / 1000));
            return ok("msg", "申请已提交，我们会尽快与你联系");
        });
        // the newest bundle version (0 while none is held)
        server.route("read/h5-resource/version/get", r -> {
            Map<String, Object> newest = newest(store);
            return ok("data", newest == null ? 0 : num(newest.get("version_code")));
        });
        // the newest bundle's config, the file the app keeps beside its bundle
        server.route("read/h5-resource/config/get", r -> {
            Map<String, Object> newest = newest(store);
            if (newest == null) {
                return null;
            }
            return ok("data", new Object[]{obj("md5", md5(zip(newest)), "versionCode", num(newest.get("version_code")))});
        });
        // the whole zip of a version (the newest unless version_code is given)
        server.route("read/h5-resource/offlinefile/get", r -> {
            Map<String, Object> bundle = r.fields.containsKey("version_code")
                    ? store.find("h5_bundle", "version_code", r.num("version_code")) : newest(store);
            return bundle == null ? null : zip(bundle);
        });
        // a bsdiff patch from the app's version to the newest
        server.route("read/h5-resource/increment/get", r -> {
            Map<String, Object> from = store.find("h5_bundle", "version_code", r.num("local_version_code"));
            Map<String, Object> to = newest(store);
            if (from == null || to == null) {
                return null;
            }
            ByteArrayOutputStream patch = new ByteArrayOutputStream();
            Diff.diff(zip(from), zip(to), patch);
            return patch.toByteArray();
        });
    }

    private static Map<String, Object> newest(Store store) {
        Map<String, Object> newest = null;
        for (Map<String, Object> row : store.rows("h5_bundle")) {
            if (newest == null || num(row.get("version_code")) > num(newest.get("version_code"))) {
                newest = row;
            }
        }
        return newest;
    }

    /** The zip of a bundle row: its files in path order, all dated 2000-01-01 (local time, which is what a zip keeps). */
    @SuppressWarnings("unchecked")
    static byte[] zip(Map<String, Object> bundle) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, Object> file : new TreeMap<>((Map<String, Object>) bundle.get("files")).entrySet()) {
                ZipEntry entry = new ZipEntry(file.getKey());
                entry.setTime(new GregorianCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis());
                zip.putNextEntry(entry);
                zip.write(String.valueOf(file.getValue()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
