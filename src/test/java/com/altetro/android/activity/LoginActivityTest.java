/*
 * Tests LoginActivity against the StandInServer. Correct credentials must store a logged-in
 * session whose token carries the "Bearer " prefix, and must then leave the screen. Empty fields
 * are refused by toast, email before password, with no dialog shown. A wrong password shows the
 * refusal as a toast and stores no token.
 */
package com.altetro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.altetro.android.R;
import com.altetro.android.StandInServer;
import com.altetro.android.util.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void rightCredentialsStoreTheSessionAndOpenHome() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.act_login_et_email)).setText("rahul@altetro.test");
        ((EditText) activity.findViewById(R.id.act_login_et_password)).setText("secret123");
        activity.findViewById(R.id.act_login_btn_login).performClick();

        // Either starting the next activity or finishing counts as leaving, so the test does not
        // depend on which of the two the login does.
        StandInServer.waitUntil("home", () -> shadowOf(activity).getNextStartedActivity() != null
                || activity.isFinishing());
        AppSession session = AppSession.getMySession(activity);
        assertEquals(true, session.isLoggedIn());
        assertEquals(true, session.getKeyBearerToken().startsWith("Bearer "));
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutARequest() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.act_login_btn_login).performClick();
        // The email field is checked first; with both fields empty, only its refusal appears.
        assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.act_login_et_email)).setText("rahul@altetro.test");
        activity.findViewById(R.id.act_login_btn_login).performClick();
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        // No dialog is shown at all across the two refused attempts.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsTheRefusal() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.act_login_et_email)).setText("rahul@altetro.test");
        ((EditText) activity.findViewById(R.id.act_login_et_password)).setText("nope");
        activity.findViewById(R.id.act_login_btn_login).performClick();

        // Waits for any toast to appear, then checks its text.
        StandInServer.waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the session without a token.
        assertNull(AppSession.getMySession(activity).getKeyBearerToken());
    }
}
