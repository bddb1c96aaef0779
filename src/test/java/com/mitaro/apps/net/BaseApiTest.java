package com.mitaro.apps.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import com.mitaro.apps.BaseApplication;
import com.mitaro.apps.data.LoginResult;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.task.SettingsStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {
    static BackendServer server;
    BaseApplication app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0, null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("main_server", server.url()).commit();
    }

    @Test
    public void loginReachesTheServerAndStoresTheUser() {
        LoginResult result = AccountApi.login(app, "tom@example.com", "student123");
        assertTrue(result.isSuccess());
        assertEquals("3", result.getUserId());
        UserInfo stored = new SettingsStore(app).loadUser();
        assertEquals(result.getToken(), stored.getToken());
        assertEquals("Tom", stored.getName());
    }

    @Test
    public void refusedLoginKeepsTheServerMessage() {
        LoginResult result = AccountApi.login(app, "tom@example.com", "wrong-password");
        assertFalse(result.isSuccess());
        assertEquals("Wrong email or password", result.getMessage());
    }

    @Test
    public void unreachableServerGivesNoResultAndBackupIsTried() {
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("main_server", "http://127.0.0.1:1/").commit();
        assertNull(AccountApi.login(app, "tom@example.com", "student123"));
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("backup_server", server.url()).commit();
        assertTrue(AccountApi.login(app, "tom@example.com", "student123").isSuccess());
    }

    @Test
    public void storedPasswordLoadsBackEqual() {
        UserInfo user = new UserInfo();
        user.setEmail("a@example.com");
        user.setPassword("oFf-9z\u00e9");
        new SettingsStore(app).saveUser(user);
        assertEquals("oFf-9z\u00e9", new SettingsStore(app).loadUser().getPassword());
    }
}
