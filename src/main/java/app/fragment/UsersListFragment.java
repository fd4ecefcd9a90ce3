package app.fragment;

import app.account.ui.BaseFragment;

/**
 * Page that lists the users added on this device.
 */
public class UsersListFragment extends BaseFragment {

    public static UsersListFragment newInstance() {
        return new UsersListFragment();
    }

    /**
     * Reloads the list.
     */
    public void refresh() {
    }
}
