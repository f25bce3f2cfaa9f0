/*
 * Interface whose only member is the shared NoOpCallback constant defaults.
 */
package unnamed;

public interface ValueHolder {
	NoOpCallback defaults = new NoOpCallback();
}
