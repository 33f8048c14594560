/*
 * Sets up a full-screen screen with eight buttons, and a click on any of them slides that button
 * to the centre of the display. The display's pixel size is read once in onCreate, and every click
 * listener reuses it. Each listener gets the button's position by adding up the left and top
 * offsets of the button and its ancestors (getRelativeLeft and getRelativeTop). Five buttons move
 * with a TranslateAnimation, which only changes where the button is drawn. bt_three_dub, bt_four
 * and bt_four_dub use the view's property animator, which changes its translation.
 */
package com.altetro.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.altetro.android.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Each numbered button has a "_dub" twin, and every one of the eight is bound in onCreate and
     * given its own centring listener.
     */
    Button bt_one_dub,bt_two_dub,bt_three_dub,bt_four_dub;
    Button bt_one,bt_two,bt_three,bt_four;
    View root;
    TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the platform throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);



        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        root = findViewById(R.id.act_main_root);
        tv = findViewById(R.id.activity_main_tv);


        bt_one_dub = findViewById(R.id.activity_main_bt_one_dub);
        bt_one = findViewById(R.id.activity_main_bt_one);


        bt_two = findViewById(R.id.activity_main_bt_two);
        bt_two_dub = findViewById(R.id.activity_main_bt_two_dub);


        bt_three = findViewById(R.id.activity_main_bt_three);
        bt_three_dub = findViewById(R.id.activity_main_bt_three_dub);


        bt_four = findViewById(R.id.activity_main_bt_four);
        bt_four_dub = findViewById(R.id.activity_main_bt_four_dub);


        // The display size in pixels is read only once. The values are final so that the anonymous
        // listeners below can capture them.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        Log.e("width",width+"");
        Log.e("height",height+"");




        // The target offset is the gap between the button's current position and the spot that
        // centres it. For example, with width 1080, button width 200 and relative left 100, the x
        // offset is (1080-200)/2-100 = 340. With height 1920, button height 100 and relative top
        // 50, the y offset is (1920-100)/2-50 = 860.
        bt_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("X",getRelativeLeft(bt_one)+"");
                Log.e("Y",getRelativeTop(bt_one)+"");
                Log.e("translationXBy",((width-bt_one.getWidth())-getRelativeLeft(bt_one))/2+"");
                Log.e("translationYBy",((height-bt_one.getHeight())-getRelativeTop(bt_one))/2+"");

                TranslateAnimation translateAnimation = new TranslateAnimation(
                        0,((width-bt_one.getWidth())/2)-getRelativeLeft(bt_one),
                        0, ((height-bt_one.getHeight())/2)-getRelativeTop(bt_one));


                // setFillAfter keeps the button drawn at its end point, but its layout box and
                // touch area stay where they were. A second click on the old spot starts again
                // from offset 0 and plays the same move.
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(500);
                bt_one.startAnimation(translateAnimation);



            }
        });

        // This listener does the same centring as bt_one, using bt_one_dub's own size and position
        // for the animation.
        bt_one_dub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("X",getRelativeLeft(bt_one_dub)+"");
                Log.e("Y",getRelativeTop(bt_one_dub)+"");
                Log.e("translationXBy",((width-bt_one.getWidth())-getRelativeLeft(bt_one_dub))/2+"");
                Log.e("translationYBy",((height-bt_one.getHeight())-getRelativeTop(bt_one_dub))/2+"");

                TranslateAnimation translateAnimation = new TranslateAnimation(
                        0,((width-bt_one_dub.getWidth())/2)-getRelativeLeft(bt_one_dub),
                        0, ((height-bt_one_dub.getHeight())/2)-getRelativeTop(bt_one_dub));


                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(500);
                bt_one_dub.startAnimation(translateAnimation);

            }
        });

        // This listener does the same TranslateAnimation centring as bt_one, with no
        // translationXBy/YBy logs.
        bt_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("X",getRelativeLeft(bt_two)+"");
                Log.e("Y",getRelativeTop(bt_two)+"");

                TranslateAnimation translateAnimation = new TranslateAnimation(
                        0,((width-bt_two.getWidth())/2)-getRelativeLeft(bt_two),
                        0, ((height-bt_two.getHeight())/2)-getRelativeTop(bt_two));


                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(500);
                bt_two.startAnimation(translateAnimation);
            }
        });

        // Same centring as bt_one, applied to bt_two_dub.
        bt_two_dub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("X",getRelativeLeft(bt_two_dub)+"");
                Log.e("Y",getRelativeTop(bt_two_dub)+"");
                Log.e("translationXBy",((width-bt_two_dub.getWidth())-getRelativeLeft(bt_two_dub))/2+"");
                Log.e("translationYBy",((height-bt_two_dub.getHeight())-getRelativeTop(bt_two_dub))/2+"");

                TranslateAnimation translateAnimation = new TranslateAnimation(
                        0,((width-bt_two_dub.getWidth())/2)-getRelativeLeft(bt_two_dub),
                        0, ((height-bt_two_dub.getHeight())/2)-getRelativeTop(bt_two_dub));


                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(500);
                bt_two_dub.startAnimation(translateAnimation);

            }
        });

        // Same TranslateAnimation centring, applied to bt_three. Its touch area stays at the
        // layout position.
        bt_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("X",getRelativeLeft(bt_three)+"");
                Log.e("Y",getRelativeTop(bt_three)+"");

                TranslateAnimation translateAnimation = new TranslateAnimation(
                        0,((width-bt_three.getWidth())/2)-getRelativeLeft(bt_three),
                        0, ((height-bt_three.getHeight())/2)-getRelativeTop(bt_three));


                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(500);
                bt_three.startAnimation(translateAnimation);

            }
        });

        bt_three_dub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("X",getRelativeLeft(bt_three_dub)+"");
                Log.e("Y",getRelativeTop(bt_three_dub)+"");
                Log.e("translationXBy",((width-bt_three_dub.getWidth())-getRelativeLeft(bt_three_dub))/2+"");
                Log.e("translationYBy",((height-bt_three_dub.getHeight())-getRelativeTop(bt_three_dub))/2+"");

                // The property animator changes translationX/Y, so the touch area moves with the
                // button. getLeft/getTop ignore translation, so the offset from the layout position
                // is set, not added: a second click leaves the button at the centre. The animator
                // starts on its own at the next frame without start().
                bt_three_dub.animate()
                        .translationX(((width-bt_three_dub.getWidth())/2)-getRelativeLeft(bt_three_dub))
                        .translationY(((height-bt_three_dub.getHeight())/2)-getRelativeTop(bt_three_dub))
                        .setInterpolator(new AccelerateInterpolator())
                        .setDuration(500);

            }
        });

        // This listener does the same property-animator centring as bt_three_dub.
        // AccelerateInterpolator starts the move slowly and speeds it up towards the centre.
        bt_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("X",getRelativeLeft(bt_four)+"");
                Log.e("Y",getRelativeTop(bt_four)+"");

                bt_four.animate()
                        .translationX(((width-bt_four.getWidth())/2)-getRelativeLeft(bt_four))
                        .translationY(((height-bt_four.getHeight())/2)-getRelativeTop(bt_four))
                        .setInterpolator(new AccelerateInterpolator())
                        .setDuration(500);

            }
        });
        // Same property-animator centring as bt_four, with extra logs.
        bt_four_dub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("X",getRelativeLeft(bt_four_dub)+"");
                Log.e("Y",getRelativeTop(bt_four_dub)+"");

                Log.e("translationXBy",((width-bt_four_dub.getWidth())-getRelativeLeft(bt_four_dub))/2+"");
                Log.e("translationYBy",((height-bt_four_dub.getHeight())-getRelativeTop(bt_four_dub))/2+"");

                bt_four_dub.animate()
                        .translationX(((width-bt_four_dub.getWidth())/2)-getRelativeLeft(bt_four_dub))
                        .translationY(((height-bt_four_dub.getHeight())/2)-getRelativeTop(bt_four_dub))
                        .setInterpolator(new AccelerateInterpolator())
                        .setDuration(500);

            }
        });




    }


    /**
     * The method walks up the parent chain and adds each view's left offset until it reaches the
     * view whose parent is the root view. For example, a button at left 30 inside a layout at left
     * 70 that sits directly under the root gives 30+70 = 100. getLeft ignores translation, so a
     * button already moved by the property animator still reports its layout position.
     */
    private int getRelativeLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    /**
     * This is the vertical twin of getRelativeLeft. It adds getTop up the parent chain, so for
     * example tops of 20 and 30 give 50. It also ignores any translation.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }
}
