/*
 * Runs ArgCallable and ArgRunnable tasks on one shared two-thread scheduled pool, or posts them to
 * the main thread through a Handler on the main Looper. The singleton's private constructor
 * creates the pool once, and every later call reuses it.
 */
package com.quarimex.cowherdhastalk.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 功能描述：使用线程池实现多线程功能
 */
public class TaskExecutor {

    private static ScheduledExecutorService executor;//定时线程池
    private static Handler mainHandler = new Handler(Looper.getMainLooper());//主线程Handler

    private static class InstanceHolder {

        final static TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {

        return InstanceHolder.INSTANCE;
    }

    private TaskExecutor() {

        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(2);
        }
    }

    public Future submit(ArgCallable task) {

        return executor.submit(task);//返回Future对象，可通过其get()获取结果
    }

    public void execute(ArgRunnable task) {

        executor.execute(task);
    }

    public void schedule(ArgRunnable task, long delay, TimeUnit unit) {

        executor.schedule(task, delay, unit);
    }

    public void scheduleAtFixedRate(ArgRunnable task, long initialDelay, long period, TimeUnit unit) {

        // Because ArgRunnable catches every Throwable, a failing run does not cancel later
        // periodic runs.
        executor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public void postToMain(ArgRunnable task) {
        mainHandler.post(task);
    }

    public void postToMainDelayed(ArgRunnable task, long delay) {
        mainHandler.postDelayed(task, delay);
    }

    public void shutdown() {

        if (executor != null) {
            // The pool is not rebuilt afterwards, so later submit, execute or schedule calls are
            // rejected by the executor.
            executor.shutdown();
        }
    }
}
