/*
 * Process-wide singleton mapping each tag to a list of subjects. Each register call adds a fresh
 * subject, and post pushes the event into every subject registered under the tag at that moment.
 * unregister needs the exact Observable that register returned.
 */
package com.calroren.core.utils.rxjava;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus keyed by tag. Every register call gets its own stream; post sends the event to all
 * streams registered under the tag.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * The concurrent map and copy-on-write lists let post iterate while other threads register or
     * unregister.
     */
    private final Map<Object, List<Subject<Object>>> subjects = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        // A PublishSubject delivers only events posted after subscribing; toSerialized allows
        // onNext from several threads.
        Subject<Object> subject = PublishSubject.create().toSerialized();
        list.add(subject);
        // T is unchecked; an event of another type fails only in the subscriber with a
        // ClassCastException.
        return (Observable<T>) subject;
    }

    public void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null || observable == null) return;
        // Removal uses equals on the subject, so only the returned Observable itself matches.
        list.remove(observable);
        // The tag is dropped once its last stream is removed.
        if (list.isEmpty()) subjects.remove(tag);
    }

    public void post(Object tag, Object event) {
        List<Subject<Object>> list = subjects.get(tag);
        // With no streams under the tag, the event is lost.
        if (list == null) return;
        for (Subject<Object> subject : list) {
            subject.onNext(event);
        }
    }
}
