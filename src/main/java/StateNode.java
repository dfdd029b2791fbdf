/**
 * A Base64Support subtype with one untyped data slot, which Base64Decoder fills at class load.
 */
class StateNode extends Base64Support {
    Object data;

    StateNode(int kind) {
        super(kind);
    }
}
