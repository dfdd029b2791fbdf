/**
 * Holds a 64-entry Base64 alphabet that uses '-' and '_' for values 62 and 63, plus the static
 * depth counter and the enabled flag that other classes read as a trace switch.
 */
class Base64Support {
    static int depth = 0;
    public static boolean enabled = false;
    // URL-safe Base64 alphabet.
    private static char[] base64Chars = new char[64];

    /**
     * The kind argument is ignored here.
     */
    Base64Support(int kind) {
    }

    static {
        for (int i = 0; i < 26; i++) {
            base64Chars[i] = (char) ('A' + i);
        }
        for (int i = 26; i < 52; i++) {
            base64Chars[i] = (char) ('a' + (i - 26));
        }
        for (int i = 52; i < 62; i++) {
            base64Chars[i] = (char) ('0' + (i - 52));
        }
        base64Chars[62] = '-';
        base64Chars[63] = '_';
    }
}
