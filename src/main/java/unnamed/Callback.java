/*
 * Abstract pair of hooks that subclasses implement for opening and closing.
 */
package unnamed;

public abstract class Callback {

    public abstract void onOpen();

    public abstract void onClose();

}
