/*
 * Serves timed cues for subtitle playback. The constructor copies the entries and records each
 * cue's start and end times twice: once paired per cue, and once as a single sorted list of event
 * times. Event queries search the sorted list. getCues scans the paired bounds for the cues active
 * at a given time, and numbers the active cues that have no set line in comparator order.
 */
package cues;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import subtitle.Cue;
import subtitle.Subtitle;

/**
 * A {@link Subtitle} that contains a list of {@link CueEntry CueEntries}.
 */
public final class CueTimeline implements Subtitle {

    public final List<CueEntry> cues;
    /**
     * Holds the start time at 2*i and the end time at 2*i+1 for cue i, in list order.
     */
    public final long[] cueBounds;
    public final long[] sortedEventTimes;

    public CueTimeline(List<CueEntry> subtitles) {
        cues = Collections.unmodifiableList(new ArrayList<>(subtitles));
        cueBounds = new long[subtitles.size() * 2];
        for (int i = 0; i < subtitles.size(); i++) {
            CueEntry cue = subtitles.get(i);
            int bIndex = i * 2;
            cueBounds[bIndex] = cue.startTimeUs;
            cueBounds[bIndex + 1] = cue.endTimeUs;
        }
        // The sorted copy keeps duplicates. Cues [0,5) and [2,5) give cueBounds {0,5,2,5} and
        // sortedEventTimes {0,2,5,5}, so getEventCount is always twice the cue count.
        sortedEventTimes = Arrays.copyOf(cueBounds, cueBounds.length);
        Arrays.sort(sortedEventTimes);
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = Util.b(sortedEventTimes, timeUs, false, false);
        // A search result equal to the array length means no event is left, and it is reported as
        // -1.
        return index < sortedEventTimes.length ? index : -1;
    }

    @Override
    public long getEventTime(int index) {
        Assertions.a(index >= 0);
        Assertions.a(index < sortedEventTimes.length);
        return sortedEventTimes[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        ArrayList<Cue> list = new ArrayList<>();
        ArrayList<CueEntry> activeCuesWithoutLine = new ArrayList<>();

        for (int i = 0; i < cues.size(); i++) {
            int bIndex = i * 2;
            // The interval is half-open: a cue is active at its start time but not at its end
            // time.
            if (cueBounds[bIndex] <= timeUs && timeUs < cueBounds[bIndex + 1]) {
                CueEntry activeCue = cues.get(i);

                // -3.4028235E38F marks a cue whose line is not set
                if (activeCue.cue.line == -3.4028235E38F) {
                    activeCuesWithoutLine.add(activeCue);
                } else {
                    list.add(activeCue.cue);
                }
            }
        }

        Collections.sort(activeCuesWithoutLine, CueTimeComparator.INSTANCE);

        for (int i = 0; i < activeCuesWithoutLine.size(); i++) {
            Cue.Builder builder = activeCuesWithoutLine.get(i).cue.buildUpon();
            // Cues without a line get -1, -2, -3 and so on in sorted order, and they go after the
            // cues that already had a line.
            builder.line = -1 - i;
            builder.lineType = 1;
            list.add(builder.build());
        }
        return list;
    }

    @Override
    public int getEventCount() {
        return sortedEventTimes.length;
    }
}
