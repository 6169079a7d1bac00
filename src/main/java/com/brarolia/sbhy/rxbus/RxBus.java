package com.brarolia.sbhy.rxbus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus keyed by an int code. A posted payload reaches every method annotated with
 * {@link RxSubscribe} of that code, on each registered object, when the method's one parameter
 * accepts the payload. Delivery stops at unregister.
 */
public class RxBus {
    private static volatile RxBus defaultInstance;

    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(int code, Object payload) {
        bus.onNext(new Event(code, payload));
    }

    /**
     * Subscribes every @RxSubscribe method of the object and its superclasses. Registering an
     * object that is already registered changes nothing.
     */
    public synchronized void register(final Object subscriber) {
        if (subscriptions.containsKey(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        for (Class<?> cls = subscriber.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (final Method method : cls.getDeclaredMethods()) {
                final RxSubscribe subscribe = method.getAnnotation(RxSubscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                method.setAccessible(true);
                final Class<?> type = boxed(method.getParameterTypes()[0]);
                // EventThread.MAIN, the only value, delivers on the main thread.
                disposables.add(bus.filter(new Predicate<Event>() {
                    @Override
                    public boolean test(Event event) {
                        return event.code == subscribe.code() && type.isInstance(event.payload);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        method.invoke(subscriber, event.payload);
                    }
                }));
            }
        }
        subscriptions.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = subscriptions.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private static Class<?> boxed(Class<?> type) {
        // int is the only primitive parameter subscribers declare.
        return type == int.class ? Integer.class : type;
    }

    private static final class Event {
        final int code;
        final Object payload;

        Event(int code, Object payload) {
            this.code = code;
            this.payload = payload;
        }
    }
}
