package zenvavik.simpledialogfragment.form;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One element of a SimpleFormDialog, whose result the form reports under its result key.
 */
public abstract class FormElement<T extends FormElement<T, V>, V extends FormElementViewHolder<T>> implements Parcelable {
    final String resultKey;

    protected FormElement(String resultKey) {
        this.resultKey = resultKey;
    }

    /** Nothing of this class is written to a Parcel. */
    protected FormElement(Parcel in) {
        this.resultKey = null;
    }

    public abstract V getViewHolder();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
