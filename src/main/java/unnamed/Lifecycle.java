package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * State constants are declared in ascending order, starting with DESTROYED. Ordinal-based
 * comparisons such as compareTo follow that order, so reordering the constants changes their
 * results.
 */
public abstract class Lifecycle {

    public Lifecycle() {
        new AtomicReference<>();
    }

    /**
     * 生命周期事件
     */
    public enum Event {
        /**
         * 创建事件
         */
        ON_CREATE,

        /**
         * 启动事件
         */
        ON_START,

        /**
         * 恢复事件
         */
        ON_RESUME,

        /**
         * 暂停事件
         */
        ON_PAUSE,

        /**
         * 停止事件
         */
        ON_STOP,

        /**
         * 销毁事件
         */
        ON_DESTROY,

        /**
         * 任意事件
         */
        ON_ANY
    }

    public abstract void addObserver(BaseListener observer);

    /**
     * Lifecycle states. You can consider the states as the nodes in a graph and
     * {@link Event}s as the edges between these nodes.
     */
    public enum State {
        /**
         * Destroyed state.
         */
        DESTROYED,

        /**
         * Initialized state.
         */
        INITIALIZED,

        /**
         * Created state.
         */
        CREATED,

        /**
         * Started state.
         */
        STARTED,

        /**
         * Resumed state.
         */
        RESUMED
    }
}
