/*
 * Builder-style form element that collects a label, a placeholder, list entries from one of three
 * sources, a preset index and per-file details such as size, duration, extension, MIME type, URLs
 * and a video stream list. Each setter stores its value and returns this, so calls chain from
 * plain(). getViewHolder passes the element to a new ImageViewHolder. The Context-taking getters
 * resolve label, placeholder and entries from literal strings first, falling back to resource ids.
 * Parcelling carries only the entry sources, label, placeholder and preset index, in a fixed field
 * order.
 */
package zenvavik.simpledialogfragment.form;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import java.util.List;

/**
 * Form element that shows the page a link was found on and carries the details of its file
 */
@SuppressWarnings({"unused", "WeakerAccess", "UnusedReturnValue"})
public class Image extends FormElement<Image, ImageViewHolder> {

    // Sentinel meaning no resource was set; each resource-id field starts at it, and the getters
    // compare against it before calling Context.getString.
    private static final int NO_ID = -1;
    private int itemArrayRes = NO_ID;
    private int[] itemStringResArray = null;
    private String[] items = null;
    private String text = null;
    private int textResourceId = NO_ID;
    private String placeholder = null;
    private int placeholderResourceId = NO_ID;
    // Zero-based index of the entry to preselect; -1 means nothing was preset.
    int position = -1;

    private int sizes;
    private String desc;
    private int dur;
    private String ext;
    private String mime;
    private List<VideoData> videodata;
    private String userid;
    private linker listener;

    // url, urlpage and title start as empty strings, so their getters return "" until set, while
    // urlimage stays null.
    private String url         = "";
    private int    imgres      = NO_ID;
    private String urlimage;
    private String urlpage     = "";
    private String title       = "";


    private Image(String resultKey) {
        super(resultKey);
    }

    public static Image plain(String resultKey) {
        return new Image(resultKey);
    }

    public Image label(String text) {
        this.text = text;
        return this;
    }


    public Image Url(String text) {
        this.url = text;
        return this;
    }

    // getText uses this id only when no literal label was given through label(String).
    public Image label(@StringRes int textResourceId) {
        this.textResourceId = textResourceId;
        return this;
    }


    public Image ImageRes(@StringRes int textResourceId) {
        this.imgres = textResourceId;
        return this;
    }
    // getPlaceholderText prefers this literal over placeholderResourceId, the same way getText
    // treats the label.
    public Image placeholder(String text) {
        this.placeholder = text;
        return this;
    }

    public Image placeholder(@StringRes int textResourceId) {
        this.placeholderResourceId = textResourceId;
        return this;
    }

    /**
     * Use a string array resource file for entries
     * @param itemArrayRes array resource id string-array
     * @return this
     */
    public Image items(@ArrayRes int itemArrayRes){
        this.itemArrayRes = itemArrayRes;
        return this;
    }

    /**
     * Use given string resource ids for entries. Direct access method.
     * @param itemsStringResArray array of string resource ids to use as items
     * @return this
     */
    public Image items(@StringRes int...itemsStringResArray){
        // A null or empty array is ignored, so entries from an earlier call stay in place.
        if(itemsStringResArray != null && itemsStringResArray.length>0)
            this.itemStringResArray = itemsStringResArray;
        return this;
    }

    /**
     * Use given strings for fame entries. Direct access method.
     * @param items entries to show
     * @return this
     */
    public Image items(String... items){
        // Same guard as the resource-id variant: items() with no arguments leaves the current
        // entries unchanged.
        if(items != null && items.length>0)
            this.items = items;
        return this;
    }

    /**
     * Indicate that you want to preset the given item index
     * @param itemIndex The zero-based index of the entry that you want to preselect
     * @return this
     */
    public Image preset(int itemIndex){
        // Not range-checked here; any int is stored, including -1 for no preset.
        this.position = itemIndex;
        return this;
    }



    // Each call builds a fresh holder bound to this element.
    @Override
    public ImageViewHolder getViewHolder() {
        return new ImageViewHolder(this);
    }

    // Literal text wins over the resource id, and with neither set it returns null; e.g.
    // label("Name") followed by label(R.string.x) still yields "Name".
    @Nullable
    protected String getText(Context context) {
        return text != null ? text :
                (textResourceId != NO_ID ? context.getString(textResourceId) : null);
    }

