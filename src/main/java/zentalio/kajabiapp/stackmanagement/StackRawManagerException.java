package zentalio.kajabiapp.stackmanagement;

/**
 * Raised for a bad value or key given to a StackManager (see StackManager.buildException).
 */
public class StackRawManagerException extends StackManagerException
{
    public final Object value;
    public final Integer key;

    public StackRawManagerException(String message, Object value, Integer key)
    {
        super(message + (value != null ? " value: " + value : "") + (key != null ? " key: " + key : ""));
        this.value = value;
        this.key = key;
    }
}
