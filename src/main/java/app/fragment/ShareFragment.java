package app.fragment;

import app.account.ui.BaseFragment;

/**
 * Page that shares the app.
 */
public class ShareFragment extends BaseFragment {

    public ShareFragment() {
    }

    /**
     * Called when the permission that sharing needs is granted.
     */
    public void onPermissionGranted() {
    }
}
