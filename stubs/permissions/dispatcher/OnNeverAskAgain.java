// Stand-in replacement for PermissionsDispatcher's runtime (permissions.dispatcher): marks the method run when these permissions are refused for good.
// The *PermissionsDispatcher classes in the tree do the work; this annotation only documents it.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    String[] value();
}
