/**
 * A StateNode that adds an untyped payload slot and a static long counter.
 */
class ResultNode extends StateNode {
    Object payload;
    static long counter = 0L;

    ResultNode(int kind) {
        super(kind);
    }
}
