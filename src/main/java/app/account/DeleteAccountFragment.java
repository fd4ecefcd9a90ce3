package app.account;

import app.account.ui.BaseFragment;

/**
 * Page where the signed-in user deletes the account.
 */
public class DeleteAccountFragment extends BaseFragment {

    public static DeleteAccountFragment newInstance() {
        return new DeleteAccountFragment();
    }
}
