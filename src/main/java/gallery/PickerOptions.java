package gallery;

/**
 * Options a picker builder may be given; the callers pass none (null).
 */
public class PickerOptions {
}
