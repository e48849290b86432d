/*
 * A static holder only: nothing here is created or computed.
 */
package app.theme;

/**
 * Theme values shared by the app's dialogs.
 */
public final class ThemeConstants {

    /**
     * The theme of the loading dialog that DialogManager builds; 0 is the default dialog theme.
     */
    public static int themeNumber = 0;

    /**
     * Private, so no instance is ever made.
     */
    private ThemeConstants() {
    }
}
