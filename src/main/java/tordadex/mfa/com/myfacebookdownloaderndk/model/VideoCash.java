package tordadex.mfa.com.myfacebookdownloaderndk.model;

/**
 * A video found on a page, whose name titles the qualities offered for it.
 */
public class VideoCash {
    private final String name;

    public VideoCash(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
