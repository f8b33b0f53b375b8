/*
 * Builds the Downloads page as a plain ListView bound to the single adapter kept in
 * utls.downloads, which is created on first use. It records that list in utls.mListView. Both are
 * static, so every instance shares one adapter and the most recently built list.
 */
package tordadex.mfa.com.myfacebookdownloaderndk.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import tordadex.mfa.com.myfacebookdownloaderndk.adabter.DownlodItem;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.utls;

/**
 * The Downloads page: the list of downloads, bound to the shared adapter utls.downloads.
 */
public class DownloadFragment extends Fragment {
    public static DownloadFragment newInstance(String param1, String param2) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        // The adapter outlives any one view, so downloads running on its threads keep updating it
        // when the page is rebuilt.
        if (utls.downloads == null)
            utls.downloads = new DownlodItem(getActivity());
        list.setAdapter(utls.downloads);
        // The same adapter also handles row clicks.
        list.setOnItemClickListener(utls.downloads);
        // Each new view overwrites this, and getListView returns whatever it holds.
        utls.mListView = list;
        return list;
    }

    /** The list on show, whichever instance is asked. */
    public AbsListView getListView() {
        return utls.mListView;
    }
}
