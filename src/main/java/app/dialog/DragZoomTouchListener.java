/*
 * Turns touches on the dialog's image into a one-finger drag and a two-finger pinch zoom. All
 * gesture state lives in fields of the target DraggableImageDialog. A first finger down sets
 * touchMode 1. A second finger sets touchMode 2 when the fingers are over 10 px apart. Move events
 * then reposition or rescale the view. Up and outside events reset touchMode to 0.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class DragZoomTouchListener implements View.OnTouchListener {
    public final DraggableImageDialog target;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        DraggableImageDialog dialog = this.target;
        ImageView imageView = (ImageView) view;
        imageView.bringToFront();
        // Masking with 255 drops the pointer-index bits and leaves the action code: 0 down, 1 up,
        // 2 move, 4 outside, 5 second pointer down, 6 pointer up.
        switch (event.getAction() & 255) {
            case 0:
                // First finger down: start a drag
                dialog.offsetX = imageView.getX() - event.getRawX();
                dialog.offsetY = imageView.getY() - event.getRawY();
                dialog.startPoint.set(event.getX(), event.getY());
                // Moves act only while isDragging is false, so this enables them until the next up
                // or outside event.
                dialog.isDragging = false;
                dialog.touchMode = 1;
                dialog.pointerCoords = null;
                break;
            case 1:
                // Last finger up
                if (dialog.touchMode == 1) {
                    float x = event.getX();
                    float y = event.getY();
                }
                dialog.isDragging = true;
                dialog.touchMode = 0;
                dialog.pointerCoords = null;
                break;
            case 4:
                // Touch outside the view
                dialog.isDragging = true;
                dialog.touchMode = 0;
                dialog.pointerCoords = null;
                break;
            case 6:
                // Second finger up
                dialog.touchMode = 0;
                dialog.pointerCoords = null;
                break;
            case 2:
                // Move: drag with one finger, zoom with two
                if (!dialog.isDragging) {
                    if (dialog.touchMode == 1) {
                        imageView.animate().x(event.getRawX() + dialog.offsetX).y(event.getRawY() + dialog.offsetY).setDuration(0).start();
                    }
                    if (dialog.touchMode == 2 && event.getPointerCount() == 2) {
                        float distanceBetweenPointers = dialog.distanceBetweenPointers(event);
                        if (distanceBetweenPointers > 10.0f) {
                            // The scale factor is the current finger gap over the gap at the
                            // previous zoom step. X and Y get the same scale.
                            float f = distanceBetweenPointers / dialog.startDistance;
                            // Example: a gap of 100 at the last step and 120 now give f 1.2, so
                            // scale 1.0 becomes 1.2. Storing 120 makes the next step relative to
                            // it.
                            float scaleX = imageView.getScaleX() * f;
                            imageView.setScaleX(scaleX);
                            imageView.setScaleY(scaleX);
                            dialog.startDistance = distanceBetweenPointers;
                        }
                        if (dialog.pointerCoords != null) {
                            dialog.angleBetweenPointers(event);
                        }
                    }
                }
                break;
            case 5:
                // Second finger down: start a zoom
                dialog.startDistance = dialog.distanceBetweenPointers(event);
                // At 10 px or less, touchMode keeps its value, so the gesture goes on dragging
                // instead of zooming and the scale division is never reached.
                if (dialog.startDistance > 10.0f) {
                    dialog.midPoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                    dialog.touchMode = 2;
                }
                dialog.pointerCoords = new float[4];
                dialog.pointerCoords[0] = event.getX(0);
                dialog.pointerCoords[1] = event.getX(1);
                dialog.pointerCoords[2] = event.getY(0);
                dialog.pointerCoords[3] = event.getY(1);
                dialog.angleBetweenPointers(event);
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    public DragZoomTouchListener(DraggableImageDialog draggableImageDialog) {
        this.target = draggableImageDialog;
    }
}
