/*
 * Walks the handler's class and its app superclasses, stopping at Object or an android., androidx.
 * or java. class. It fills the annotated fields from the root view and resources, and binds the
 * annotated methods as listeners. An activity first gets its @ContentView layout, so the later
 * lookups on its decor view find that layout's views.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for xUtils 2 view injection (ViewUtils): sets an activity's @ContentView, fills the
 * @ViewInject and @ResInject fields of the handler and of its own superclasses, and binds the
 * @OnClick / @OnItemClick methods (private ones too) as listeners of the views with those ids.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); isOwn(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        inject(activity, activity.getWindow().getDecorView(), activity.getResources());
    }

    public static void inject(Object handler, View root) {
        inject(handler, root, root.getResources());
    }

    private static void inject(Object handler, View root, Resources res) {
        for (Class<?> c = handler.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    View view = root.findViewById(viewInject.value());
                    if (view != null) {
                        set(field, handler, view);
                    }
                }
                ResInject resInject = field.getAnnotation(ResInject.class);
                if (resInject != null) {
                    set(field, handler, loadResource(res, resInject));
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    bindClick(handler, root, method, onClick.value());
                }
                OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
                if (onItemClick != null) {
                    bindItemClick(handler, root, method, onItemClick.value());
                }
            }
        }
    }

    /** The app's classes, not the framework ones an activity or fragment extends. */
    private static boolean isOwn(Class<?> c) {
        if (c == null || c == Object.class) {
            return false;
        }
        String name = c.getName();
        return !(name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java."));
    }

    private static Object loadResource(Resources res, ResInject resInject) {
        switch (resInject.type()) {
            case String:
                return res.getString(resInject.id());
            case StringArray:
                return res.getStringArray(resInject.id());
            case Dimension:
                return res.getDimension(resInject.id());
            case Color:
                return res.getColor(resInject.id());
            default:
                throw new IllegalArgumentException("resource type " + resInject.type());
        }
    }

    private static void bindClick(final Object handler, View root, final Method method, int[] ids) {
        method.setAccessible(true);
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call(method, handler, v);
                    }
                });
            }
        }
    }

    private static void bindItemClick(final Object handler, View root, final Method method, int[] ids) {
        method.setAccessible(true);
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view instanceof AdapterView) {
                ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
                        call(method, handler, parent, v, position, rowId);
                    }
                });
            }
        }
    }

    private static void set(Field field, Object handler, Object value) {
        try {
            field.setAccessible(true);
            field.set(handler, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void call(Method method, Object handler, Object... args) {
        try {
            method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
