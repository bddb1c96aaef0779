package com.calnolix.apps.kuke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calnolix.apps.library.upgrade.DownloadDialog;
import com.calnolix.apps.library.upgrade.UpgradeChecker;
import com.calnolix.apps.res.Ids;
import com.lqwawa.apps.weike.mobile.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;

import server.BackendServer;

/** The upgrade check and download on Wi-Fi, and the licence key that the service refuses. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeLicenceTest {
    BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The server's data with its newest app version set to versionCode. */
    static File dataWithVersion(int versionCode) throws Exception {
        Path dir = Files.createTempDirectory("data");
        Path real = new File("stubs/server/data").getAbsoluteFile().toPath();
        String seed = new String(Files.readAllBytes(real.resolve("seed.json")), StandardCharsets.UTF_8);
        Files.write(dir.resolve("seed.json"), seed.replace("\"versionCode\": 2", "\"versionCode\": " + versionCode)
                .getBytes(StandardCharsets.UTF_8));
        Files.createSymbolicLink(dir.resolve("files"), real.resolve("files"));
        return dir.toFile();
    }

    HomeActivity startOnWifi(File data) throws Exception {
        Host.startServer().stop();
        server = BackendServer.start(0, data);
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("main_server", server.url()).putString("service_server", server.url()).commit();
        Host.network(ConnectivityManager.TYPE_WIFI, "WIFI");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void aNewerVersionOffersTheUpgradeAndTheDownloadGoesToTheInstaller() throws Exception {
        HomeActivity home = startOnWifi(null);
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.find_new_ver), shadowOf(offer).getTitle().toString());
        String message = shadowOf(offer).getMessage().toString();
        assertTrue(message, message.contains(home.getString(R.string.new_version, "1.1")));
        assertTrue(message, message.contains("4.1 kB") || message.contains("4.10 kB") || message.contains("4 kB"));
        assertTrue(message, message.endsWith("Faster course lists and fixes."));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent installer = null;
        for (int i = 0; i < 250 && installer == null; i++) {
            Host.settle(20);
            installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Notification progress = shadowOf(notifications).getNotification(R.layout.download_notification);
            if (progress != null) {
                ShadowPendingIntent open = shadowOf(progress.contentIntent);
                assertEquals(DownloadDialog.class.getName(), open.getSavedIntent().getComponent().getClassName());
            }
        }
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/upgrade/app-2.apk").toPath()),
                Files.readAllBytes(new File(UpgradeChecker.appDataDir).toPath()));
    }

    @Test
    public void theSameVersionOffersNothing() throws Exception {
        startOnWifi(dataWithVersion(1));
        assertTrue("the service answered the check", Host.waitFor(() -> server.lastProductReply() != null, 10000));
        assertTrue(server.lastProductReply().getBoolean("upToDate"));
        Host.settle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aKeyIsSentToTheLicenceServiceWhichRefusesIt() throws Exception {
        server = Host.startServer();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue("asks for a key", Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog keyDialog = ShadowDialog.getLatestDialog();
        TextView message = keyDialog.findViewById(Ids.title);
        assertEquals(home.getString(R.string.certificate_dlg_msg), message.getText().toString());
        ((EditText) keyDialog.findViewById(Ids.text)).setText("AAAA-BBBB-CCCC");
        keyDialog.findViewById(Ids.confirm_btn).performClick();
        assertTrue(Host.waitFor(() -> home.getString(R.string.certificate_wrong_key_msg).equals(message.getText().toString()), 10000));
        assertTrue(keyDialog.isShowing());

        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        keyDialog.findViewById(Ids.confirm_btn).performClick();
        assertTrue(Host.waitFor(() -> home.getString(R.string.certificate_error_network).equals(message.getText().toString()), 10000));
        keyDialog.findViewById(Ids.cancel_btn).performClick();
        assertTrue("closing leaves the app usable", !keyDialog.isShowing() && !home.isFinishing());
    }
}
