/*
 * Runs the launch chain on a fixed 360×720 dp xhdpi screen. The app's "Cookie" preferences are the
 * state the test and app share: the first-launch flag and the cached splash ad's id, image and
 * time window. Tests seed the server's store and those preferences, then build each activity in
 * turn. They follow started intents from one screen to the next, advancing the main looper's clock
 * for the splash delay and the ad countdown.
 */
package com.quarimex.cowherdhastalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;
import com.quarimex.cowherdhastalk.ui.splash.AdvActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.Store;

/**
 * The start chain: SplashActivity (launch statistics) -> AdvActivity (splash ad) -> NewMainActivity.
 */
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartTest extends AppTest {

    /**
     * The preferences file where the app keeps launch and ad state; tests read and prime it
     * directly.
     */
    private SharedPreferences cookie() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Cookie", Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchIsReportedAndRememberedOnlyOnceTheServerAcceptedIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // refused: the flag stays unset, so the next launch reports again
        CountDownLatch refused = new CountDownLatch(1);
        // The handler counts the request and returns null, the refused case. The latch lets the
        // test wait for the request to reach the server's thread.
        server.route("read/stat/app", r -> {
            refused.countDown();
            return null;
        });
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(refused.await(10, TimeUnit.SECONDS));
        // The request arriving does not mean the app has handled the answer. A short sleep and a
        // looper idle let that callback run before the flag is read.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cookie().getBoolean("isFirst", false));

        // After reset, the second launch stores one stat row with event LAUNCH and the flag turns
        // true.
        server.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> cookie().getBoolean("isFirst", false));
        assertEquals("LAUNCH", server.store.rows("stat").get(0).get("event"));

        // once accepted, later launches don't report
        Robolectric.buildActivity(SplashActivity.class).setup();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one row, because the third launch found isFirst set and sent nothing.
        assertEquals(1, server.store.rows("stat").size());
    }

    @Test
    public void storedAdIsShownInsideItsWindowAndNotPastIt() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // The window from 100 s ago to 100 s ahead contains now, and the same ad is cached in
        // preferences.
        Map<String, Object> ad = ad(5, now - 100, now + 100);
        server.store.insert("splash", ad);
        cache(ad);
        AdvActivity shown = Robolectric.buildActivity(AdvActivity.class).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rl_adv_top).getVisibility());
        // The countdown starts at 3, and one second of looper time takes it to 2.
        assertEquals("3", ((TextView) shown.findViewById(R.id.tv_time_count)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", ((TextView) shown.findViewById(R.id.tv_time_count)).getText().toString());

        // past its window: not shown; the server's ad is cached for the next launch and the chain goes on
        server.store.clear();
        server.store.insert("splash", ad(7, now - 10, now + 1000));
        // Cached ad 5 ended 10 s ago while the server's ad 7 is current. So the screen hides the
        // ad and should cache id 7.
        cache(ad(5, now - 1000, now - 10));
        AdvActivity expired = Robolectric.buildActivity(AdvActivity.class).setup().get();
        assertEquals(View.GONE, expired.findViewById(R.id.rl_adv_top).getVisibility());
        // Either a started activity or finishing shows the chain moved past the ad screen.
        waitFor(() -> shadowOf(expired).getNextStartedActivity() != null || expired.isFinishing());
        assertEquals(7, cookie().getInt("splashid", 0));
    }

    @Test
    public void tapOnAnAuthorsAdOpensThatAuthorsPage() throws Exception {
        AdvActivity shown = tapAd(3, "42");
        Intent toAuthor = shadowOf(shown).getNextStartedActivity();
        assertEquals(NewUserDetailActivity.class.getName(), toAuthor.getComponent().getClassName());
        // Action 3 with target "42" is an author ad, and the string target arrives as int extra
        // 42.
        assertEquals(42, toAuthor.getIntExtra("author_id", 0));
    }

    // An ad whose target is missing leads on to the main screen instead of closing the app.
    @Test
    public void tapOnAnAdWithoutItsTargetGoesOnToTheMainScreen() throws Exception {
        AdvActivity shown = tapAd(2, "");
        assertEquals(NewMainActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }

    /** Also the README's start command: the chain ends on the main screen, which is saved as a picture. */
    @Test
    public void chainEndsOnTheMainScreen() throws Exception {
        HomeData.put(server);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time let the splash's delayed start of the ad screen fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toAd = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdvActivity.class.getName(), toAd.getComponent().getClassName());

        AdvActivity adv = Robolectric.buildActivity(AdvActivity.class, toAd).setup().get();
        Intent[] toMain = new Intent[1];
        // The one-slot array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        waitFor(() -> (toMain[0] = shadowOf(adv).getNextStartedActivity()) != null);
        assertEquals(NewMainActivity.class.getName(), toMain[0].getComponent().getClassName());

        // visible() attaches the window so the decor view gets a size. screenshot needs a non-zero
        // width and height for createBitmap.
        Activity main = Robolectric.buildActivity(NewMainActivity.class, toMain[0]).setup().visible().get();
        waitFor(() -> HomeData.shows(main));
        // After the feed fills, one more second of looper time runs pending posts before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(main, new File("target/screenshots/start.png"));
    }

    // Backing out within three seconds must not open the ad screen afterwards.
    @Test
    public void backingOutOfTheSplashDoesNotOpenTheAdLater() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed one second in, before the three-second delay, and then the activity is
        // fully torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Idling past the delay must start nothing.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // the launch report lands here, not in the next test's server
        waitFor(() -> server.store.rows("stat").size() == 1);
    }

    /** The ad screen of a shown ad with this action and target, once the ad has been tapped. */
    private AdvActivity tapAd(int func, String params) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> ad = ad(5, now - 100, now + 100);
        // Action and target are stored as strings, the way the ad row carries them.
        ad.put("sp_func", String.valueOf(func));
        ad.put("sp_params", params);
        server.store.insert("splash", ad);
        cache(ad);
        AdvActivity shown = Robolectric.buildActivity(AdvActivity.class).setup().get();
        // advFunc is private, so reading it by reflection shows when the screen has taken in the
        // ad's action and the tap is not made too early. The Integer unboxes for ==.
        waitFor(() -> ReflectionHelpers.<Integer>getField(shown, "advFunc") == func);
        shown.findViewById(R.id.adv_view_go).performClick();
        return shown;
    }

    private static Map<String, Object> ad(int id, long from, long to) {
        // Times are decimal strings because cache parses them back with Long.parseLong. The image
        // URL points at the server's files path.
        return Store.obj("splashid", id, "imgurl", server.baseUrl() + "files/ad.png", "enable_dt", String.valueOf(from),
                "disable_dt", String.valueOf(to), "sp_func", "0", "sp_params", "", "sp_desc", "", "create_dt", "");
    }

    private void cache(Map<String, Object> ad) {
        // commit() writes synchronously, so the values are in place before the next activity is
        // built. splashid must be an Integer, or the cast throws.
        cookie().edit().putInt("splashid", (Integer) ad.get("splashid")).putString("advcover", (String) ad.get("imgurl"))
                .putLong("enabletime", Long.parseLong((String) ad.get("enable_dt")))
                .putLong("endtime", Long.parseLong((String) ad.get("disable_dt"))).commit();
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view, so it follows the configured screen. A zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates target/screenshots when needed; its result is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(file);
    }
}
