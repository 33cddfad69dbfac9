/*
 * Runs one task and then, whether it ends normally or by exception, decrements the shared counter
 * and logs the count from before the decrement. With two live threads it logs 2 and leaves 1.
 */
package com.zalnotra.frame.thread;

import com.zalnotra.frame.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class NamedThread extends Thread {

	private AtomicInteger counter;
	private Runnable task;

	public NamedThread(Runnable task, AtomicInteger counter) {
		this.task = task;
		this.counter = counter;
	}

	@Override
	public void run() {
		try {
			task.run();
		} finally {
			Logger.print("terminate no " + counter.getAndDecrement() + " Threads");
		}

	}
}
