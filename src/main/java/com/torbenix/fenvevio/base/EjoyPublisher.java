/*
 * Subscriber lists are keyed by title in a concurrent map whose keys cannot be null. add and
 * remove change the lists under the publisher's lock. publish reads without the lock and calls
 * each subscriber on the publishing thread.
 */
package com.torbenix.fenvevio.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subscribers by title; publish tells each subscriber of a title.
 */
public class EjoyPublisher {

    protected final Map<String, List<EjoySubscriber>> subscribers = new ConcurrentHashMap<>();

    public synchronized void addSubsciber(String title, EjoySubscriber subscriber) {
        List<EjoySubscriber> list = subscribers.get(title);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(title, list);
        }
        // Adding the same subscriber twice to one title keeps a single entry, so it is told only
        // once.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    /** Removes the subscriber from the title, or every subscriber of it when null. */
    public synchronized void removeSubscriber(String title, EjoySubscriber subscriber) {
        List<EjoySubscriber> list = subscribers.get(title);
        if (list != null && subscriber != null) {
            list.remove(subscriber);
        }
        // A title whose list becomes empty is dropped, so publish then finds nothing for it.
        if (list != null && (subscriber == null || list.isEmpty())) {
            subscribers.remove(title);
        }
    }

    public void publish(String title, Object data) {
        List<EjoySubscriber> list = subscribers.get(title);
        if (list == null) {
            return;
        }
        // Iterates over a copy, so a subscriber that adds or removes during onPublish does not
        // disturb this loop. An exception from one subscriber stops the ones after it.
        for (EjoySubscriber subscriber : new ArrayList<>(list)) {
            subscriber.onPublish(title, data);
        }
    }
}
