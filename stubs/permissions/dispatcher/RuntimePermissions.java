// Stand-in replacement for PermissionsDispatcher's runtime (permissions.dispatcher): marks an Activity or Fragment
// whose permission checks go through a <Name>PermissionsDispatcher class beside it.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
