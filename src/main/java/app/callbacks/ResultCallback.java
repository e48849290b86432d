/*
 * Callback with a single method that receives a Result object.
 */
package app.callbacks;

import content.Result;

public interface ResultCallback
{
    void onResult( Result result );
}
