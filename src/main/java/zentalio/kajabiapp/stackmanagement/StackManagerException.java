package zentalio.kajabiapp.stackmanagement;

/**
 * Raised by StackManager for a tag that has no stack.
 */
public class StackManagerException extends RuntimeException
{
    public StackManagerException(String message)
    {
        super(message);
    }
}
