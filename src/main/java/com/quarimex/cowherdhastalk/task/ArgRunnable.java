/*
 * Captures varargs at construction and passes them to execute when run is called.
 */
package com.quarimex.cowherdhastalk.task;

/**
 * 带参数的Runnable（简化使用）
 */
public abstract class ArgRunnable implements Runnable {
    private static final String TAG = "StartupTask";
    private Object[] args;
    public ArgRunnable(Object... args){
        this.args = args;
    }

    @Override
    public void run(){
        try{
            // Any Throwable from execute is caught and dropped, so it never reaches the running
            // thread.
            execute(args);
        }catch(Throwable th){
        }
    }

    public abstract void execute(Object... args);
}
