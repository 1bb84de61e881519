/*
 * Tests UserEditorActivity, opened through the edit button of the user's own page
 * (NewUserDetailActivity with author_id). It covers renaming, binding a phone and logging out.
 * Results are checked in the server's user rows, on pages that are still open, and in the Cookie
 * preferences. It uses LoginTest's helpers for preferences, snackbars and codes. editText finds
 * the rename dialog's field by searching the dialog's views.
 */
package com.quarimex.cowherdhastalk.ui.useractivity;

import static com.quarimex.cowherdhastalk.ui.useractivity.LoginTest.cookie;
import static com.quarimex.cowherdhastalk.ui.useractivity.LoginTest.message;
import static com.quarimex.cowherdhastalk.ui.useractivity.LoginTest.requestCode;
import static com.quarimex.cowherdhastalk.ui.useractivity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.login.AccountStore;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty.BindPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.Store;

/**
 * The profile editor, opened from the user's own page: name, phone binding and logging out.
 */
public class UserEditorTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null if the tree has
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The editor, opened by the edit button of the own page. */
    private static ActivityController<UserEditorActivity> openEditor(Activity ownPage) {
        // Asserts that the edit button is visible before clicking it.
        assertEquals(View.VISIBLE, ownPage.findViewById(R.id.iv_user_author_edit).getVisibility());
        ownPage.findViewById(R.id.iv_user_author_edit).performClick();
        Intent toEditor = shadowOf(ownPage).getNextStartedActivity();
        assertEquals(UserEditorActivity.class.getName(), toEditor.getComponent().getClassName());
        // The editor is built from the intent the page started, so it gets whatever extras the
        // page passes.
        return Robolectric.buildActivity(UserEditorActivity.class, toEditor).setup().visible();
    }

    private static Activity ownPage(Map<String, Object> user) {
        // The id from the store map is cast to Integer for the author_id extra.
        return Robolectric.buildActivity(NewUserDetailActivity.class, new Intent().putExtra("author_id", (Integer) user.get("id")))
                .setup().get();
    }

    @Test
    public void changedNameIsKeptByTheServerAndShownAgain() throws Exception {
        Map<String, Object> user = loggedIn("amu", "13800003333");
        Activity page = ownPage(user);
        UserEditorActivity editor = openEditor(page).get();
        assertEquals("amu", text(editor, R.id.tv_editor_name));
        // A bound phone shows with its middle four digits masked: 13800003333 becomes 138****3333.
        assertEquals("138****3333", text(editor, R.id.tv_editor_phone));

        editor.findViewById(R.id.ll_editor_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("amu2");
        // The positive button sends the new name to the server.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "昵称修改成功".equals(message(editor)));
        // The row returned by loggedIn shows the server's new name.
        assertEquals("amu2", user.get("name"));
        // The own page, which is still open, shows the new name without being reopened.
        assertEquals("amu2", text(page, R.id.tv_author_detail_name));

        editor.finish();
        // A new editor, opened from the same page, shows the saved name.
        assertEquals("amu2", text(openEditor(page).get(), R.id.tv_editor_name));
    }

    // Renaming myself leaves another author's page in the back stack alone.
    @Test
    public void renamingMyselfKeepsAnotherAuthorsOpenPage() throws Exception {
        Map<String, Object> user = loggedIn("amu", "13800003333");
        // Inserted without an id, so the store assigns one.
        Map<String, Object> other = server.store.insert("user", Store.obj("name", "阿木", "avatar", "", "token", "t2"));
        Activity theirs = ownPage(other);
        // The other page is loaded before the rename, so any later change to it would show.
        waitFor(() -> "阿木".equals(text(theirs, R.id.tv_author_detail_name)));
        Activity page = ownPage(user);
        UserEditorActivity editor = openEditor(page).get();
        editor.findViewById(R.id.ll_editor_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("amu2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "amu2".equals(text(page, R.id.tv_author_detail_name)));
        // The other author's page keeps their own name.
        assertEquals("阿木", text(theirs, R.id.tv_author_detail_name));
    }

    @Test
    public void accountWithoutPhoneBindsOne() throws Exception {
        Map<String, Object> user = loggedIn("wxuser", "");
        ActivityController<UserEditorActivity> shown = openEditor(ownPage(user));
        UserEditorActivity editor = shown.get();
        // An account without a phone shows the unbound label, and tapping the row opens the bind
        // screen.
        assertEquals("未绑定", text(editor, R.id.tv_editor_phone));
        editor.findViewById(R.id.ll_editor_phone).performClick();
        Intent toBind = shadowOf(editor).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), toBind.getComponent().getClassName());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, toBind).setup().visible().get();
        // requestCode also works on the bind screen, given that screen's field and button ids.
        String code = requestCode(bind, R.id.et_bind_phone, R.id.tv_bind_get_code, "13800004444");
        type(bind, R.id.et_bind_code, code);
        bind.findViewById(R.id.tv_bind_phone).performClick();
        waitFor(bind::isFinishing);
        // The bind is stored on the user's server row.
        assertEquals("13800004444", user.get("phone"));
        // The editor shows the new phone only after a pause and resume.
        shown.pause().resume();
        assertEquals("138****4444", text(editor, R.id.tv_editor_phone));
    }

    @Test
    public void logoutClearsTheLoginState() throws Exception {
        loggedIn("amu", "13800003333");
        // An account is saved so that the logout's clearing of it can be observed.
        AccountStore.saveAccount("u1");
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        main.findViewById(R.id.rb_main_me).performClick();
        assertEquals("amu", text(main, R.id.tv_me_name));
        main.findViewById(R.id.rl_me_top).performClick();
        // When logged in, the me tab's top row opens the own page instead of the login screen.
        Intent toPage = shadowOf(main).getNextStartedActivity();
        UserEditorActivity editor = openEditor(Robolectric.buildActivity(NewUserDetailActivity.class, toPage).setup().get()).get();

        editor.findViewById(R.id.tv_editor_logout).performClick();
        // Logout finishes the editor at once, with no request to wait for.
        assertTrue(editor.isFinishing());
        assertFalse(cookie().getBoolean("islogin", true));
        // userId and token are removed, not just emptied.
        assertFalse(cookie().contains("userId") || cookie().contains("token"));
        assertEquals("", AccountStore.getAccount());
        // The main screen's me tab returns to the logged-out state.
        assertEquals("点击登录", text(main, R.id.tv_me_name));
        assertEquals(View.GONE, main.findViewById(R.id.ll_me_user).getVisibility());
    }
}
