/*
 * Checks saving pictures from three full-screen viewers: NewSayPreviewActivity opened from a
 * mood's detail grid, DynamicPreviewActivity opened from a topic group's list, and
 * NewImageDetailActivity for a single picture in a story. The picture files are written into
 * server.filesDir and reached at baseUrl() plus "files/", and the ss rows point their attachments
 * at those URLs. Each save is checked by reading the bytes back from external storage and by
 * counting MediaStore image rows. A single test runs the viewers in order, and the gallery count
 * goes 1, 1, 2, 3: each still picture adds a row and the gif adds none.
 */
package com.quarimex.cowherdhastalk.ui.previewphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.group.GroupActivity;
import com.quarimex.cowherdhastalk.ui.makestory.NewImageDetailActivity;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import standin.ApiServer;
import standin.Store;

/** Viewing a mood's or a story's pictures full screen and saving them to the phone and its gallery. */
public class SaveImageTest extends AppTest {

    @Test
    public void picturesAreSavedToStorageAndStillOnesToTheGallery() throws Exception {
        byte[] png = png();
        byte[] gif = "GIF89a-frames".getBytes();
        // Files placed in filesDir are what the URLs below point to.
        Files.write(new File(server.filesDir, "cat.png").toPath(), png);
        Files.write(new File(server.filesDir, "dance.gif").toPath(), gif);
        String catUrl = ApiServer.baseUrl() + "files/cat.png";
        String gifUrl = ApiServer.baseUrl() + "files/dance.gif";
        Map<String, Object> ann = server.store.insert("user", Store.obj("name", "Ann", "token", "t-ann", "avatar", ""));
        Map<String, Object> ss = server.store.insert("ss", Store.obj("user_id", ann.get("id"), "content", "look",
                "attach", Arrays.asList(image(catUrl), image(gifUrl)), "topic_id", 0, "create_time", 100L));
        File sd = Environment.getExternalStorageDirectory();

        // a mood's pictures, opened from its detail page
        SayDetailActivity detail = Robolectric.buildActivity(SayDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SayDetailActivity.class).putExtra("ss_id", (Integer) ss.get("id"))).setup().visible().get();
        RecyclerView grid = detail.findViewById(R.id.say_recycler);
        // The mood has two attachments, so the grid is ready when it has two children.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        NewSayPreviewActivity preview = Robolectric.buildActivity(NewSayPreviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        // The position label is one-based and includes the total.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tv_photo_position)).getText().toString());
        preview.findViewById(R.id.iv_download).performClick();
        waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file has exactly the served bytes, so the picture is stored without being
        // re-encoded.
        assertArrayEquals(png, Files.readAllBytes(new File(sd, "shen/image0001.png").toPath()));
        assertEquals(1, galleryCount());
        // the next one is animated: kept on the phone but not put in the gallery
        ((ViewPager) preview.findViewById(R.id.photo_viewpager)).setCurrentItem(1);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_photo_position)).getText().toString());
        preview.findViewById(R.id.iv_download).performClick();
        waitFor(() -> "图片已保存到本地".equals(ShadowToast.getTextOfLatestToast()));
        // Only the .gif extension is checked, not the file name; gifs[0] is the first match.
        File[] gifs = new File(sd, "shen").listFiles((dir, name) -> name.endsWith(".gif"));
        assertArrayEquals(gif, Files.readAllBytes(gifs[0].toPath()));
        // The count stays at 1, so the gif added no gallery row.
        assertEquals(1, galleryCount());

        // a picture of a mood in a topic group's list
        server.store.insert("topic", Store.obj("id", 7, "name", "Cats", "image", ""));
        server.store.insert("ss", Store.obj("user_id", ann.get("id"), "content", "", "attach",
                Arrays.asList(image(catUrl)), "topic_id", 7, "create_time", 200L));
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupActivity.class).putExtra("topic_id", 7)).setup().visible().get();
        // tv_square is clicked before the mood's picture can be found on the group page.
        group.findViewById(R.id.tv_square).performClick();
        // The picture view may not exist until the list loads, hence the null check before
        // isShown.
        waitFor(() -> group.findViewById(R.id.iv_say_image) != null && group.findViewById(R.id.iv_say_image).isShown());
        group.findViewById(R.id.iv_say_image).performClick();
        Activity dynamic = Robolectric.buildActivity(DynamicPreviewActivity.class,
                shadowOf(group).getNextStartedActivity()).setup().visible().get();
        dynamic.findViewById(R.id.iv_download).performClick();
        waitFor(() -> galleryCount() == 2);
        // This viewer saves under "hooked" instead of "shen".
        File[] saved = new File(sd, "hooked").listFiles((dir, name) -> name.endsWith(".png"));
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));

        // a picture in a story, opened on its own
        NewImageDetailActivity single = Robolectric.buildActivity(NewImageDetailActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), NewImageDetailActivity.class).putExtra("image_url", catUrl)).setup().visible().get();
        single.findViewById(R.id.iv_save_image).performClick();
        waitFor(() -> galleryCount() == 3);
        // The file is named .jpg but holds the original PNG bytes, so the extension does not
        // describe the content.
        File[] jpgs = new File(sd, "hooked").listFiles((dir, name) -> name.endsWith(".jpg"));
        assertArrayEquals(png, Files.readAllBytes(jpgs[0].toPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().equals("图片已保存到相册"));
    }

    private static Map<String, Object> image(String url) {
        return Store.obj("ssa_type", 0, "ssa_content", url);
    }

    private static int galleryCount() {
        // Every row under the external images URI is counted, with no filter.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static byte[] png() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // Writing to a temporary file and reading it back gives the exact PNG bytes that are
        // served and later compared.
        File file = File.createTempFile("cat", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Files.readAllBytes(file.toPath());
    }
}
