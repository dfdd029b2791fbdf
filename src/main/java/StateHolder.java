/**
 * Holds one static Base64Support reference, which starts as null.
 */
final class StateHolder {
    static Base64Support state = null;
}
