/*
 * A text form element made by name and configured through chained hint, text and setListener
 * calls. Its Holder builds an AutoCompleteTextView from these values and hands it to the linker
 * along with the result key. It reports the text as a string and checks it through the form's
 * InputValidator.
 */
package zenvavik.simpledialogfragment.form;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * A text field with a hint; its result is its text.
 */
public class Input extends FormElement<Input, Input.Holder> {
    private String hint, text;
    /**
     * This may stay null, and createView checks for that.
     */
    private Image.linker linker;

    private Input(String resultKey) {
        super(resultKey);
    }

    public static Input name(String resultKey) {
        return new Input(resultKey);
    }

    public Input hint(String hint) {
        this.hint = hint;
        return this;
    }

    public Input text(String text) {
        this.text = text;
        return this;
    }

    /** The linker is handed the field's view once it is made. */
    public Input setListener(Image.linker linker) {
        this.linker = linker;
        return this;
    }

    @Override
    public Holder getViewHolder() {
        return new Holder(this);
    }

    static class Holder extends FormElementViewHolder<Input> {
        /**
         * This is set in createView, and both putResults and validate read it, so the view must be
         * built first.
         */
        private AutoCompleteTextView view;

        Holder(Input field) {
            super(field);
        }

        @Override
        protected View createView(Context context) {
            view = new AutoCompleteTextView(context);
            view.setHint(field.hint);
            view.setText(field.text);
            // The result key tells the linker which field's view it has received.
            if (field.linker != null)
                field.linker.onview(view, field.resultKey);
            return view;
        }

        @Override
        protected void putResults(Bundle results, String key) {
            results.putString(key, view.getText().toString());
        }

        @Override
        protected boolean validate(SimpleFormDialog.InputValidator validator, String dialogTag) {
            // The validator gets the current text and an empty extras Bundle.
            String error = validator.validate(dialogTag, field.resultKey, view.getText().toString(), new Bundle());
            // A null error clears any error already shown; a non-null one is shown on the field,
            // and the method returns false.
            view.setError(error);
            return error == null;
        }
    }
}
