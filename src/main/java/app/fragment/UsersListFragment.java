/*
 * Lists the user ids stored as newline-separated text in the session preference "users"; loadUsers
 * and addUser read and write that text for this page and for UserDialog, and refresh rebuilds the
 * rows from it.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.ui.BaseFragment;
import app.main.LayoutIds;
import app.main.SettingsStore;
import app.main.ViewIds;
import util.TextValidator;

/**
 * Page that lists the users added on this device.
 */
public class UsersListFragment extends BaseFragment {

    private LinearLayout list;

    public static UsersListFragment newInstance() {
        return new UsersListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.users, container, false);
        TextView info = view.findViewById(ViewIds.infoView);
        info.setText(localize("Users_List_Info"));
        styleHeading(info);
        list = view.findViewById(ViewIds.usersList);
        // Runs after list is found, since refresh uses it.
        refresh();
        return view;
    }

    /**
     * Reloads the list.
     */
    public void refresh() {
        // The first child of the list, from the layout, is kept; only the user rows after it are
        // removed before they are added again.
        list.removeViews(1, list.getChildCount() - 1);
        for (String userId : loadUsers(getProject().getSession().getPreferences())) {
            TextView item = new TextView(requireContext());
            item.setText(userId);
            styleBodyText(item);
            list.addView(item);
        }
    }

    /**
     * Returns the ids of the users added on this device (one a line in the "users" preference).
     */
    static List<String> loadUsers(SettingsStore preferences) {
        String users = preferences.getString("users", "");
        // An empty preference gives an empty list, not one empty id; e.g. "u1\nu2" gives [u1, u2].
        // The copy into an ArrayList makes the fixed-size Arrays.asList result growable for
        // addUser.
        return new ArrayList<>(users.isEmpty() ? new ArrayList<>() : Arrays.asList(users.split("\n")));
    }

    static void addUser(SettingsStore preferences, String userId) {
        List<String> users = loadUsers(preferences);
        // A duplicate id leaves the preference unwritten; a new one is appended at the end.
        if (!users.contains(userId)) {
            users.add(userId);
            preferences.putString("users", TextValidator.join(users, "\n"));
        }
    }
}
