/*
 * Tests category browsing with the home data seeded into the test server, on a fixed 360 by 720 dp
 * screen. The first test checks that each category row lists its own pieces, that its "更多" link
 * opens that tag's page with a string tag id, and that the page lists only that tag's pieces. The
 * second rebinds the tag page's outer list and expects its pieces to stay. The third refuses the
 * category list and expects the loading dialog to close.
 */
package com.quarimex.cowherdhastalk.ui.classify;

import static com.quarimex.cowherdhastalk.ui.Screens.onScreen;
import static com.quarimex.cowherdhastalk.ui.Screens.row;
import static com.quarimex.cowherdhastalk.ui.Screens.settle;
import static com.quarimex.cowherdhastalk.ui.Screens.shown;
import static com.quarimex.cowherdhastalk.ui.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.HomeData;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/**
 * Category browsing: all categories with their newest pieces, and one category's own page.
 */
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CategoryTest extends AppTest {

    @Test
    public void categoriesListTheirPiecesAndATagPageListsItsOwn() throws Exception {
        // HomeData.put fills the server with the categories and pieces whose titles are asserted
        // below.
        HomeData.put(server);
        AllClassifyActivity all = Robolectric.buildActivity(AllClassifyActivity.class).setup().visible().get();
        View list = all.findViewById(R.id.recycler_view_activity_all_classify);
        waitFor(() -> onScreen(list, "恋爱") && onScreen(list, "悬疑"));
        // The row holding the 恋爱 label is the scope for the checks that follow.
        View love = row(shown(list, "恋爱"));
        assertTrue(onScreen(love, "雨夜来电"));
        // 第七个房间 belongs to another category, so it must be absent from this row.
        assertFalse(onScreen(love, "第七个房间"));

        tap(shown(love, "更多"));
        Intent toTag = shadowOf(all).getNextStartedActivity();
        assertEquals(SencondTypeActivity.class.getName(), toTag.getComponent().getClassName());
        // The tag id is passed as a string extra, not an int.
        assertEquals("11", toTag.getStringExtra("tag_id"));

        SencondTypeActivity tag = Robolectric.buildActivity(SencondTypeActivity.class, toTag).setup().visible().get();
        View page = tag.getWindow().getDecorView();
        settle(tag);
        waitFor(() -> onScreen(page, "恋爱") && onScreen(page, "旧相册"));
        assertFalse(onScreen(page, "第七个房间"));
    }

    // Pages whose views come back must not register twice.
    @Test
    public void aTagPageKeepsItsPiecesWhenItsPagerRowIsBoundAgain() throws Exception {
        HomeData.put(server);
        SencondTypeActivity tag = Robolectric.buildActivity(SencondTypeActivity.class,
                new Intent().putExtra("tag_id", "11").putExtra("titlename", "恋爱")).setup().visible().get();
        View page = tag.getWindow().getDecorView();
        settle(tag);
        waitFor(() -> onScreen(page, "旧相册"));

        // the outer list binds its rows again from its pool: the pager row's new adapter re-attaches both pages
        ((RecyclerView) tag.findViewById(R.id.recyclerView)).getAdapter().notifyDataSetChanged();
        settle(tag);
        // The piece must still show after the rebind.
        waitFor(() -> onScreen(page, "旧相册"));
    }

    // A refused category list must not leave the screen blocked under its loading dialog.
    @Test
    public void aRefusedCategoryListClosesTheLoadingDialog() throws Exception {
        server.route("read/piece/categorynew", r -> Store.fail(1, "busy"));
        Robolectric.buildActivity(AllClassifyActivity.class).setup().visible();
        // The latest dialog is the loading dialog this screen opened; the test passes once it is
        // no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
