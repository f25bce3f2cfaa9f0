/*
 * Prefix tree over code point sequences, where each child is stored in a SparseArray keyed by a
 * code point. insert walks or creates one node per code point and stores the metadata reference on
 * the node for the last one.
 */
package unnamed;

import android.util.SparseArray;

/**
 * Trie node keyed by code points; holds the metadata ending at this node, if any.
 */
public final class TrieNode {
  // Metadata whose code point sequence ends at this node, or null.
  public EmojiMetadataRef value;

  public final SparseArray<TrieNode> children;

  /**
   * capacity only sizes the child array at first; nodes created by insert start with room for one
   * child.
   */
  public TrieNode(int capacity) {
    children = new SparseArray<>(capacity);
  }

  // Inserts the code points of point from start to end, creating child nodes as needed.
  public final void insert(EmojiMetadataRef point, int start, int end) {
    int key = point.getCodepointAt(start);
    TrieNode nextNode = children.get(key);
    if (nextNode == null) {
      nextNode = new TrieNode(1);
      children.put(point.getCodepointAt(start), nextNode);
    }
    // end is inclusive. For code points [A, B], insert(p, 0, 1) creates or reuses A, recurses with
    // start 1, and stores p on node B. The node insert is called on never receives the value
    // itself.
    if (end > start) {
      nextNode.insert(point, start + 1, end);
    } else {
      nextNode.value = point;
    }
  }
}
