/*
 * Builds and shows a SimpleFormDialog that collects the details of a download and hands them back
 * through the DailogResult callback. A caller goes through CreateandShow or CreateandShowv2, which
 * store the callback before showFormD or showFormDs builds the fields. The v2 form adds media
 * details and a quality spinner. This object receives widget views through onview and onHolder and
 * keeps the title, description and link text views, so that later data and spinner choices can
 * rewrite them. When the Download button is pressed, onResult reads the form's bundle and calls
 * onNewDownload; the neutral button shares the title and link instead. The value of helperclass
 * is_stopall_en_in decides whether the share checkbox and the Share only button appear.
 */
package tordadex.mfa.com.myfacebookdownloaderndk.adabter;

import android.content.Context;
import android.graphics.ColorSpace;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;

import zenvavik.simpledialogfragment.SimpleDialog;
import zenvavik.simpledialogfragment.form.Check;
import zenvavik.simpledialogfragment.form.FormElement;
import zenvavik.simpledialogfragment.form.FormElementViewHolder;
import zenvavik.simpledialogfragment.form.Image;
import zenvavik.simpledialogfragment.form.ImageViewHolder;
import zenvavik.simpledialogfragment.form.Input;
import zenvavik.simpledialogfragment.form.SimpleFormDialog;
import zenvavik.simpledialogfragment.form.Spinner;
import zenvavik.simpledialogfragment.form.VideoData;
import zenvavik.simpledialogfragment.input.SimpleInputDialog;

import tordadex.mfa.com.myfacebookdownloaderndk.MainActivity;
import tordadex.mfa.com.myfacebookdownloaderndk.R;
import tordadex.mfa.com.myfacebookdownloaderndk.model.VideoCash;
import tordadex.mfa.com.myfacebookdownloaderndk.netowrking.utlis;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.helperclass;

import java.util.ArrayList;
import java.util.List;

public class helperDialog implements SimpleDialog.OnDialogResultListener,SimpleInputDialog.InputValidator, Image.linker {
    /**
     * Tag passed to form.show and matched in onResult; both show methods use it, so both forms
     * share one result path.
     */
    private static final String DOWNLOAD_FORM = "dialogTagRegistration";
    public static AlertDialog dialog;
    /**
     * Text views bound by onview from the form keys Description, FIRST_NAME and SURNAME; they stay
     * null until that callback runs, which is why the setters below check for null.
     */
    private AutoCompleteTextView description;
    private AutoCompleteTextView title;
    private AutoCompleteTextView link;

    /**
     * Stores the result callback first, since onResult calls res.onNewDownload and res is assigned
     * only here and in CreateandShowv2.
     */
    void CreateandShow(Context con, String url, String urlpage, String title, DailogResult res) {
        this.res=res;
        showFormD(con, url, urlpage, title);
    }

    /**
     * Same as CreateandShow but for the form with media details, quality choices and the cached
     * video, whose name onItemSelected uses.
     */
    void CreateandShowv2(Context con, String url, String title, String extention, String imgpath, String urlpage, String desc, long time, DailogResult res, int itemindex, List<String> items, List<VideoData> videodata, VideoCash vv) {
        this.res=res;
        showFormDs(con,url,title,extention,imgpath,urlpage,desc,time,itemindex,items,videodata,vv);
    }

    /**
     * Varargs helper that turns the listed form elements into the array passed to fields.
     */
    FormElement[] getfields(FormElement... fields) {
        return fields;
    }

