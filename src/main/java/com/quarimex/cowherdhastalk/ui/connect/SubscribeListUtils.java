package com.quarimex.cowherdhastalk.ui.connect;

import com.quarimex.cowherdhastalk.api.ApiEndpoints;
import com.quarimex.cowherdhastalk.api.FormPostKt;
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * Network helper of the feedback screen: sends a suggestion and the user's contact to the server.
 */
public class SubscribeListUtils {

    public interface HttpCallback<T> {
        void onSuccess(T t);

        void onError();
    }

    public static class AdvUtils {
        private static final AdvUtils instance = new AdvUtils();

        public static AdvUtils getInstance() {
            return instance;
        }

        /**
         * ac is the suggestion text and model the contact; athr to trv are the identity fields
         * (user_id, device_id, token, channel, version, device_type) that go into the cookie.
         */
        public void connect(String ac, String model, String athr, String eaid, String lang, String prod, String auid, String trv, final HttpCallback<ConnectedJavaBean> callback) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("content", ac);
            fields.put("contact", model);
            FormPostKt.postForm(ApiEndpoints.Paths.SUGGEST, fields, ConnectedJavaBean.class, athr, eaid, lang, prod, auid, trv,
                    bean -> {
                        callback.onSuccess(bean);
                        return Unit.INSTANCE;
                    },
                    () -> {
                        callback.onError();
                        return Unit.INSTANCE;
                    });
        }
    }
}
