package zenvavik.simpledialogfragment.form;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Shows one FormElement in the form and reads its result back.
 */
public abstract class FormElementViewHolder<E extends FormElement> {
    protected final E field;

    protected FormElementViewHolder(E field) {
        this.field = field;
    }

    protected abstract View createView(Context context);

    protected abstract void putResults(Bundle results, String key);

    /** Whether the element's input is acceptable to the validator. */
    protected boolean validate(SimpleFormDialog.InputValidator validator, String dialogTag) {
        return true;
    }
}
