package com.quarimex.cowherdhastalk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ApiServer;
import standin.Store;

/**
 * Base of the app's tests: the app runs in Robolectric through its manifest and MyApp, against the
 * stand-in server started once in this JVM and emptied before each test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.shared();
        server.reset();
        // The app's singletons keep the context of the first test's application: point them at this one's.
        Context app = RuntimeEnvironment.getApplication();
        setField(ApiClient.getInstance(), "context", app);
        setField(DeviceInfo.getInstance(), "context", app);
    }

    /** Runs the main looper until the condition holds: answers come back from other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** A user the server knows, logged in on the phone as login would leave it. */
    protected static Map<String, Object> loggedIn(String name, String phone) {
        Map<String, Object> user = server.store.insert("user", Store.obj("name", name, "phone", phone,
                "token", "token-" + System.nanoTime(), "avatar", ""));
        RuntimeEnvironment.getApplication().getSharedPreferences("Cookie", Context.MODE_PRIVATE).edit()
                .putBoolean("islogin", true).putString("userId", String.valueOf(user.get("id")))
                .putString("token", (String) user.get("token")).putString("name", name)
                .putString("avatar", "").putString("phone", phone).commit();
        return user;
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
