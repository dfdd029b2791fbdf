import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * Converts single characters to Windows-1252 bytes and condenses a throwable's stack trace into
 * one line, counting calls to each in static fields. encodeCp1252 passes ASCII and Latin-1
 * straight through and tests the 0x80–0x9F slots one code point at a time. formatTrace unwraps a
 * MessagedException into its message and cause, prints the cause's stack trace to a string, and
 * joins each frame's method name and location. Both methods read Base64Support.enabled as a flag
 * that shortens or changes their result.
 */
final class Windows1252Encoder {
    static int throwableCount = 0;
    static int charCount = 0;
    /**
     * Built once when the class loads; formatTrace reads indexes 0 to 2, and encodeCp1252's error
     * message reads index 3.
     */
    private static final String[] strings = {fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))};

    // Maps a character to its Windows-1252 byte; unmapped characters become '?'.
    final static byte encodeCp1252(char ch, int guard) {
        // Every path assigns this before returning, so the starting 0 is never the returned value.
        byte result = 0;
        boolean trace = Base64Support.enabled;
        try {
            ++charCount;
            // Any guard above -116 skips the mapping and yields 59; only guards of -116 or lower
            // reach the character tests.
            if (guard > -116) {
                result = 59;
            } else {
                // Code points 1..127 and 160..255 keep their value as the byte; for example, 'é'
                // (233) casts to -23, which is 0xE9. Char 0 falls outside this test and ends on
                // '?'.
                if ((ch > 0 && ch < 128) || (160 <= ch && 255 >= ch)) {
                    result = (byte) ch;
                    // With trace off, the first match returns at once; with trace on, testing
                    // continues down to the fallback.
                    if (!trace) {
                        return result;
                    }
                }
                // U+20AC maps to -128 (0x80); each later negative value is its 0x80..0x9F slot
                // minus 256, for example 8230 gives -123, which is 0x85.
                if (ch == 8364) {
                    result = -128;
                    if (!trace) {
                        return result;
                    }
                }
                // This check returns whatever the trace flag says, unlike its neighbours; slot
                // 0x81 has no entry, so the values go from -128 straight to -126.
                if (8218 == ch) {
                    return -126;
                }
                if (402 == ch) {
                    result = -125;
                    if (!trace) {
                        return result;
                    }
                }
                if (8222 == ch) {
                    result = -124;
                    if (!trace) {
                        return result;
                    }
                }
                if (8230 == ch) {
                    result = -123;
                    if (!trace) {
                        return result;
                    }
                }
                if (ch == 8224) {
                    result = -122;
                    if (!trace) {
                        return result;
                    }
                }
                if (8225 == ch) {
                    result = -121;
                    if (!trace) {
                        return result;
                    }
                }
                if (710 == ch) {
                    result = -120;
                    if (!trace) {
                        return result;
                    }
                }
                if (8240 == ch) {
                    result = -119;
                    if (!trace) {
                        return result;
                    }
                }
                if (352 == ch) {
                    result = -118;
                    if (!trace) {
                        return result;
                    }
                }
                if (8249 == ch) {
                    result = -117;
                    if (!trace) {
                        return result;
                    }
                }
                if (ch == 338) {
                    result = -116;
                    if (!trace) {
                        return result;
                    }
                }
                // Slot 0x8D has no entry: after -116 (0x8C), the next value is -114 (0x8E).
                if (381 == ch) {
                    result = -114;
                    if (!trace) {
                        return result;
                    }
                }
                // Slots 0x8F and 0x90 have no entries, so the values resume at -111 (0x91).
                if (8216 == ch) {
                    result = -111;
                    if (!trace) {
                        return result;
                    }
                }
                if (8217 == ch) {
                    result = -110;
                    if (!trace) {
                        return result;
                    }
                }
                if (8220 == ch) {
                    result = -109;
                    if (!trace) {
                        return result;
                    }
                }
                if (8221 == ch) {
                    result = -108;
                    if (!trace) {
                        return result;
                    }
                }
                if (8226 == ch) {
                    result = -107;
                    if (!trace) {
                        return result;
                    }
                }
                if (ch == 8211) {
                    result = -106;
                    if (!trace) {
                        return result;
                    }
                }
                if (8212 == ch) {
                    result = -105;
                    if (!trace) {
                        return result;
                    }
                }
                if (732 == ch) {
                    result = -104;
                    if (!trace) {
                        return result;
                    }
                }
                if (8482 == ch) {
                    result = -103;
                    if (!trace) {
                        return result;
                    }
                }
                if (ch == 353) {
                    result = -102;
                    if (!trace) {
                        return result;
                    }
                }
                if (8250 == ch) {
                    result = -101;
                    if (!trace) {
                        return result;
                    }
                }
                if (339 == ch) {
                    result = -100;
                    if (!trace) {
                        return result;
                    }
                }
                // Slot 0x9D is skipped: the values go from -100 to -98 (0x9E).
                if (ch == 382) {
                    result = -98;
                    if (!trace) {
                        return result;
                    }
                }
                if (ch == 376) {
                    result = -97;
                    if (!trace) {
                        return result;
                    }
                }
                // 63 is '?', the byte for any character without a Windows-1252 slot, such as
                // U+4E00.
                result = 63;
                if (trace) {
                    // with the flag set every lookup ends on this value
                    result = -126;
                }
            }
        } catch (RuntimeException e) {
            // The rethrown exception's message is strings[3], then the character, a comma, the
            // guard and ')'.
            throw ExceptionWrapper.wrap(e, strings[3] + ch + ',' + guard + ')');
        }
        return result;
    }

    // Builds a one-line summary of a throwable's stack frames followed by its first trace line.
    final static String formatTrace(byte guard, Throwable throwable) throws IOException {
        // Stays empty unless a MessagedException is unwrapped below, so a plain throwable's
        // summary holds only its frames.
        String summary = "";
        boolean trace = Base64Support.enabled;
        ++throwableCount;
        // For a MessagedException, its message plus strings[2] starts the summary, and its cause
        // becomes the throwable whose frames are walked.
        if (throwable instanceof MessagedException || trace) {
            MessagedException wrapped = (MessagedException) throwable;
            summary = wrapped.message + strings[2];
            throwable = wrapped.cause;
        }
        // Any guard other than 104 returns null after the unwrap step, so only 104 produces a
        // summary.
        if (guard != 104) {
            return null;
        }
        StringWriter buffer = new StringWriter();
        PrintWriter printer = new PrintWriter(buffer);
        // printStackTrace writes the throwable's description line followed by one line per frame,
        // and any cause sections; the reader then takes these one line at a time.
        throwable.printStackTrace(printer);
        printer.close();
        String stackTrace = buffer.toString();
        BufferedReader reader = new BufferedReader(new StringReader(stackTrace));
        // The description line is held back and added at the very end rather than summarized.
        String firstLine = reader.readLine();
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            // A frame line looks like '\tat a.B.run(B.java:12)', so open and close mark the
            // bracketed location.
            int open = line.indexOf('(');
            int close = line.indexOf(')', open + 1);
            // With trace on, the method returns the summary after reading the first frame line,
            // without adding that line to it.
            if (trace) {
                return summary;
            }
            String frame;
            // Lines without '(', such as 'Caused by:' or '... 3 more', are kept whole.
            if (-1 != open) {
                frame = line.substring(0, open);
            } else {
                frame = line;
            }
            frame = frame.trim();
            // Taking the text after the last space drops the leading 'at', so 'at a.B.run' becomes
            // 'a.B.run'.
            String qualified = frame.substring(1 + frame.lastIndexOf(' '));
            // With no tab, lastIndexOf gives -1 and the whole string is kept.
            String method = qualified.substring(1 + qualified.lastIndexOf('\t'));
            summary = summary + method;
            if (open != -1 && close != -1) {
                // A location is added only when strings[1] occurs after the '('.
                int fileIndex = line.indexOf(strings[1], open);
                if (fileIndex >= 0) {
                    // The location starts 5 chars past the match and stops before ')', so this
                    // offset must match the length of strings[1].
                    String location = line.substring(fileIndex + 5, close);
                    summary = summary + location;
                }
            }
            // Each frame is followed by a space, so a space comes before strings[0].
            summary = summary + ' ';
        }
        // strings[0] separates the list of frames from the held-back description line.
        return summary + strings[0] + firstLine;
    }

    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        // Only a one-character input has its char XORed with 0x68; other arrays are returned
        // unchanged.
        if (result.length == 1) {
            result[0] ^= 0x68;
        }
        return result;
    }

    private static String fromXorChars(char[] result) {
        int len = result.length;
        for (int i = 0; i < len; i++) {
            char c = result[i];
            // The keys repeat every five positions, and positions 0 and 1 both use 46.
            switch (i % 5) {
                case 0:
                    c ^= 46;
                    break;
                case 1:
                    c ^= 46;
                    break;
                case 2:
                    c ^= 68;
                    break;
                case 3:
                    c ^= 84;
                    break;
                default:
                    c ^= 104;
                    break;
            }
            result[i] = c;
        }
        return new String(result).intern();
    }
}
