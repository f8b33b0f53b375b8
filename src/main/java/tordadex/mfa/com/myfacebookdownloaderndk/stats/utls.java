/*
 * Static holders shared across classes for a download item, a list view and an interact instance;
 * each is null until assigned.
 */
package tordadex.mfa.com.myfacebookdownloaderndk.stats;

import android.widget.AbsListView;

import tordadex.mfa.com.myfacebookdownloaderndk.adabter.DownlodItem;
import tordadex.mfa.com.myfacebookdownloaderndk.interfaces.interact;

public class utls {
    public static DownlodItem downloads;
    public static AbsListView mListView;
    public static interact controler;
}
