/*
 * Walks a chain of nodes from next back toward head using prevNode, and stays consistent when
 * nodes are removed during iteration through the onNodeRemoved hook. The node equal to head is the
 * last one returned.
 */
package unnamed;

import java.util.Iterator;

public abstract class NodeIterator extends LinkedNodeMap.RemoveSupport implements Iterator<Object> {
    public Node head;
    public Node next;

    public abstract Node nextNode(Node node);

    public abstract Node prevNode(Node node);

    @Override
    public final void onNodeRemoved(Node removed) {
        Node h = this.head;
        if (h == removed && removed == this.next) {
            this.head = null;
            this.next = null;
            h = null;
        }
        if (h == removed) {
            this.head = h = nextNode(h);
        }
        Node n = this.next;
        if (n == removed) {
            this.next = (n == h || h == null) ? null : prevNode(n);
        }
    }

    @Override
    public final boolean hasNext() {
        return this.next != null;
    }

    @Override
    public final Object next() {
        Node result = this.next;
        Node h = this.head;
        this.next = (result == h || h == null) ? null : prevNode(result);
        return result;
    }
}
