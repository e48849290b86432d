package zentalio.kajabiapp.fragments.v2fragments;

/**
 * BaseAnnouncementFragment under the name the course outline screen uses.
 */
public abstract class BaseFragmentV2 extends BaseAnnouncementFragment
{
}
