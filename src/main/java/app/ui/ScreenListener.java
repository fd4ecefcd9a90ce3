package app.ui;

/**
 * Receives what a screen asks of the activity that shows it.
 */
public interface ScreenListener {

    void onIndexChanged(int index);

    void onPageChanged(int pageIndex);

    void onCloseRequested();

    void onBackRequested();

    void onRefreshRequested();
}
