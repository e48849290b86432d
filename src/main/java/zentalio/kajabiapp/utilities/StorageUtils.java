/*
 * Asks StatFs for free blocks times block size and formats the whole megabytes as text, such as
 * "512 MB".
 */
package zentalio.kajabiapp.utilities;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the internal and external storage, as text in megabytes (for error reports).
 */
public class StorageUtils {

    public static String getAvailableInternalSpace() {
        return availableSpace(Environment.getDataDirectory().getPath());
    }

    public static String getAvailableExternalSpace() {
        return availableSpace(Environment.getExternalStorageDirectory().getPath());
    }

    static String availableSpace(String path) {
        StatFs stat = new StatFs(path);
        // Both factors are longs, so the product does not overflow int range on large volumes.
        long bytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        // Integer division drops the remainder: 1,572,864 bytes gives "1 MB".
        return (bytes / (1024 * 1024)) + " MB";
    }
}
