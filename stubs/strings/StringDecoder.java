package strings;

/**
 * Stand-in for the string decoder of the real program: it decodes nothing. Each hidden string
 * becomes a placeholder that names its call site (caller class, method and bytecode index), so two
 * different hidden strings stay apart and one site gives the same placeholder every time.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return callSite();
    }

    public static String of(byte[] data, String key) {
        return callSite();
    }

    private static String callSite() {
        return StackWalker.getInstance().walk(frames -> frames
                .filter(f -> !f.getClassName().equals(StringDecoder.class.getName()))
                .findFirst()
                .map(f -> f.getClassName() + "." + f.getMethodName() + "@" + f.getByteCodeIndex())
                .orElse(""));
    }
}
