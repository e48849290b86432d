/*
 * Abstract field accessor with two shared instances, unsafeImpl and safeImpl, each backed by its
 * own subclass.
 */
package measurement.config;

public abstract class FieldAccessor {
    public static final FieldAccessor unsafeImpl = new UnsafeFieldAccessor();
    public static final FieldAccessor safeImpl = new SafeFieldAccessor();

    public abstract <L> void copyField(Object target, Object source, long offset);

    public abstract void writeField(Object message, long offset);
}
