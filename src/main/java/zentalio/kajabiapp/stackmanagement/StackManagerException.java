/*
 * Checked exception holding only a message; StackRawManagerException extends it with the value and
 * key.
 */
package zentalio.kajabiapp.stackmanagement;

/**
 * A stack was asked for under a tag it does not manage.
 */
public class StackManagerException extends Exception {

    public StackManagerException(String message) {
        super(message);
    }
}
