/*
 * A dialog with no title and two buttons, cancel and open. Open sends the user to the system page
 * for this app's notifications, choosing the page by Android version. Either button then closes
 * the dialog.
 */
package com.belvotec.gspromotion.view.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvotec.gspromotion.R;

/**
 * Asks to turn notifications on: opens the app's notification settings, or closes.
 */
public class NotificationDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, with only the title bar removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification, container, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_open).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_open) {
            String packageName = getActivity().getPackageName();
            Intent intent;
            // Android 8.0 and later have a notification settings page for each app, chosen by the
            // package name in EXTRA_APP_PACKAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            } else {
                // Earlier releases open the app's details page instead, named by a package: URI.
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
            }
            startActivity(intent);
        }
        // Runs for both buttons, after the settings page has been started.
        dismiss();
    }
}
