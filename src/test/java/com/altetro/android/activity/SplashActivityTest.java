/*
 * Robolectric tests of where SplashActivity goes next: to LoginActivity with no stored session,
 * and to HomeActivity once AppSession holds a login.
 */
package com.altetro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.altetro.android.StandInServer;
import com.altetro.android.util.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds the splash, waits until it finishes, and returns the class name of the activity it
     * started.
     */
    private String nextScreenAfterSplash() {
        long start = System.currentTimeMillis();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        StandInServer.waitUntil("next screen", activity::isFinishing);
        // Wall-clock time is measured, so the splash must stay up at least 2500 ms before
        // finishing.
        assertEquals(true, System.currentTimeMillis() - start >= 2500);
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensLoginWhenNobodyIsLoggedIn() {
        assertEquals(LoginActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void opensHomeWhenASessionIsStored() {
        // A stored login session makes the splash go to the home screen instead.
        AppSession.getMySession(RuntimeEnvironment.getApplication())
                .createLoginSession("Bearer token", "id");
        assertEquals(HomeActivity.class.getName(), nextScreenAfterSplash());
    }
}
