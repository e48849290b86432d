package pager;

/**
 * Base of the onboarding pager's data source.
 */
public abstract class PagerDataSource {
}
