/*
 * Keeps one SettingsDialog reference in a static, app-wide field.
 */
package app.dialog;

public class DialogHolder {
    public static SettingsDialog sharedDialog;
}
