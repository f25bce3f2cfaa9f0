/*
 * One key and its value, the entry type MapUtil.fromPairs turns into a map (the payment result
 * fields HuiFuUnionPayActivity reports).
 */
package unnamed;

// An immutable key/value pair
public final class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
