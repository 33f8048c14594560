package com.altetro.android.runtimepermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and hands the user's answer, which the activity passes on through
 * notifyPermissionsChange, to the waiting action.
 */
public class PermissionsManager {

    /**
     * Every request uses the same code, and answers are not matched to requests: one answer
     * settles every pending action.
     */
    private static final int REQUEST_CODE = 1;

    private static PermissionsManager instance;

    private final List<PermissionsResultAction> pendingActions = new ArrayList<>();

    /**
     * Created lazily and shared by the whole process; synchronized so that two threads cannot each
     * create one.
     */
    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Returns true for an empty array.
     */
    public boolean hasAllPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs onGranted at once when everything is granted already, otherwise asks for the missing
     * permissions and keeps the action until the answer arrives.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity,
            String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        // The action is kept until the next answer arrives. If the activity never forwards that
        // answer, the action is never called.
        pendingActions.add(action);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Called from the activity's onRequestPermissionsResult with the user's answer; an interrupted
     * request comes with no results and counts as denied.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Empty results mean the request was interrupted. denied is then an empty name, and every
        // pending action gets onDenied with it.
        String denied = results.length == 0 ? "" : null;
        // Stops at the shorter of the two arrays and at the first refusal, so only that permission
        // is reported.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
                break;
            }
        }
        // Copies and clears the list before calling out. An action that asks again from its
        // callback is kept for the next answer instead of running now.
        List<PermissionsResultAction> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        for (PermissionsResultAction action : actions) {
            if (denied == null) {
                action.onGranted();
            } else {
                action.onDenied(denied);
            }
        }
    }
}
