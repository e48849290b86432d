/*
 * Timer task that hops onto the host activity's UI thread to call startAutoPlay, swallowing any
 * exception so an escaping error cannot end the Timer's thread.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import java.util.TimerTask;

public class ActivityRunnerTask extends TimerTask {
    public final PostFragment fragment;
    public ActivityRunnerTask(PostFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.communityHost.getTheActivity().runOnUiThread(() -> fragment.startAutoPlay());
        }

        catch (Exception ignored){
        }
    }

}
