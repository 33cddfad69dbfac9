/*
 * Manages one owner's subscriptions to the shared RxBus. subscribe registers a fresh subject under
 * an event name, records it, and delivers its events on the main thread. unsubscribeAll cancels
 * those subscriptions and detaches the recorded subjects from the bus, while post and postDelayed
 * forward straight to the bus.
 */
package com.zalnotra.frame.rx;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件订阅/订阅主题管理，以及订阅线程调度
 */
public class EventManager {

	public RxBus bus;
	/**
	 * Holds one observable per name. Subscribing twice to the same name overwrites the first
	 * entry, so unsubscribeAll detaches only the second subject from the bus.
	 */
	private Map<String, Observable<?>> subjects = null;
	private CompositeSubscription subscriptions = null;

	public EventManager() {
		subjects = new HashMap<String, Observable<?>>();
		subscriptions = new CompositeSubscription();
		bus = RxBus.getInstance();
	}

	/**
	 * 开启并订阅事件
	 */
	public void subscribe(String eventName, Action1<Object> onNext) {
		Observable<?> observable = bus.register(eventName);
		subjects.put(eventName, observable);
		// The error handler prints the stack trace. An exception thrown in onNext therefore ends
		// that subscription without being rethrown.
		subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, throwable -> {
			throwable.printStackTrace();
		}));
	}

	public void on(String eventName, Action1<Object> onNext) {
		subscribe(eventName, onNext);
	}

	public void unsubscribe(String eventName) {
		// Removes every subject under the name from the shared bus, including subjects other
		// managers registered. This manager's own records and subscriptions stay as they are.
		bus.unregister(eventName);
	}

	public void addSubscription(Subscription subscription) {
		subscriptions.add(subscription);
	}

	public boolean hasSubscription(String eventName) {
		// Stays true once subscribe has run for the name, even after unsubscribe.
		if (subjects.containsKey(eventName))
			return true;
		return false;
	}

	public void unsubscribeAll() {
		// After this, a CompositeSubscription unsubscribes at once anything later passed to
		// addSubscription or subscribe.
		subscriptions.unsubscribe();
		for (Map.Entry<String, Observable<?>> entry : subjects.entrySet()) {
			bus.unregisterSubscriber(entry.getKey(), entry.getValue());
		}
	}

	public void post(String eventName, Object content) {
		bus.post(eventName, content);
	}

	/**
	 * The name is matched against bus tags with equals, so it must equal the name used when
	 * subscribing.
	 */
	public void postDelayed(Object eventName, Object content, long delayed) {
		bus.postDelayed(eventName, content, delayed);
	}
}
