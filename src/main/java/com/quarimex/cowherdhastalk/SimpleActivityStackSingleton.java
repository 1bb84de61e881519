/*
 * Keeps an ordered list of Activity instances in an enum singleton, with the last element as the
 * top of the stack. Callers add and remove instances themselves, and finishAllActivity finishes
 * every one of them and then empties the list. Queries match classes by fully qualified name, so a
 * subclass never matches its parent class. Classes registered as singleTask only make addActivity
 * log when a second instance arrives; the add still happens.
 */
package com.quarimex.cowherdhastalk;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// 用来管理 Activity 堆栈的单例。
public enum SimpleActivityStackSingleton {
    /**
     * The only constant, so SimpleActivityStackSingleton.getInstance is the shared instance.
     */
    getInstance;

    private static final String TAG = "SimpleActivityStack";

    private final List<Activity> activityStack = new ArrayList<>();                                // Activity 堆栈
    private final Set<Class<? extends Activity>> singleTaskClassSet = new HashSet<>();            // 启动模式为 singleTask 的 Activity.class 列表。

    @SuppressWarnings("unused")
    public void addActivity(Activity activity) {
        // 添加重复了，则不在添加
        if (activityStack.contains(activity)) { return; }

        // 如果启动模式为 singletask 的 Activity.class 存在过，并且存在堆栈中有这个类。那么，这个警告它，它被重入了。
        if (singleTaskClassSet.contains(activity.getClass())) {
            // The lookup runs before the add, so it finds only an earlier instance of the same
            // class.
            boolean alreadyExist = getTargetActivityInStackByClass(activity.getClass()) != null;
            if (alreadyExist) { Log.e(TAG, "一个singleTask的Activity被重入了, activity = " + activity.getClass().getSimpleName()); }
        }

        activityStack.add(activity);
    }

