package app.main;

import app.dialog.SettingsFragment;

/**
 * The app's settings page: built in the interface language; keep-screen-on follows each change.
 */
public class AppSettingsFragment extends SettingsFragment {

    @Override
    protected void onBeforeLoad() {
        // The session's language is updated first, so the title below and the page come out in the
        // current language.
        getProject().getSession().updateLanguage();
        requireActivity().setTitle(localize("Menu_Settings"));
    }

    @Override
    protected void onLinkClicked(String link) {
        super.onLinkClicked(link);
        ((MainActivity) requireActivity()).applyKeepScreenOn();
    }
}
