/*
 * Tests the phone-and-code login, reached from the main screen's me tab, and the login screen's
 * refusals, against the test server. The static helpers are also used by UserEditorTest. cookie
 * reads the "Cookie" preferences that hold islogin, userId, token and phone. message reads the
 * latest snackbar. requestCode asks for a code and returns the one the server stored in its code
 * table.
 */
package com.quarimex.cowherdhastalk.ui.useractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.login.AccountStore;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Logging in by phone and code from the me tab, and the refusals on the login screen.
 */
public class LoginTest extends AppTest {

    /**
     * The preferences where the app keeps the login state. The tests assert on these values.
     */
    static SharedPreferences cookie() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Cookie", Context.MODE_PRIVATE);
    }

    /** The text of the snackbar last shown on the screen, or null. */
    static String message(Activity activity) {
        // A snackbar is added as the last child of the content view, so only that child is
        // searched. If the child has no snackbar_text, the result is null.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        TextView text = last.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code for phone on a screen and returns the one the server sent. */
    static String requestCode(Activity activity, int phoneId, int buttonId, String phone) throws Exception {
        type(activity, phoneId, phone);
        activity.findViewById(buttonId).performClick();
        // The code request finishes later. Only after the success message does the server's code
        // row exist to read.
        waitFor(() -> "验证码发送成功".equals(message(activity)));
        // String.valueOf turns the stored value into the text that gets typed.
        return String.valueOf(server.store.find("code", "phone", phone).get("code"));
    }

    @Test
    public void newUserLogsInFromTheMeTab() throws Exception {
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        main.findViewById(R.id.rb_main_me).performClick();
        TextView meName = main.findViewById(R.id.tv_me_name);
        // When logged out, the me tab shows the login prompt.
        assertEquals("点击登录", meName.getText().toString());
        main.findViewById(R.id.rl_me_top).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().visible().get();
        // An unknown phone number: the user row that is found after login was created by logging
        // in.
        String code = requestCode(login, R.id.et_login_phone, R.id.tv_get_code, "13800001111");
        type(login, R.id.et_login_code, code);
        login.findViewById(R.id.tv_login).performClick();
        // A successful login finishes the login screen.
        waitFor(login::isFinishing);

        Map<String, Object> user = server.store.find("user", "phone", "13800001111");
        SharedPreferences cookie = cookie();
        assertTrue(cookie.getBoolean("islogin", false));
        assertEquals(String.valueOf(user.get("id")), cookie.getString("userId", ""));
        assertEquals(user.get("token"), cookie.getString("token", ""));
        assertEquals("13800001111", cookie.getString("phone", ""));
        // The user's im_account is saved to AccountStore.
        assertEquals(user.get("im_account"), AccountStore.getAccount());
        // the account has a phone: nothing to bind; the me tab shows the user
        assertNull(shadowOf(login).getNextStartedActivity());
        // The already-open main screen updates its me tab without being rebuilt.
        assertEquals(user.get("name"), meName.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_me_user).getVisibility());
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().visible().get();
        // With no phone typed, both the code button and the login button refuse with the same
        // message.
        login.findViewById(R.id.tv_get_code).performClick();
        assertEquals("手机号不能为空", message(login));
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("手机号不能为空", message(login));

        String code = requestCode(login, R.id.et_login_phone, R.id.tv_get_code, "13800002222");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("验证码不能为空", message(login));
        // Picks whichever of 1234 and 4321 differs from the real code, so the code typed is always
        // wrong.
        type(login, R.id.et_login_code, code.equals("1234") ? "4321" : "1234");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "验证码错误".equals(message(login)));
        assertFalse(login.isFinishing());
        assertFalse(cookie().getBoolean("islogin", false));
        // A refused code creates no user row and sets no login state.
        assertNull(server.store.find("user", "phone", "13800002222"));
    }
}
