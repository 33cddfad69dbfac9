package com.zalnotra.frame.rx;

import j.k;
import j.l.e.a_2;
import j.w.b_2;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件订阅/订阅主题管理，以及订阅线程调度
 */
public class EventManager {

	public RxBus bus;
	private Map<String, j.d_2<?>> subjects = null;
	private b_2 subscriptions = null;

	public EventManager() {
		subjects = new HashMap<String, j.d_2<?>>();
		subscriptions = new b_2();
		bus = RxBus.getInstance();
	}

	/**
	 * 开启并订阅事件
	 */
	public void subscribe(String eventName, j.o.b_2<Object> onNext) {
		// Subscribing to the same name again replaces the map entry. The earlier subject stays
		// registered in the bus.
		j.d_2<?> observable = bus.register(eventName);
		subjects.put(eventName, observable);
		subscriptions.a(observable.a(a_2.b()).b(onNext, throwable -> {
			throwable.printStackTrace();
		}));
	}

	/**
	 * Removes all bus subjects for this name, not only this manager's.
	 */
	public void unsubscribe(String eventName) {
		bus.unregister(eventName);
	}

	public void addSubscription(k subscription) {
		subscriptions.a(subscription);
	}

	/**
	 * True for any name subscribed through this manager. Unsubscribing does not remove names from
	 * subjects.
	 */
	public boolean hasSubscription(String eventName) {
		if (subjects.containsKey(eventName))
			return true;
		return false;
	}

	public void unsubscribeAll() {
		// Subscriptions are stopped before the subjects are removed from the bus.
		subscriptions.unsubscribe();
		for (Map.Entry<String, j.d_2<?>> entry : subjects.entrySet()) {
			bus.unregisterSubscriber(entry.getKey(), entry.getValue());
		}
	}

	public void post(String eventName, Object content) {
		bus.post(eventName, content);
	}

	public void postDelayed(Object eventName, Object content, long delayed) {
		bus.postDelayed(eventName, content, delayed);
	}
}
