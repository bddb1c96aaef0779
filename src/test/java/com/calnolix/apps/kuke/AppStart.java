/*
 * Launches HomeActivity against a freshly started BackendServer and saves its screen to
 * target/start.png. When the email and password system properties are given, it also logs in,
 * opens the home tab and saves target/start-home.png. The server is stopped in the finally block
 * even if a step throws.
 */
package com.calnolix.apps.kuke;

import android.app.Activity;

import com.lqwawa.apps.weike.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The app's start under its host (see Host): HomeActivity launched as the launcher does, its
 * screen written to target/start.png. With -Demail and -Dpassword it then logs in on the login
 * screen, opens the home tab and writes target/start-home.png.
 * Run: mvn -q test -Dtest=AppStart -Demail=tom@example.com -Dpassword=student123
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer server = Host.startServer();
        try {
            Activity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The long settles give the screen's requests time to answer before each screenshot is
            // written.
            Host.settle(3000);
            Host.shot(a, "target/start.png");
            String email = System.getProperty("email");
            // Without the email property only the first screenshot is written. A missing password
            // defaults to empty.
            if (email != null) {
                Host.logIn(a, email, System.getProperty("password", ""));
                Host.settle(3000);
                a.findViewById(R.id.home_layout).performClick();
                Host.settle(5000);
                Host.shot(a, "target/start-home.png");
            }
        } finally {
            server.stop();
        }
    }
}
