/*
 * Whether it is currently night and when that answer must be worked out again (appcompat's
 * twilight state, which is not public).
 */
package unnamed;

// Cached day/night answer
public final class TwilightState {
    public boolean isNight;
    public long nextUpdate;
}
