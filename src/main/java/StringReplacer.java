/**
 * Replaces each occurrence of a target substring by rebuilding the text around the match, and
 * counts calls in a static field.
 */
final class StringReplacer {
    static int calls = 0;

    static final String replaceAll(int guard, String text, String target, String replacement) {
        boolean trace = Base64Support.enabled;
        try {
            ++calls;
            int idx = text.indexOf(target);
            while (-1 != idx) {
                text = text.substring(0, idx) + replacement + text.substring(idx + target.length());
                // The search resumes after the inserted replacement, so the replacement is not
                // scanned again; for example, replacing "a" with "aa" in "a" gives "aa", and the
                // next search starts at index 2.
                idx = text.indexOf(target, idx + replacement.length());
                // With Base64Support.enabled set, the text is returned after the first
                // replacement.
                if (trace) {
                    return text;
                }
            }
            // Only a guard below -124 reaches the rebuilt text; any other guard yields null.
            if (guard >= -124) {
                return null;
            }
            return text;
        } catch (RuntimeException e) {
            throw e;
        }
    }
}
