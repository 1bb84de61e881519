/*
 * Drives the record, preview and publish flow under Robolectric, with each screen built from the
 * intent the screen before it started, passed through delivered so it gets parcel copies. A shadow
 * microphone feeds a sine tone. The machine's ffmpeg makes the input audio and decodes the outputs
 * so sample levels can be checked. Time moves only as the tests idle the main looper for fixed
 * spans, so the asserted pager items and progress values depend on those waits. Rows inserted into
 * the server's store before a screen is built are what that screen fetches.
 */
package com.quarimex.cowherdhastalk.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.RecordInfoBean;
import com.quarimex.cowherdhastalk.record.ui.AmergeActivity;
import com.quarimex.cowherdhastalk.record.ui.PreViewActivity;
import com.quarimex.cowherdhastalk.record.ui.PublishActivity;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.record.ui.RecordProgressBar;
import com.quarimex.cowherdhastalk.record.ui.SelectBgmActivity;
import com.quarimex.cowherdhastalk.record.ui.SelectedGroupActivity;
import com.quarimex.cowherdhastalk.ui.Screens;
import com.quarimex.cowherdhastalk.ui.editword.EditWordActivity;
import com.quarimex.cowherdhastalk.ui.record.RecordMakeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Store;

/** J10: recording a voice story over a script and music, previewing and publishing it. */
public class RecordMakeTest extends AppTest {

