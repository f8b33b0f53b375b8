package zenvavik.simpledialogfragment.form;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import zenvavik.simpledialogfragment.SimpleDialog;

/**
 * A dialog holding a form of FormElements. Each result goes into the button's results under the
 * element's result key; the positive button reports only a form the validator accepts.
 */
public class SimpleFormDialog extends SimpleDialog<SimpleFormDialog> {
    private FormElement<?, ?>[] fields = new FormElement[0];
    private InputValidator validator;
    private final ArrayList<FormElementViewHolder<?>> holders = new ArrayList<>();

    public static SimpleFormDialog build() {
        return new SimpleFormDialog();
    }

    public SimpleFormDialog fields(FormElement<?, ?>... fields) {
        this.fields = fields;
        return this;
    }

    public SimpleFormDialog setListener(InputValidator validator) {
        this.validator = validator;
        return this;
    }

    @Override
    protected View onCreateContentView() {
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(48, 16, 48, 0);
        holders.clear();
        for (FormElement<?, ?> field : fields) {
            FormElementViewHolder<?> holder = field.getViewHolder();
            holders.add(holder);
            form.addView(holder.createView(getActivity()));
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(form);
        return scroll;
    }

    @Override
    protected boolean acceptsResult() {
        if (validator == null)
            return true;
        boolean ok = true;
        for (FormElementViewHolder<?> holder : holders)
            ok &= holder.validate(validator, getTag());
        return ok && validator.checkholder(this, getTag(), holders);
    }

    @Override
    protected void putResults(Bundle results) {
        for (FormElementViewHolder<?> holder : holders)
            holder.putResults(results, holder.field.resultKey);
    }

    /** Checks the form before the positive button reports it. */
    public interface InputValidator {
        /** An error to show at the field, or null when its input is acceptable. */
        String validate(String dialogTag, String fieldKey, @Nullable String input, @NonNull Bundle extras);

        boolean checkholder(SimpleFormDialog simpleFormDialog, String dialogTag, ArrayList<FormElementViewHolder<?>> e);
    }
}
