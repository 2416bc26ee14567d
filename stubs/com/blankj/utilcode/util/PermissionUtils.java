// Stand-in for blankj utilcode's PermissionUtils (older static API): the served 1.30.7 needs
// androidx and no longer expands Manifest.permission_group names, so the calls the app makes are here.
package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {

    private static final int REQUEST_CODE = 0x7E01;

    /** What a group or single permission passed to permission(..) holds. */
    private final Set<String> mPermissions = new LinkedHashSet<>();
    /** Asked for but not declared by the app, so never grantable. */
    private final Set<String> mUndeclared = new LinkedHashSet<>();
    private FullCallback mFullCallback;

    /** True if the app holds every one of the given permissions. */
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Permissions or permission groups to request. A group stands for those of its permissions the
     * app declares in its manifest; with none declared, its permissions count as denied forever.
     */
    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    private PermissionUtils(String... permissions) {
        List<String> declared = declaredPermissions();
        for (String permission : permissions) {
            List<String> members = groupMembers(permission);
            List<String> wanted = new ArrayList<>();
            for (String member : members) {
                if (declared.contains(member)) {
                    wanted.add(member);
                }
            }
            if (wanted.isEmpty()) {
                mUndeclared.addAll(members);
            } else {
                mPermissions.addAll(wanted);
            }
        }
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    /**
     * onGranted if the app holds them all. Otherwise the ones not held yet are requested through
     * the activity in front (so a later try can succeed), and onDenied gets the lists.
     */
    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        List<String> deniedForever = new ArrayList<>(mUndeclared);
        if (denied.isEmpty() && deniedForever.isEmpty()) {
            if (mFullCallback != null) {
                mFullCallback.onGranted(granted);
            }
            return;
        }
        Activity activity = Utils.getTopActivity();
        // This needs an activity in front. Utilcode starts its own permission activity instead.
        if (!denied.isEmpty() && activity != null) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
        // This answers at once, before the user replies to the dialog; utilcode waits for the
        // reply and then reports.
        if (mFullCallback != null) {
            mFullCallback.onDenied(deniedForever, denied);
        }
    }

    private static List<String> declaredPermissions() {
        try {
            PackageInfo info = Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /** The permissions of the groups the app names; any other name is a single permission. */
    private static List<String> groupMembers(String permission) {
        switch (permission) {
            case Manifest.permission_group.CAMERA:
                return Collections.singletonList(Manifest.permission.CAMERA);
            case Manifest.permission_group.PHONE:
                return Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                        Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
                        Manifest.permission.PROCESS_OUTGOING_CALLS);
            default:
                return Collections.singletonList(permission);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
