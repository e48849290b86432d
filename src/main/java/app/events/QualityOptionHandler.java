/*
 * Forwards rows tapped in the quality list to VideoOptionsSheet.selectItem with true as the second
 * argument, which is what separates it from the speed handler.
 */
package app.events;

import app.dialog.VideoOptionsSheet;
import app.util.ResultCallback;

/**
 * Receives a tapped row of the sheet's quality list: code 908 with a non-null option selects it as
 * a quality option; anything else is ignored.
 */
public final class QualityOptionHandler implements ResultCallback {
    public final VideoOptionsSheet sheet;

    public QualityOptionHandler(VideoOptionsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onResult(Object theResult, int requestCode) {
        if (requestCode == 908) {
            // The cast comes before the null check, so a result that is not a PlaybackOption and
            // arrives with code 908 throws ClassCastException.
            VideoOptionsSheet.PlaybackOption option = (VideoOptionsSheet.PlaybackOption) theResult;
            if (option != null) {
                sheet.selectItem(option, true);
            }
        }
    }
}
