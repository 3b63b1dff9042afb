package app.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A date picker dialog opened on the "year", "month" and "day" arguments; the chosen date goes to
 * listener.
 */
public class DatePickerFragment extends DialogFragment {

    public DatePickerDialog.OnDateSetListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new DatePickerDialog(getActivity(), listener, args.getInt("year"), args.getInt("month"), args.getInt("day"));
    }
}
