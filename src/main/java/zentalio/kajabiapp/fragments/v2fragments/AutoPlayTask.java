package zentalio.kajabiapp.fragments.v2fragments;

/**
 * ActivityRunnerTask under the name the player events listener schedules it by.
 */
public class AutoPlayTask extends ActivityRunnerTask {

    public AutoPlayTask(PostFragment fragment) {
        super(fragment);
    }
}
