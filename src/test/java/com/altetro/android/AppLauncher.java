package com.altetro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.altetro.android.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a device would (its launcher activity, under Robolectric as the host here),
 * against a fresh stand-in server, follows the screens it opens and prints each one reached with
 * the texts it shows. With -Demail=... (and -Dpassword=..., default secret123) it logs in on the
 * login screen. Run through README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // null when the package declares no launcher activity; the loop then never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String email = System.getProperty("email");
        // Each pass opens the screen the previous one started. The loop ends when a screen starts
        // nothing within five seconds.
        while (intent != null) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, resume and makes the screen visible, as a device would
            // before the user acts.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            if (activity instanceof LoginActivity && email != null) {
                ((EditText) activity.findViewById(R.id.act_login_et_email)).setText(email);
                ((EditText) activity.findViewById(R.id.act_login_et_password))
                        .setText(System.getProperty("password", "secret123"));
                activity.findViewById(R.id.act_login_btn_login).performClick();
                // Cleared so that a later login screen in the same run is left untouched.
                email = null;
            }
            // Waits at most five seconds for the next screen, so waitUntil's own ten-second limit
            // is never reached.
            long end = System.currentTimeMillis() + 5000;
            StandInServer.waitUntil(screen.getSimpleName(), () -> System.currentTimeMillis() > end
                    || shadowOf(activity).peekNextStartedActivity() != null);
            System.out.println("SCREEN " + screen.getSimpleName() + ":" + texts(activity.getWindow().getDecorView()));
            // Takes the started intent off the queue; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Hidden views and everything under them are left out of the printed texts.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
