/*
 * Test support that lets activities run against a local replacement of the backend and checks what
 * they show. startServer must come first in each test: it wipes static state left by earlier
 * tests, starts the server, points both saved server addresses at it and reports a connected
 * mobile network. Background work only reaches the UI when the main looper is turned, so waitFor
 * and settle idle it in a loop, and every screen check (await, logIn, showsServerImage) goes
 * through them or runs after them. get and token talk to the server directly, as a second device
 * would, so tests can check the server's side of what the UI did.
 */
package com.calnolix.apps.kuke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.BackendServer;

/**
 * The host's part for runs and tests: the replacement server on 127.0.0.1 and the app's settings
 * pointing at it, a device network, the main looper turned while background tasks finish, and
 * screen shots.
 */
public class Host {
    /**
     * Server address and network must be in place before any activity is built, because later
     * tests build them right after this returns.
     */
    public static BackendServer startServer() throws Exception {
        // Runs before the server starts, so nothing from a previous test can act on the new
        // server.
        freshProcess();
        BackendServer server = BackendServer.start(0, null);
        // commit() writes synchronously, so the app reads the new address on its very first
        // request; both the main and the service address go to the same server.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("main_server", server.url()).putString("service_server", server.url()).commit();
        // A connected mobile network is the default, so the app's connectivity checks pass unless
        // a test calls network() again.
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        return server;
    }

    /**
     * Each test is a new start of the app: what an earlier test's activities left in static fields
     * goes, as it would with a new process.
     */
    static void freshProcess() {
        // The helper is destroyed before the field is nulled, so the old instance is released and
        // not just dropped while still in use.
        com.calnolix.product.certificate.helper.CertificateHelper helper =
                ReflectionHelpers.getStaticField(MyActivity.class, "certificateHelper");
        if (helper != null) {
            helper.destroy();
        }
        ReflectionHelpers.setStaticField(MyActivity.class, "certificateHelper", null);
        LicenseState.reset();
    }

    /** Makes the active network one of the given type, named as a device names it. */
    public static void network(int type, String name) {
        // Built as connected and available, with subtype 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // The name is set by reflection because newInstance takes no type name, and code reading
        // getTypeName() sees this field.
        ReflectionHelpers.setField(info, "mTypeName", name);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registered both as the active network and under its type, so code asking either way sees
        // the same info.
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(type, info);
    }

    /** Turns the main looper until the condition holds; false after the timeout. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        // The condition is checked at least once even when millis is 0, because the test sits at
        // the loop's end.
        long end = System.currentTimeMillis() + millis;
        do {
            // Runs whatever background tasks have posted to the main thread, so their results
            // reach the views before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // The pause gives background threads time to finish; with millis 100 the loop makes
            // about five rounds.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Turns the main looper for the given time. */
    public static void settle(long millis) throws Exception {
        // The condition never holds, so this always turns the looper for the full time; the false
        // result is dropped.
        waitFor(() -> false, millis);
    }

    /** The body of a plain GET, as another device would make it. */
    public static byte[] get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Logs in on the server with the password in a form body, as the app does, and returns the token. */
    public static String token(BackendServer server, String email, String password) throws Exception {
        // setDoOutput makes the connection send a POST with the form body below.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "account/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The email and password are joined into the body exactly as given.
        c.getOutputStream().write(("email=" + email + "&password=" + password).getBytes("UTF-8"));
        // Reading the response sends the request; the "token" field of the JSON reply is returned,
        // and a JSONException is thrown when it is absent.
        return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("token");
    }

        /** True when the view shows the picture that the server serves at url. */
    public static boolean showsServerImage(ImageView v, String url) throws Exception {
        // False when the view holds no drawable or one that is not a BitmapDrawable.
        return v.getDrawable() instanceof BitmapDrawable && sameImage(((BitmapDrawable) v.getDrawable()).getBitmap(), url);
    }

    /** True when the bitmap is the picture served at url, by its colour at (w/8, h/8), where the seed's are plain. */
    public static boolean sameImage(Bitmap shown, String url) throws Exception {
        Bitmap served = BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(get(url)));
        if (shown == null) {
            return false;
        }
        // Sampling at the same relative point (w/8, h/8) makes a scaled copy compare equal to the
        // original.
        int a = shown.getPixel(shown.getWidth() / 8, shown.getHeight() / 8);
        int b = served.getPixel(served.getWidth() / 8, served.getHeight() / 8);
        // Shifts 0, 8 and 16 take the blue, green and red bytes; alpha is ignored. Each may differ
        // by up to 24: 0xffcc3300 and 0xffd03a05 differ by 4, 7 and 5, so they match.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 24) {
                return false;
            }
        }
        return true;
    }

    public static void shot(Activity a, String file) throws Exception {
        View v = a.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap throws on a zero width or
        // height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** True when the view is laid out with some width, wholly within its window. */
    public static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Only the horizontal bounds are checked; a view below the window's bottom still counts as
        // on screen.
        return v.getWidth() > 0 && at[0] >= 0 && at[0] + v.getWidth() <= v.getRootView().getWidth();
    }

    /** The first view of the type in the tree below v, v included. */
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // Searches depth-first, children in order, so the first match in that order wins; null
        // when nothing matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen the activity shows in its browse panel. */
    public static Fragment shown(Activity a) {
        // Null when the browse panel holds no fragment.
        return a.getFragmentManager().findFragmentById(R.id.browse_panel);
    }

    /** Fails unless the browse panel comes to show that screen within 5 s. */
    public static void await(Activity a, Class<?> screen) throws Exception {
        Assert.assertTrue("shows " + screen.getSimpleName(), waitFor(() -> screen.isInstance(shown(a)), 5000));
    }

    /** Types the email and password into the login screen and taps log in. */
    public static void logIn(Activity a, String email, String password) throws Exception {
        ((TextView) a.findViewById(R.id.account_text)).setText(email);
        ((TextView) a.findViewById(R.id.password_text)).setText(password);
        // The short settle afterwards runs what the click posted, so a following await sees the
        // login already under way.
        a.findViewById(R.id.login_btn).performClick();
        settle(100);
    }
}
