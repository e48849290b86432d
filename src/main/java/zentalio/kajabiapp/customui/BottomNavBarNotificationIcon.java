/*
 * A RelativeLayout that inflates a circle-and-number badge into itself and shows it from a count.
 * The constructor binds the circle image and its text once, and setNotificationCount then sets
 * both views to one of three states together.
 */
package zentalio.kajabiapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kj119039.app.R;

public class BottomNavBarNotificationIcon extends RelativeLayout {

    public Context context;
    public ImageView circleImageView;
    public TextView circleTextView;

    public BottomNavBarNotificationIcon(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // Passing true attaches the inflated layout to this view, so root is this and both lookups
        // search the badge just added.
        View root = layoutInflater.inflate(R.layout.top_right_notification_number_icon, this, true);
        circleImageView = root.findViewById(R.id.top_right_notification_circle_iv);
        circleTextView = root.findViewById(R.id.top_right_notification_circle_tv);
    }

    public void setNotificationCount(int count) {
        // If either view was not found in the layout, the call changes nothing.
        if (circleImageView != null && circleTextView != null) {
            // Zero or negative hides the badge and clears its text, and 1 to 999 show the number,
            // e.g. 42 shows "42". 1000 and above show "**", so the badge never holds more than
            // three characters.
            if (count <= 0) {
                circleTextView.setText("");

                circleTextView.setVisibility(GONE);
                circleImageView.setVisibility(GONE);
            } else if (count > 0 && count <= 999) {
                circleTextView.setText(count + "");

                circleTextView.setVisibility(VISIBLE);
                circleImageView.setVisibility(VISIBLE);
            } else {
                circleTextView.setText("**");

                circleTextView.setVisibility(VISIBLE);
                circleImageView.setVisibility(VISIBLE);
            }
        }
    }
}
