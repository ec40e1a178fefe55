package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

import java.lang.reflect.Method;

/**
 * Multi-window state of one activity, with a reflective invoker for the window calls that
 * AndroidUtils.getVisibleWindowRect makes.
 */
public class MultiWindowChecker {
    public final Activity activity;
    public final Invoker invoker;
    /**
     * The full display, used when the window info holds no rectangle.
     */
    public final Rect fallbackRect;
    public final float density;

    public MultiWindowChecker(Activity activity) {
        this.activity = activity;
        this.invoker = new Invoker();
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        this.fallbackRect = new Rect(0, 0, size.x, size.y);
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * True when the platform reports multi-window mode. Before N there is none.
     */
    public boolean isMultiWindow() {
        if (!DeviceFeatures.isMultiWindowSupport()) {
            return false;
        }
        return Boolean.TRUE.equals(invoker.invoke("isInMultiWindowMode", null));
    }

    /**
     * Calls a method by name, with the classes of args as its parameter types. The method is
     * looked up on the activity, then on its window (for example getAttributes). Returns null when
     * neither has it or the call fails.
     */
    public class Invoker {
        public Object invoke(String methodName, Object[] args) {
            Object[] callArgs = args == null ? new Object[0] : args;
            Class<?>[] types = new Class<?>[callArgs.length];
            for (int i = 0; i < callArgs.length; i++) {
                types[i] = callArgs[i].getClass();
            }
            Object[] targets = new Object[]{activity, activity.getWindow()};
            for (Object target : targets) {
                if (target == null) {
                    continue;
                }
                try {
                    Method method = AndroidUtils.findMethod(target.getClass(), methodName, types);
                    if (method != null) {
                        method.setAccessible(true);
                        return method.invoke(target, callArgs);
                    }
                } catch (Exception e) {
                    LogSwitch.log("MultiWindowChecker", "invoke " + methodName + " failed: " + e);
                    return null;
                }
            }
            return null;
        }
    }
}