    /**
     * Holds the most recently built form; each show call replaces it.
     */
    private SimpleFormDialog form;
    private VideoCash video;
void showFormDs(Context con, String url, String title, String extention, String imgpath, String urlpage, String desc, long time, int itemindex, List<String> items, List<VideoData> videodata, VideoCash vv){
    // video is kept for onItemSelected, which builds the title from its name.
    FormElement[] fields;video=vv;
    // When is_stopall_en_in is true the form omits the NEWSLETTER share checkbox; otherwise the
    // checkbox is added and preset from helperclass getshared.
    if(helperclass.getInstance(con).is_stopall_en_in()){

     // Fields are the info image element carrying page, link, title, thumbnail, extension,
     // description, duration and the video list; a quality spinner preset to itemindex; and three
     // text inputs: FIRST_NAME for the title, Description, and SURNAME for the download link.
     fields = getfields(
             Image.plain("info")
                     .setListener(this)
                     .label("")
                     .urlpage(urlpage)
                     .Url(url)
                     .title(title)
                     .userid("")
                     .urlimage(imgpath)
                     .ext(extention)
                     .desc(desc)
                     .dur((int) time)
                    .videodata(videodata)

             ,
             Spinner.plain("qualty")
                     .placeholder(con.getString(R.string.s_qualty))
                     .label(con.getString(R.string.qualty))
                     .setListener(this)
                     .label(con.getString(R.string.s_qualty)
                     )
                     .items(items.toArray(new String[0]))
                     .preset(itemindex)
                     .videodata(videodata)
            ,

            Input.name("FIRST_NAME")
                    .hint(con.getString(R.string.Title))
                    .text(title)
                    .setListener(this)
            ,
            Input.name("Description")
                    .text(desc)
                    .setListener(this)
                    .hint(con.getString(R.string.Description))
            ,
            Input.name("SURNAME")
                    .setListener(this)
                    .text(url)
                    .hint(con.getString(R.string.Download_Link))
            );
    }
    else{
        // Same elements as above with the NEWSLETTER checkbox inserted after the image, so its key
        // appears in the result bundle that onResult reads.
        fields = getfields(
            Image.plain("info")
                    .setListener(this)
                    .label("")
                    .urlpage(urlpage)
                    .Url(url)
                    .title(title)
                    .userid("")
                    .urlimage(imgpath)
                    .ext(extention)
                    .desc(desc)
                    .dur((int) time)
                    .videodata(videodata)
            ,
            Check.box("NEWSLETTER")
                    .label(con.getString(R.string.Share_download))
                    .check(helperclass.getInstance(con).getshared()),
            Spinner.plain("qualty")
                    .placeholder(con.getString(R.string.s_qualty))
                    .label(con.getString(R.string.qualty))
                    .setListener(this)
                    .label(con.getString(R.string.s_qualty)
                    )
                    .items(items.toArray(new String[0]))
                    .preset(itemindex)
                    .videodata(videodata)
            ,

            Input.name("FIRST_NAME")
                    .hint(con.getString(R.string.Title))
                    .text(title)
                    .setListener(this)
            ,
            Input.name("Description")

                    .text(desc)
                    .setListener(this)
                    .hint(con.getString(R.string.Description))
            ,
            Input.name("SURNAME")
                    .setListener(this)
                    .text(url)
                    .hint(con.getString(R.string.Download_Link))
            );
    }
    // Button labels here are literal English strings, unlike showFormD, which reads them from
    // string resources; the anonymous validator passes the form-level check on to checkholders
    // with con.
    form = SimpleFormDialog.build()
            .title("Download Information...")
            .cancelable(false)
            .neg("Cancel")
            .pos("Download")
            .setListener(new SimpleFormDialog.InputValidator() {
                @Override
                public String validate(String dialogTag, String fieldKey, @Nullable String input, @NonNull Bundle extras) {
                    return null;
                }

                @Override
                public boolean checkholder(SimpleFormDialog simpleFormDialog, String dialogTag, ArrayList<FormElementViewHolder<?>> e) {
                    return checkholders(simpleFormDialog, dialogTag, e,con);

                }
            })
            .fields(fields);
    // The Share only button is added under the same condition as the NEWSLETTER checkbox.
    if(!helperclass.getInstance(con).is_stopall_en_in())
        form.neut("Share only");

    // Registers this object so onResult receives the button result.
    form.setonResult(this);
    // The tag must match the DOWNLOAD_FORM case in onResult, and con must be an
    // AppCompatActivity for the cast.
    form.show((AppCompatActivity) con, DOWNLOAD_FORM);
}
    /**
     * A simpler form without thumbnail, extension, duration or quality spinner. The Description
     * input starts empty, and only the image and Description elements register this object as
     * listener.
     */
    void showFormD(Context con, String url, String urlpage, String title) {
        FormElement[] fields;
        if(helperclass.getInstance(con).is_stopall_en_in()){

            fields = getfields(
                    Image.plain("info")
                            .setListener(this)
                            .label("")
                            .urlpage(urlpage)
                            .userid("")
                            .Url(url)
                            .title(title)
                    ,
                    Input.name("FIRST_NAME")
                            .hint(con.getString(R.string.Title))
                            .text(title)
                    ,
                    Input.name("Description")
                            .setListener(this)
                            .hint(con.getString(R.string.Description))
                    ,
                    Input.name("SURNAME")
                            .text(url)
                            .hint(con.getString(R.string.Download_Link)) );
        }
        else{
            fields = getfields(
                    Image.plain("info")
                            .setListener(this)
                            .label("")
                            .urlpage(urlpage)
                            .userid("")
                            .Url(url)
                            .title(title)
                    ,
                    Check.box("NEWSLETTER")
                            .label(con.getString(R.string.Share_download))
                            .check(helperclass.getInstance(con).getshared() ),
                    Input.name("FIRST_NAME")
                            .hint(con.getString(R.string.Title))
                            .text(title)
                    ,
                    Input.name("Description")
                            .setListener(this)
                            .hint(con.getString(R.string.Description))
                    ,
                    Input.name("SURNAME")
                            .text(url)
                            .hint(con.getString(R.string.Download_Link)) );
}
        // Same builder as in showFormDs, with button labels taken from string resources.
        form = SimpleFormDialog.build()
                .title("Download Information...")
                .cancelable(false)
                .neg(con.getString(R.string.Cancel))
                .pos(con.getString(R.string.Download))
                .setListener(new SimpleFormDialog.InputValidator() {
                    @Override
                    public String validate(String dialogTag, String fieldKey, @Nullable String input, @NonNull Bundle extras) {
                        return null;
                    }

                    @Override
                    public boolean checkholder(SimpleFormDialog simpleFormDialog, String dialogTag, ArrayList<FormElementViewHolder<?>> e) {
                        return checkholders(simpleFormDialog, dialogTag, e,con);

                    }
                })
                .fields(fields);
        if(!helperclass.getInstance(con).is_stopall_en_in())
            form.neut(con.getString(R.string.Share_only));

        form.setonResult(this);
        form.show((AppCompatActivity) con, DOWNLOAD_FORM);
    }

