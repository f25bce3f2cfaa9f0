/*
 * Carries an IOException through code that cannot throw checked exceptions, keeping it as the
 * standard cause and also in two fields.
 */
package unnamed;

import java.io.IOException;

/**
 * 包装 IOException 的 RuntimeException
 */
public final class IoRuntimeException extends RuntimeException {

    public final IOException cause;

    /**
     * Starts as the same exception as cause but, unlike cause, can be reassigned later.
     */
    public IOException error;

    /**
     * 创建 IoRuntimeException
     *
     * @param cause IO 异常, 不可为 null
     */
    public IoRuntimeException(IOException cause) {
        super(cause);
        // The null check comes after super because the super call must be the constructor's first
        // statement.
        if (cause == null) {
            throw new NullPointerException();
        }
        this.cause = cause;
        this.error = cause;
    }
}
