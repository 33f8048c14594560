/*
 * Shows a button that, on each click, takes the next task off a first-in first-out queue and runs
 * it. onCreate queues two tasks, and each one builds a Player with its own id and shows that id in
 * a toast. The first click shows hello_id, the second shows world_id, and any later click does
 * nothing.
 */
package com.altetro.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.altetro.android.R;
import com.altetro.android.model.Player;

import java.util.ArrayDeque;
import java.util.Queue;

public class MainActivityThree extends AppCompatActivity {

    /**
     * Tasks are kept in the order they were added. The queue is filled only in onCreate and
     * drained one task per click.
     */
    Queue<Runnable> runnableQueue = new ArrayDeque<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_three);

        Button btnMain = findViewById(R.id.act_thrree_main);

        Runnable helloTask = new Runnable() {
            @Override
            public void run() {
                Player player = new Player();
                player.set_id("hello_id");
                print(player);
            }
        };

        Runnable worldTask = new Runnable() {
            @Override
            public void run() {
                Player player = new Player();
                player.set_id("world_id");
                print(player);
            }
        };

        runnableQueue.add(helloTask);
        runnableQueue.add(worldTask);

        // each click runs the next queued task, until the queue is empty
        btnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // poll returns null on an empty queue, so without this check a third click would
                // call run on null.
                if (!runnableQueue.isEmpty()) {
                    runnableQueue.poll().run();
                }
            }
        });
    }

    /**
     * Shows the player's id in a short toast, with "s = " in front of it.
     */
    private void print(Player player) {
        Toast.makeText(MainActivityThree.this, "s = " + player.get_id(), Toast.LENGTH_SHORT).show();
    }
}
