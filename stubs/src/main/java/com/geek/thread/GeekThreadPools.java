// Stand-in for the unserved GeekThread library: only the members this app calls, written from its callers.
package com.geek.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class GeekThreadPools {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "GeekThreadPools");
            // Idle pool threads must not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void executeWithGeekThreadPool(Runnable runnable) {
        POOL.execute(runnable);
    }
}
