package com.huawei.ah100.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UtilsThreadPoll {
	private static ExecutorService cachedService;// 无限的提交线程，自定义缓冲线程池，可以按需创建线程
	private static ExecutorService fixedService;// 固定数目的可重用线程池
	private static ScheduledExecutorService scheduledService;// 支持定时和周期

	/**
	 * 添加Cached型线程池
	 * 
	 * @param thread
	 */
	public static synchronized void addCachedThreadPoll(Runnable thread) {
		// 无限的提交线程，自定义缓冲线程池，可以按需创建线程
		if (cachedService == null) {
			// The pools are created lazily on first use, one of each, and never shut down.
			cachedService = Executors.newCachedThreadPool();
		}
		cachedService.execute(thread);
	}

	/**
	 * 添加指定数量的Fixed型线程池
	 * 
	 * @param thread
	 */
	public static synchronized void addFixedThreadPoll(Runnable thread) {
		if (fixedService == null) {
			// At most 3 tasks run at once; later tasks wait in the queue.
			fixedService = Executors.newFixedThreadPool(3);
		}
		fixedService.execute(thread);
	}
	
	/**
	 * 添加指定周期的执行线程池
	 * 
	 * @param thread
	 */
	public static synchronized void addScheduledThreadPoll(Runnable thread, int starttime, int timetod) {
		//支持定时和周期
		if (scheduledService == null) {
			scheduledService = Executors.newScheduledThreadPool(5);
		}
		// Both times are in seconds, and the period must be positive or the call throws.
		scheduledService.scheduleAtFixedRate(thread, starttime, timetod,
				TimeUnit.SECONDS);
	}
}
