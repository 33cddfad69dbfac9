package com.zalnotra.frame.rx;

import androidx.annotation.h0;

import com.zalnotra.frame.log.Logger;

import j.o.b_2;
import j.v.c_2;
import j.v.f_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class RxBus {

	private static RxBus instance;
	private ConcurrentHashMap<Object, List<f_2>> subscribers = new ConcurrentHashMap<>();

	private RxBus() {}

	/**
	 * Creation is lazy, and synchronized so concurrent first calls still share one instance.
	 */
	public static synchronized RxBus getInstance() {
		if (null == instance) {
			instance = new RxBus();
		}
		return instance;
	}

	/**
	 * Drops every subject under the tag at once, including ones registered by other callers.
	 */
	public void unregister(@h0 Object tag) {
		List<f_2> subjects = subscribers.get(tag);
		if (null != subjects) {
			subscribers.remove(tag);
			Logger.print("unregister - " + tag);
		}
	}

	/**
	 * Returns the singleton so calls can be chained. Errors are printed rather than rethrown.
	 */
	public RxBus subscribe(j.d_2<?> observable, b_2<Object> action) {
		observable.a(j.l.e.a_2.b()).b(action, throwable -> {
			throwable.printStackTrace();
		});

		return getInstance();
	}

	/**
	 * 设置监听
	 */
	public <T> j.d_2<T> register(@h0 Object tag) {
		// Each call adds a new subject, so registering a tag twice makes every post reach both.
		List<f_2> subjectList = subscribers.get(tag);
		if (null == subjectList) {
			subjectList = new ArrayList<>();
			subscribers.put(tag, subjectList);
		}

		c_2<T> subject = c_2.O();
		subjectList.add(subject);
		Logger.print("register - " + tag + "  size:" + subjectList.size());

		return subject;
	}

	public RxBus unregisterSubscriber(@h0 Object tag, @h0 j.d_2<?> subscriber) {
		if (null == subscriber) {
			return getInstance();
		}
		List<f_2> subjectList = subscribers.get(tag);
		if (null != subjectList) {
			subjectList.remove((f_2) subscriber);
			if (isEmpty(subjectList)) {
				subscribers.remove(tag);
				Logger.print("unregister - " + tag + "  size:" + subjectList.size());
			}
		}
		return getInstance();
	}

	public void post(@h0 String tag) {
		// Events sent without content carry an empty string.
		post(tag, "");
	}

	public void post(@h0 Object tag, @h0 Object content) {
		Logger.debug("", "post - eventName: " + tag);
		// Delivery runs on the caller's thread, in registration order. A tag with no subjects is a
		// no-op.
		List<f_2> subjectList = subscribers.get(tag);
		if (!isEmpty(subjectList)) {
			for (f_2 subject : subjectList) {
				subject.onNext(content);
				Logger.print("onEvent - eventName: " + tag);
			}
		}
	}

	/**
	 * 延迟发送事件
	 */
	public void postDelayed(@h0 Object tag, @h0 Object content, long delay) {
		Logger.debug("", "post - eventName: " + tag);

		j.d_2.r(delay, TimeUnit.MILLISECONDS).g(aLong -> {
			// The list is read when the timer fires, so only subjects registered at that moment
			// receive the event.
			List<f_2> subjectList = subscribers.get(tag);
			if (!isEmpty(subjectList)) {
				for (f_2 subject : subjectList) {
					subject.onNext(content);
					Logger.debug("", "onEvent - eventName: " + tag);
				}
			}
		});
	}

	/**
	 * Null counts as empty, so a lookup of an unknown tag needs no separate check.
	 */
	public static boolean isEmpty(Collection<f_2> coll) {
		return coll == null || coll.isEmpty();
	}
}
