/*
 * Runs a task once after a delay, or repeatedly at a fixed rate, on a single-thread scheduled
 * executor, with every time in milliseconds. Each start call creates its own executor and hands it
 * back; the caller owns it and passes it to releaseThreadPool to stop it, since its worker thread
 * is not a daemon and stays alive until shut down.
 */
package com.zenbefen.android.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable task, long delay, long period) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS);
        return service;
    }

    public static ScheduledExecutorService executeScheduledThread(Runnable task, long delay) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.schedule(task, delay, TimeUnit.MILLISECONDS);
        return service;
    }

    public static void releaseThreadPool(ScheduledExecutorService service) {
        if (service != null) {
            // shutdownNow interrupts a running task and drops runs not yet started; a null service
            // is ignored.
            service.shutdownNow();
        }
    }
}
