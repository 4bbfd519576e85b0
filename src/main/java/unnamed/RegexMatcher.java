/*
 * Wraps one java.util.regex.Matcher, fixed at construction, adding no behaviour of its own.
 */
package unnamed;

import java.util.regex.Matcher;

public final class RegexMatcher {
    public final Matcher matcher;

    public RegexMatcher(Matcher matcher) {
        this.matcher = matcher;
    }
}