    /** A microphone hearing a steady tone, a buffer every 10 ms. */
    public static void microphone() {
        // Sets the source every shadow AudioRecord reads from. Each read fills the requested range
        // with 16-bit samples and then blocks for 10 ms of wall-clock time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // The bound i + 1 < offset + size writes whole two-byte samples only, so an odd
                // size leaves the last byte as it was. The phase comes from the byte index, so
                // every call starts the wave again at offset.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    // For example, i = 20 gives 8000 * sin(1.0) ≈ 6731.8, which the cast truncates
                    // to 6731.
                    short sample = (short) (8000 * Math.sin(i / 20.0));
                    // The low byte comes first and the high byte second, which is little-endian
                    // 16-bit PCM.
                    buffer[i] = (byte) sample;
                    buffer[i + 1] = (byte) (sample >> 8);
                }
                try {
                    // The sleep paces the recorder thread at about one buffer per 10 ms instead of
                    // letting it spin on reads that always succeed.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see that it was
                    // interrupted.
                    Thread.currentThread().interrupt();
                }
                // Always reports the full size as read, so the recorder never sees a short or
                // failed read.
                return size;
            }
        });
    }

    /** An intent as the other screen gets it: through a parcel, so it shares no objects with the sender. */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            // The intent is written to the parcel, and the position is rewound to 0 before
            // reading; without the rewind, createFromParcel would start reading at the end of the
            // data.
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycles the parcel even when reading it back throws.
            parcel.recycle();
        }
    }

    /** Robolectric adds windows as not yet shown: tell the screen it is, as the window manager does. */
    static void onScreen(Activity activity) {
        // The decor view only has a view root once setup has added the window, so this must come
        // after the activity is built. The idle then runs the traversals that the visibility
        // change posts.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drawn quickly across the view, from x to x. */
    static void swipe(View view, float fromX, float toX) {
        // Every event shares one down time, and their event times are 10 ms apart, so the whole
        // gesture lasts 110 ms and reads as a fast fling.
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Step 10 lands exactly on toX. Going from 300 to 40, step 1 gives 300 + (-260) * 1 /
            // 10 = 274.
            float x = fromX + (toX - fromX) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, y, 0));
        // Idling for a second lets the pager's settling scroll finish before the caller reads the
        // current item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the machine's ffmpeg on the arguments. */
    public static void ffmpeg(String... args) throws Exception {
        // -nostdin keeps ffmpeg off the test's standard input, -v error keeps the output to errors
        // only, and -y overwrites existing outputs, so fixed file names can be reused.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        // inheritIO shows ffmpeg's errors in the test output. Any nonzero exit code fails the
        // assertion.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    @Test
    public void recordOverScriptAndMusicThenPublishToAGroup() throws Exception {
        microphone();
        // Every media source reports a 60000 ms duration with a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        loggedIn("reader", "13800000000");
        // the music: a tone on the left channel only, where the voice is the same on both
        File rain = new File(server.filesDir, "rain.mp3");
        // The pan filter copies the tone to the left channel and puts zero on the right, so the
        // right channel of the mix later holds only the voice.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=1000:duration=10", "-af", "pan=stereo|c0=c0|c1=0*c0", rain.getPath());
        // The size is the real file length, and the check at the bgm path compares the downloaded
        // copy against it.
        server.store.insert("short_bg_music", Store.obj("channel_id", 1, "is_hot", 1, "name", "雨声", "image", "",
                "music_url", server.baseUrl() + "files/rain.mp3", "size", rain.length(), "upload_user", "", "type", 0,
                "time_length", "03:25 min"));
        server.store.insert("short_bg_image", Store.obj("bg_image_type", 2, "image", server.baseUrl() + "files/bg.png",
                "image_thumbnail", "", "image_webp", "", "is_default", 1));
        // The topic's id is kept so that the published piece's topic_id can be compared with it.
        Map<String, Object> topic = server.store.insert("topic", Store.obj("name", "晚安小组", "image", "", "desc", "睡前"));

        RecordMakeActivity make = Robolectric.buildActivity(RecordMakeActivity.class,
                new Intent().putExtra("fromType", 0).putExtra("topic_id", 0)).setup().get();
        onScreen(make);

        // write the script: two lines typed at once become two lines
        script(make, "月亮出来了\n晚安");

        // choose hot music: it is downloaded and handed back
        make.findViewById(R.id.tv_record_bottom).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // can be read only once.
        SelectBgmActivity select = Robolectric.buildActivity(SelectBgmActivity.class,
                shadowOf(make).getNextStartedActivity()).setup().get();
        // A one-element array lets the waitFor lambda store the view it finds.
        RecyclerView[] music = new RecyclerView[1];
        // Waits for the list, for a first row and for that row's name view, since the rows are
        // filled only once the server answers.
        waitFor(() -> (music[0] = select.findViewById(R.id.recycler_view)) != null && music[0].getChildCount() > 0
                && music[0].getChildAt(0).findViewById(R.id.tv_name) != null);
        assertEquals("雨声", ((TextView) music[0].getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        music[0].getChildAt(0).performClick();
        waitFor(select::isFinishing);
        // After the choice, the test expects the music-name view on the record screen to hold
        // empty text.
        assertEquals("", ((TextView) make.findViewById(R.id.tv_record_music_name)).getText().toString());

        // record: the countdown, then the microphone for six seconds, swiping on to the second line
        make.findViewById(R.id.iv_start_record).performClick();
        // The first three seconds cover the countdown before the microphone starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("录音中...", ((TextView) make.findViewById(R.id.tv_record_stat)).getText().toString());
        ViewPager pager = make.findViewById(R.id.record_viewpager);
        // Once recording starts, the pager sits on item 1, which the test treats as the first
        // line.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Progress is read before the swipe. At the preview check, the second line's time must
        // equal reached * 100 + 1000, so a progress of 30 means 4000 ms.
        int reached = ((RecordProgressBar) make.findViewById(R.id.progress_bar)).getProgress();
        // the pager slides on to the line when the screen is drawn, as on a phone
        View screen = make.getWindow().getDecorView();
        // Draws the whole decor view into a bitmap of its own size, which is the draw the pager
        // needs before it will move to a line.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // A swipe from right to left moves the pager forward by one item.
        swipe(pager, 300, 40);
        assertEquals(2, pager.getCurrentItem());
        // while recording the lines only move on: a swipe back is refused
        swipe(pager, 40, 300);
        assertEquals(2, pager.getCurrentItem());
        // Three more seconds of recording follow before the preview button is expected to be
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(make.findViewById(R.id.iv_preview).isEnabled());

        make.findViewById(R.id.iv_preview).performClick();
        Intent[] toPreview = new Intent[1];
        // Polls, because the preview intent is not started during the click itself.
        waitFor(() -> (toPreview[0] = shadowOf(make).getNextStartedActivity()) != null);
        assertEquals(PreViewActivity.class.getName(), toPreview[0].getComponent().getClassName());
        // The extra is read from the intent as it was sent; only the next screen gets the parcel
        // copy.
        RecordInfoBean info = toPreview[0].getParcelableExtra("recordInfo");
        // the lines carry when they were reached; the voice is one mp3 of all the segments
        assertEquals("晚安", info.getData().get(1).getContent());
        // The first line is reached at time 0.
        assertEquals(0, info.getData().get(0).getWordtimespace());
        assertEquals(reached * 100 + 1000, info.getData().get(1).getWordtimespace());
        assertTrue(new File(info.getAudiopath()).length() > 0);
        assertEquals(server.baseUrl() + "files/rain.mp3", info.getBgmUrl());
        // The downloaded music must have exactly the byte length of the file the server serves.
        assertEquals(rain.length(), new File(info.getBgmpath()).length());

        // preview: publishing mixes the voice and the music into one file, then opens the publish screen
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, delivered(toPreview[0])).setup().get();
        preview.findViewById(R.id.tv_publish).performClick();
        Intent[] toPublish = new Intent[1];
        waitFor(() -> (toPublish[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals(PublishActivity.class.getName(), toPublish[0].getComponent().getClassName());
        assertEquals(2, ((RecordInfoBean) toPublish[0].getParcelableExtra("content")).getStyle());
        // The length passed to the preview is kept so it can be compared with the time_length the
        // server stores for the piece.
        int timeLength = toPreview[0].getIntExtra("time_length", 0);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, delivered(toPublish[0])).setup().get();
        publish.findViewById(R.id.selected_group_click).performClick();
        SelectedGroupActivity groups = Robolectric.buildActivity(SelectedGroupActivity.class,
                shadowOf(publish).getNextStartedActivity()).setup().get();
        // Group rows come from the server, so the test waits for a row with a name view before
        // clicking.
        RecyclerView groupList = groups.findViewById(R.id.rv);
        waitFor(() -> groupList.getChildCount() > 0 && groupList.getChildAt(0).findViewById(R.id.tv_group_name) != null);
        groupList.getChildAt(0).performClick();
        groups.findViewById(R.id.tv_confirm).performClick();
        // No result is handed back to the publish screen here, yet its label is expected to show
        // the group.
        assertEquals("晚安小组", ((TextView) publish.findViewById(R.id.tv_selected_group)).getText().toString());
        ((EditText) publish.findViewById(R.id.et_record_title)).setText("月夜");
        publish.findViewById(R.id.tv_publish).performClick();
        Intent[] toPlay = new Intent[1];
        waitFor(() -> (toPlay[0] = shadowOf(publish).getNextStartedActivity()) != null);
        assertEquals(RecordPlayActivity.class.getName(), toPlay[0].getComponent().getClassName());
        assertEquals("publish", toPlay[0].getStringExtra("from"));
        // Publishing both starts the play screen and finishes the publish screen.
        assertTrue(publish.isFinishing());

        // The piece_id extra on the play intent is the id of the row that the publish created.
        Map<String, Object> piece = server.store.find("piece", "id", toPlay[0].getIntExtra("piece_id", 0));
        assertEquals("月夜", piece.get("title"));
        assertEquals(topic.get("id"), piece.get("topic_id"));
        assertEquals("月亮出来了", piece.get("desc"));
        assertEquals(server.baseUrl() + "files/rain.mp3", piece.get("bg_music"));
        // the uploaded mix holds the voice (the right channel) and the music (the left less the right)
        String audio = (String) piece.get("audio");
        assertTrue(audio.startsWith(server.baseUrl() + "files/"));
        File samples = new File(server.filesDir, "mix.raw");
        // Decodes the uploaded file, named by the last path segment of its URL in the server's
        // files folder, into interleaved stereo 16-bit little-endian samples.
        ffmpeg("-i", new File(server.filesDir, audio.substring(audio.lastIndexOf('/') + 1)).getPath(),
                "-f", "s16le", "-ac", "2", samples.getPath());
        ShortBuffer mix = ByteBuffer.wrap(Files.readAllBytes(samples.toPath())).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int voiceLevel = 0;
        int musicLevel = 0;
        // Steps through left/right pairs. The i + 1 bound skips a trailing unpaired sample.
        for (int i = 0; i + 1 < mix.limit(); i += 2) {
            // The right channel carries only the voice, because the music's right channel was made
            // silent.
            voiceLevel = Math.max(voiceLevel, Math.abs(mix.get(i + 1)));
            // The voice is equal on both channels, so left minus right cancels it and leaves the
            // music. A pair of left 3000 and right 2000 gives a music level of 1000.
            musicLevel = Math.max(musicLevel, Math.abs(mix.get(i) - mix.get(i + 1)));
        }
        // Both peaks must clear their thresholds, which shows that neither source was lost in the
        // mix.
        assertTrue(voiceLevel > 1000 && musicLevel > 500);
        assertEquals(timeLength, piece.get("time_length"));
    }

    /** Writes the script in the word editor, all lines typed at once. */
    private static void script(RecordMakeActivity make, String lines) {
        // Opens the word editor and checks that the started intent names EditWordActivity before
        // building that screen from a delivered copy.
        make.findViewById(R.id.rl_edit_word).performClick();
        Intent toEdit = shadowOf(make).getNextStartedActivity();
        assertEquals(EditWordActivity.class.getName(), toEdit.getComponent().getClassName());
        EditWordActivity edit = Robolectric.buildActivity(EditWordActivity.class, delivered(toEdit)).setup().get();
        RecyclerView list = edit.findViewById(R.id.recycler);
        ((EditText) list.getChildAt(0).findViewById(R.id.et_item_word)).setText(lines);
        // Runs whatever the text change posted to the main looper before save is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.iv_edit_save).performClick();
        assertTrue(edit.isFinishing());
        // Robolectric does not return results between activities, so the editor's result code and
        // a delivered copy of its result intent are handed to the record screen by hand.
        shadowOf(make).receiveResult(toEdit, shadowOf(edit).getResultCode(), delivered(shadowOf(edit).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
        // The pager becomes visible once the record screen has a script.
        assertEquals(View.VISIBLE, make.findViewById(R.id.record_viewpager).getVisibility());
    }

    // A deleted clip takes back the times of the lines reached in it, and only those.
    @Test
    public void deletingAClipTakesBackTheLineTimesReachedInIt() throws Exception {
        microphone();
        // with no music chosen the player has nothing to play: as on a phone, it only reports an error
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        RecordMakeActivity make = Robolectric.buildActivity(RecordMakeActivity.class,
                new Intent().putExtra("fromType", 0).putExtra("topic_id", 0)).setup().get();
        onScreen(make);
        script(make, "一\n二\n三");
        ViewPager pager = make.findViewById(R.id.record_viewpager);
        View screen = make.getWindow().getDecorView();
        // a clip on the first line, then one reaching the second and third lines
        make.findViewById(R.id.iv_start_record).performClick();
        // Nine seconds covers the countdown and a stretch of recording on the first line, and then
        // the play button ends that clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        make.findViewById(R.id.iv_record_play).performClick();
        make.findViewById(R.id.iv_start_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // Two forward swipes, each made after a draw, take the pager from item 1 to item 3.
        swipe(pager, 300, 40);
        swipe(pager, 300, 40);
        assertEquals(3, pager.getCurrentItem());
        make.findViewById(R.id.iv_record_play).performClick();
        // the second clip deleted and recorded again, reaching the second line sooner
        make.findViewById(R.id.iv_cancel_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_que).performClick();
        make.findViewById(R.id.iv_start_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After the deletion, the pager is back on item 1, because the lines reached only in the
        // deleted clip are taken back.
        assertEquals(1, pager.getCurrentItem());
        // Four seconds instead of six, so the second line is reached sooner than in the deleted
        // clip. The expected time at the end follows the same reached * 100 + 1000 rule.
        int reached = ((RecordProgressBar) make.findViewById(R.id.progress_bar)).getProgress();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        swipe(pager, 300, 40);
        make.findViewById(R.id.iv_preview).performClick();
        Intent[] toPreview = new Intent[1];
        waitFor(() -> (toPreview[0] = shadowOf(make).getNextStartedActivity()) != null);
        RecordInfoBean info = toPreview[0].getParcelableExtra("recordInfo");
        assertEquals(reached * 100 + 1000, info.getData().get(1).getWordtimespace());
    }

    // The developers' merge screen mixes its voice file with its background music file.
    @Test
    public void mergeScreenMixesTheMusicIntoTheVoice() throws Exception {
        // The test expects the merge screen to read 1.mp3 and 2.mp3 in this folder and to write
        // 3.mp3 there.
        File folder = new File(Environment.getExternalStorageDirectory(), "1");
        folder.mkdirs();
        // a silent voice, so what is heard in the mix is the music
        ffmpeg("-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono", "-t", "2", new File(folder, "1.mp3").getPath());
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=1000:duration=3", new File(folder, "2.mp3").getPath());
        Robolectric.buildActivity(AmergeActivity.class).setup();
        // Waits until the command that the screen's setup started has finished, asking the FFmpeg
        // instance of this test's application.
        waitFor(() -> !FFmpeg.getInstance(RuntimeEnvironment.getApplication()).isFFmpegCommandRunning());
        File samples = new File(folder, "3.raw");
        // Decodes the mix to mono 16-bit samples so its peak can be measured.
        ffmpeg("-i", new File(folder, "3.mp3").getPath(), "-f", "s16le", "-ac", "1", samples.getPath());
        ShortBuffer mix = ByteBuffer.wrap(Files.readAllBytes(samples.toPath())).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int level = 0;
        for (int i = 0; i < mix.limit(); i++) {
            level = Math.max(level, Math.abs(mix.get(i)));
        }
        // The voice is silent, so any peak above 1000 comes from the music.
        assertTrue(level > 1000);
    }

    @Test
    public void localMusicIsListedWithItsLength() throws Exception {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, "晚风");
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, "wind.mp3");
        song.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        // A duration of 4000 ms is expected to be listed as 00:04.
        song.put(MediaStore.Audio.Media.DURATION, 4000);
        song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);

        SelectBgmActivity select = Robolectric.buildActivity(SelectBgmActivity.class).setup().get();
        ((ViewPager) select.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> Screens.shows(select, "晚风"));
        assertTrue(Screens.shows(select, "00:04"));
    }

    // On a locale with a decimal comma the mix still runs and publishing goes on.
    @Test
    public void publishingMixesOnADecimalCommaLocale() throws Exception {
        microphone();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        RecordMakeActivity make = Robolectric.buildActivity(RecordMakeActivity.class,
                new Intent().putExtra("fromType", 0).putExtra("topic_id", 0)).setup().get();
        // This test has no script and no onScreen, so recording runs without lines.
        make.findViewById(R.id.iv_start_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        make.findViewById(R.id.iv_preview).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(make).getNextStartedActivity()) != null);
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, delivered(next[0])).setup().get();
        // The default locale is saved so the finally block can put it back.
        Locale before = Locale.getDefault();
        try {
            // In the German locale a default-locale format such as String.format("%.1f", 1.5)
            // gives 1,5 instead of 1.5.
            Locale.setDefault(Locale.GERMANY);
            preview.findViewById(R.id.tv_publish).performClick();
            waitFor(() -> (next[0] = shadowOf(preview).getNextStartedActivity()) != null);
        } finally {
            // Restores the locale even on failure, since the default is shared by the whole JVM.
            Locale.setDefault(before);
        }
        // The check comes after the restore, so a failed assertion cannot leave the locale
        // changed.
        assertEquals(PublishActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
