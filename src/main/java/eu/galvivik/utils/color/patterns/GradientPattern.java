/*
 * Replaces each gradient tag pair with its inner text, putting a hex colour code before every
 * character, and copies text outside tags unchanged.
 */
package eu.galvivik.utils.color.patterns;

import java.util.regex.Matcher;

/**
 * Colours {@code <#rrggbb>text</#rrggbb>} from the first colour to the second, a step a character.
 */
public class GradientPattern implements Pattern {

    private static final java.util.regex.Pattern GRADIENT = java.util.regex.Pattern.compile("<#([0-9A-Fa-f]{6})>(.*?)</#([0-9A-Fa-f]{6})>");

    @Override
    public String process(String message) {
        Matcher matcher = GRADIENT.matcher(message);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            String text = matcher.group(2);
            int from = Integer.parseInt(matcher.group(1), 16), to = Integer.parseInt(matcher.group(3), 16);
            StringBuilder gradient = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                int color = 0;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int start = from >> shift & 255, end = to >> shift & 255;
                    // Each channel (shift 0, 8 and 16) is start + (end - start) * i / (length -
                    // 1), truncated. For "ab" from 000000 to FFFFFF, i = 1 gives 255, so the last
                    // character takes the closing colour.
                    color |= start + (end - start) * i / Math.max(text.length() - 1, 1) << shift;
                }
                // Builds the §x§r§r§g§g§b§b form that chat uses for hex colours.
                gradient.append(String.format("x%06x", color).replaceAll(".", "§$0")).append(text.charAt(i));
            }
            // Quoted so that a $ or a backslash in the text is copied literally.
            matcher.appendReplacement(result, Matcher.quoteReplacement(gradient.toString()));
        }
        return matcher.appendTail(result).toString();
    }
}