    @SuppressWarnings("unused")
    public void finishAllActivity() {
        Log.e(TAG, "finishAllActivity -->");

        // Goes from top to bottom. Each finish is wrapped on its own, so one failure does not stop
        // the rest, and the list is cleared afterwards whatever happened.
        for (int index = activityStack.size() - 1; index >= 0; --index) {
            Activity activity = activityStack.get(index);

            Log.e(TAG, "finishAllActivity --> finish activity : " + activity.getClass().getSimpleName());

            try {
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        activityStack.clear();
    }

    // 输出 Activity 堆栈列表的 SimpleClassNameListString 字符串
    public String getActivityStackSimpleClassNameListString() {
        // Top first, each name followed by "|". For example, a stack of Main then Detail gives
        // "Detail|Main|".
        if (activityStack.isEmpty()) return "";

        try {
            StringBuilder activityStackStringBuilder = new StringBuilder();
            for (int index = activityStack.size() - 1; index >= 0; --index) {
                Activity activity = activityStack.get(index);
                if (activity != null) {
                    activityStackStringBuilder.append(activity.getClass().getSimpleName()).append("|");
                }
            }

            return activityStackStringBuilder.toString();
        } catch (Exception e) {
            return "catch_Exception = " + e.getMessage();
        }
    }

    /** 输出堆栈顶部 policyTargetNum 个 Activity 的类名 */
    public String getActivityTopNumberStackInfoByClass(Class<? extends Activity> topTargetActivityClass, int policyTargetNum) {
        // 如果没有入参，直接返回结束。
        if (topTargetActivityClass == null || policyTargetNum <= 0) {
            return "";
        }

        // Activity 堆栈为空，直接返回 ""。
        if (activityStack.isEmpty()) {
            return "";
        }

        // 起始下标不小于 0
        int startIndex = activityStack.size() - policyTargetNum;
        // Example: with 5 entries and policyTargetNum 3, startIndex is 2 and indices 4, 3 and 2
        // are printed. With 2 entries it would be -1, which is clamped to 0 so both are printed.
        startIndex = startIndex < 0 ? 0 : startIndex;

        StringBuilder activityStackStringBuilder = new StringBuilder();
        try {
            for (int index = activityStack.size() - 1; index >= startIndex; --index) {
                Activity activity = activityStack.get(index);
                if (activity != null) {
                    // Uses the fully qualified name, unlike the simple names in
                    // getActivityStackSimpleClassNameListString.
                    activityStackStringBuilder.append(activity.getClass().getName()).append("|");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activityStackStringBuilder.toString();
    }

    /** 获得 Activity 堆栈中的 Activity 数量 */
    @SuppressWarnings("unused")
    public int getActivityTotal() {
        return activityStack.size();
    }

    /** 获取堆栈中的第一个 targetActivity Class */
    public Activity getTargetActivityInStackByClass(Class<? extends Activity> targetActivityClass) {
        // 如果没有入参，直接返回结束。
        if (targetActivityClass == null) { return null; }

        // Scans from the bottom, so when several instances exist the oldest one is returned.
        for (Activity activity : activityStack) {
            if (TextUtils.equals(activity.getClass().getName(), targetActivityClass.getName())) {
                return activity;
            }
        }

        return null;
    }

    /**
     * 获取堆栈中 TargetClass Class Activity 的总数
     * @return Activity 的个数
     */
    public int getTargetActivityTotalInStack(Class<? extends Activity> targetActivityClass) {
        // 如果没有入参，直接返回结束。
        if (targetActivityClass == null) { return 0; }

        int targetActivityTotal = 0;

        for (Activity activity : activityStack) {
            if (TextUtils.equals(activity.getClass().getName(), targetActivityClass.getName())) {
                targetActivityTotal ++;
            }
        }

        return targetActivityTotal;
    }

    /** 获取 顶部 Activity 对象 */
    @Nullable
    @SuppressWarnings("unused")
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /** 获取顶部 Activity Class */
    @SuppressWarnings("unused")
    public Class<? extends Activity> getTopActivityClass() {
        Activity top = getTopActivity();
        return null == top ? null : top.getClass();
    }

    /** 获取 顶部 Activity ClassName */
    public String getTopActivityClassName() {
        Activity top = getTopActivity();
        return null == top ? "" : top.getClass().getName();
    }

    /** 获取 顶部 Activity ClassSimpleName */
    @SuppressWarnings("unused")
    public String getTopActivityClassSimpleName() {
        Activity top = getTopActivity();
        return null == top ? "" : top.getClass().getSimpleName();
    }

    /**
     * 判断从栈顶数第 topNumber 个 Activity（栈顶为 0）是否为指定类型
     * @param topNumber 从栈顶开始的下标
     * @param topTargetActivityClass 待分析的 Activity 类型
     */
    @SuppressWarnings("unused")
    public boolean getTopIndexActivityInStackByClass(int topNumber, Class<? extends Activity> topTargetActivityClass) {
        // 如果没有入参，直接返回结束。
        if (topTargetActivityClass == null) {
            return false;
        }

        if (topNumber >= activityStack.size()) return false;

        // 倒数第几个
        Activity activity = activityStack.get(activityStack.size() - 1 - topNumber);
        if (activity == null) { return false; }

        return TextUtils.equals(activity.getClass().getName(), topTargetActivityClass.getName());
    }

    /**
     * 判断从栈顶数第 topNumber 个 Activity（栈顶为 0）是否属于指定的类型列表
     * @param topNumber 从栈顶开始的下标
     * @param topTargetActivitySet 待分析的 Activity 类型列表
     */
    @SuppressWarnings("unused")
    public boolean getTopIndexActivityInStackByClassSet(int topNumber, Set<Class<? extends Activity>> topTargetActivitySet) {
        // 如果没有入参，直接返回结束。
        if (topTargetActivitySet == null) { return false; }
        if (topNumber >= activityStack.size()) return false;

        // 倒数第几个
        Activity activity = activityStack.get(activityStack.size() - 1 - topNumber);
        if (activity == null) { return false; }

        // Null entries in the set are skipped; the first class whose name matches ends the scan.
        for (Class<? extends Activity> topTargetActivity : topTargetActivitySet) {
            if (topTargetActivity != null && TextUtils.equals(activity.getClass().getName(), topTargetActivity.getName())) {
                return true;
            }
        }

        return false;
    }

    public boolean isEmpty() {
        return activityStack.isEmpty();
    }

    /** 查看 targetActivity Class 是否在堆栈中存在，返回 true:存在、false:不存在				 */
    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unused"})
    public boolean isTargetActivityInStack(Class<? extends Activity> targetActivity) {
        // 如果没有入参，直接返回结束。
        if (targetActivity == null) {
            return false;
        }

        for (Activity activity : activityStack) {
            if (TextUtils.equals(activity.getClass().getName(), targetActivity.getName())) {
                return true;
            }
        }

        return false;
    }

    /** 查看 targetActivity Class 是否在堆栈顶部，返回 true:存在、false:不存在 */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isTopActivity(Class<? extends Activity> targetActivity) {
        if (targetActivity == null) {
            Log.e(TAG, "isTopActivity : 入参异常 : targetActivity == null");
            return false;
        }

        Activity topActivity = getTopActivity();
        return topActivity != null && TextUtils.equals(topActivity.getClass().getName(), targetActivity.getName());
    }

    public void printActivityStack(String TAG, String stackMark) {
        Log.e(TAG, stackMark + " ------------       当前 Activity 堆栈        ------------");
        for (int index = 0; index < activityStack.size(); index++) {
            // The parameter TAG shadows the field, so the header and footer use the caller's tag
            // while each entry is logged under this class's own tag.
            Log.e(SimpleActivityStackSingleton.TAG, "[" + index + "] " + activityStack.get(index).getClass().getName());
        }
        Log.e(TAG, stackMark + " --------------------------------------------------------");
    }

    // 登记启动模式为 singleTask 的 Activity 类，添加时据此警告重入问题。
    public void registerLaunchModeIsSingleTaskClass(Set<Class<? extends Activity>> launchModeSingleTaskActivityClassSet) {
        // A null or empty set is ignored. Otherwise the classes are merged into those registered
        // earlier, never replacing them.
        if (launchModeSingleTaskActivityClassSet == null || launchModeSingleTaskActivityClassSet.isEmpty()) return;

        singleTaskClassSet.addAll(launchModeSingleTaskActivityClassSet);
    }

    @SuppressWarnings("unused")
    public void removeActivity(Activity activity) {
        // Removes the first equal instance; an instance that is not in the list is ignored.
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
    }
}
