/*
 * Injectable view model that accepts a CoreRepository but stores nothing and holds no state.
 */
package app.community.observers;

import javax.inject.Inject;

import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;

public class RepositoryViewModel extends BaseViewModel {

    @Inject
    public RepositoryViewModel(CoreRepository repository) {
    }
}
