/*
 * Callers get true or false back to learn whether the sign-out took place.
 */
package callbacks;

/**
 * A logged-in screen that signs out of one email or one site; true when it did.
 */
public interface ProgressHost {
    boolean logoutEmail(String userEmail);

    boolean logoutSite(long siteId);
}
