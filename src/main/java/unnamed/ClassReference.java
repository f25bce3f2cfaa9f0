/*
 * Holds a Java Class as a ClassProvider. Equality and hash code come from the wrapped class alone,
 * so two references to the same class compare equal.
 */
package unnamed;

import java.util.Objects;

public final class ClassReference implements ClassProvider {
    public final Class<?> jClass;

    public ClassReference(Class<?> cls, String str) {
        Objects.requireNonNull(cls);
        Objects.requireNonNull(str);
        this.jClass = cls;
    }

    @Override // unnamed.ClassProvider
    public final Class<?> getJavaClass() {
        return this.jClass;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof ClassReference) && this.jClass.equals(((ClassReference) other).jClass);
    }

    public final int hashCode() {
        return this.jClass.hashCode();
    }

    public final String toString() {
        // The text is the class followed by a note that reflection is unavailable.
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
