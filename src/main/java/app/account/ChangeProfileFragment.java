package app.account;

import app.account.ui.BaseFragment;

/**
 * Page where the signed-in user changes the profile.
 */
public class ChangeProfileFragment extends BaseFragment {

    public static ChangeProfileFragment newInstance() {
        return new ChangeProfileFragment();
    }
}
