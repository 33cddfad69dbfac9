/*
 * Acts as a process-wide event bus that maps each tag to a list of PublishSubjects. Each register
 * call appends a new subject for its caller to observe. post pushes content to every subject under
 * a tag, synchronously on the calling thread, and postDelayed does the same from a timer.
 * unregister drops a whole tag, while unregisterSubscriber removes one subject and drops the tag
 * once its list is empty.
 */
package com.zalnotra.frame.rx;

import androidx.annotation.NonNull;

import com.zalnotra.frame.log.Logger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class RxBus {

	private static RxBus instance;
	/**
	 * Maps tag to subjects. A tag registered three times fans each post out to three subjects.
	 */
	private ConcurrentHashMap<Object, List<Subject>> subscribers = new ConcurrentHashMap<>();

	private RxBus() {}

	/**
	 * Synchronized so that two threads making the first call at the same time still share one bus.
	 */
	public static synchronized RxBus getInstance() {
		if (null == instance) {
			instance = new RxBus();
		}
		return instance;
	}

	/**
	 * The removed subjects are not completed, so their existing subscriptions just stop receiving
	 * events.
	 */
	public void unregister(@NonNull Object tag) {
		List<Subject> subjects = subscribers.get(tag);
		if (null != subjects) {
			subscribers.remove(tag);
			Logger.print("unregister - " + tag);
		}
	}

	/**
	 * Delivers on the main thread and returns the bus for chaining rather than the Subscription.
	 */
	public RxBus subscribe(Observable<?> observable, Action1<Object> action) {
		observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action, throwable -> {
			throwable.printStackTrace();
		});

		return getInstance();
	}

	/**
	 * 设置监听
	 */
	public <T> Observable<T> register(@NonNull Object tag) {
		List<Subject> subjectList = subscribers.get(tag);
		if (null == subjectList) {
			// Copy-on-write, so a delayed post on the timer thread can walk it while the main
			// thread registers or unregisters.
			subjectList = new CopyOnWriteArrayList<>();
			subscribers.put(tag, subjectList);
		}

		PublishSubject<T> subject = PublishSubject.create();
		subjectList.add(subject);
		Logger.print("register - " + tag + "  size:" + subjectList.size());

		return subject;
	}

	public RxBus unregisterSubscriber(@NonNull Object tag, @NonNull Observable<?> subscriber) {
		// Needed because @NonNull is not checked at runtime.
		if (null == subscriber) {
			return getInstance();
		}
		List<Subject> subjectList = subscribers.get(tag);
		if (null != subjectList) {
			subjectList.remove(subscriber);
			if (isEmpty(subjectList)) {
				subscribers.remove(tag);
				Logger.print("unregister - " + tag + "  size:" + subjectList.size());
			}
		}
		return getInstance();
	}

	public void post(@NonNull String tag) {
		// Sends empty-string content for events that carry no payload.
		post(tag, "");
	}

	/**
	 * Each subject's onNext runs in list order on the caller's thread, and subscribers that use
	 * observeOn handle the event on their own scheduler. A tag with no subjects does nothing.
	 */
	public void post(@NonNull Object tag, @NonNull Object content) {
		Logger.debug("", "post - eventName: " + tag);
		List<Subject> subjectList = subscribers.get(tag);
		if (!isEmpty(subjectList)) {
			for (Subject subject : subjectList) {
				subject.onNext(content);
				Logger.print("onEvent - eventName: " + tag);
			}
		}
	}

	/**
	 * 延迟发送事件
	 */
	public void postDelayed(@NonNull Object tag, @NonNull Object content, long delay) {
		Logger.debug("", "post - eventName: " + tag);

		// timer runs on RxJava's computation scheduler by default. The subject list is looked up
		// only when the timer fires, so subscribers registered during the delay get the event and
		// removed ones do not.
		Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe(aLong -> {
			List<Subject> subjectList = subscribers.get(tag);
			if (!isEmpty(subjectList)) {
				for (Subject subject : subjectList) {
					subject.onNext(content);
					Logger.debug("", "onEvent - eventName: " + tag);
				}
			}
		});
	}

	/**
	 * Treats null as empty, so lookups of unknown tags need no separate check.
	 */
	public static boolean isEmpty(Collection<Subject> coll) {
		return coll == null || coll.isEmpty();
	}
}
