package app.gamehelper.box;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Opens its url in whichever app handles ACTION_VIEW, starting it from the activity of the dialog
 * that created the span.
 */
public final class LinkClickableSpan extends ClickableSpan {
    public final AccelerateDialog dialog;
    public final String url;

    public LinkClickableSpan(AccelerateDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Context context = dialog.getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // A missing handler app, or a null activity after the dialog is detached, throws here;
            // the exception is swallowed and the tap does nothing.
            context.startActivity(intent);
        } catch (Exception e) {
            // 忽略异常
        }
    }
}
