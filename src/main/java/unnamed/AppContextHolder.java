/*
 * Holds one process-wide Context, resolved once when the class loads. Plugin builds use the plugin
 * application instance. Other builds use the host delegate's application context, or null if that
 * bridge call throws. getInstance uses double-checked locking on the volatile INSTANCE, so only
 * one holder is created.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.plugin.bridge.common.CommonBridge;
import cn.norvavio.moffice.plugin.common.framework.BasePluginApp;

public final class AppContextHolder {

  public static volatile AppContextHolder INSTANCE = null;

  public Context context;

  static {
    Context context;
    if (AndroidUtils.isPluginBuild()) {
      context = BasePluginApp.instance;
    } else {
      context = null;
      try {
        context = CommonBridge.getHostCommonDelegate().getApplicationContext();
      } catch (Throwable e) {
      }
    }
    AppContextHolder.getInstance().context = context;
  }

  public static AppContextHolder getInstance() {
    if (INSTANCE != null) {
      return INSTANCE;
    }
    synchronized (AppContextHolder.class) {
      if (INSTANCE == null) {
        INSTANCE = new AppContextHolder();
      }
    }
    return INSTANCE;
  }
}
