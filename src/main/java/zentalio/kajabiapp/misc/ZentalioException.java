/*
 * Checked exception that only hands its message to Exception and holds no other state.
 */
package zentalio.kajabiapp.misc;

/** A failure of an API call, with a message that names its kind. */
public class ZentalioException extends Exception {
    public ZentalioException(String message) {
        super(message);
    }
}
