package audio.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.main.ThemeResources;

/**
 * Dialog in the loading theme that contains only an indeterminate progress bar.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context, ThemeResources.loadingDialog);
	}

	public static LoadingDialog createLoading(Context context) {
		// Not cancellable, with empty title and message.
		return createWithMessage(context, "", "", false);
	}

	public static LoadingDialog createWithMessage(Context context, CharSequence title, CharSequence message, boolean showProgress) {
		return createDialog(context, title, message, showProgress, false, null);
	}

	/**
	 * The message and showProgress arguments are accepted but not used here. cancelable controls
	 * whether back and outside taps cancel the dialog. The dialog is already shown when it is
	 * returned.
	 */
	public static LoadingDialog createDialog(Context context, CharSequence title, CharSequence message, boolean showProgress, boolean cancelable, DialogInterface.OnCancelListener listener) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(listener);
		dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
		return dialog;
	}
}
