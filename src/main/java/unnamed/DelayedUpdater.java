/*
 * An update that is posted and run later: ActionRunnable2 mode 6 runs it through runUpdate.
 */
package unnamed;

public interface DelayedUpdater {

    void update();

    static void runUpdate(DelayedUpdater updater) {
        updater.update();
    }
}
