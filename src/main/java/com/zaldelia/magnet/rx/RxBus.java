package com.zaldelia.magnet.rx;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: subscribers only receive events posted after they subscribed.
 */
public class RxBus {
    /**
     * A single bus for the whole process.
     */
    private static final RxBus INSTANCE = new RxBus();
    // Serialized so post() may be called from any thread.
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Only RxEvent instances whose type equals the given one pass. Other posted objects never
     * reach this stream.
     */
    public Observable<RxEvent> toObservable(final int type) {
        return bus.ofType(RxEvent.class).filter(new Func1<RxEvent, Boolean>() {
            @Override
            public Boolean call(RxEvent event) {
                return event.getType() == type;
            }
        });
    }
}
