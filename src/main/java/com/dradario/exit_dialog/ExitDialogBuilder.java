/*
 * Builds the app's exit dialog by extending the styled-dialog builder; build and show both produce
 * an ExitDialog constructed from this builder. Overrides that take a boxed Boolean or Integer
 * unbox it before passing it on, so a null argument throws NullPointerException. onPositive,
 * onNegative and onNeutral delegate to the set*Callback methods, which call the superclass
 * directly and so never re-enter the overrides. The Res methods and the callback setters return
 * ExitDialogBuilder, but the overrides return the base Builder type. A chain that needs the
 * exit-dialog methods must therefore call them before any override.
 */
package com.dradario.exit_dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExitDialogBuilder extends MaterialStyledDialog.Builder {
    /**
     * Public so code holding the builder can set the advertised product and callback; both stay
     * null until assigned. This class only carries them, and ExitDialog receives the whole builder
     * in its constructor.
     */
    public AppProduct product;
    public Function0<Unit> callback;

    public ExitDialogBuilder(Context context) {
        super(context);
    }

    // region Builder Overrides

    @Override
    public final MaterialStyledDialog.Builder autoDismiss(Boolean dismiss) {
        // Unboxing happens before the call, so autoDismiss(null) fails here rather than in the
        // superclass.
        super.autoDismiss(dismiss.booleanValue());
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
        // Goes through setNegativeCallback, which calls super.onNegative. Calling onNegative on
        // this again would recurse without end.
        return setNegativeCallback(callback);
    }

    @Override
    public final MaterialStyledDialog.Builder onNeutral(MaterialDialog.SingleButtonCallback callback) {
        return setNeutralCallback(callback);
    }

    @Override
    public final MaterialStyledDialog.Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
        return setPositiveCallback(callback);
    }

    @Override
    public final MaterialStyledDialog.Builder setCancelable(Boolean cancelable) {
        // setCancelable(null) throws on unboxing, like the other Boolean overloads.
        super.setCancelable(cancelable.booleanValue());
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setCustomView(View customView) {
        super.setCustomView(customView);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setCustomView(View customView, int left, int top, int right, int bottom) {
        super.setCustomView(customView, left, top, right, bottom);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setDescription(int descriptionRes) {
        super.setDescription(descriptionRes);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setDescription(CharSequence description) {
        super.setDescription(description);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setHeaderColor(int colorRes) {
        super.setHeaderColor(colorRes);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setHeaderColorInt(int color) {
        super.setHeaderColorInt(color);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setHeaderDrawable(Drawable drawable) {
        super.setHeaderDrawable(drawable);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setHeaderDrawable(Integer drawableRes) {
        // The Integer is unboxed when it is passed to setHeaderDrawableRes, so a null id throws
        // NullPointerException. That method then calls the superclass version directly.
        return setHeaderDrawableRes(drawableRes);
    }

    @Override
    public final MaterialStyledDialog.Builder setHeaderScaleType(ImageView.ScaleType scaleType) {
        super.setHeaderScaleType(scaleType);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setIcon(Drawable icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setIcon(Integer iconRes) {
        // intValue() throws on a null id, the same as the other boxed overloads.
        super.setIcon(iconRes.intValue());
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setNegative(String text, MaterialDialog.SingleButtonCallback callback) {
        super.setNegative(text, callback);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setNegativeText(int textRes) {
        super.setNegativeText(textRes);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setNegativeText(CharSequence buttonText) {
        super.setNegativeText(buttonText);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setNeutral(String text, MaterialDialog.SingleButtonCallback callback) {
        super.setNeutral(text, callback);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setNeutralText(int textRes) {
        super.setNeutralText(textRes);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setNeutralText(CharSequence buttonText) {
        super.setNeutralText(buttonText);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setPositive(String text, MaterialDialog.SingleButtonCallback callback) {
        super.setPositive(text, callback);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setPositiveText(int textRes) {
        super.setPositiveText(textRes);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setPositiveText(CharSequence buttonText) {
        super.setPositiveText(buttonText);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setScrollable(Boolean scrollable) {
        super.setScrollable(scrollable.booleanValue());
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setScrollable(Boolean scrollable, Integer maxLines) {
        // Both values unbox on assignment, so a null for either argument throws before the
        // superclass is called.
        boolean scrollableValue = scrollable;
        int maxLinesValue = maxLines;
        super.setScrollable(scrollableValue, maxLinesValue);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setStyle(Style style) {
        super.setStyle(style);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setTitle(int titleRes) {
        super.setTitle(titleRes);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public final MaterialStyledDialog show() {
        // Returns the ExitDialog, already shown, typed as the base dialog.
        return showDialog();
    }

    @Override
    public final MaterialStyledDialog.Builder withDarkerOverlay(Boolean darker) {
        // withDarkerOverlay, withDivider and withIconAnimation follow the same pattern: unbox,
        // delegate, return this.
        super.withDarkerOverlay(darker.booleanValue());
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder withDialogAnimation(Boolean animate) {
        super.withDialogAnimation(animate.booleanValue());
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder withDialogAnimation(Boolean animate, Duration duration) {
        // Only animate is unboxed; duration is passed through as given, null included.
        boolean animateValue = animate;
        super.withDialogAnimation(animateValue, duration);
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder withDivider(Boolean divider) {
        super.withDivider(divider.booleanValue());
        return this;
    }

    @Override
    public final MaterialStyledDialog.Builder withIconAnimation(Boolean animate) {
        super.withIconAnimation(animate.booleanValue());
        return this;
    }

    // endregion
// region Builder Methods

    public final ExitDialogBuilder setHeaderColorRes(int colorRes) {
        // The id is looked up as a color resource.
        super.setHeaderColor(colorRes);
        return this;
    }

    /**
     * Takes a primitive int and calls the superclass overload directly, which keeps
     * setHeaderDrawable(Integer) from looping back into itself.
     */
    public final ExitDialogBuilder setHeaderDrawableRes(int drawableRes) {
        super.setHeaderDrawable(drawableRes);
        return this;
    }

    public final ExitDialogBuilder setPositiveTextRes(int textRes) {
        super.setPositiveText(textRes);
        return this;
    }

    /**
     * Registers through super.onPositive. The onPositive override routes here, so this method must
     * not call this.onPositive.
     */
    public final ExitDialogBuilder setPositiveCallback(MaterialDialog.SingleButtonCallback callback) {
        super.onPositive(callback);
        return this;
    }

    public final ExitDialogBuilder setNegativeTextRes(int textRes) {
        super.setNegativeText(textRes);
        return this;
    }

    public final ExitDialogBuilder setNegativeCallback(MaterialDialog.SingleButtonCallback callback) {
        super.onNegative(callback);
        return this;
    }

    public final ExitDialogBuilder setNeutralTextRes(int textRes) {
        super.setNeutralText(textRes);
        return this;
    }

    public final ExitDialogBuilder setNeutralCallback(MaterialDialog.SingleButtonCallback callback) {
        super.onNeutral(callback);
        return this;
    }

    /**
     * Uses the resource-id overload of setDescription. The int override does the same, but this
     * method returns ExitDialogBuilder for chaining.
     */
    public final ExitDialogBuilder setDescriptionRes(int descriptionRes) {
        super.setDescription(descriptionRes);
        return this;
    }

    // endregion
// region Show Dialog

    public final ExitDialog showDialog() {
        // Each call builds and shows a new ExitDialog from the builder's current settings, so
        // calling it twice shows two dialogs.
        ExitDialog dialog = new ExitDialog(this);
        dialog.show();
        return dialog;
    }

    // endregion


    @Override
    public final MaterialStyledDialog build() {
        // Builds without showing; the caller must call show on the returned dialog.
        return new ExitDialog(this);
    }
}
