package unnamed;

/**
 * Events of the permission page that other parts of the plug-in can handle.
 */
public enum PermissionEvent {
    /**
     * The permission page for storage is finishing.
     */
    permission_storage_granted
}