    /**
     * Routes incoming text: a string not starting with filename: fills the description. A
     * filename: string, or any string while description is unbound, sets the title to what
     * utlis.GetTextbetween takes between filename: and #%.
     */
    @Override
    public void ongetdata(String s) {
        if(description!=null && !s.startsWith("filename:") )
            description.setText(s);
        else if(title!=null){
            title.setText(utlis.GetTextbetween(s, "filename:", "#%"));
        }
    }

    /**
     * Binds the text views by form key; these keys must match the Input.name values used in both
     * show methods.
     */
    @Override
    public void onview(View layout, String key) {
        if(key.equals("Description")) {
            this.description = (AutoCompleteTextView) layout;
        }
        if(key.equals("FIRST_NAME")) {
            this.title = (AutoCompleteTextView) layout;
        }
        if(key.equals("SURNAME")) {
            this.link = (AutoCompleteTextView) layout;
        }
    }

    /**
     * Keeps the image element's holder so onItemSelected can call getMimeTypev3 with the chosen
     * stream's DownloadUrl.
     */
    @Override
    public void onHolder(ImageViewHolder iv) {
        this.imageHolder =iv;
    }

    private ImageViewHolder imageHolder;

    /**
     * Uses the chosen VideoData entry to update the image holder, title and link; imageHolder must
     * already have been set through onHolder.
     */
    @Override
    public void onItemSelected(int itemindex, String[] items, final List<VideoData> videodata) {
        // spinner positions are one ahead of the video list
        imageHolder.getMimeTypev3(videodata.get(itemindex-1).DownloadUrl);
        // The title becomes name_heightp; for example, name "clip" with height 720 gives
        // "clip_720p". video comes from showFormDs.
        if(title!=null)
            title.setText(video.getName()+"_" + videodata.get(itemindex-1).hight_vedio +"p");
        if(link!=null)
            link.setText(videodata.get(itemindex-1).DownloadUrl);
    }

