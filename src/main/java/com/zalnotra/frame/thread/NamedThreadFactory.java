/*
 * Counts live threads: each newThread increments a shared AtomicInteger, and the NamedThread it
 * returns decrements the same counter when its task ends.
 */
package com.zalnotra.frame.thread;

import com.zalnotra.frame.log.Logger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

	private AtomicInteger threadCount = new AtomicInteger(0);

	@Override
	public Thread newThread(Runnable task) {
		Logger.print("create no "+threadCount.incrementAndGet()+" Threads");
		return new NamedThread(task, threadCount);
	}
}
