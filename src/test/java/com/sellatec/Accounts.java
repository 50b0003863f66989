package com.sellatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.sellatec.activity.LoginActivity;
import com.sellatec.database.AccountDbHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the account tests: screens opened here are closed by closeAll, so none stays on the
 * bus for later tests.
 */
public final class Accounts {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Accounts() {
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** AppHost.next, closed by closeAll. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause();
            } catch (RuntimeException alreadyPaused) { // unregistered from the bus in onPause
            }
            controller.stop().destroy();
        }
        opened.clear();
    }

    /** Account.db row 1: account_id, screen_name, avatar_url, email, token. */
    public static String[] accountRow() {
        AccountDbHelper helper = new AccountDbHelper(RuntimeEnvironment.getApplication());
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT account_id, screen_name, avatar_url, email, token FROM account WHERE id = 1", null);
        cursor.moveToFirst();
        String[] row = new String[5];
        for (int i = 0; i < 5; i++) {
            row[i] = cursor.getString(i);
        }
        cursor.close();
        helper.close();
        return row;
    }

    public static void awaitRow(int column, String value) throws Exception {
        AppHost.waitUntil("Account.db row 1", () -> value.equals(accountRow()[column]));
    }

    public static void addDraft(String title, String info) {
        ContentValues values = new ContentValues();
        values.put("draft_title", title);
        values.put("draft_photo", "/drafts/" + title);
        values.put("draft_info", info);
        AccountDbHelper helper = new AccountDbHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().insert("draft", null, values);
        helper.close();
    }

    /** Logs in on the login screen with an AppHost.signUp account; waits until it closes. */
    public static void logIn(LoginActivity login, String email) throws Exception {
        ((EditText) login.findViewById(R.id.email_field)).setText(email);
        ((EditText) login.findViewById(R.id.password_field)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        AppHost.waitUntil("login", login::isFinishing);
    }

    /**
     * Answers the gallery pick that from started last with a PNG file, through a provider that
     * stands for the media store.
     */
    public static void pickImage(Activity from, byte[] png) throws Exception {
        File file = File.createTempFile("pick", ".png");
        Files.write(file.toPath(), png);
        AppHost.pickPath(from, file.getPath());
    }
}
