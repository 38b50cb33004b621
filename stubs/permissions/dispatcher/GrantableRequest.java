// Stand-in replacement for PermissionsDispatcher's runtime (permissions.dispatcher): a waiting request that also
// runs the guarded call, with its arguments, once the permission is granted.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
