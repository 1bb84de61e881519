/*
 * Part of the stand-in backend (see ApiServer): the launch chain's endpoints, the app statistics
 * and the splash ad.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.ok;

class StartRoutes {

    static void register(ApiServer server) {
        Store store = server.store;
        // a statistics event (LAUNCH, ad taps, reading events...), kept with who sent it
        server.route("read/stat/app", r -> {
            store.insert("stat", obj("event", r.str("event"), "args", r.str("args"), "channel", r.str("channel"),
                    "version", r.str("version"), "user_id", r.userId(), "device_id", r.cookie.get("device_id")));
            return ok();
        });
        // the splash ads whose window (in seconds) holds now, the newest first
        server.route("read/splash/getnew", r -> {
            long now = System.currentTimeMillis() / 1000;
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> ad : store.rows("splash")) {
                if (Long.parseLong(String.valueOf(ad.get("enable_dt")).trim()) <= now
                        && now < Long.parseLong(String.valueOf(ad.get("disable_dt")).trim())) {
                    ads.add(ad);
                }
            }
            ads.sort((a, b) -> num(b.get("splashid")) - num(a.get("splashid")));
            return ok("data", ads);
        });
    }
}
