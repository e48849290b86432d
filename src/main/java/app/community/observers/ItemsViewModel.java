/*
 * Inherits only host, callback and responseCode; its injectable no-argument constructor lets it be
 * built with no dependencies.
 */
package app.community.observers;

import javax.inject.Inject;

/**
 * A view model the base fragment connects its callback to; it holds no requests of its own.
 */
public class ItemsViewModel extends BaseViewModel {

    @Inject
    public ItemsViewModel() {
        super();
    }
}
