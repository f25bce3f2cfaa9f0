/*
 * A class owner of a callable reference that is not top-level (kotlin's ClassReference role).
 */
package unnamed;

public final class ClassOwner implements ClassProvider {
    public final Class<?> jClass;

    public ClassOwner(Class<?> jClass) {
        this.jClass = jClass;
    }

    @Override
    public Class<?> getJavaClass() {
        return this.jClass;
    }
}
