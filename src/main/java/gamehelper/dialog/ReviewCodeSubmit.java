/*
 * Runs when the review-code confirm button is clicked. It trims the typed text and shows a toast
 * if nothing is left. Otherwise it builds a review-code model from the dialog's activity, sets the
 * code on it, and fetches it from the assistant code endpoint, with an ActivationCallback bound to
 * the dialog receiving the response.
 */
package gamehelper.dialog;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.cydator.sdk.feature.model.GmSimulateClickPlanReviewCodeModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.task.ModelFetcher;
import kotlin.text.StringsKt;
import _sg.ui.ViewHelper;

public final class ReviewCodeSubmit extends Lambda implements Function1 {
    public final ReviewCodeDialog dialog;
    public final EditText text;

    public ReviewCodeSubmit(EditText editText, ReviewCodeDialog reviewCodeDialog) {
        // The 1 passed to Lambda is the arity, matching the single clicked-view argument of
        // invoke.
        super(1);
        this.text = editText;
        this.dialog = reviewCodeDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(view, "it");
        Editable text = this.text.getText();
        Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
        // Trimming first makes whitespace-only input count as empty: for example "  " becomes ""
        // and triggers the toast instead of a request.
        String string = StringsKt.trim(text).toString();
        if (string.length() == 0) {
            ViewHelper.showToast("请输入审核码~", 0);
        } else {
            GmSimulateClickPlanReviewCodeModel gmSimulateClickPlanReviewCodeModel = GmSimulateClickPlanReviewCodeModel.create(this.dialog.getActivity());
            gmSimulateClickPlanReviewCodeModel.setCode(string);
            // The dialog is not dismissed here; what happens after the request is left to
            // ActivationCallback.
            ModelFetcher.fetchModel("https://service.example/business/assistant/code", gmSimulateClickPlanReviewCodeModel, new ActivationCallback(this.dialog));
        }
        return Unit.INSTANCE;
    }
}
