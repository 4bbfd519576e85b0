package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Static string helpers. Where a caller passes a trailing int, it is a defaults mask: the
 * parameters it covers take their defaults (search from 0, case sensitive).
 */
public final class StringUtils {

    public static boolean isBlank(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            if (!isSpace(s.charAt(i))) return false;
        }
        return true;
    }

    // Drops leading and trailing whitespace, full-width and no-break spaces included.
    public static CharSequence trim(CharSequence s) {
        int start = 0;
        int end = s.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            boolean match = isSpace(s.charAt(!startFound ? start : end));
            if (!startFound) {
                if (!match) startFound = true;
                else start++;
            } else {
                if (!match) break;
                end--;
            }
        }
        return s.subSequence(start, end + 1);
    }

    public static String trimEnd(String s, char c) {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == c) end--;
        return s.substring(0, end);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static int indexOf(CharSequence s, char c, int mask) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c) return i;
        }
        return -1;
    }

    /** Splits on each delimiter string; empty pieces are kept, so "" gives [""]. */
    public static List<String> split(CharSequence s, String[] delimiters) {
        String str = s.toString();
        ArrayList<String> out = new ArrayList<>();
        int start = 0;
        while (true) {
            int found = -1;
            String delim = null;
            for (String d : delimiters) {
                if (d.isEmpty()) continue;
                int at = str.indexOf(d, start);
                if (at >= 0 && (found < 0 || at < found)) {
                    found = at;
                    delim = d;
                }
            }
            if (found < 0) break;
            out.add(str.substring(start, found));
            start = found + delim.length();
        }
        out.add(str.substring(start));
        return out;
    }

    /** Splits on any of the chars; empty pieces are kept. */
    public static List<String> split(CharSequence s, char[] delimiters) {
        ArrayList<String> out = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // No delimiters given: any whitespace separates, as in the usual split-on-whitespace default.
            boolean cut = delimiters.length == 0 && Character.isWhitespace(ch);
            for (char d : delimiters) {
                cut |= d == ch;
            }
            if (cut) {
                out.add(s.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        out.add(s.subSequence(start, s.length()).toString());
        return out;
    }

    // The whole string when c is absent.
    public static String substringBefore(String s, char c) {
        int i = s.indexOf(c);
        return i == -1 ? s : s.substring(0, i);
    }

    public static String replace(String s, String oldValue, String newValue) {
        return s.replace(oldValue, newValue);
    }

    public static Integer toIntOrNull(String s) {
        try {
            return Integer.valueOf(Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Takes a lowercased path without query or fragment.
    public static boolean isM3u8(String path) {
        return path.endsWith(".m3u8");
    }

    // Removes one pair of surrounding double quotes, if both are there.
    public static String unquote(String s) {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    private static boolean isSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
