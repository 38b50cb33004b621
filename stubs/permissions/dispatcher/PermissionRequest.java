// Stand-in replacement for PermissionsDispatcher's runtime (permissions.dispatcher): a waiting permission request
// the user goes on with (ask the system) or drops, after a rationale.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
