package com.quarimex.cowherdhastalk.widget.theme;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Day/night switching without recreating the screen. register() (before setContentView) notes
 * every inflated view whose background, textColor or src points at a theme attribute of the app
 * ("?attr/..."); switchToDay/switchToNight save the mode, set the other theme and set those
 * attributes again from it.
 */
public class ThemeSwitcher {
    private static final ThemeSwitcher INSTANCE = new ThemeSwitcher();
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /** themed views per registered activity */
    private final Map<Activity, List<Entry>> entries = new WeakHashMap<>();

    private static class Entry {
        final WeakReference<View> view;
        final String attrName;
        final int attrId;

        Entry(View view, String attrName, int attrId) {
            this.view = new WeakReference<>(view);
            this.attrName = attrName;
            this.attrId = attrId;
        }
    }

    public static ThemeSwitcher getInstance() {
        return INSTANCE;
    }

    /**
     * @param attrClass the app's R.attr: only references to its attributes are followed
     */
    public ThemeSwitcher register(final Activity activity, Class<?> attrClass) {
        final Set<Integer> attrIds = new HashSet<>();
        for (Field field : attrClass.getFields()) {
            try {
                attrIds.add(field.getInt(null));
            } catch (IllegalAccessException e) {
                // not an int constant
            }
        }
        final List<Entry> list = new ArrayList<>();
        entries.put(activity, list);
        LayoutInflaterCompat.setFactory2(activity.getLayoutInflater(), new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View view = null;
                if (activity instanceof AppCompatActivity) {
                    view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
                }
                if (view == null) {
                    view = createView(name, context, attrs);
                }
                if (view != null) {
                    for (int i = 0; i < attrs.getAttributeCount(); i++) {
                        String value = attrs.getAttributeValue(i);
                        if (value != null && value.startsWith("?")) {
                            try {
                                int id = Integer.parseInt(value.substring(1));
                                if (attrIds.contains(id)) {
                                    list.add(new Entry(view, attrs.getAttributeName(i), id));
                                }
                            } catch (NumberFormatException e) {
                                // not a resolved reference
                            }
                        }
                    }
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        return this;
    }

    private static View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.indexOf('.') >= 0) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (ClassNotFoundException e) {
            // left to the inflater
        }
        return null;
    }

    /** Sets the theme of the saved mode; call before super.onCreate. */
    public void applyTheme(Activity activity, int dayTheme, int nightTheme) {
        activity.setTheme(ThemeModeUtil.getThemeMode(activity) == ThemeModeUtil.MODE_NIGHT ? nightTheme : dayTheme);
    }

    public static void switchToDay(Activity activity, int dayTheme) {
        switchTo(activity, ThemeModeUtil.MODE_DAY, dayTheme);
    }

    public static void switchToNight(Activity activity, int nightTheme) {
        switchTo(activity, ThemeModeUtil.MODE_NIGHT, nightTheme);
    }

    private static void switchTo(Activity activity, int mode, int theme) {
        ThemeModeUtil.setThemeMode(activity, mode);
        activity.setTheme(theme);
        List<Entry> list = INSTANCE.entries.get(activity);
        if (list == null) {
            return;
        }
        TypedValue value = new TypedValue();
        for (Entry entry : list) {
            View view = entry.view.get();
            if (view == null || !activity.getTheme().resolveAttribute(entry.attrId, value, true)) {
                continue;
            }
            boolean isColor = value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
            if ("background".equals(entry.attrName)) {
                if (isColor) {
                    view.setBackgroundColor(value.data);
                } else {
                    view.setBackgroundResource(value.resourceId);
                }
            } else if ("textColor".equals(entry.attrName) && view instanceof TextView) {
                if (isColor) {
                    ((TextView) view).setTextColor(value.data);
                } else {
                    ((TextView) view).setTextColor(ContextCompat.getColorStateList(activity, value.resourceId));
                }
            } else if ("src".equals(entry.attrName) && view instanceof ImageView && !isColor) {
                ((ImageView) view).setImageResource(value.resourceId);
            }
        }
    }
}
