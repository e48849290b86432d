/*
 * LiveData observer for the post screen that handles each Resource according to its status, with a
 * mode code choosing what it drives. Mode 0 feeds comments: an ERROR, or a SUCCESS without data,
 * gives an empty list, and a SUCCESS with data passes the list on. Mode 1 shows the progress bar
 * while LOADING. On completion it hides the bar and, when the sequence is non-negative, either
 * reports a load error or loads the post. Other modes load the post on SUCCESS only, and every
 * mode ignores a null resource.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import app.resource.Resource;

public final class ResourceStateObserver implements Observer {
    public final int mode;
    public final PostFragment fragment;

    public ResourceStateObserver(PostFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object r) {
        switch (mode) {
            // LOADING leaves the comment list as it is, and statuses other than ERROR or SUCCESS
            // do nothing.
            case 0: {
                Resource resource = (Resource) r;
                if (resource != null) {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        Resource.Status error = Resource.Status.ERROR;
                        if (status == error || status == Resource.Status.SUCCESS) {
                            if (status == error) {
                                // On error an empty list is applied, so the screen shows no
                                // comments instead of keeping what it had.
                                fragment.applyComments(new ArrayList<>());
                            } else if (status == Resource.Status.SUCCESS) {
                                Object data = resource.data;
                                if (data == null) {
                                    fragment.applyComments(new ArrayList<>());
                                } else {
                                    // The data is cast to a raw List without a check.
                                    fragment.applyComments((List) data);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                Resource resource = (Resource) r;
                if (resource != null) {
                    Resource.Status status = resource.status;
                    if (status == Resource.Status.LOADING) {
                        // The bar is shown tagged with FragmentType.PostFragment, but the hide
                        // call passes no type.
                        fragment.fullScreenDialogHost.showProgressBar(true, FragmentType.PostFragment);
                    } else {
                        Resource.Status error = Resource.Status.ERROR;
                        if (status == error || status == Resource.Status.SUCCESS) {
                            fragment.fullScreenDialogHost.showProgressBar(false);
                            // A negative sequence, such as -1, hides the progress bar but neither
                            // loads a post nor reports an error, so that result is dropped.
                            if (resource.sequence >= 0) {
                                Resource.Status currentStatus = resource.status;
                                if (currentStatus == error) {
                                    // For code 500 and message "oops", the text reads "API call
                                    // was an error. Response Code: 500, Message: oops".
                                    fragment.onLoadError(null,
                                            "API call was an error. Response Code: " + resource.code + ", Message: " + resource.message);
                                } else if (currentStatus == Resource.Status.SUCCESS) {
                                    Object data = resource.data;
                                    // A SUCCESS without data is reported as an error and not
                                    // loaded.
                                    if (data == null) {
                                        fragment.onLoadError(null,
                                                "API call was an error. Res.data was null! Response Code: " + resource.code
                                                + ", Message: " + resource.message);
                                    } else {
                                        // The data is cast to Post, and unlike in the default
                                        // mode, no exception from the cast or from loadPost is
                                        // caught here.
                                        fragment.loadPost((Post) data);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            // Unlike mode 1, this mode does not check the sequence, and null data is passed to
            // loadPost as is.
            default: {
                Resource resource = (Resource) r;
                if (resource != null) {
                    Resource.Status status = resource.status;
                    if (status != Resource.Status.LOADING) {
                        Resource.Status error = Resource.Status.ERROR;
                        if (status == error || status == Resource.Status.SUCCESS) {
                            // The progress bar hides on ERROR or SUCCESS, but only SUCCESS loads a
                            // post. Errors pass silently, and any exception from loadPost is
                            // swallowed.
                            fragment.fullScreenDialogHost.showProgressBar(false);
                            Resource.Status currentStatus = resource.status;
                            if (currentStatus != error && currentStatus == Resource.Status.SUCCESS) {
                                try {
                                    fragment.loadPost((Post) resource.data);
                                } catch (Exception e) {}
                            }
                        }
                    }
                }
            }
        }
    }
}
