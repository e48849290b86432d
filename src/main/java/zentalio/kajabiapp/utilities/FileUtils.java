/*
 * Names the size units and pulls the extension out of a path, looking only at the text and never
 * at the file.
 */
package zentalio.kajabiapp.utilities;

/**
 * File name helpers.
 */
public class FileUtils {

    /**
     * The units ZentalioUtilities.convertBytesToUnit converts to, 1024 per step.
     */
    public enum SizeUnit {
        Kilobytes, Megabytes, Gigabytes, Terabytes, PetaBytes, Exabytes, ZettaBytes, Yottabytes
    }

    /**
     * The extension of the last path segment with its dot, as written: "a/b.Jpg" gives ".Jpg". Null
     * for a null path or a last segment without a dot.
     */
    public static String getExtension(String path) {
        if (path == null) return null;
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder: in "dir.v2/file" the dot is at 3 and
        // the slash at 6, so null; "notes." gives ".".
        if (dot < 0 || dot < path.lastIndexOf('/')) return null;
        return path.substring(dot);
    }
}
