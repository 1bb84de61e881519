/*
 * Opens the web screen with url and title extras, then plays the page's part. It calls the
 * JsWebCall bridge object on a separate thread and idles the main looper so the screen's posted
 * work runs. The tests check that the page can replace the title, and that bridge calls start the
 * author, login, story-maker and reader screens with the right extras. They also check that an
 * author application lands in the server store and is answered with a dialog. Requests for the
 * hooked page are served from the unpacked offline bundle, while other urls return null. The
 * controller is kept in a field so the After hook can tear the screen down.
 */
package com.quarimex.cowherdhastalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.OfflineUpdater;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.makestory.NewMakeStoryActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * Web pages: ShowWebActivity with the JsWebCall bridge its pages call (WebView runs no script
 * here, so the test calls the bridge from another thread as the page's script would).
 */
public class WebPageTest extends AppTest {

    /**
     * Set by open. Each test opens exactly one page, which closePage then destroys.
     */
    private ActivityController<ShowWebActivity> page;

    @After
    public void closePage() {
        // Runs pause, stop and destroy in that order, the lifecycle steps after setup's resume, so
        // each test ends with its screen destroyed.
        page.pause().stop().destroy();
    }

    @Test
    public void pageShowsItsTitleAndTheBridgeAnswersIt() throws Exception {
        Map<String, Object> user = loggedIn("amei", "13800000001");
        ShowWebActivity web = open("http://h5.example/recruit.html?from=app", "作者招募");
        TextView title = web.findViewById(R.id.tv_web_show_text);
        assertEquals("作者招募", title.getText().toString());

        // the page names itself
        fromPage(() -> web.getJsWebObject().setTitle("招募规则"));
        // fromPage has already idled the main looper, so the title set by the bridge is shown by
        // now.
        assertEquals("招募规则", title.getText().toString());

        // the page opens an author's page
        fromPage(() -> web.getJsWebObject().goAuthorPage(7));
        // getNextStartedActivity removes the intent it returns, so each later check sees only what
        // its own bridge call started.
        Intent author = shadowOf(web).getNextStartedActivity();
        assertEquals(NewUserDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(7, author.getIntExtra("author_id", 0));

        // the page sends an application to become an author; the server's answer is shown
        fromPage(() -> web.getJsWebObject().apply("\"13800000009\""));
        // The application's answer arrives asynchronously. The dialog appearing marks that the
        // server has answered and the row is stored.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The phone is passed as a quoted JSON string but stored without quotes, so the bridge
        // unwraps the argument.
        assertEquals("13800000009", server.store.rows("author_apply").get(0).get("phone"));
        assertEquals(user.get("id"), server.store.rows("author_apply").get(0).get("user_id"));
        // android.R.id.message is the AlertDialog's built-in message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("申请已提交，我们会尽快与你联系", message.getText().toString());
    }

    @Test
    public void aTopicPageStartsAStoryInItsTopicOnceLoggedIn() throws Exception {
        ShowWebActivity web = open("http://h5.example/topic.html?id=12", "夏夜话题");
        // The topic id arrives as JSON with a string id, and it later reaches the make screen as
        // the string extra "12".
        fromPage(() -> web.getJsWebObject().giveTopicId("{\"id\":\"12\"}"));
        fromPage(() -> web.getJsWebObject().navigateToMakePage());
        // With no one logged in, the make request starts the login screen instead.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // Logging in between the two calls is enough. The topic id given earlier is still used for
        // the extra.
        loggedIn("amei", "13800000001");
        fromPage(() -> web.getJsWebObject().navigateToMakePage());
        Intent make = shadowOf(web).getNextStartedActivity();
        assertEquals(NewMakeStoryActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("12", make.getStringExtra("topic_id"));
    }

    @Test
    public void hookedPagesAreServedFromTheBundleTheAppShippedWith() throws Exception {
        // what the app does at start: the server holds no newer bundle than the shipped one
        new OfflineUpdater().checkForUpdates(RuntimeEnvironment.getApplication());
        // The bundle is unpacked under the app's files dir, and the wait below is for its index
        // page.
        File index = new File(RuntimeEnvironment.getApplication().getFilesDir(), "h5.demo-app.example/hooked-h5/index.html");
        // checkForUpdates works in the background. Waiting for index.html puts the bundle in place
        // before the page is opened.
        waitFor(index::exists);

        ShowWebActivity web = open(ApiConfig.hookedH5Url + "?piece_id=3", "作品");
        WebView view = web.findViewById(R.id.wv_web_show);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The client is called directly with a hand-made request, since the WebView here loads
        // nothing itself. The query string on the hooked url still gets the bundled page.
        WebResourceResponse served = client.shouldInterceptRequest(view, request(ApiConfig.hookedH5Url + "?piece_id=3"));
        assertEquals("text/html", served.getMimeType());
        // The served index contains the storyDetail bridge call, which the test then makes by hand
        // below.
        assertTrue(read(served.getData()).contains("JsWebCall.storyDetail(pieceId)"));
        // other pages come from the network
        assertNull(client.shouldInterceptRequest(view, request("http://h5.example/recruit.html")));

        // the bundle's page opens its piece in the reader
        fromPage(() -> web.getJsWebObject().storyDetail("3"));
        Intent reader = shadowOf(web).getNextStartedActivity();
        assertEquals(NewTalkPlayActivity.class.getName(), reader.getComponent().getClassName());
        // storyDetail is given the id as the string "3", and the reader receives it as the int
        // extra 3.
        assertEquals(3, reader.getIntExtra("piece_id", 0));
    }

    private ShowWebActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWebActivity.class)
                .putExtra("url", url).putExtra("title", title);
        // setup runs create, start and resume, so the WebView and its client exist when open
        // returns.
        page = Robolectric.buildActivity(ShowWebActivity.class, intent).setup();
        return page.get();
    }

    /** Calls the bridge on another thread, as the page's script does, then lets the screen answer. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // The bridge is called off the main thread, as a page script would call it. join makes
        // sure the call itself has finished before the looper is idled.
        Thread script = new Thread(call);
        script.start();
        script.join();
        // idle runs what the bridge posted to the main thread, such as view changes and started
        // screens, before the test checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page's GET request, as the WebView hands it to its client. */
    private static WebResourceRequest request(String url) {
        // The url keeps its query, and the request reports a main-frame GET with no gesture and no
        // redirect.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                // No request headers are sent.
                return new java.util.HashMap<>();
            }
        };
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at the end of the stream. Each pass writes only the n bytes
        // read, which may be fewer than the buffer.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Decoded as UTF-8 so the page text can be searched as a string.
        return out.toString("UTF-8");
    }
}
