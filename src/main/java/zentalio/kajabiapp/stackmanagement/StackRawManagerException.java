/*
 * Exception whose message is extended with the value and key.
 */
package zentalio.kajabiapp.stackmanagement;

/**
 * A stack operation got an empty value or an unknown key; the message names which.
 */
public class StackRawManagerException extends StackManagerException {

    public final Object value;
    public final Integer key;

    public StackRawManagerException(String message, Object value, Integer key) {
        // Example: message "M" with value null and key 3 gives "M (key: 3)"; null parts add
        // nothing.
        super(message + (value != null ? " (value: " + value + ")" : "") + (key != null ? " (key: " + key + ")" : ""));
        this.value = value;
        this.key = key;
    }
}
