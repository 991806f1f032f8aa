/*
 * Gives every Robolectric test one running shop server and a fresh app state. Each test starts
 * from the server's seed data, with the app's static database instance, Volley queue and
 * navigation strings cleared. stopServer and startServerAgain work as a pair: a test can cut the
 * connection, and the next test still finds the server on the same port. waitUntil, texts and
 * signIn are the tools the tests use to drive and read screens.
 */
package com.zenlatro.agroshopee;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zenlatro.agroshopee.db.DbAccesser;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Starts the shop server stand-in once for the whole run, on a free port, and points the app at
 * it before WebServiceConstants is loaded. Helpers wait for Volley's answers on the main looper.
 */
public abstract class ShopTestSupport {

    protected static ShopServer server;
    private static int port;
    /**
     * Set by stopServer; JUnit makes a new instance for each test, so the flag only ever covers
     * the current test.
     */
    private boolean serverDown;

    static {
        // Spinners report a selection once, from their layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            server = new ShopServer(new File("stubs/server/seed.json"));
            // Port 0 lets the system choose; the chosen port is kept so a stopped server can come
            // back on the address the app already uses.
            port = server.start(0);
            System.setProperty("agroshopee.server", "http://127.0.0.1:" + port + "/");
        } catch (Exception e) {
            // A failure here makes the class fail to load, so every test errors out rather than
            // running without a server.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startFromSeed() throws Exception {
        // Puts the server's data back to the seed, so orders and profile changes from one test
        // don't reach the next.
        server.reset();
        // Each test has its own app data; the app's one database must be opened anew.
        Field instance = DbAccesser.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // And the app's one request queue, built on the application of the test before.
        Field queue = CommonUtility.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        // Stopping the old queue ends its dispatcher threads before the reference is dropped.
        if (queue.get(null) != null) ((RequestQueue) queue.get(null)).stop();
        queue.set(null, null);
        // Both static fields are cleared so that a value left by an earlier test can't steer this
        // one.
        Constants.MoveTo = "";
        Constants.MOVETO = "";
        // A device has an ANDROID_ID; login and sign-up post it.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Stops the server stand-in until the test ends, so requests fail as with no connection. */
    protected void stopServer() {
        server.stop();
        serverDown = true;
    }

    @After
    public void startServerAgain() throws Exception {
        // Restarts on the same port, since the app's server address was fixed with it when the
        // class loaded.
        if (serverDown) server.start(port);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a signed-in user as LoginActivity does. */
    protected static void signIn(String id, String name, String phone, String userType) {
        Context c = context();
        CommonUtility.setGlobalString(c, "userid", id);
        CommonUtility.setGlobalString(c, "name", name);
        CommonUtility.setGlobalString(c, "username", name);
        CommonUtility.setGlobalString(c, "phone", phone);
        CommonUtility.setGlobalString(c, "user_type", userType);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Wall-clock time, since Volley's network threads keep running in real time while the main
        // looper only moves when idled.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes first, so answers already posted back are handled and a condition that
            // already holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** All texts shown in the tree, one string. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not VISIBLE are skipped together with their children, so the result holds
        // only what is on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so their texts are included; each text ends
        // with a newline.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
