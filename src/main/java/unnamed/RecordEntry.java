/*
 * Plain holder pairing a key and a value with a timestamp.
 */
package unnamed;

public final class RecordEntry {
    /**
     * 时间戳。
     */
    public long timestamp;

    /**
     * 键。
     */
    public String key;

    /**
     * 值。
     */
    public String value;

}
