/*
 * Base class that takes an Application, throws NullPointerException when it is null, and keeps no
 * reference to it.
 */
package unnamed;

import android.app.Application;

/**
 * 应用上下文基类.
 *
 */
public class AppContextBase extends CloseableResourceHolder {

    /**
     * Instantiates a new application context base.
     *
     * @param application
     *            the application instance
     */
    public AppContextBase(Application application) {
        super();

        if (application == null) {
            // cause NullPointerException
            application.getClass();
        }
    }
}
