package app.account;

import android.os.Bundle;

import app.account.ui.BaseFragment;

/**
 * Page that asks for the password of an account.
 */
public class EnterPasswordFragment extends BaseFragment {

    public static EnterPasswordFragment newInstance(int action, String account, String detail) {
        EnterPasswordFragment fragment = new EnterPasswordFragment();
        Bundle args = new Bundle();
        args.putInt("action", action);
        args.putString("account", account);
        args.putString("detail", detail);
        fragment.setArguments(args);
        return fragment;
    }
}