    @Override
    public String validate(String dialogTag, @Nullable String input, @NonNull Bundle extras) {
        return "empty";
    }

    @Override
    public boolean check(String dialogTag, String values, SimpleInputDialog dd) {
        return false;
    }

    /**
     * Delegates to the private two-argument checkholders.
     */
    @Override
    public boolean checkholder(String dialogTag, ArrayList<FormElementViewHolder<?>> e) {
        return checkholders(  dialogTag, e);
    }

    private boolean checkholders(String dialogTag, ArrayList<FormElementViewHolder<?>> e){
        return true;
    }

    public boolean checkholders(SimpleFormDialog simpleFormDialog, String dialogTag, ArrayList<FormElementViewHolder<?>> e,Context con){
    return true;
    }

    public boolean checkholders(String dialogTag, ArrayList<FormElementViewHolder<?>> e,Context con) {
        return true;
    }


    @Override
    public boolean onResult(@NonNull String s, int i, @NonNull Bundle bundle) {
        // Only the positive button on DOWNLOAD_FORM reports a download and returns true.
        // Other tags and buttons return false.
        switch (i){
            case BUTTON_POSITIVE:{
                switch (s) {
                    case DOWNLOAD_FORM: {
                        // The info bundle is keyed like the info image element and supplies size,
                        // dur, urlimage, mime, ext and urlpage.
                        Bundle info = bundle.getBundle("info");
                        boolean isshare=false;
                        // NEWSLETTER is read only when the checkbox was part of the form;
                        // otherwise isshare stays false. The static MainActivity.context is used
                        // because this object keeps no Context.
                        if(!helperclass.getInstance(MainActivity.context).is_stopall_en_in())
                            isshare=bundle.getBoolean("NEWSLETTER");
                        int size = info.getInt("size");
                        int dur = info.getInt("dur");
                        String urlimage = info.getString("urlimage");
                        String mime = info.getString("mime");
                        String ext = info.getString("ext");
                        String urlpage = info.getString("urlpage");
                        // FIRST_NAME holds the title and SURNAME the download link, matching the
                        // text the inputs were preset with.
                        String title = bundle.getString("FIRST_NAME");
                        String url = bundle.getString("SURNAME");
                        String desc = bundle.getString("Description");

                        res.onNewDownload(isshare, size, dur, urlimage, mime, ext, urlpage, title, url, desc, true);
                    }
                    return  true;
                }
                break;
            }
            // Shares the edited title and link through DownlodItem.share for any dialog tag, then
            // returns false like every non-download case.
            case BUTTON_NEUTRAL: {
                String title = bundle.getString("FIRST_NAME");
                String url = bundle.getString("SURNAME");
                DownlodItem.share(MainActivity.context, title, url);
            }
            return  false;
        }
        return false;

    }

    /**
     * Result callback set by the CreateandShow methods and used by onResult.
     */
    DailogResult res;

    /**
     * Receives the collected download fields; onResult passes the final boolean as true.
     */
    public interface DailogResult{
        void onNewDownload(boolean isshare, int size, int dur, String urlimage, String mime, String ext, String urlpage,String title, String url, String desc,boolean b);
    }

    public interface helperinterface{
        void onResponse(ColorSpace.Model model);
    }
}
