/*
 * Passes a message through each pattern in PATTERNS in order, then rewrites lower-case &-codes
 * such as &l into §-codes like §l.
 */
package eu.galvivik.utils;

import eu.galvivik.utils.color.patterns.GradientPattern;
import eu.galvivik.utils.color.patterns.Pattern;

import java.util.List;

public class Common {

    private static final List<Pattern> PATTERNS = List.of(new GradientPattern());

    public static String colorize(String message) {
        for (Pattern pattern : PATTERNS)
            message = pattern.process(message);
        return message.replaceAll("&([0-9a-fk-or])", "§$1");
    }
}
