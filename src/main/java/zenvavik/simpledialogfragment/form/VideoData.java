/*
 * Holds one video stream's URL and metadata as public fields and derives its extension and frame
 * size from itag tokens in that URL. getQuality tests the URL against a chain of tokens and
 * records the first match through SetQuality. DescribeVedio then turns those three values into a
 * display label. Until getQuality finds a match, the label shows the defaults "UN" and 0 x 0.
 */
package zenvavik.simpledialogfragment.form;

public class VideoData {
    public String DownloadUrl;
    /**
     * Stays "UN" when getQuality finds no known token or is never called.
     */
    public String Extention = "UN";


    /**
     * Width and height stay 0 until SetQuality runs, giving a "0 x 0" label.
     */
    public int hight_vedio = 0;
    public int width_vedio = 0;
    public boolean RequiresDecryption;
    public String ext;
    public String ids ="";
    public String VedioImage;
    public String VedioTitle;
    public String HtmlPlayerVersion;
    public long VedioSize;

    /**
     * Produces the extension followed by the size in parentheses, with a trailing space; e.g.
     * after itag=22 it yields "mp4 (1280 x 720 HD) ".
     */
    public String DescribeVedio()
    {
        return String.format("%s (%s) ", Extention,formatSize(width_vedio,hight_vedio));
    }
    /**
     * Appends " HD" only when the height is at least 720, so 640 x 360 gives "640 x 360" while
     * 2048 x 1080 gives "2048 x 1080 HD".
     */
    private String formatSize(int wi,int hi) {
        return wi + " x " + hi+ (hi >=  720 ?" HD" :"");
    }
    /**
     * DownloadUrl must be non-null. Tokens are matched as substrings in branch order (itag=17
     * only when no digit follows), and the first match sets extension and size. When no token
     * matches, it returns false and leaves the defaults.
     */
    public Boolean getQuality() {
        if (this.DownloadUrl.contains("itag=500")) { // FLV 320X240
            SetQuality("flv", 320,240);
            return true;
        } else if (this.DownloadUrl.contains("itag=600")) {
            SetQuality("flv", 480,360);
            return true;
        } else if (this.DownloadUrl.matches(".*itag=17(\\D.*)?")) { //3GP 176X144
            // Within the itag=17 case, any of the tokens 139 to 142 elsewhere in the URL switches
            // the extension to Mp3 while keeping 176 x 144.
            if (this.DownloadUrl.contains("itag=139") || this.DownloadUrl.contains("itag=140") || this.DownloadUrl.contains("itag=141") || this.DownloadUrl.contains("itag=142")) {
                SetQuality("Mp3", 176,144);
            } else {
                SetQuality("3gp", 176,144);
            }

            return true;
        } else if (this.DownloadUrl.contains("itag=18")) { //MP4 480X360
            SetQuality("mp4", 480,360);
            return true;
        } else if (this.DownloadUrl.contains("itag=22")) { //MP4 1280HD X720
            SetQuality("mp4", 1280,720);
            return true;
        } else if (this.DownloadUrl.contains("itag=34")) {
            SetQuality("flv", 400,226);
            return true;
        } else if (this.DownloadUrl.contains("itag=35")) {
            SetQuality("flv", 640,380);
            return true;
        } else if (this.DownloadUrl.contains("itag=36")) { //3GP 320X240
            SetQuality("3gp", 320,240);
            return true;
        } else if (this.DownloadUrl.contains("itag=37")) { //MP4 1920HD X1080
            SetQuality("mp4",1920, 1080 );
            return true;
        } else if (this.DownloadUrl.contains("itag=38")) {
            SetQuality("mp4", 2048, 1080);
            return true;
        } else if (this.DownloadUrl.contains("itag=43")) {
            SetQuality("webm", 480,360);
            return true;
        } else if (this.DownloadUrl.contains("itag=140")) {
            SetQuality("Mp3", 0,0);
            return true;
        } else if (this.DownloadUrl.contains("itag=45")) { //WEBM 1280HD X 720
            SetQuality("webm", 1280,720);
            return true;
        } else if (this.DownloadUrl.contains("itag=46")) { //WEBM 1920HD X 1080
            SetQuality("webm",1920, 1080 );
            return true;
        } else if (this.DownloadUrl.contains("itag=82")) { //MP4 640X360
            SetQuality("mp4",640, 360);
            return true;
        } else if (this.DownloadUrl.contains("itag=139")) { //M4A
            SetQuality("m4a",640, 360);
            return true;
        } else if (this.DownloadUrl.contains("itag=140")) {
            SetQuality("mp4",854, 480);
            return true;
        }else if (this.DownloadUrl.contains("itag=84")) { //MP4 1280HD X720
            SetQuality("mp4",1280, 720);
            return true;
        }else if (this.DownloadUrl.contains("itag=1089")) {
            SetQuality("mp4",1920, 1080);
            return true;
        }
        return false;
    }
    /**
     * Overwrites extension, width and height together; getQuality calls it once for the branch
     * that matched.
     */
    public void SetQuality(String extentio,int wi,int hi)
    {
        this.Extention = extentio;
        this.width_vedio = wi;
        this.hight_vedio = hi;
    }
}
