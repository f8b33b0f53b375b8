package zenvavik.simpledialogfragment.input;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import zenvavik.simpledialogfragment.SimpleDialog;
import zenvavik.simpledialogfragment.form.FormElementViewHolder;

/**
 * A dialog that asks for one text.
 */
public class SimpleInputDialog extends SimpleDialog<SimpleInputDialog> {

    /** Checks what the dialog's user typed. */
    public interface InputValidator {
        /** An error to show for input, or null when it is acceptable. */
        String validate(String dialogTag, @Nullable String input, @NonNull Bundle extras);

        boolean check(String dialogTag, String values, SimpleInputDialog dd);

        boolean checkholder(String dialogTag, ArrayList<FormElementViewHolder<?>> e);
    }
}
