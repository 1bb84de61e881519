package com.quarimex.cowherdhastalk.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.record.RecordMakeActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty.BindPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Choosing what to create (mood, recording, chat story) asks for a login first, then a bound phone.
 */
public class SelectTypeTest extends AppTest {

    @Test
    public void creatingNeedsALoginAndThenABoundPhone() {
        Intent fromGroup = new Intent(RuntimeEnvironment.getApplication(), SelectTypeActivity.class)
                .putExtra("topic_id", 5).putExtra("topic_name", "夏天");
        SelectTypeActivity select = Robolectric.buildActivity(SelectTypeActivity.class, fromGroup).setup().get();

        // a guest is sent to log in, and the choice stays open
        select.findViewById(R.id.iv_make_record).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertFalse(select.isFinishing());

        // logged in without a phone: the bind-phone dialog, which leads to binding one
        loggedIn("reader", "");
        select.findViewById(R.id.iv_make_record).performClick();
        assertNull(shadowOf(select).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_bind_phone_go).performClick();
        assertFalse(dialog.isShowing());
        Intent bind = shadowOf(select).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(3, bind.getIntExtra("fromType", 0));

        // with a phone the recording editor opens on the group's topic, and the choice closes
        select.getSharedPreferences("Cookie", Context.MODE_PRIVATE).edit().putString("phone", "13800000000").commit();
        select.findViewById(R.id.iv_make_record).performClick();
        Intent record = shadowOf(select).getNextStartedActivity();
        assertEquals(RecordMakeActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(5, record.getIntExtra("topic_id", 0));
        assertEquals("夏天", record.getStringExtra("topic_name"));
        assertTrue(select.isFinishing());
    }
}
