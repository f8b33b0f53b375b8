/*
 * A drop-down form element whose view is a label above an Android spinner; the spinner lists the
 * placeholder first and then the items, so items[i] sits at position i + 1. Choosing any position
 * above 0 hands that position, the items array and the video data to the linker, if one is set.
 * The form's result is the selected position as an int under the element's result key. A Holder's
 * createView must run before its putResults, because only createView sets the spinner that
 * putResults reads.
 */
package zenvavik.simpledialogfragment.form;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A labelled drop-down of items after a placeholder, which is position 0; its result is the
 * selected position. A chosen item goes to the linker with its position and the video data.
 */
public class Spinner extends FormElement<Spinner, Spinner.Holder> {
    private String label, placeholder;
    /**
     * An empty array by default, so Arrays.asList in createView still works when items() is never
     * called and the list shows only the placeholder.
     */
    private String[] items = new String[0];
    private int preset;
    private List<VideoData> videodata;
    private Image.linker linker;

    private Spinner(String resultKey) {
        super(resultKey);
    }

    public static Spinner plain(String resultKey) {
        return new Spinner(resultKey);
    }

    public Spinner label(String label) {
        this.label = label;
        return this;
    }

    public Spinner placeholder(String placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public Spinner items(String... items) {
        this.items = items;
        return this;
    }

    /** The position selected at first. */
    public Spinner preset(int position) {
        // The position counts the placeholder, so preset(1) selects items[0]; the default 0 leaves
        // the placeholder selected. The value goes to setSelection unchecked.
        this.preset = position;
        return this;
    }

    public Spinner videodata(List<VideoData> videodata) {
        this.videodata = videodata;
        return this;
    }

    public Spinner setListener(Image.linker linker) {
        this.linker = linker;
        return this;
    }

    @Override
    public Holder getViewHolder() {
        // Returns a new holder on each call, so each time the form builds its content it gets
        // fresh views.
        return new Holder(this);
    }

    static class Holder extends FormElementViewHolder<Spinner> {
        private android.widget.Spinner spinner;

        Holder(Spinner field) {
            super(field);
        }

        @Override
        protected View createView(Context context) {
            List<String> entries = new ArrayList<>();
            // The placeholder takes position 0; with items("a", "b") the entries are [placeholder,
            // "a", "b"] and "b" is at position 2.
            entries.add(field.placeholder);
            entries.addAll(Arrays.asList(field.items));
            spinner = new android.widget.Spinner(context);
            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, entries));
            // The initial selection is set before the listener is attached.
            spinner.setSelection(field.preset);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The linker gets the spinner position, not an index into items: choosing "b"
                    // from the example above passes 2, and the item is items[position - 1].
                    // Position 0, the placeholder, never reaches the linker.
                    if (position > 0 && field.linker != null)
                        field.linker.onItemSelected(position, field.items, field.videodata);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            TextView label = new TextView(context);
            label.setText(field.label);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(label);
            layout.addView(spinner);
            return layout;
        }

        @Override
        protected void putResults(Bundle results, String key) {
            // The raw position is stored, so 0 means the placeholder is still selected and any
            // other value p names items[p - 1].
            results.putInt(key, spinner.getSelectedItemPosition());
        }
    }
}
