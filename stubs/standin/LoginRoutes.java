/*
 * Part of the stand-in backend (see ApiServer): the endpoints of the login screens. A requested
 * login code is kept per phone in the table "code" (phone, code) and printed, as the text message
 * the user would get; logging in with it finds or makes the user (table "user") and gives it a new
 * token, by which later requests are known. Third-party accounts are kept in "user" too, under
 * third_type and open_id. A caller whose token is not (or no longer) known gets 1004.
 */
package standin;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static standin.Store.fail;
import static standin.Store.obj;
import static standin.Store.ok;

class LoginRoutes {

    private static final Random random = new Random();

    static void register(ApiServer server) {
        Store store = server.store;
        // a login code for a phone (also for a logged-in caller checking its phone): a new one replaces the last
        server.route("account/login/phone/code", r -> {
            String phone = r.str("phone").trim();
            if (r.user() == null && !r.cookie.getOrDefault("token", "").isEmpty()) {
                return fail(1004, "请重新登录");
            }
            if (phone.isEmpty()) {
                return fail(1, "手机号不能为空");
            }
            // no leading zero: the phone check sends the code as a number
            String code = String.valueOf(1000 + random.nextInt(9000));
            store.remove("code", "phone", phone);
            store.insert("code", obj("phone", phone, "code", code));
            System.out.println("[standin] text message to " + phone + ": 您的验证码是 " + code);
            return ok();
        });
        // login with a phone and its code: finds or makes the user of that phone
        server.route("account/login/phone", r -> {
            String phone = r.str("phone").trim();
            if (!takeCode(store, phone, r.str("code"))) {
                return fail(1008, "验证码错误");
            }
            Map<String, Object> user = store.find("user", "phone", phone);
            if (user == null) {
                user = newUser(store, phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)), "");
            }
            return login(user);
        });
        // login with a WeChat (1), QQ (2) or Weibo (3) account: finds or makes its user, with no phone yet
        server.route("account/login/third_party", r -> {
            Map<String, Object> user = null;
            for (Map<String, Object> row : store.where("user", "open_id", r.str("open_id"))) {
                if (Store.same(row.get("third_type"), r.num("type"))) {
                    user = row;
                }
            }
            if (user == null) {
                user = newUser(store, "", r.str("name"), r.str("avatar"));
                user.put("third_type", r.num("type"));
                user.put("open_id", r.str("open_id"));
            }
            return login(user);
        });
        // checks the code sent to the caller's present phone, before it is changed
        server.route("account/phone/verification", r -> {
            if (r.user() == null) {
                return fail(1004, "请重新登录");
            }
            return takeCode(store, r.str("phone").trim(), r.str("code")) ? ok() : fail(1008, "验证码错误");
        });
        // binds a phone, checked by its code, to the caller
        server.route("account/bind_phone", r -> {
            Map<String, Object> user = r.user();
            if (user == null) {
                return fail(1004, "请重新登录");
            }
            String phone = r.str("phone").trim();
            if (!takeCode(store, phone, r.str("code"))) {
                return fail(1008, "验证码错误");
            }
            Map<String, Object> holder = store.find("user", "phone", phone);
            if (holder != null && holder != user) {
                return fail(1, "该手机号已绑定其他账号");
            }
            user.put("phone", phone);
            return ok();
        });
        server.route("account/update/name", r -> update(r, "name"));
        server.route("account/update/signature", r -> update(r, "signature"));
        server.route("account/update/avatar", r -> update(r, "avatar"));
        // the caller's account as kept
        server.route("account/info", r -> {
            Map<String, Object> user = r.user();
            if (user == null) {
                return fail(1004, "请重新登录");
            }
            return ok("data", obj("user_id", user.get("id"), "name", user.get("name"), "avatar", user.get("avatar"),
                    "signature", user.get("signature"), "phone", user.get("phone"), "bg_image", user.get("bg_image")));
        });
        // pictures (avatars, mood photos...): kept under /files/, answered with their URLs in upload order
        server.route("read/image/upload", r -> ok("data", r.files));
    }

    /** True when code is the one last sent to phone; it is then used up. */
    private static boolean takeCode(Store store, String phone, String code) {
        Map<String, Object> sent = store.find("code", "phone", phone);
        if (sent == null || !String.valueOf(sent.get("code")).equals(code.trim())) {
            return false;
        }
        store.remove("code", "phone", phone);
        return true;
    }

    private static Map<String, Object> newUser(Store store, String phone, String name, String avatar) {
        return store.insert("user", obj("phone", phone, "name", name, "avatar", avatar, "signature", "", "bg_image", ""));
    }

    /** A new session token for the user (and its IM account on its first login), and the login answer (ReturnPostLogin). */
    private static Map<String, Object> login(Map<String, Object> user) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        user.putIfAbsent("im_account", "u" + user.get("id"));
        user.putIfAbsent("im_token", UUID.randomUUID().toString());
        return ok("data", obj("user_id", user.get("id"), "token", user.get("token"), "name", user.get("name"),
                "avatar", user.get("avatar"), "phone", user.get("phone"), "signature", user.get("signature"),
                "im_account", user.get("im_account"), "im_token", user.get("im_token")));
    }

    /** Sets one field of the caller's account from the field of the same name. */
    private static Map<String, Object> update(Request r, String field) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(1004, "请重新登录");
        }
        user.put(field, r.str(field));
        return ok();
    }
}
