/*
 * A process-wide list of activities, reached through a lazily created singleton whose getInstance
 * is synchronized on the class. Activities are kept in insertion order, with the last added at the
 * top. The add, remove and finish methods are synchronized on the instance. Each finish method
 * walks from the top down, removing each activity before finishing it.
 */
package com.quarimex.cowherdhastalk.base.frame;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity堆栈管理
 */

public class ActivityStack {
    private static final String TAG= ActivityStack.class.getSimpleName();

    private static ActivityStack instance=null;
    /**
     * Static, so its contents do not depend on which instance is used.
     */
    private static List<Activity> activities=new LinkedList<>();

    private ActivityStack(){}

    public static synchronized ActivityStack getInstance(){
        if(null==instance){
            instance=new ActivityStack();
        }
        return instance;
    }

    public int getActivityCount(){
        return activities.size();
    }

    public synchronized void addActivity(Activity act){
        activities.add(act);
    }

    public synchronized void removeActivity(Activity act){
        // With duplicate entries, only the first occurrence is removed.
        if (activities.contains(act)){
            activities.remove(act);
        }
    }

    public synchronized void finishAll(){
        int size = activities.size();

        // The index is re-read from the current size each pass, so it always takes the top element
        // until the list is empty; for [A,B,C] it finishes C, then B, then A.
        for (int i = size-1; i > -1; i = activities.size() - 1){
            Activity activity = activities.get(i);
            removeActivity(activity);
            activity.finish();
        }
    }
    public synchronized void finishAllSafely() {
        for (int i = activities.size() - 1; i > -1; i--) {
            Activity activity = activities.get(i);
            removeActivity(activity);
            // Activities that are already finishing are removed but not finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
    public synchronized void finishAllButTop() {
        int size = activities.size();
        // The index is recomputed as size minus two, so it always takes the element just below the
        // top. For [A,B,C] it finishes B, then A, leaving [C]; an empty or one-item list does
        // nothing.
        for (int i = size -2; i > -1; i = activities.size() - 2){
            Activity activity = activities.get(i);
            removeActivity(activity);
            activity.finish();
        }
    }
}
