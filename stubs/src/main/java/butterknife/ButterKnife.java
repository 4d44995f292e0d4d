// Stand-in for the ButterKnife runtime, serving both lines the app's binders use: 8.x `<Cls>_ViewBinding`
// (ctor (Cls, View)) and 7.x `<Cls>$$ViewBinder` (ViewBinder/Finder). Only the members the app calls.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ButterKnife {

    private static final Map<Object, Unbinder> BOUND = Collections.synchronizedMap(new WeakHashMap<Object, Unbinder>());

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
    }

    public static Unbinder bind(View target) {
        return bind(target, target, Finder.VIEW, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView(), Finder.DIALOG, target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source.getWindow().getDecorView(), Finder.ACTIVITY, source);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source.getWindow().getDecorView(), Finder.DIALOG, source);
    }

    /** 7.x style: clears what the last bind of this target set. */
    public static void unbind(Object target) {
        // This acts only on a target bound through this class, and only once per bind; ButterKnife
        // 7 looks up the target's binder again and calls its unbind every time.
        Unbinder unbinder = BOUND.remove(target);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /** Uses the binder of the nearest class (target's own, then its superclasses) that has one. */
    private static Unbinder bind(Object target, View view, Finder finder, Object finderSource) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            ClassLoader loader = cls.getClassLoader();
            Unbinder unbinder = bindViewBinding(loader, cls, target, view);
            if (unbinder == null) {
                unbinder = bindViewBinder(loader, name, target, finder, finderSource);
            }
            if (unbinder != null) {
                BOUND.put(target, unbinder);
                return unbinder;
            }
        }
        return Unbinder.EMPTY;
    }

    private static Unbinder bindViewBinding(ClassLoader loader, Class<?> cls, Object target, View view) {
        Class<?> bindingClass;
        try {
            bindingClass = Class.forName(cls.getName() + "_ViewBinding", true, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            Constructor<?> constructor = bindingClass.getConstructor(cls, View.class);
            return (Unbinder) constructor.newInstance(target, view);
        } catch (InvocationTargetException e) {
            throw rethrow(bindingClass, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create binding instance " + bindingClass.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bindViewBinder(ClassLoader loader, String name, final Object target, Finder finder,
                                           Object source) {
        Class<?> binderClass;
        try {
            binderClass = Class.forName(name + "$$ViewBinder", true, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
        final ViewBinder<Object> binder;
        try {
            binder = (ViewBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create view binder " + binderClass.getName(), e);
        }
        binder.bind(finder, target, source);
        return new Unbinder() {
            @Override
            public void unbind() {
                binder.unbind(target);
            }
        };
    }

    private static RuntimeException rethrow(Class<?> bindingClass, Throwable cause) {
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException("Unable to create binding instance " + bindingClass.getName(), cause);
    }

    /** 7.x binder: binds the target's fields and listeners from the source, and clears them again. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** 7.x view lookup from a View, an Activity or a Dialog source. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            protected String describe(Object source) {
                return "view";
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            protected String describe(Object source) {
                return "activity";
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }

            @Override
            protected String describe(Object source) {
                return "dialog";
            }
        };

        protected abstract View findView(Object source, int id);

        protected abstract String describe(Object source);

        public <T> T findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with id " + idName(source, id) + " for " + who
                        + " was not found in the " + describe(source) + ".");
            }
            return castView(view, id, who);
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }

        private String idName(Object source, int id) {
            View any = source instanceof View ? (View) source
                    : source instanceof Activity ? ((Activity) source).getWindow().getDecorView()
                    : ((Dialog) source).getWindow().getDecorView();
            try {
                return "'" + any.getResources().getResourceEntryName(id) + "'";
            } catch (RuntimeException e) {
                return String.valueOf(id);
            }
        }
    }
}
