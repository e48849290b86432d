/*
 * Builds a full-screen settings dialog with close, privacy, tos and logout actions, plus one
 * notification toggle per push notification type. Each action click goes through a small listener
 * class to a static handler. The handler reports a code to itemListener and then dismisses the
 * dialog: -1 close, 0 privacy, 1 logout, 2 tos. Toggles take their start state from shared
 * preferences and pass changes to a PlaybackSwitchListener for their type. Views are looked up in
 * onCreate, so the view fields hold values only after the dialog is created.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.List;

import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;

import mellemex.kajabiui.customui.ZentalioButtonRedSquare2;

import app.listeners.PlaybackSwitchListener;
import app.ui.callbacks.Refreshable;
import app.util.ResultCallback;

import app.widgets.NotificationToggle;

public class SettingsDialog extends Dialog {
    @NonNull public Context context;
    @Nullable public ResultCallback itemListener;
    @Nullable public Refreshable errorCallback;
    public boolean cancelable;
    /**
     * Recreated on each onCreate; holds the toggles in the order they were added to
     * notificationsLayout.
     */
    @NonNull public List<NotificationToggle> notificationToggles;
    public static final int DEFAULT_VALUE = 0;
    // UI ELEMENTS
    @NonNull public TextView tosTv;
    @NonNull public TextView privacyPolicyTv;
    @NonNull public TextView accountTv;
    @NonNull public ImageView closeIcon;
    @NonNull public ZentalioButtonRedSquare2 logoutButton;
    @NonNull public LinearLayout notificationsLayout;


    public SettingsDialog(@NonNull Context context,
                          @Nullable Boolean cancelable,
                          @Nullable ResultCallback itemListener,
                          @Nullable Refreshable errorCallback) {
        super(context);
        this.context = context;
        this.itemListener = itemListener;
        this.errorCallback = errorCallback;
        // A null flag counts as false, so neither the back key nor a touch outside then closes the
        // dialog.
        this.cancelable = (cancelable == null) ? false : cancelable;
    }

    public static void onCloseClick(SettingsDialog settingsDialog, View view) {
        // Without an itemListener the click does nothing and the dialog stays open. The other
        // three handlers behave the same way.
        if(settingsDialog.itemListener != null){
            settingsDialog.itemListener.onResult(null, -1);
            settingsDialog.dismiss();
        }
    }
    public static void onPrivacyClick(SettingsDialog settingsDialog, View view) {
        if(settingsDialog.itemListener != null){
            settingsDialog.itemListener.onResult(null, 0);
            settingsDialog.dismiss();
        }
    }
    public static void onLogoutClick(SettingsDialog settingsDialog, View view) {
        if(settingsDialog.itemListener != null){
            settingsDialog.itemListener.onResult(null, 1);
            settingsDialog.dismiss();
        }
    }


    public static void onTosClick(SettingsDialog settingsDialog, View view) {
        if(settingsDialog.itemListener != null){
            settingsDialog.itemListener.onResult(null, 2);
            settingsDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE); //no inner frame
            this.getWindow().setBackgroundDrawableResource(R.color.SemiTransparent2);
        } catch (Exception e){
            //Ignore
        }
        notificationToggles = new ArrayList<>();
        this.setCanceledOnTouchOutside(cancelable);
        this.setCancelable(cancelable);
        this.setContentView(R.layout.zentalio_settings_dialog);

        // Settings menu
        LinearLayout almostRootLayout = (LinearLayout) this.findViewById(R.id
                .zentalio_settings_dialog_almost_root_layout);
        RelativeLayout topLayout = (RelativeLayout) this.findViewById(R.id
                .zentalio_settings_dialog_top_layout);
        TextView settingsTextView = (TextView) this.findViewById(R.id
                .zentalio_settings_dialog_settings_tv);
        privacyPolicyTv = (TextView) this.findViewById(R.id.zentalio_settings_dialog_tv_privacy_policy);
        tosTv = (TextView) this.findViewById(R.id.zentalio_settings_dialog_tv_tos);
        accountTv = (TextView) this.findViewById(R.id.zentalio_settings_dialog_account_tv);
        TextView notificationsTextView = (TextView) this.findViewById(R.id
                .zentalio_settings_dialog_notifications_tv);
        closeIcon = (ImageView) this.findViewById(R.id
                .zentalio_settings_dialog_close_x_iv);
        LinearLayout linLayout = (LinearLayout) this.findViewById(R.id
                .zentalio_settings_dialog_lin_layout);
        notificationsLayout = (LinearLayout) this.findViewById(R.id
                .zentalio_settings_dialog_notifications_ll);
        logoutButton = (ZentalioButtonRedSquare2) this.findViewById(R.id
                .zentalio_settings_dialog_button);


        // Logout button
        logoutButton.setEnabled(true);
        // Clearing the transformation method shows the label in the string resource's own case.
        logoutButton.setTransformationMethod(null);
        logoutButton.setText(R.string.logout);
        accountTv.setText(context.getString(R.string.logout).toUpperCase());
        // Kind 0 selects logout or close, and kind 1 selects privacy or tos, depending on the
        // listener class.
        logoutButton.setOnClickListener(new LogoutOrPrivacyClickListener(this, 0));
        closeIcon.setOnClickListener(new CloseOrTosClickListener(this, 0));
        privacyPolicyTv.setOnClickListener(new LogoutOrPrivacyClickListener(this, 1));
        tosTv.setOnClickListener(new CloseOrTosClickListener(this, 1));

        // Notification Switches layout
        notificationsLayout.setVisibility(View.VISIBLE);
        // The cast requires notificationsLayout to sit in a LinearLayout. This params object is
        // the container's own, edited in place and then set on every toggle, so the container and
        // all toggles share one width and height setting.
        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams)
                notificationsLayout.getLayoutParams();
        linParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        linParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        List<Constants.PushNotificationType> list = java.util.Arrays.asList(Constants.PushNotificationType
                .getAllPushNotificationTypes());
        NotificationToggle toggle;
        for (Constants.PushNotificationType type : list){
            // The ZentalioDefault type is skipped, so it never gets a toggle.
            if (type == Constants.PushNotificationType.ZentalioDefault){
                continue;
            } else {
                toggle = new NotificationToggle(context);
                toggle.setLayoutParams(linParams);
                toggle.setText(type.name);
                // The preference is keyed by type.id and defaults to false. A stored true shows
                // the toggle unchecked; an unset or false value shows it checked.
                boolean isSelected = MyApplication.getSharedPrefsInstance()
                        .getBoolean(type.id, false);
                if (isSelected){
                    toggle.setChecked(false);
                } else {
                    toggle.setChecked(true);
                }
                // The listener is attached after setChecked, so the start state set above does not
                // reach it.
                toggle.setOnCheckedChangeListener(new PlaybackSwitchListener(type));
                notificationToggles.add(toggle);
                notificationsLayout.addView(toggle);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            //Set window fill width
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e){
            e.printStackTrace();
            MyApplication.logCrashString("Issue loading the Settings dialog in the PreMainActivity -- "
                    + e.getMessage());
        }
    }

    @Override
    public void show() {
        try {
            // A failed show is not rethrown; errorCallback, when present, is refreshed instead.
            super.show();
        } catch (Exception e){
            if(errorCallback != null){
                errorCallback.refresh();
            }
        }
    }
}
