/*
 * A component created once at app start (the startup library's initializer role): create builds
 * it, after the components named by dependencies.
 */
package unnamed;

import android.content.Context;

import java.util.List;

// App-start component initializer
public interface StartupInitializer {
    Object create(Context context);

    List dependencies();
}
