/*
 * Holds one PublishSubject for each permission name that waits for an answer. Subjects are put in,
 * Android is asked through requestPermissions, and the result callback takes each subject out,
 * emits one Permission and completes it. The fragment is retained, so its subjects survive an
 * activity re-creation while a request is open. The check methods read the host activity's current
 * state and need the fragment attached.
 */
package permission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * The headless fragment that PermissionFragmentHelper asks Android through; each answer goes to the subject that waits
 * for that permission.
 */
public class PermissionFragment extends Fragment {
    /**
     * Results carrying any other code are not answers to this fragment's requests and are ignored.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 42;

    public final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its map across configuration changes, so a pending answer still
        // finds its subject.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(@NonNull String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // Removing the subject means it answers only once; a permission with no waiting
            // subject is skipped.
            PublishSubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // The rationale flag is read after the user answered, so it reflects that answer.
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isGranted(String permission) {
        FragmentActivity activity = requireActivity();
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkGranted(String permission) {
        return isGranted(permission);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkRevoked(String permission) {
        FragmentActivity activity = requireActivity();
        // Asks the package manager whether a device policy revoked the permission for this app.
        return activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    public PublishSubject<Permission> getSubject(@NonNull String permission) {
        // Null when no request for this permission is waiting.
        return subjects.get(permission);
    }

    public void putSubject(@NonNull String permission, @NonNull PublishSubject<Permission> subject) {
        // A second subject for the same name replaces the first, and only the newest one hears the
        // answer.
        subjects.put(permission, subject);
    }

    public void log(String message) {
        Log.d(PermissionFragmentHelper.TAG, message);
    }
}
