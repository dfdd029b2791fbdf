/*
 * Unit tests pin the helpers the example program calls, passing the same fixed leading arguments,
 * plus exception wrapping; the tests share no state, so they run in any order.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LibraryTest {
    @Test
    void encodeCp1252MapsTheCodePageAndMarksTheRest() {
        // ASCII maps to its own code; characters outside the code page, NUL included, come back as
        // '?'.
        assertEquals('A', Windows1252Encoder.encodeCp1252('A', -120));
        assertEquals((byte) 0xE9, Windows1252Encoder.encodeCp1252('é', -120));
        // The euro sign, curly quotes, dash, trademark and Œ land in the 0x80–0x9F block.
        assertEquals((byte) 0x80, Windows1252Encoder.encodeCp1252('€', -120));
        assertEquals((byte) 0x93, Windows1252Encoder.encodeCp1252('“', -120));
        assertEquals((byte) 0x94, Windows1252Encoder.encodeCp1252('”', -120));
        assertEquals((byte) 0x97, Windows1252Encoder.encodeCp1252('—', -120));
        assertEquals((byte) 0x99, Windows1252Encoder.encodeCp1252('™', -120));
        assertEquals((byte) 0x8C, Windows1252Encoder.encodeCp1252('Œ', -120));
        assertEquals('?', Windows1252Encoder.encodeCp1252('中', -120));
        assertEquals('?', Windows1252Encoder.encodeCp1252('\0', -120));
    }

    @Test
    void replaceAllReplacesEveryOccurrence() {
        assertEquals("a-b-c", StringReplacer.replaceAll(-125, "a, b, c", ", ", "-"));
        // Inserted text is not rescanned, so a replacement containing the target still terminates.
        assertEquals("xaax", StringReplacer.replaceAll(-125, "xax", "a", "aa"));
        assertEquals("abc", StringReplacer.replaceAll(-125, "abc", "z", "y"));
    }

    @Test
    void decodeTableGivesSixBitValues() {
        int[] table = Base64Decoder.decodeTable;
        // '+' and '*' both give 62, '/' and '-' both give 63, and padding '=' gives -1.
        assertArrayEquals(new int[]{0, 26, 52, 62, 62, 63, 63, -1},
                new int[]{table['A'], table['a'], table['0'], table['+'], table['*'], table['/'], table['-'], table['=']});
    }

    @Test
    void openUrlReportsAWrappedExceptionThatFormatTraceSummarises() throws Exception {
        assertNull(UrlResolver.openUrl(false, null));
        MessagedException e = assertThrows(MessagedException.class, () -> UrlResolver.openUrl(true, null));
        assertInstanceOf(IllegalStateException.class, e.cause);
        String summary = Windows1252Encoder.formatTrace((byte) 104, e);
        // The summary starts with the wrapper's call text, contains the openUrl frame and ends
        // with the cause's class name.
        assertTrue(summary.startsWith(e.message), summary);
        assertTrue(summary.contains("UrlResolver.openUrl"), summary);
        assertTrue(summary.endsWith("java.lang.IllegalStateException"), summary);
    }

    @Test
    void formatTraceOfAPlainExceptionEndsWithItsFirstLine() throws Exception {
        String summary = Windows1252Encoder.formatTrace((byte) 104, new IllegalArgumentException("bad"));
        // With a message, the summary ends with class name, colon and message.
        assertTrue(summary.endsWith("java.lang.IllegalArgumentException: bad"), summary);
    }

    @Test
    void wrappingAWrappedExceptionAddsToItsMessage() {
        MessagedException inner = ExceptionWrapper.wrap(new IllegalStateException(), "inner(1)");
        MessagedException outer = ExceptionWrapper.wrap(inner, "outer(2)");
        // A second wrap returns the same object, appending its call text after a space.
        assertSame(inner, outer);
        assertTrue(outer.message.contains("inner(1)") && outer.message.contains("outer(2)"), outer.message);
    }
}
