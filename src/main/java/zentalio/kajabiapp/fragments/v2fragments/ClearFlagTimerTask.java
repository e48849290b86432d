/*
 * Timer task that, when run, sets the held UpdatesListFragment's refreshing field back to false
 * after the delay it was scheduled with.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import java.util.TimerTask;

public class ClearFlagTimerTask extends TimerTask {

    public final UpdatesListFragment player;

    public ClearFlagTimerTask(UpdatesListFragment updatesListFragment) {
        super();
        player = updatesListFragment;
    }

    @Override
    public void run() {
        player.refreshing = false;
    }
}
