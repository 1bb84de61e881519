/*
 * Drives the mood composer, ChooseMoodTypeActivity, from picking through publishing, and checks
 * the "ss" row and attach list that publishing leaves in the server store. Pictures are put into
 * MediaStore with gallery, then chosen in the Matisse picker. The picker's result is handed back
 * to the composer by hand, in a fixed order: take the intent the composer started for a result,
 * build the picker from it, click cells, confirm, pass the picker's result intent to
 * receiveResult, and idle the main looper so the composer handles it. Links follow the same
 * hand-off through SelectedLinkActivity, and SayDetailActivity is then opened on the saved row.
 * The static counter taken is shared by every gallery insert and is never reset here, so each
 * picture is newer than the one inserted before it.
 */
package com.quarimex.cowherdhastalk.ui.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Store;

/** Publishing a mood: text with photos picked in the gallery, then a link to one of my stories. */
public class ChooseMoodTypeTest extends AppTest {

    @Test
    public void publishesTextWithPhotosAndALinkToMyStory() throws Exception {
        Map<String, Object> ann = loggedIn("Ann", "13800000001");
        // The fixed id 50 is what lets the link attachment later be checked as the string "50" and
        // the detail tap as piece_id 50.
        server.store.insert("piece", Store.obj("id", 50, "type", 0, "title", "Rainy night", "image", "", "author_id",
                ann.get("id"), "status", 1, "create_time", 10L));
        photo("a.png", Color.RED);
        photo("b.png", Color.BLUE);

        // text and two photos from the picker
        ChooseMoodTypeActivity composer = Robolectric.buildActivity(ChooseMoodTypeActivity.class).setup().visible().get();
        RecyclerView rows = composer.findViewById(R.id.recyclerView);
        ((EditText) rows.findViewById(R.id.edit_text)).setText("sunny day");
        rows.findViewById(R.id.add_photo).performClick();
        // Picks start at cell 1: the second test sees 11 cells for ten pictures, so one cell is
        // not a picture, and cell 0 is never picked. With the newest first, cells 1 and 2 here are
        // b.png and a.png.
        pickPhotos(composer, 1, 2);
        RecyclerView photos = rows.findViewById(R.id.recycler_view);
        assertEquals(3, photos.getAdapter().getItemCount()); // two photos and the add tile
        composer.findViewById(R.id.publish).performClick();
        // Publishing goes to the server asynchronously, so the test waits for the row to exist
        // before it reads it.
        waitFor(() -> server.store.rows("ss").size() == 1);
        Map<String, Object> ss = server.store.rows("ss").get(0);
        assertEquals("sunny day", ss.get("content"));
        assertEquals(ann.get("id"), ss.get("user_id"));
        List<?> attach = (List<?>) ss.get("attach");
        assertEquals(2, attach.size());
        for (Object a : attach) {
            Map<?, ?> image = (Map<?, ?>) a;
            assertEquals(0, image.get("ssa_type"));
            // the compressed photo, as the server kept it
            File kept = new File(server.filesDir, ((String) image.get("ssa_content")).replaceFirst(".*/files/", ""));
            // ssa_content holds a URL; everything up to "/files/" is stripped to find the file the
            // server wrote under filesDir.
            assertTrue(kept.length() > 0);
        }
        // The composer finishes only after the success dialog's confirm view is clicked, which the
        // isFinishing check relies on.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublishSuccessDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_publish_confirm).performClick();
        assertTrue(composer.isFinishing());

        // a link to one of my stories, picked in my list of stories
        ChooseMoodTypeActivity linker = Robolectric.buildActivity(ChooseMoodTypeActivity.class).setup().visible().get();
        RecyclerView linkRows = linker.findViewById(R.id.recyclerView);
        linkRows.findViewById(R.id.add_link).performClick();
        // The same intent is later passed to receiveResult so the composer matches the result to
        // the request it made.
        Intent toLinks = shadowOf(linker).getNextStartedActivityForResult().intent;
        SelectedLinkActivity links = Robolectric.buildActivity(SelectedLinkActivity.class, toLinks).setup().visible().get();
        RecyclerView linkList = links.findViewById(R.id.recycler_view);
        // The link list is filled from the server, so its rows are read only once at least one
        // child exists.
        waitFor(() -> linkList.getChildCount() > 0);
        assertEquals("Rainy night", ((TextView) linkList.getChildAt(0).findViewById(R.id.album_title)).getText().toString());
        linkList.getChildAt(0).performClick();
        links.findViewById(R.id.confirm).performClick();
        shadowOf(linker).receiveResult(toLinks, Activity.RESULT_OK, shadowOf(links).getResultIntent());
        // receiveResult only posts the result; idling the main looper lets the composer show the
        // linked title before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rainy night", ((TextView) linkRows.findViewById(R.id.item_title)).getText().toString());
        linker.findViewById(R.id.publish).performClick();
        waitFor(() -> server.store.rows("ss").size() == 2);
        Map<?, ?> link = (Map<?, ?>) ((List<?>) server.store.rows("ss").get(1).get("attach")).get(0);
        // ssa_type 1 marks a link attachment, where 0 marked a photo, and the link's content is
        // the piece id as text rather than a URL.
        assertEquals(1, link.get("ssa_type"));
        assertEquals("50", link.get("ssa_content"));
        // the mood shows the story it links to, which opens in the reader
        SayDetailActivity detail = Robolectric.buildActivity(SayDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SayDetailActivity.class).putExtra("ss_id", (Integer) server.store.rows("ss").get(1).get("id"))).setup().visible().get();
        // The detail page loads the linked story's title from the server, so the test waits for it
        // before checking the author.
        waitFor(() -> "Rainy night".equals(((TextView) detail.findViewById(R.id.tv_talk_name)).getText().toString()));
        assertEquals("Ann", ((TextView) detail.findViewById(R.id.tv_talk_author_name)).getText().toString());
        detail.findViewById(R.id.rl_talk).performClick();
        // Tapping the linked story card starts an activity carrying the story's id as piece_id.
        assertEquals(50, shadowOf(detail).getNextStartedActivity().getIntExtra("piece_id", 0));
    }

    @Test
    public void photosStopAtNineAndGifsGoUpUncompressed() throws Exception {
        loggedIn("Ann", "13800000001");
        for (int i = 0; i < 9; i++) {
            // The red channel steps by 20 (0, 20 ... 160), so the nine PNGs differ in content.
            photo("p" + i + ".png", Color.rgb(20 * i, 0, 0));
        }
        // Only the opening bytes form a GIF header; the byte-for-byte comparison after upload
        // shows this file was sent without being re-encoded.
        byte[] gif = "GIF89a-not-to-be-touched".getBytes();
        gallery("wave.gif", "image/gif", gif);

        ChooseMoodTypeActivity composer = Robolectric.buildActivity(ChooseMoodTypeActivity.class).setup().visible().get();
        RecyclerView rows = composer.findViewById(R.id.recyclerView);
        rows.findViewById(R.id.add_photo).performClick();
        // With ten pictures listed newest first, cell 1 is the gif and cells 2 to 10 are p8 down
        // to p0, so cells 4 to 10 pick the seven photos p6 to p0.
        pickPhotos(composer, 4, 5, 6, 7, 8, 9, 10);
        // the second round may add only two more: a third is refused by the picker
        RecyclerView photos = rows.findViewById(R.id.recycler_view);
        photos.findViewById(R.id.add_photo).performClick();
        Intent toPicker = shadowOf(composer).getNextStartedActivityForResult().intent;
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, toPicker).setup().visible().get();
        // 11 cells: the ten gallery pictures plus the one cell that is not a picture.
        waitFor(() -> grid(picker).getAdapter().getCount() == 11);
        grid(picker).performItemClick(null, 1, 1); // the gif, taken last
        // Cells 2 and 3 are p8 and p7; the gif and p8 use up the two places left, so the click on
        // p7 is refused.
        grid(picker).performItemClick(null, 2, 2);
        grid(picker).performItemClick(null, 3, 3);
        // Seven photos are already attached and the limit is nine, so this round allows 9 - 7 = 2
        // more.
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        text(picker, "确定").performClick();
        shadowOf(composer).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, photos.getAdapter().getItemCount()); // nine photos, no add tile

        composer.findViewById(R.id.publish).performClick();
        waitFor(() -> server.store.rows("ss").size() == 1);
        List<?> attach = (List<?>) server.store.rows("ss").get(0).get("attach");
        assertEquals(9, attach.size());
        int gifs = 0;
        for (Object a : attach) {
            byte[] kept = Files.readAllBytes(new File(server.filesDir,
                    ((String) ((Map<?, ?>) a).get("ssa_content")).replaceFirst(".*/files/", "")).toPath());
            // Only the gif's stored bytes should match its original exactly, since every other
            // picture is re-encoded.
            if (Arrays.equals(gif, kept)) {
                gifs++;
            } else {
                // the others went through compression to JPEG
                assertEquals((byte) 0xFF, kept[0]);
                // 0xFF 0xD8 is the JPEG start-of-image marker.
                assertEquals((byte) 0xD8, kept[1]);
            }
        }
        // Exactly one attachment came back unchanged: the gif.
        assertEquals(1, gifs);
    }

    /** Picks the given cells of the picker the composer opened and hands the choice back. */
    static void pickPhotos(Activity composer, int... cells) throws Exception {
        // The composer must already have started the picker for a result, or there is no intent to
        // take here.
        Intent toPicker = shadowOf(composer).getNextStartedActivityForResult().intent;
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, toPicker).setup().visible().get();
        // The wait needs more cells than picks, because with the non-picture cell the highest
        // picked index equals the number of picks.
        waitFor(() -> grid(picker).getAdapter().getCount() > cells.length);
        for (int cell : cells) {
            // The clicked view is passed as null, and the position doubles as the id.
            grid(picker).performItemClick(null, cell, cell);
        }
        text(picker, "确定").performClick();
        shadowOf(composer).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView grid(Activity picker) {
        // Depends on the picker's layout: the grid is the second child of the content view's first
        // child; any other layout ends in a ClassCastException or NullPointerException.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        return (GridView) root.getChildAt(1);
    }

    private static View text(Activity activity, String text) {
        List<View> found = new java.util.ArrayList<>();
        // findViewsWithText requires an ArrayList; get(0) throws if no view shows the text.
        activity.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** A PNG photo the phone's gallery (MediaStore) holds. */
    static void photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The bitmap is stored as PNG bytes, so the composer receives a PNG that it has to
        // compress.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        gallery(name, "image/png", png.toByteArray());
    }

    /**
     * Each gallery call increments this before use, so DATE_MODIFIED starts at 1 and rises by one
     * per inserted picture.
     */
    private static int taken;

    /** A picture the phone's gallery (MediaStore) holds. */
    static Uri gallery(String name, String mimeType, byte[] bytes) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, ++taken); // the picker lists the newest first
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Writing the bytes through the resolver is what makes the picture's content readable by
        // the composer for compression and upload.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(bytes);
        }
        return uri;
    }
}
