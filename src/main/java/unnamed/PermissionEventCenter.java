package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one handler per permission event. The permission page creates the instance when none
 * is set.
 */
public final class PermissionEventCenter {

    public static PermissionEventCenter instance;

    public final Map<PermissionEvent, EventHandler> handlers = new ConcurrentHashMap<>();

    public interface EventHandler {
        void handle(Object sender, Object[] args);
    }
}
