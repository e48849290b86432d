package callbacks;

/**
 * The screen that receives the view models' callbacks (set as their {@code callback}).
 */
public interface DispatchHost
{
}
