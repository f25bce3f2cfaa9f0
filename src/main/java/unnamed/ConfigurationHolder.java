/*
 * Both constructors ignore their arguments, so every instance carries no state.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigurationHolder {

    public ConfigurationHolder(boolean isFromScreenChange, Configuration config) {}
    public ConfigurationHolder(boolean unused) {}
}
