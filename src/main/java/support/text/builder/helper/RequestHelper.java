package support.text.builder.helper;

/**
 * StringBuilder shortcuts for log and toString texts.
 */
public class RequestHelper {

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder createStringBuilder(String text) {
        return start(text);
    }

    public static StringBuilder startJoined(String text, int first, String separator, int second, String tail) {
        return start(text).append(first).append(separator).append(second).append(tail);
    }

    public static void appendQuoted(StringBuilder builder, String value, char quote, String next) {
        builder.append(value).append(quote).append(next);
    }
}
