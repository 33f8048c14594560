package com.altetro.android.runtimepermission;

/**
 * What to do once the user has answered a permission request: onGranted when every permission
 * asked for is granted, otherwise onDenied with the first one refused.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    /**
     * permission is empty when the request was interrupted and returned no results.
     */
    public abstract void onDenied(String permission);
}
