/*
 * Linked node for a waiting thread. The no-argument constructor records the calling thread; SHARED
 * uses the int constructor and records none.
 */
package unnamed;

/**
 * 记录等待线程的节点。
 */
public final class WaiterNode {
    public static final WaiterNode SHARED = new WaiterNode(0);

    public volatile WaiterNode next;
    public volatile Thread thread;

    public WaiterNode() {
        // 记录当前线程
        FutureSupport.atomicHelper.putThread(this, Thread.currentThread());
    }

    public WaiterNode(int i) {

    }
}
