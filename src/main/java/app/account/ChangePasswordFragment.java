package app.account;

import app.account.ui.BaseFragment;

/**
 * Page where the signed-in user changes the password.
 */
public class ChangePasswordFragment extends BaseFragment {

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }
}
