/*
 * A form element made by box and configured through chained label and check calls. getViewHolder
 * makes a Holder that builds a CheckBox from those values and reports its state under the key it
 * is given.
 */
package zenvavik.simpledialogfragment.form;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * A check box with a label; its result is whether it is checked.
 */
public class Check extends FormElement<Check, Check.Holder> {
    private String label;
    private boolean checked;

    /**
     * The constructor is private, so elements are made only through box.
     */
    private Check(String resultKey) {
        super(resultKey);
    }

    public static Check box(String resultKey) {
        return new Check(resultKey);
    }

    public Check label(String label) {
        this.label = label;
        return this;
    }

    public Check check(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public Holder getViewHolder() {
        return new Holder(this);
    }

    static class Holder extends FormElementViewHolder<Check> {
        /**
         * This is set only in createView, so putResults needs createView to have run first.
         */
        private CheckBox box;

        Holder(Check field) {
            super(field);
        }

        @Override
        protected View createView(Context context) {
            box = new CheckBox(context);
            box.setText(field.label);
            box.setChecked(field.checked);
            return box;
        }

        @Override
        protected void putResults(Bundle results, String key) {
            // This reports the box's current state, not the starting value held in checked.
            results.putBoolean(key, box.isChecked());
        }
    }
}
