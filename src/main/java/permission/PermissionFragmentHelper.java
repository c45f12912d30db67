package permission;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns one headless PermissionFragment per FragmentManager, found or attached under TAG, and sends
 * all permission checks and requests through it.
 */
public class PermissionFragmentHelper {

    /**
     * findFragment looks the fragment up by this tag. If it changes, fragments already attached
     * under the old tag are not found and a second one is added.
     */
    public static final String TAG = "b";
    /**
     * Stands in where only the presence of an item matters. Its content is never read.
     */
    public static final Object PLACEHOLDER = new Object();
    @VisibleForTesting
    public Lazy<PermissionFragment> fragment;

    public PermissionFragmentHelper(@NonNull FragmentActivity activity) {
        fragment = createLazyFragment(activity.getSupportFragmentManager());
    }

    public PermissionFragmentHelper(@NonNull Fragment fragment) {
        this.fragment = createLazyFragment(fragment.getChildFragmentManager());
    }

    @NonNull
    public final Lazy<PermissionFragment> createLazyFragment(@NonNull final FragmentManager fragmentManager) {
        // The fragment is found or created on the first get(), not in the constructor, so building
        // a helper runs no fragment transaction. get() is synchronized so concurrent callers
        // receive the same instance.
        return new Lazy<PermissionFragment>() {

            public PermissionFragment oFragment;

            @Override
            public synchronized PermissionFragment get() {
                if (oFragment == null) {
                    oFragment = getPermissionsFragment(fragmentManager);
                }
                return oFragment;
            }
        };
    }

    public final PermissionFragment getPermissionsFragment(@NonNull FragmentManager fragmentManager) {
        PermissionFragment permissionFragment = findFragment(fragmentManager);
        if (permissionFragment == null) {
            // 创建fragment
            permissionFragment = new PermissionFragment();
            // commitNow attaches the fragment before it is returned, so the next lookup by tag
            // finds it instead of adding a duplicate.
            fragmentManager.beginTransaction().add(permissionFragment, TAG).commitNow();
        }
        return permissionFragment;
    }

    public final PermissionFragment findFragment(@NonNull FragmentManager fragmentManager) {
        return (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
    }

    /**
     * Map emitted items from the source observable into {@link Boolean}s indicating whether or not
     * all permissions are granted.
     * If {@link Observable} is empty result will also be empty.
     *
     * @param permissions the permissions list we want to check
     */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return new ObservableTransformer<T, Boolean>() {
            @Override
            public ObservableSource<Boolean> apply(Observable<T> o) {
                return combineRequest(o, permissions)
                        .buffer(permissions.length)
                        .flatMap(new Function<List<Permission>, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(List<Permission> permissions) {
                                // An empty list gives no Boolean at all. One denied permission
                                // gives false. The result is true only when every permission is
                                // granted.
                                if (permissions.isEmpty()) {
                                    return Observable.empty();
                                }
                                for (Permission p : permissions) {
                                    if (!p.granted) {
                                        return Observable.just(false);
                                    }
                                }
                                return Observable.just(true);
                            }
                        });
            }
        };
    }

    public final Observable<Permission> combineRequest(Observable<?> trigger, final String... permissions) {
        // A null or empty permission array is rejected before anything is requested.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        return combineObservables(trigger, allPending(permissions))
                .flatMap(new Function<Object, Observable<Permission>>() {
                    @Override
                    public Observable<Permission> apply(Object ignored) {
                        // The incoming item is ignored. Only the permission names decide what is
                        // requested.
                        return requestEachImpl(permissions);

                    }
                });
    }

    /**
     * Starts the ensure chain from the placeholder rather than from a caller's source.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.just(PLACEHOLDER).compose(ensure(permissions));
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final Observable<Permission> requestEachImpl(final String... permissions) {


        List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        List<String> unrequestedPermissions = new ArrayList<>();

        // In case of multiple permissions, we create a Observable for each of them.
        // At the end, the observables are combined to have a unique response.
        for (String permission : permissions) {
            fragment.get().log("Requesting permission " + permission);
            // Checks run in a fixed order: granted, then revoked, then pending. Revoked
            // permissions get a denied result without showing a prompt.
            if (isGranted(permission)) {
                // Already granted, or not Android M
                // Return a granted Permission object.
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }

            if (isRevoked(permission)) {
                // Revoked, return a denied Permission object.
                list.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }

            // A stored subject means this permission is already being requested. Reusing it means
            // the system is asked once and every caller shares the answer.
            PublishSubject<Permission> subject = fragment.get().getSubject(permission);
            // Create a new subject if not exists
            if (subject == null) {
                unrequestedPermissions.add(permission);
                subject = PublishSubject.create();
                fragment.get().putSubject(permission, subject);
            }

            list.add(subject);
        }

        // Only permissions that had no subject go to the system request. If all were granted,
        // revoked or pending, no request is made.
        if (!unrequestedPermissions.isEmpty()) {
            String[] unrequestedPermissionsArray = unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]);
            requestPermissionsFromFragment(unrequestedPermissionsArray);
        }
        return Observable.concat(Observable.fromIterable(list));
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsFromFragment(String[] permissions) {
        fragment.get().log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
        fragment.get().requestPermissions(permissions);
    }

    /**
     * Returns true if the permission is already granted.
     * <p>
     * Always true if SDK &lt; 23.
     */
    public boolean isGranted(String permission) {
        return !isMarshmallowOrLater() || fragment.get().checkGranted(permission);
    }

    /**
     * Returns true if the permission has been revoked.
     * <p>
     * Always false if SDK &lt; 23.
     */
    public boolean isRevoked(String permission) {
        return isMarshmallowOrLater() && fragment.get().checkRevoked(permission);
    }

    public boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public final Observable<?> combineObservables(Observable<?> trigger, Observable<?> pending) {
        // With no source, only the placeholder is returned and the allPending result is discarded.
        if (trigger == null) {
            return Observable.just(PLACEHOLDER);
        }
        return Observable.merge(trigger, pending);
    }

    /**
     * A second trigger only while every permission is still being requested (as RxPermissions'
     * pending), so a request whose permissions are granted answers once, not twice.
     */
    public final Observable<?> allPending(String... permissions) {
        for (String p : permissions) {
            if (fragment.get().getSubject(p) == null) {
                return Observable.empty();
            }
        }
        return Observable.just(PLACEHOLDER);
    }

    @FunctionalInterface
    public interface Lazy<V> {
        V get();
    }
}
