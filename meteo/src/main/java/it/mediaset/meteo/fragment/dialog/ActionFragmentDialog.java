/*
 * Shows a dialog with follow and share buttons for one day. Whether that day is today or tomorrow
 * is fixed by newInstance's argument. A tap closes the dialog, then calls the matching listener
 * method.
 */
package it.mediaset.meteo.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mediaset.meteo.R;
import it.mediaset.meteo.listener.ActionDialogListener;

/**
 * Offers the follow and share actions for today's or tomorrow's forecast.
 */
public class ActionFragmentDialog extends DialogFragment {

    private static final String IS_TODAY = "isToday";

    /**
     * This field is not kept in the arguments. A dialog recreated by the system has no listener,
     * so its buttons only dismiss it.
     */
    private ActionDialogListener mActionDialogListener = null;

    public static ActionFragmentDialog newInstance(boolean isToday) {
        ActionFragmentDialog fragment = new ActionFragmentDialog();
        Bundle args = new Bundle();
        args.putBoolean(IS_TODAY, isToday);
        fragment.setArguments(args);
        return fragment;
    }

    public void setActionDialogListener(ActionDialogListener listener) {
        mActionDialogListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_dialog, container, false);
        // Missing arguments or a missing key both count as today.
        final boolean isToday = getArguments() == null || getArguments().getBoolean(IS_TODAY, true);

        view.findViewById(R.id.buttonActionFollow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it closes even when no listener
                // is set.
                dismiss();
                if (mActionDialogListener == null)
                    return;
                if (isToday)
                    mActionDialogListener.onFollowToday();
                else
                    mActionDialogListener.onFollowTomorrow();
            }
        });
        view.findViewById(R.id.buttonActionShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mActionDialogListener == null)
                    return;
                if (isToday)
                    mActionDialogListener.onShareToday();
                else
                    mActionDialogListener.onShareTomorrow();
            }
        });
        return view;
    }
}
