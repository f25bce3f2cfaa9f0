/*
 * Base of AppStateManager (arch-core's TaskExecutor role; no member of it is called here).
 */
package unnamed;

public abstract class BaseStateManager {
}
