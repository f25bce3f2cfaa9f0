/*
 * Node of a 256-way tree. Inner nodes carry 256 child slots; leaves carry a value and a length.
 */
package unnamed;

public final class BitTrieNode {
    public final BitTrieNode[] children;

    public final int length;

    public final int value;

    public BitTrieNode(int i, int i2) {
        this.children = null;
        this.value = i;
        // Keeps the low three bits and maps 0 to 8, so 16 gives 8 and 3 gives 3.
        int i3 = i2 & 7;
        this.length = i3 == 0 ? 8 : i3;
    }

    public BitTrieNode() {
        this.children = new BitTrieNode[256];
        this.value = 0;
        this.length = 0;
    }
}
