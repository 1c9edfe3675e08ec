/*
 * Uppercase hex digits indexed by nibble value, so index 10 gives 'A'.
 */
package app.security;

public class HexChars {

    public static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
