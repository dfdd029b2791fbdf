/**
 * Builds a 128-entry lookup from ASCII code to Base64 digit value, where both '+' and '*' give 62
 * and both '/' and '-' give 63. It also creates two StateNode instances with kind -23 and stores
 * them in the static decodeState and sharedState fields. Each node's data string comes from
 * passing a literal through toXorChars and then fromXorChars; the result is interned, so equal
 * results share one String instance.
 */
final class Base64Decoder extends Base64Support {
    // Decode table for Base64 symbols, including the '*' and '-' variants.
    static int[] decodeTable = new int[128];

    static {
        for (int i = 0; i < decodeTable.length; i++) {
            // Every code not set below stays -1, so a lookup can tell a non-Base64 character from
            // the digit value 0.
            decodeTable[i] = -1;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            decodeTable[i] = i - 'A';
        }
        for (int i = 'a'; i <= 'z'; i++) {
            // For example, 'c' is 99, and 99 - 97 + 26 = 28.
            decodeTable[i] = i - 'a' + 26;
        }
        for (int i = '0'; i <= '9'; i++) {
            // For example, '7' is 55, and 55 - 48 + 52 = 59.
            decodeTable[i] = i - '0' + 52;
        }
        decodeTable['+'] = 62;
        decodeTable['*'] = 62;
        decodeTable['/'] = 63;
        decodeTable['-'] = 63;
    }

    Base64Decoder(int value) {
        super(value);
    }

    Object cached;
    static String label;
    static Base64Support sharedState;
    static Base64Support decodeState;

    static {
        StateNode node = new StateNode(-23);
        node.data = fromXorChars(toXorChars(""));
        decodeState = node;
        node = new StateNode(-23);
        // Unlike decodeState above, this field is assigned before the node's data is filled in.
        sharedState = node;
        node.data = fromXorChars(toXorChars(""));
    }

    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        // Only a one-character input is changed, by XORing its char with 82; other arrays pass
        // through as they are.
        if (result.length == 1) {
            result[0] ^= 82;
        }
        return result;
    }

    private static String fromXorChars(char[] result) {
        int len = result.length;
        for (int i = 0; i < len; i++) {
            char c = result[i];
            // Each position is XORed with one of five keys chosen by i % 5, so the keys repeat
            // every five chars, and running the same pass twice gives back the input.
            switch (i % 5) {
                case 0:
                    c ^= 38;
                    break;
                case 1:
                    c ^= 46;
                    break;
                case 2:
                    c ^= 24;
                    break;
                case 3:
                    c ^= 34;
                    break;
                default:
                    c ^= 82;
                    break;
            }
            result[i] = c;
        }
        return new String(result).intern();
    }
}
