package zenvavik.simpledialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * A dialog with a title, a content view given by subclasses and up to three buttons. A button
 * reports its results to the OnDialogResultListener, under the tag the dialog was shown with.
 */
@SuppressWarnings("unchecked")
public class SimpleDialog<This extends SimpleDialog<This>> extends DialogFragment {
    private String title, pos, neg, neut;
    private boolean cancelable = true;
    private OnDialogResultListener listener;

    public This title(String title) {
        this.title = title;
        return (This) this;
    }

    public This cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (This) this;
    }

    public This pos(String text) {
        this.pos = text;
        return (This) this;
    }

    public This neg(String text) {
        this.neg = text;
        return (This) this;
    }

    public This neut(String text) {
        this.neut = text;
        return (This) this;
    }

    public This setonResult(OnDialogResultListener listener) {
        this.listener = listener;
        return (This) this;
    }

    public void show(AppCompatActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    /** The view between the title and the buttons, or null. */
    protected View onCreateContentView() {
        return null;
    }

    /** Whether the positive button may close the dialog. */
    protected boolean acceptsResult() {
        return true;
    }

    /** Fills the results a button reports. */
    protected void putResults(Bundle results) {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(cancelable);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(onCreateContentView())
                .setPositiveButton(pos, null)
                .setNegativeButton(neg, null)
                .setNeutralButton(neut, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // the buttons report first and close the dialog only then, so a refused form stays open
        AlertDialog dialog = (AlertDialog) getDialog();
        for (final int which : new int[]{OnDialogResultListener.BUTTON_POSITIVE, OnDialogResultListener.BUTTON_NEGATIVE, OnDialogResultListener.BUTTON_NEUTRAL}) {
            dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (which == OnDialogResultListener.BUTTON_POSITIVE && !acceptsResult())
                        return;
                    Bundle results = new Bundle();
                    putResults(results);
                    if (listener != null)
                        listener.onResult(getTag(), which, results);
                    dismiss();
                }
            });
        }
    }

    public interface OnDialogResultListener {
        int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;
        int BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
        int BUTTON_NEUTRAL = DialogInterface.BUTTON_NEUTRAL;

        boolean onResult(@NonNull String dialogTag, int which, @NonNull Bundle extras);
    }
}
