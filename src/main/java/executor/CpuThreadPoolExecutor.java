/*
 * Extends ThreadPoolExecutor with a bounded queue of 100 tasks and a 0 ms keep-alive, and computes
 * a default pool size once at class load from the cpuN entries under /sys/devices/system/cpu,
 * falling back to the runtime's processor count when that listing gives nothing.
 */
package executor;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class CpuThreadPoolExecutor extends ThreadPoolExecutor {
	public static final int DEFAULT_POOL_SIZE;
	public ReentrantLock lock;

	static {
		// Count the cpuN entries, falling back to the runtime's processor count
		Pattern cpuNumPattern = Pattern.compile("cpu[0-9]+");
		int count = 0;
		try {
			File cpuDir = new File("/sys/devices/system/cpu/");
			File[] cpuFiles = cpuDir.listFiles(new PatternFileFilter(cpuNumPattern));
			count = cpuFiles == null ? 0 : cpuFiles.length;

		} catch (SecurityException se) {
		}

		if (count <= 0) {
			count = Runtime.getRuntime().availableProcessors();
		}

		// Twice the core count plus one: for example, 4 CPUs give 9.
		DEFAULT_POOL_SIZE = (count > 0) ? count * 2 + 1 : 1;

	}

	public CpuThreadPoolExecutor(int corePoolSize, int maxPoolSize) {
		// With the queue bounded at 100, threads beyond corePoolSize start only once the queue is
		// full, and the 0 ms keep-alive lets those extra threads end as soon as they go idle.
		super(corePoolSize, maxPoolSize, 0, TimeUnit.MILLISECONDS,new ArrayBlockingQueue<Runnable>(100));
		this.lock = new ReentrantLock();
		Condition pauseCondition = lock.newCondition();
	}

	@Override
	public void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		lock.lock();
		try {

		} finally {
			lock.unlock();
		}
	}
}
