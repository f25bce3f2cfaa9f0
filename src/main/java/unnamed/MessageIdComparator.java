/*
 * Orders chat messages (JSONObject rows) by their server id. Mode 1 sorts ascending, oldest first,
 * and keeps rows without a positive id (local messages not yet confirmed by the server) at the end;
 * any other mode sorts the same way reversed.
 */
package unnamed;

import java.util.Comparator;

import org.json.JSONObject;

public final class MessageIdComparator implements Comparator<Object> {
    public final byte mode;

    public MessageIdComparator(byte mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object left, Object right) {
        long a = ((JSONObject) left).optLong("id", 0L);
        long b = ((JSONObject) right).optLong("id", 0L);
        // A local row (id 0) counts as newer than every server row.
        if (a <= 0L) a = Long.MAX_VALUE;
        if (b <= 0L) b = Long.MAX_VALUE;
        int result = Long.compare(a, b);
        return mode == 1 ? result : -result;
    }
}
