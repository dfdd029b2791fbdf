import java.net.URL;

/**
 * Keeps three interned message strings and an attempts counter for openUrl. openUrl returns null
 * when fail is false. When fail is true, it counts the attempt and throws an
 * IllegalStateException. The catch block then passes that exception to ExceptionWrapper.wrap, with
 * a message made from strings[0], the flag, and either strings[2] or strings[1] depending on
 * whether state is non-null, and throws whatever wrap returns.
 */
final class UrlResolver {
    private static final String[] strings = new String[]{
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))};
    static int attempts = 0;

    static final URL openUrl(boolean fail, Base64Support state) {
        try {
            if (fail) {
                // The counter rises only on the failing path, before the throw.
                attempts++;
                throw new IllegalStateException();
            }
            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, strings[0] + fail + ',' + (null != state ? strings[2] : strings[1]) + ')');
        }
    }

    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            // Only a one-character input has its char XORed with 0x43; other arrays are returned
            // unchanged.
            result[0] ^= 0x43;
        }
        return result;
    }

    private static String fromXorChars(char[] result) {
        int len = result.length;
        for (int i = 0; i < len; i++) {
            char c = result[i];
            // The key for position i is chosen by i % 5; for example, index 7 uses the case 2 key,
            // 39.
            switch (i % 5) {
                case 0:
                    c ^= 45;
                    break;
                case 1:
                    c ^= 62;
                    break;
                case 2:
                    c ^= 39;
                    break;
                case 3:
                    c ^= 5;
                    break;
                default:
                    c ^= 67;
                    break;
            }
            result[i] = c;
        }
        return new String(result).intern();
    }
}
