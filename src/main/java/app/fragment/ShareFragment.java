package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.account.ui.BaseFragment;
import app.main.LayoutIds;
import app.main.ViewIds;
import audio.ui.ShareHelper;

/**
 * Page that shares the app: its name and store link. Sharing text needs no permission, so the page
 * asks for none; a grant handed back (request code 203) shares as well.
 */
public class ShareFragment extends BaseFragment {

    public ShareFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.share, container, false);
        TextView info = view.findViewById(ViewIds.infoView);
        info.setText(getShareText());
        styleBodyText(info);

        Button shareButton = view.findViewById(ViewIds.okButton);
        shareButton.setText(localize("Share_Via"));
        shareButton.setOnClickListener(v -> share());
        stylePrimaryButton(shareButton);
        return view;
    }

    private String getShareText() {
        // The store link is built from the package id, so it points at this app's own store page.
        return getProject().getAppName() + "\nhttp://play.google.com/store/apps/details?id=" + getProject().getPackageId();
    }

    private void share() {
        // The localized "Share_Via" is both the button text and the share title.
        new ShareHelper(requireActivity(), getProject()).shareText(localize("Share_Via"), getShareText());
    }

    /**
     * Called when the permission that sharing needs is granted.
     */
    public void onPermissionGranted() {
        // Does the same as pressing the button.
        share();
    }
}
