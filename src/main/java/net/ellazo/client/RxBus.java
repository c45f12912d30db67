/*
 * Acts as a process-wide event bus: post pushes any object into one shared subject, and each
 * subscriber receives only events of the class it asked for that are posted after it subscribed.
 * register groups subscriptions under the class name of their owner, and unregister disposes that
 * whole group at once.
 */
package net.ellazo.client;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class RxBus {

    public static volatile RxBus mInstance;
    public final Subject<Object> mBus;
    public HashMap<String, CompositeDisposable> mSubscriptionList;

    public static RxBus getInstance() {
        if (mInstance == null) {
            synchronized (RxBus.class) {
                if (mInstance == null) {
                    mInstance = new RxBus();
                }
            }
        }
        return mInstance;
    }

    public RxBus() {
        // Serializing the subject lets post be called from several threads without overlapping
        // onNext calls.
        mBus = PublishSubject.create().toSerialized();
    }

    public void post(Object obj) {
        mBus.onNext(obj);
    }

    public <T> Flowable<T> toObservable(Class<T> tClass) {
        // BUFFER keeps every event a slow subscriber has not yet taken, and ofType drops events
        // that are not instances of tClass.
        return mBus.toFlowable(BackpressureStrategy.BUFFER).ofType(tClass);
    }


    public <T> Disposable subscribe(Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        return toObservable(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    public synchronized void register(Object register, Disposable subscription) {
        if (mSubscriptionList == null) {
            mSubscriptionList = new HashMap<>();
        }

        // Grouping is by class name, so two live objects of the same class share one
        // CompositeDisposable, and either one's unregister disposes the subscriptions added by
        // both.
        String key = register.getClass().getName();
        CompositeDisposable disposables = mSubscriptionList.get(key);
        if (disposables != null) {
            disposables.add(subscription);
        } else {
            disposables = new CompositeDisposable();
            disposables.add(subscription);
            mSubscriptionList.put(key, disposables);
        }
    }


    public synchronized void unregister(Object unregister) {
        if (mSubscriptionList == null) {
            return;
        }
        String key = unregister.getClass().getName();
        if (!mSubscriptionList.containsKey(key)) {
            return;
        }
        CompositeDisposable disposables = mSubscriptionList.get(key);
        if (disposables != null) {
            disposables.dispose();
        }
        mSubscriptionList.remove(key);
    }
}