    @Nullable  protected String getPlaceholderText(Context context) {
        return placeholder != null ? placeholder :
                (placeholderResourceId != NO_ID ? context.getString(placeholderResourceId) : null);
    }

    // Sources are tried in order: literal strings, then individual string resource ids resolved
    // one by one, then a string-array resource, else null; e.g. items("a","b") plus
    // items(R.array.x) returns {"a","b"} and the array resource is never read.
    @Nullable @SuppressWarnings("ConstantConditions")
    protected String[] getItems(Context context) {
        if(items != null) return items;

        if(itemStringResArray != null) {
            String[] result = new String[itemStringResArray.length];
            for (int i = 0; i < itemStringResArray.length; i++) {
                result[i] = context.getString(itemStringResArray[i]);
            }
            return result;
        }

        if(itemArrayRes != NO_ID)
            return context.getResources().getStringArray(itemArrayRes);

        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    // Fields are written in exactly the order the Parcel constructor reads them back; adding or
    // reordering one here needs the same change there.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemArrayRes);
        dest.writeIntArray(this.itemStringResArray);
        dest.writeStringArray(this.items);
        dest.writeString(this.text);
        dest.writeInt(this.textResourceId);
        dest.writeString(this.placeholder);
        dest.writeInt(this.placeholderResourceId);
        dest.writeInt(this.position);
    }

    // createIntArray and createStringArray return null for arrays that were written as null, so
    // the source precedence in getItems holds after the round trip.
    protected Image(Parcel in) {
        super(in);
        this.itemArrayRes = in.readInt();
        this.itemStringResArray = in.createIntArray();
        this.items = in.createStringArray();
        this.text = in.readString();
        this.textResourceId = in.readInt();
        this.placeholder = in.readString();
        this.placeholderResourceId = in.readInt();
        this.position = in.readInt();
    }

    // Parcelable requires this creator to rebuild Image instances and arrays from a Parcel.
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    // Returns the value stored by size(), or 0 if it was never set.
    public int getsize(Context context) {
        return sizes;
    }

    public Image size(int size) {
        this.sizes = size;
        return this;
    }
    public String getdesc(Context context) {
        return desc;
    }

    public Image desc(String text) {
        this.desc = text;
        return this;
    }

    public int getdur(Context context) {
        return dur;
    }

    public Image dur(int dur) {
        this.dur = dur;
        return this;
    }

    public String getext(Context context) {
        return ext;
    }

    public Image ext(String text) {
        this.ext = text;
        return this;
    }

    public String getmime(Context context) {
        return mime;
    }

    public Image mime(String text) {
        this.mime = text;
        return this;
    }


    // Stores the caller's list reference as given, so later changes to that list show through
    // getvideodata.
    public Image videodata(List<VideoData> videodata) {
        this.videodata = videodata;
        return this;
    }
    public  List<VideoData> getvideodata() {

        return this.videodata;
    }


    public String getuserid(Context context) {
        return userid;
    }

    public Image userid(String text) {
        this.userid = text;
        return this;
    }

    // Stores one listener; a later call replaces the earlier one.
    public Image setListener(linker listener) {
        this.listener = listener;
        return this;
    }
    public linker getListener() {
        return listener;
    }
    // Returns "" until Url() is called.
    public String geturl(Context context) {
        return url;
    }



    public int getImageres(Context context) {
        return imgres;
    }

    public String geturlimage(Context context) {
        return urlimage;
    }
    public Image urlimage(String text) {
        this.urlimage = text;
        return this;
    }

    public String geturlpage(Context context) {
        return urlpage;
    }
    public String gettitle(Context context) {
        return title;
    }
    public Image urlpage(String text) {
        this.urlpage = text;
        return this;
    }
    public Image title(String text) {
        this.title = text;
        return this;
    }


    // Callback set through setListener: onItemSelected gets the chosen index with the entry
    // strings and video data list, onHolder a view holder, onview a view with a URL, and ongetdata
    // a filter string.
    public interface linker {
        void onItemSelected(int which, String[] items, List<VideoData> videoDatalist);

        void onHolder(ImageViewHolder image);
        void onview(View view,String url);

        void ongetdata(String filter);
    }
}
