// Example: java Example <text> <target> <replacement> <base64-symbols>
public class Example {
    /**
     * Each character is encoded to one Windows-1252 code and appended as hex plus a space; the
     * trim below drops the final space.
     */
    public static void main(String[] args) throws Exception {
        String text = args[0];
        StringBuilder bytes = new StringBuilder();
        for (char ch : text.toCharArray()) {
            bytes.append(String.format("%02X ", Windows1252Encoder.encodeCp1252(ch, -120)));
        }
        System.out.println("Windows-1252 bytes: " + bytes.toString().trim());
        // Every occurrence of the target is replaced, and inserted text is not rescanned.
        System.out.println("replaced: " + StringReplacer.replaceAll(-125, text, args[1], args[2]));
        for (char symbol : args[3].toCharArray()) {
            // The symbol's char code indexes the decode table directly.
            System.out.println("Base64 '" + symbol + "': " + Base64Decoder.decodeTable[symbol]);
        }
        System.out.println("openUrl(false, null): " + UrlResolver.openUrl(false, null));
        try {
            // With true and null this call throws the wrapped exception summarised below.
            UrlResolver.openUrl(true, null);
        } catch (MessagedException e) {
            System.out.println("openUrl(true, null) failed: " + Windows1252Encoder.formatTrace((byte) 104, e));
        }
    }
}
