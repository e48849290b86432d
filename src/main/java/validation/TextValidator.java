/*
 * Valid means non-null with at least one non-whitespace character; "  " fails.
 */
package validation;

public final class TextValidator {

    private TextValidator() {
    }

    public static boolean isValid(String text) {
        return text != null && text.trim().length() > 0;
    }
}
