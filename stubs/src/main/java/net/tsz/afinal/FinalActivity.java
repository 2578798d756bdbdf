package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for afinal's FinalActivity: an Activity that injects its @ViewInject fields whenever its
 * content view is set. initInjectedView fills the @ViewInject fields of any object (of its class and
 * its own superclasses) with the views of those ids, found in the activity or in the given root, and
 * binds each click="name" to that object's method name(View).
 */
public class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initInjectedView(this);
    }

    public static void initInjectedView(Object activity) {
        initInjectedView(activity, ((Activity) activity).getWindow().getDecorView());
    }

    public static void initInjectedView(Object injectedSource, View sourceView) {
        for (Class<?> c = injectedSource.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = sourceView.findViewById(inject.id());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(injectedSource, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (IllegalArgumentException e) {
                    // afinal logs a field its view does not fit and goes on with the next one
                    e.printStackTrace();
                    continue;
                }
                if (inject.click().length() > 0) {
                    view.setOnClickListener(new MethodClick(injectedSource, inject.click()));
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
        return !(name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || c == FinalActivity.class);
    }

    /** Calls handler.name(View) on a click. */
    private static final class MethodClick implements View.OnClickListener {
        private final Object handler;
        private final String name;

        MethodClick(Object handler, String name) {
            this.handler = handler;
            this.name = name;
        }

        @Override
        public void onClick(View v) {
            Method method = find(handler.getClass());
            if (method == null) {
                throw new IllegalStateException("no method " + name + "(View) in " + handler.getClass().getName());
            }
            try {
                method.invoke(handler, v);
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

        private Method find(Class<?> type) {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    Method method = c.getDeclaredMethod(name, View.class);
                    method.setAccessible(true);
                    return method;
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                }
            }
            return null;
        }
    }
}
