/*
 * Drives the account screens of HomeActivity end to end under Robolectric, against a BackendServer
 * that is started fresh for every test. Each test checks the shown fragment, the latest toast or
 * alert dialog, and the "app_settings" shared preferences. setUp starts the server before it
 * builds the activity, so the requests the activity makes while it comes up can reach it, and
 * tearDown stops whichever server instance is current. The helpers type into fields, click and
 * then settle, and wait for a screen, all through Host. The session token kept in preferences
 * tells the tests whether a log-in, log-out or silent re-login took place.
 */
package com.calnolix.apps.kuke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.calnolix.apps.kuke.fragment.AccountSettingsFragment;
import com.calnolix.apps.kuke.fragment.ChangePasswordFragment;
import com.calnolix.apps.kuke.fragment.ChangeUserIconFragment;
import com.calnolix.apps.kuke.fragment.ChangeUsernameFragment;
import com.calnolix.apps.kuke.fragment.LoginFragment;
import com.calnolix.apps.kuke.fragment.MainMenuFragment;
import com.calnolix.apps.kuke.fragment.RegisterFragment;
import com.calnolix.apps.kuke.fragment.ResetPasswordFragment;
import com.calnolix.apps.utils.Utils;
import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Log in, register, forgotten password, account settings, log out and silent re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Reassigned by restartServer, so tearDown always stops the instance that is running at that
     * moment.
     */
    BackendServer server;
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before start() builds the activity, because the activity's first
        // requests go out during setup.
        server = Host.startServer();
        start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void start() throws Exception {
        // setup() drives the activity through create, start, resume and visible, so the first
        // fragment is attached before the test body runs.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        Host.settle(200);
    }

    /**
     * Read through the application context, so this is the same preferences file the app writes
     * user_id, token, email and user_name into, and the assertions can read those values back.
     */
    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    Fragment shown() {
        return Host.shown(home);
    }

    /**
     * Sets the text directly without key events, and fails with a ClassCastException if the id
     * does not belong to an EditText.
     */
    void type(int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener at once, and the settle afterwards gives any work the click
     * posted a chance to run before the next assertion.
     */
    void click(int id) throws Exception {
        home.findViewById(id).performClick();
        Host.settle(100);
    }

    void await(Class<?> screen) throws Exception {
        Host.await(home, screen);
    }

    /**
     * Returns only the most recent toast, so an older toast with the same text still satisfies a
     * later assertion unless ShadowToast.reset() is called in between.
     */
    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String dialog() throws Exception {
        // The wait succeeds as soon as any alert dialog exists, including one left over from an
        // earlier step. If none appears within 5000 ms, the next line fails on a null dialog.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    void logIn(String email, String password) throws Exception {
        Host.logIn(home, email, password);
    }

    @Test
    public void logInShowsTheMineMenuAndStoresTheUser() throws Exception {
        // A fresh install has no stored token, so the first screen is the login form.
        assertTrue(shown() instanceof LoginFragment);
        logIn("tom@example.com", "student123");
        await(MainMenuFragment.class);
        assertEquals("Tom", ((TextView) home.findViewById(R.id.nickname)).getText().toString());
        // The server's user id is stored as the string "3". The icon test below uses that same id
        // to query this user's details.
        assertEquals("3", prefs().getString("user_id", ""));
        assertFalse(prefs().getString("token", "").isEmpty());
    }

    @Test
    public void logInRefusesEmptyFieldsAndShowsTheServersRefusal() throws Exception {
        // The email is checked before the password. Each click raises exactly one toast, so the
        // two asserts check the two checks in order.
        type(R.id.account_text, "");
        click(R.id.login_btn);
        assertEquals(home.getString(R.string.pls_enter_email), toast());
        type(R.id.account_text, "tom@example.com");
        click(R.id.login_btn);
        assertEquals(home.getString(R.string.pls_enter_password), toast());
        // A wrong password gets past the local checks. The server's refusal then appears as a
        // dialog, the login screen stays, and no token is stored.
        logIn("tom@example.com", "wrong-password");
        assertEquals("Wrong email or password", dialog());
        assertTrue(shown() instanceof LoginFragment);
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void registerChecksTheFormThenLogsInAsTheNewUser() throws Exception {
        click(R.id.register_btn);
        await(RegisterFragment.class);
        // The register form is checked in a fixed order: email format, then password length (the
        // prompt is built with 6 and 20, so five characters fail), then whether the two passwords
        // match, then the username length. Only after all of these does the request reach the
        // server.
        type(R.id.email_text, "not-an-email");
        click(R.id.register_btn);
        assertEquals(home.getString(R.string.wrong_email_format), toast());
        type(R.id.email_text, "tom@example.com");
        type(R.id.password_text, "12345");
        type(R.id.confirm_password_text, "12345");
        click(R.id.register_btn);
        assertEquals(home.getString(R.string.password_format_prompt, 6, 20), toast());
        type(R.id.password_text, "secret1");
        type(R.id.confirm_password_text, "secret2");
        click(R.id.register_btn);
        assertEquals(home.getString(R.string.password_not_same), toast());
        type(R.id.confirm_password_text, "secret1");
        // The fields keep their values between clicks, so only the username changes here, and the
        // length check is the next one to fail.
        type(R.id.username_text, "A name of seventeen");
        click(R.id.register_btn);
        assertEquals(home.getString(R.string.username_maxlen), toast());
        type(R.id.username_text, "Zoe");
        click(R.id.register_btn);
        // An email already on the server passes every local check and is turned down by the server
        // with a dialog. Changing just the email then lets registration succeed and log the new
        // user in.
        assertEquals("This email is already registered", dialog());
        type(R.id.email_text, "zoe@example.com");
        click(R.id.register_btn);
        await(MainMenuFragment.class);
        assertEquals("zoe@example.com", prefs().getString("email", ""));
        assertFalse(prefs().getString("token", "").isEmpty());
    }

    @Test
    public void forgottenPasswordShowsTheServersAnswer() throws Exception {
        click(R.id.forget_password_btn);
        await(ResetPasswordFragment.class);
        type(R.id.email_text, "nobody");
        click(R.id.reset_password_btn);
        assertEquals(home.getString(R.string.wrong_email_format), toast());
        // The next toast has the same text as the one before, so the reset makes sure the assert
        // below can only pass on a toast raised by the second click.
        ShadowToast.reset();
        // An address with an "@" but no dot in its domain is also turned down by the local format
        // check.
        type(R.id.email_text, "nobody@examplecom");
        click(R.id.reset_password_btn);
        assertEquals(home.getString(R.string.wrong_email_format), toast());
        type(R.id.email_text, "nobody@example.com");
        click(R.id.reset_password_btn);
        // The server's answer arrives asynchronously, so the test polls until its text becomes the
        // latest toast.
        Host.waitFor(() -> "No account uses this email".equals(toast()), 5000);
        assertEquals("No account uses this email", toast());
        assertTrue(shown() instanceof ResetPasswordFragment);
        type(R.id.email_text, "tom@example.com");
        click(R.id.reset_password_btn);
        // A known email sends the user back to the login screen, with a toast that names the
        // address.
        await(LoginFragment.class);
        assertEquals("A mail to reset the password was sent to tom@example.com", toast());
    }

    @Test
    public void accountSettingsChangeNameAndPasswordAndLogOut() throws Exception {
        logIn("amy@example.com", "student456");
        await(MainMenuFragment.class);
        click(R.id.account_layout);
        await(AccountSettingsFragment.class);
        assertEquals("Amy", ((TextView) home.findViewById(R.id.username)).getText().toString());

        click(R.id.username_layout);
        await(ChangeUsernameFragment.class);
        // A name made only of spaces counts as empty, so the name is trimmed before it is checked.
        type(R.id.username_text, "  ");
        click(R.id.change_username_btn);
        assertEquals(home.getString(R.string.pls_enter_username), toast());
        type(R.id.username_text, "Amy Lee");
        click(R.id.change_username_btn);
        await(AccountSettingsFragment.class);
        assertEquals("Amy Lee", ((TextView) home.findViewById(R.id.username)).getText().toString());
        // The new name must show up both on the settings screen and in the stored preferences.
        assertEquals("Amy Lee", prefs().getString("user_name", ""));

        click(R.id.password_layout);
        await(ChangePasswordFragment.class);
        type(R.id.old_password_text, "student456");
        type(R.id.new_password_text, "newpass1");
        type(R.id.confirm_new_password_text, "newpass2");
        click(R.id.change_password_btn);
        assertEquals(home.getString(R.string.password_not_same), toast());
        type(R.id.confirm_new_password_text, "newpass1");
        click(R.id.change_password_btn);
        await(AccountSettingsFragment.class);
        // The new password is checked in the application's in-memory user info, not in
        // preferences.
        assertEquals("newpass1", ((BaseApplication) home.getApplication()).getUserInfo().getPassword());

        click(R.id.logout_btn);
        await(LoginFragment.class);
        // Logging out clears the stored token. Logging in with the new password then proves the
        // server accepted the change.
        assertEquals("", prefs().getString("token", ""));
        logIn("amy@example.com", "newpass1");
        await(MainMenuFragment.class);
    }

    @Test
    public void changeUserIconUploadsTheCroppedPhoto() throws Exception {
        logIn("tom@example.com", "student123");
        await(MainMenuFragment.class);
        click(R.id.account_layout);
        await(AccountSettingsFragment.class);
        click(R.id.user_icon_layout);
        await(ChangeUserIconFragment.class);
        click(R.id.take_photo_layout);
        // getNextStartedActivity consumes the camera intent, so the next call returns the crop
        // request that the camera result starts.
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its photo where it was asked to, then returns.
        new File(Utils.iconDir).mkdirs();
        // A 120 by 120 bitmap is written as a JPEG at Utils.iconDir + "icon.jpg", the file the app
        // picks up after the camera returns.
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(Utils.iconDir + "icon.jpg")) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture result carries no data intent, so the app has to read the photo from the
        // file written above.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result hands back a 60 by 60 scaled copy under the "data" extra, which is what
        // gets uploaded.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 60, 60, false)));
        Host.waitFor(() -> home.getString(R.string.change_usericon_success).equals(toast()), 5000);
        assertEquals(home.getString(R.string.change_usericon_success), toast());
        // The test asks the server directly for user 3's details, using the stored token. The
        // "thumbnail" of the first entry in "data" is the image the settings screen must end up
        // showing.
        String details = new String(Host.get(server.url() + "user/getUserById?id=3&token=" + prefs().getString("token", "")), "UTF-8");
        String icon = new JSONObject(details).getJSONArray("data").getJSONObject(0).getString("thumbnail");
        assertTrue("settings show the uploaded icon", Host.waitFor(() -> shown() instanceof AccountSettingsFragment
                && Host.showsServerImage(home.findViewById(R.id.user_icon), icon), 5000));
    }

    /** The server starts again on its port and has forgotten every session. */
    void restartServer() throws Exception {
        // The greedy regex keeps the digits between the last colon and the trailing slash. For
        // example, a URL ending in ":8080/" yields 8080, so the new server listens on the same
        // port the app already knows.
        int port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/", "$1"));
        server.stop();
        server = BackendServer.start(port, null);
    }

    @Test
    public void afterTheServerForgetsTheSessionTheAppLogsInAgainSilently() throws Exception {
        logIn("teacher@example.com", "teacher123");
        await(MainMenuFragment.class);
        // The old token is kept so the test can later prove that a different one was obtained.
        String token = prefs().getString("token", "");
        // After the restart the server no longer accepts the stored token.
        restartServer();
        // Opening the mine tab makes a request with the stale token. The test expects the app to
        // log in again on its own and show the server's icon.
        click(R.id.mine_layout);
        await(MainMenuFragment.class);
        assertTrue("the mine menu shows the server's icon", Host.waitFor(() -> Host.showsServerImage(
                home.findViewById(R.id.user_icon), server.url() + "files/images/user2.png"), 5000));
        // Passes only if the stored token is both non-empty and different from the one held before
        // the restart.
        assertFalse(prefs().getString("token", "").equals(token) || prefs().getString("token", "").isEmpty());
        // A second restart checks that the message list also recovers from a forgotten session.
        restartServer();
        home.findViewById(R.id.message_btn_layout).performClick();
        // The started intent is only recorded, so the test builds MessageListActivity from it by
        // hand.
        Activity messages = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("the message list shows", 1, MessageJobsTest.rows(messages, 1).size());
    }
}
