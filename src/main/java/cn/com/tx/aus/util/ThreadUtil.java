package cn.com.tx.aus.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the app's background work (network, storage) off the UI thread. */
public class ThreadUtil {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
