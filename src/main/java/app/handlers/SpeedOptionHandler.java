/*
 * Forwards rows tapped in the speed list to VideoOptionsSheet.selectItem with false as the second
 * argument; every other step matches the quality handler.
 */
package app.handlers;

import app.dialog.VideoOptionsSheet;
import app.util.ResultCallback;

/**
 * Receives a tapped row of the sheet's speed list: code 908 with a non-null option selects it as a
 * speed option; anything else is ignored.
 */
public final class SpeedOptionHandler implements ResultCallback {
    public final VideoOptionsSheet sheet;

    public SpeedOptionHandler(VideoOptionsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onResult(Object theResult, int requestCode) {
        if (requestCode == 908) {
            // Code 908 is what ClickListener sends for a tapped row, and a null result is skipped
            // rather than selected.
            VideoOptionsSheet.PlaybackOption option = (VideoOptionsSheet.PlaybackOption) theResult;
            if (option != null) {
                sheet.selectItem(option, false);
            }
        }
    }
}
