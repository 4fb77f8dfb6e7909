/*
 * Contract for turning one message string into another, processed string.
 */
package eu.galvivik.utils.color.patterns;

public interface Pattern {

    String process(String message);

}
