/*
 * A Runnable that pairs a comms object with an int kind, both fixed at construction and exposed as
 * final fields.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;

/**
 * A comms event the members screen schedules. The screen acts on no event, so running the task
 * does nothing.
 */
public final class DelayedPostTask implements Runnable {
    public final FragmentCommsObject commsObject;
    /**
     * The kind is stored without any check, so any int is accepted.
     */
    public final int kind;

    public DelayedPostTask(FragmentCommsObject commsObject, int kind) {
        this.commsObject = commsObject;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
