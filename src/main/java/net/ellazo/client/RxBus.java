package net.ellazo.client;

import f.b.e_2;

import java.util.HashMap;

public class RxBus {

    public static volatile RxBus mInstance;
    public final f.b.z.d_2<Object> mBus;
    public HashMap<String, f.b.s.a_2> mSubscriptionList;

    /**
     * Double-checked locking. mInstance is volatile, so a thread that skips the lock still sees a
     * fully constructed bus.
     */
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
        mBus = f.b.z.b_2.g().f();
    }

    public void post(Object obj) {
        mBus.onNext(obj);
    }

    public <T> e_2<T> toObservable(Class<T> tClass) {
        return mBus.a(f.b.a_2.BUFFER).b(tClass);
    }


    public <T> f.b.s.b_2 subscribe(Class<T> type, f.b.u.e_2<T> next, f.b.u.e_2<Throwable> error) {
        return toObservable(type)
                .b(f.b.y.b_2.b())
                .a(f.b.r.b.a_2.a())
                .a(next, error);
    }

    /**
     * Subscriptions are grouped by the registering object's class name, so two instances of the
     * same class share one group.
     */
    public void register(Object register, f.b.s.b_2 subscription) {
        if (mSubscriptionList == null) {
            mSubscriptionList = new HashMap<>();
        }

        String key = register.getClass().getName();
        f.b.s.a_2 disposables = mSubscriptionList.get(key);
        if (disposables != null) {
            disposables.b(subscription);
        } else {
            disposables = new f.b.s.a_2();
            disposables.b(subscription);
            mSubscriptionList.put(key, disposables);
        }
    }


    /**
     * Disposes every subscription in this object's class-name group, including other instances'
     * subscriptions, then drops the group. Does nothing if none was registered.
     */
    public void unregister(Object unregister) {
        if (mSubscriptionList == null) {
            return;
        }
        String key = unregister.getClass().getName();
        if (!mSubscriptionList.containsKey(key)) {
            return;
        }
        f.b.s.a_2 disposables = mSubscriptionList.get(key);
        if (disposables != null) {
            disposables.dispose();
        }
        mSubscriptionList.remove(key);
    }
}
