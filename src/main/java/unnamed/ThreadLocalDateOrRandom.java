/*
 * Gives each thread its own instance, since SimpleDateFormat is not thread-safe. Type 0 yields a
 * strict US-locale date format in the EmptyBytes.GMT zone; any other type yields a Random.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class ThreadLocalDateOrRandom extends ThreadLocal {
    public final byte type;

    public ThreadLocalDateOrRandom(byte type) {
        super();
        this.type = type;
    }

    @Override
    public final Object initialValue() {
        switch (this.type) {
            case 0: {
                DateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                simpleDateFormat.setLenient(false);
                simpleDateFormat.setTimeZone(okhttp3.internal.Util.UTC);
                return simpleDateFormat;
            }
            default:
                return new Random();
        }
    }
}
