/*
 * A dialog with no title, built from the dialog_common_vip layout, whose tv_ok button only closes
 * it.
 */
package com.belvotec.gspromotion.view.home;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvotec.gspromotion.R;

/**
 * Tells that a feature is for VIP members.
 */
public class CommonVipDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, with the title bar removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_vip, container, false);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is the only action, and nothing is passed back to the screen that showed
                // the dialog.
                dismiss();
            }
        });
        return view;
    }
}
