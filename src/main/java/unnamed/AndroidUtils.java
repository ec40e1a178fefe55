/*
 * Static helpers for an Android plugin: reflective lookup of fields, methods and hidden platform
 * calls, window-area and status-bar handling, date formats in a fixed locale, argument checks with
 * lenient message formatting, and queries to the host delegate that fall back to a default when
 * the host call throws. getVisibleWindowRect works through the cached MultiWindowChecker returned
 * by getWindowHelper. The argument checks and getUninterruptibly build their messages with
 * formatLenient. The shared windowHelper field is plain static state with no locking.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class AndroidUtils {

    /**
     * 缓存多窗口状态检查器实例
     * 避免重复创建反射调用器
     */
    public static MultiWindowChecker windowHelper;

    /**
     * The cached checker. It is created from the first Activity seen and made again when a
     * different Activity is passed. The check is not synchronized.
     */
    public static MultiWindowChecker getWindowHelper(Activity activity) {
        // The test is by identity, so a new Activity instance replaces the checker even if it is
        // of the same class.
        if (windowHelper == null || windowHelper.activity != activity) {
            windowHelper = new MultiWindowChecker(activity);
        }
        return windowHelper;
    }

    /**
     * 反射查找类的声明字段
     * 包括私有字段，自动设置可访问性
     * 
     * @param clazz 目标类
     * @param name 字段名称
     * @return 找到的字段对象，失败返回null
     */
    public static Field findField(Class clazz, String name) {
        Field field = null;
        try {
            // getDeclaredField searches only fields declared on clazz itself, not inherited ones;
            // a missing field prints the trace and yields null, so callers must check for null.
            field = clazz.getDeclaredField(name);
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return field;
    }

    /**
     * 不可中断地获取Future的结果
     * 即使线程被中断也会继续等待，直到取得结果
     * 
     * @param future 要获取结果的Future
     * @param <V> 结果类型
     * @return Future的执行结果
     * @throws ExecutionException 如果Future抛出异常
     */
    public static <V> V getUninterruptibly(Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        // 检查Future必须已完成
        if (!future.isDone()) {
            // Because the future is already done, get() does not wait, and the loop below repeats
            // only when get() throws InterruptedException.
            throw new IllegalStateException(formatLenient("Future was expected to be done: %s", future));
        }
        for (;;) {
            try {
                V ref = future.get();
                if (interrupted) {
                    // The interrupt flag swallowed during the retries is set again before
                    // returning, so code further up still sees that an interrupt happened.
                    Thread.currentThread().interrupt();
                }
                return ref;
            } catch (InterruptedException e) {
                // 记录中断状态，但继续等待
                interrupted = true;
            } catch (Throwable t) {
                // 恢复线程中断状态后重新抛出
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                // The try block only calls get(), so Java's precise rethrow limits t to
                // ExecutionException or unchecked throwables, which fits the throws clause.
                throw t;
            }
        }
    }

    /**
     * 获取Activity窗口的可见区域
     * 多窗口模式下从窗口信息中读取，否则按屏幕尺寸和全屏标志计算
     *
     * @param activity 目标Activity
     * @return 可见区域
     */
    public static Rect getVisibleWindowRect(Activity activity) {
        Rect rect = null;
        MultiWindowChecker checker = getWindowHelper(activity);
        if (checker.isMultiWindow()) {
            Bundle windowInfo = (Bundle) checker.invoker.invoke("getWindowInfo", null);
            if (windowInfo != null) {
                // 从窗口信息中读取矩形区域
                String[] windowParams = WindowConstants.WindowParams.values;
                rect = (Rect) windowInfo.getParcelable(null);
            }
            if (rect == null) {
                // The checker's own Rect object is returned, not a copy, so changing the result
                // also changes the checker's fallback.
                rect = checker.fallbackRect;
            }
        } else {
            Point size = new Point();
            ((WindowManager) checker.invoker.invoke("getWindowManager", null)).getDefaultDisplay().getSize(size);
            // 未设置全屏标志时，顶部预留25dp的状态栏高度
            if ((WindowManager.LayoutParams.FLAG_FULLSCREEN & ((WindowManager.LayoutParams) checker.invoker.invoke("getAttributes", null)).flags) == 0) {
                // Example: at density 3.0 on a 1080x2340 display without the fullscreen flag, the
                // result is Rect(0, 75, 1080, 2340).
                rect =  new Rect(0, (int) (25.0f * checker.density), size.x, size.y);
            } else {
                rect = new Rect(0, 0, size.x, size.y);
            }
        }
        return rect;
    }

    /**
     * 创建日期时间格式化器
     * 支持不同样式的日期和时间格式
     *
     * @param dateStyle 日期格式样式
     * @param timeStyle 时间格式样式
     * @return 创建的日期格式化器
     */
    public static DateFormat createDateTimeFormat(int dateStyle, int timeStyle) {
        // The result is the date pattern, one space, and then the time pattern.
        StringBuilder dateBuilder = new StringBuilder();
        String datePattern = null;
        // Any style other than the four DateFormat styles throws IllegalArgumentException.
        switch (dateStyle) {
            case DateFormat.FULL:
                datePattern = "EEEE, MMMM d, yyyy";
                break;
            case DateFormat.LONG:
                datePattern = "MMMM d, yyyy";
                break;
            case DateFormat.MEDIUM:
                datePattern = "MMM d, yyyy";
                break;
            case DateFormat.SHORT:
                datePattern = "M/d/yy";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }
        // After this step datePattern ends with a single space that separates it from the time
        // part.
        datePattern = dateBuilder.append(datePattern).append(" ").toString();
        StringBuffer patternBuffer = new StringBuffer().append(datePattern);
        /**
         * 根据时间样式创建时间格式部分
         * 支持带秒、带时区等不同形式的时间显示
         */
        String timePattern = null;
        // Time styles FULL and LONG produce the same pattern, both with the time zone. For example,
        // date style MEDIUM with time style SHORT gives "MMM d, yyyy h:mm a".
        switch (timeStyle) {
            case DateFormat.FULL:
            case DateFormat.LONG:
                timePattern = "h:mm:ss a z";
                break;
            case DateFormat.MEDIUM:
                timePattern = "h:mm:ss a";
                break;
            case DateFormat.SHORT:
                timePattern = "h:mm a";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }
        // With Locale.US, month and day names and the AM/PM marker are English on every device;
        // FULL with FULL gives "EEEE, MMMM d, yyyy h:mm:ss a z".
        return new SimpleDateFormat(patternBuffer.append(timePattern).toString(), Locale.US);
    }

    /**
     * 判断是否为三星设备
     * 
     * @return 如果设备为三星设备返回true，否则返回false
     */
    public static boolean isSamsungDevice() {
        // Both fields must be non-null. After that, a case-insensitive match of either the
        // manufacturer or the model against the fixed name is enough.
        return DeviceInfo.manufacturer != null &&
                DeviceInfo.model != null &&
                (DeviceInfo.manufacturer.compareToIgnoreCase("Samsung") == 0 || DeviceInfo.model
                        .compareToIgnoreCase("Samsung") == 0);
    }

    /**
     * 格式化日志消息
     * @param template 格式字符串，包含%s占位符
     * @param args 替换参数
     * @return 格式化后的字符串
     */
    public static String formatLenient(String template, Object... args) {

        // A null template becomes the text "null" instead of failing.
        String text = String.valueOf(template);
        // The first pass turns every argument into its String form in place, so the args array
        // itself is changed. When i reaches args.length, the result is built and returned.
        for (int i = 0;; i++) {
            if (i >= args.length) {
                /**
                 * 首先处理占位符中的参数
                 * 然后处理多余的参数
                 * 最后拼接处理后的字符串
                 */
                StringBuilder builder = new StringBuilder(text.length() + args.length * 16);
                // Here i is reused as the position of the current %s, j marks the start of
                // template text not yet copied, and k counts the arguments used so far.
                int j = 0;
                int k = 0;
                // Each %s takes the next argument in order. Other % sequences are copied
                // unchanged.
                while ((k<args.length)&&((i=text.indexOf("%s",j))!=-1)) {
                    builder.append(text,j,i);
                    builder.append(args[(k++)]);
                    j = i + 2;
                }
                builder.append(text, j, text.length());
                // Arguments left over once the placeholders run out are appended in brackets. For
                // example, "a=%s" with 1 and 2 gives "a=1 [2]", while "x %s %s" with only 5 gives
                // "x 5 %s".
                if (k < args.length) {
                    builder.append(" [");
                    builder.append(args[(k++)]);
                    for (;;) {
                        if (k >= args.length) {
                            builder.append(']');
                            break;
                        }
                        builder.append(", ");
                        builder.append(args[(k++)]);
                    }
                }
                return builder.toString();
            }
            /**
             * 遍历参数，将参数转换为字符串
             * 处理可能出现的异常
             */
            try {
                args[i] = String.valueOf(args[i]);
            } catch (Exception e) {
                // If toString throws, the argument is replaced with a marker naming its class,
                // identity hash and exception type, and a warning is logged, so one bad argument
                // does not stop the formatting.
                String objectToString = args[i].getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(args[i]));
                Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for " + objectToString, e);
                args[i] = ("<" + objectToString + " threw " + e.getClass().getName() + ">");
            }
        }
    }

    /**
     * 安全地启动Activity，自动处理异常
     * @param context 上下文
     * @param intent 要启动的Intent
     */
    public static void startActivitySafely(final Context context, final Intent intent) {
        // A null context does nothing. Any exception from startActivity, such as
        // ActivityNotFoundException, is swallowed.
        if (context != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                boolean debugLog = false;
                try {
                    // The stack trace is printed only when the host delegate reports a debug-log
                    // build; if asking the host throws, the failure stays silent.
                    debugLog = CommonBridge.getHostCommonDelegate().isDebugLogVersion();
                } catch(Throwable t) {
                    // 获取失败时不输出日志
                }
                if (debugLog) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查参数是否有效
     * @param expression 要检查的布尔值
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 检查参数是否有效，无效时用两个整数格式化错误消息并抛出异常
     * @param expression 要检查的布尔值
     * @param errorMessageTemplate 错误消息模板
     * @param p1 第一个格式化参数
     * @param p2 第二个格式化参数
     */
    public static void checkArgumentWithRange(boolean expression, String errorMessageTemplate, int p1,int p2){
        if (!expression) {
            // p1 and p2 are boxed and fill the first two %s placeholders, e.g. "index %s out of
            // %s" with 5 and 3 gives "index 5 out of 3".
            throw new IllegalArgumentException(formatLenient(errorMessageTemplate, p1, p2));
        }
    }
    /**
     * 切换状态栏的亮色标志（SYSTEM_UI_FLAG_LIGHT_STATUS_BAR）
     * @param activity 要设置的Activity
     * @param lightMode 为true时清除该标志，为false时设置该标志
     */
    public static void setLightStatusBar(final Activity activity, final boolean lightMode) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 on; on older versions the window is
        // left unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = activity.getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // Setting the flag asks for dark status-bar icons, so lightMode true, which clears it,
            // gives light icons.
            if (lightMode) {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * 查找指定名称的方法，包括父类中的方法
     * @param clazz 目标类
     * @param name 方法名称
     * @param parameterTypes 参数类型数组
     * @return 找到的方法对象，失败返回null
     * @throws Exception 如果查找过程中发生异常
     */
    public static Method findMethod(Class clazz, String name, Class[] parameterTypes) throws Exception {
        try {
            // getDeclaredMethod finds a method of any visibility on this class only, and getMethod
            // then finds public ones including inherited ones. Failing both, the search moves to
            // the superclass and ends with null once no superclass remains.
            return clazz.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            /**
             * 如果未找到方法，递归查找父类
             * 直到找到方法或没有父类为止
             */
            try {
                return clazz.getMethod(name, parameterTypes);
            } catch (NoSuchMethodException ignored) {
                if (clazz.getSuperclass() != null) {
                    return findMethod(clazz.getSuperclass(), name, parameterTypes);
                }
            }
        }
        return null;
    }

    /**
     * 获取系统属性值
     * @param key 属性键
     * @param defaultValue 默认值
     * @return 属性值，如果获取失败则返回默认值
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // The value is read through the hidden static Build.getString(String) by reflection.
            // An empty result or the platform's "unknown" placeholder both map to defaultValue.
            Method method = Class.forName("android.os.Build").getDeclaredMethod("getString", String.class);
            if ((method != null) && (!method.isAccessible())) {
                method.setAccessible(true);
            }
            String value = (String) method.invoke(null, key);
            if ((TextUtils.isEmpty(value)) || ("unknown".equals(value))) {
                value = defaultValue;
            }
            return value;
        } catch (ClassNotFoundException e) {
            return defaultValue;
        } catch (NoSuchMethodException e) {
            return defaultValue;
        } catch (IllegalAccessException e) {
            return defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        } catch (InvocationTargetException e) {
            return defaultValue;
        }
    }

    /**
     * 检查是否启用了颜色主题
     * @return 如果启用了颜色主题返回true，否则返回false；获取失败时返回true
     */
    public static boolean isColorThemeEnabled() {
        try {
            // When the host delegate is unavailable or throws, the answer is true, so the colour
            // theme counts as enabled by default.
            return CommonBridge.getHostCommonDelegate().isColorTheme();
        } catch (Throwable ignored) {
        }
        return true;
    }

    /**
     * 检查是否具有三星系统功能
     * @param activity 要检查的Activity
     * @return 如果具有三星系统功能返回true，否则返回false
     */
    public static boolean hasSamsungSystemFeature(Activity activity) {
        boolean hasFeature = false;
        // The package manager is asked only on devices that pass isSamsungDevice; everywhere else
        // the result is false.
        if (isSamsungDevice()) {
            PackageManager packageManager = activity.getPackageManager();
            String[] displayParams = WindowConstants.DisplayParams.values;
            hasFeature = packageManager.hasSystemFeature(null);
        }
        return hasFeature;
    }

    /**
     * 检查当前构建是否为插件版本
     * @return 如果是插件版本返回true，否则返回false
     */
    public static boolean isPluginBuild() {
        boolean isPluginBuild = false;
        try {
            // Unlike isColorThemeEnabled, a failing host call yields false here.
            isPluginBuild = CommonBridge.getHostCommonDelegate().isPluginVersion();
        } catch (Throwable ignored) {
        }
        return isPluginBuild;

    }

}
