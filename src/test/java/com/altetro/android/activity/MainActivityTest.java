/*
 * Tests MainActivity's eight buttons: each click must bring a button to less than half its
 * distance from the centre of the screen, and a second click must keep it there. Distance is
 * measured from where the button is drawn, adding the translation of any running view Animation to
 * its layout position. It also tests that MainActivityThree's button shows two toasts on its first
 * two clicks, then none.
 */
package com.altetro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.Toast;

import com.altetro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Distance from the button's centre, as drawn, to the centre of the screen. */
    private static double distanceToCentre(View button, View root) {
        // Stays all zeros when there is no animation, so the translation terms below add nothing.
        float[] moved = new float[9];
        Animation animation = button.getAnimation();
        if (animation != null) {
            Transformation transformation = new Transformation();
            // Initialising with the button and parent sizes lets size-relative animation values
            // resolve before sampling.
            animation.initialize(button.getWidth(), button.getHeight(), root.getWidth(), root.getHeight());
            animation.setStartTime(0);
            // Starting at 0 and sampling at 10,000 ms reads an animation shorter than that at its
            // end.
            animation.getTransformation(10_000, transformation);
            transformation.getMatrix().getValues(moved);
        }
        int[] location = new int[2];
        button.getLocationInWindow(location);
        // For example, x 100, width 200 and a translation of 50 put the drawn centre at 100 + 100
        // + 50 = 250.
        double x = location[0] + button.getWidth() / 2.0 + moved[Matrix.MTRANS_X];
        double y = location[1] + button.getHeight() / 2.0 + moved[Matrix.MTRANS_Y];
        // Straight-line distance from the drawn centre to the centre of the root view.
        return Math.hypot(x - root.getWidth() / 2.0, y - root.getHeight() / 2.0);
    }

    @Test
    public void eachButtonSlidesTowardTheCentre() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        int[] ids = {R.id.activity_main_bt_one, R.id.activity_main_bt_one_dub,
                R.id.activity_main_bt_two, R.id.activity_main_bt_two_dub,
                R.id.activity_main_bt_three, R.id.activity_main_bt_three_dub,
                R.id.activity_main_bt_four, R.id.activity_main_bt_four_dub};
        for (int id : ids) {
            View button = activity.findViewById(id);
            double before = distanceToCentre(button, root);
            button.performClick();
            // Moves the main looper clock on by one second so that work the click posted has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            double after = distanceToCentre(button, root);
            assertTrue(((TextView) button).getText() + ": " + before + " -> " + after,
                    after < before / 2);
            // A second click must not send the button back: it stays within half of the original
            // distance.
            button.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            double again = distanceToCentre(button, root);
            assertTrue(((TextView) button).getText() + " again: " + before + " -> " + again,
                    again < before / 2);
        }
    }

    @Test
    public void mainThreeShowsHelloThenWorldThenNothing() {
        MainActivityThree activity = Robolectric.buildActivity(MainActivityThree.class).setup().get();
        View button = activity.findViewById(R.id.act_thrree_main);
        button.performClick();
        assertEquals("s = hello_id", ShadowToast.getTextOfLatestToast());
        button.performClick();
        assertEquals("s = world_id", ShadowToast.getTextOfLatestToast());
        Toast last = ShadowToast.getLatestToast();
        button.performClick();
        // The third click shows no new toast: the latest toast is unchanged and only two were ever
        // shown.
        assertEquals(last, ShadowToast.getLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
