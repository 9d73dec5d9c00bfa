// Stand-in replacement for the unserved MaterialStyledDialogs library: an AlertDialog with a header
// image (and optional icon), title, description, custom view and up to three buttons, set up by its Builder.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

import java.util.EnumMap;
import java.util.Map;

public class MaterialStyledDialog extends MaterialDialog {
    private static final long ANIMATION_MILLIS = 300;
    private final Builder builder;
    private View content;

    protected MaterialStyledDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setCancelable(builder.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        content = initStyle(builder);
        setView(content);
        for (Map.Entry<DialogAction, CharSequence> text : builder.texts.entrySet()) {
            setButton(text.getKey().which, text.getValue(), (OnClickListener) null);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The buttons run their callback, then close the dialog unless autoDismiss is off.
        for (DialogAction action : builder.texts.keySet()) {
            getButton(action.which).setOnClickListener(v -> {
                SingleButtonCallback callback = builder.callbacks.get(action);
                if (callback != null) {
                    callback.onClick(this, action);
                }
                if (builder.autoDismiss) {
                    dismiss();
                }
            });
        }
        if (builder.darkerOverlay) {
            getWindow().setDimAmount(0.85f);
        }
        if (builder.dialogAnimation) {
            content.setScaleX(0.8f);
            content.setScaleY(0.8f);
            content.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_MILLIS);
        }
    }

    /** Builds the dialog's content; the header ImageView has the id R.id.md_styled_header. */
    protected View initStyle(Builder builder) {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout header = new FrameLayout(context);
        header.setBackgroundColor(builder.headerColor);
        ImageView image = new ImageView(context);
        image.setId(R.id.md_styled_header);
        image.setImageDrawable(builder.headerDrawable);
        image.setScaleType(builder.headerScaleType);
        header.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 140)));
        if (builder.icon != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(builder.icon);
            header.addView(icon, new FrameLayout.LayoutParams(dp(context, 64), dp(context, 64), Gravity.CENTER));
            if (builder.iconAnimation) {
                icon.setAlpha(0f);
                icon.animate().alpha(1f).setStartDelay(ANIMATION_MILLIS).setDuration(ANIMATION_MILLIS);
            }
        }
        root.addView(header);

        if (builder.title != null) {
            addText(root, builder.title).setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (builder.description != null) {
            TextView description = addText(root, builder.description);
            if (builder.scrollable) {
                description.setMaxLines(builder.maxLines);
                description.setMovementMethod(new ScrollingMovementMethod());
            }
        }
        if (builder.customView != null) {
            builder.customView.setPadding(builder.customPadding[0], builder.customPadding[1], builder.customPadding[2], builder.customPadding[3]);
            root.addView(builder.customView);
        }
        if (builder.divider) {
            View line = new View(context);
            line.setBackgroundColor(Color.LTGRAY);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 1)));
        }
        return root;
    }

    private static TextView addText(LinearLayout root, CharSequence text) {
        TextView view = new TextView(root.getContext());
        int padding = dp(root.getContext(), 16);
        view.setPadding(padding, padding, padding, 0);
        view.setText(text);
        root.addView(view);
        return view;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Context context;
        private final Map<DialogAction, CharSequence> texts = new EnumMap<>(DialogAction.class);
        private final Map<DialogAction, SingleButtonCallback> callbacks = new EnumMap<>(DialogAction.class);
        private boolean autoDismiss = true;
        private boolean cancelable = true;
        private View customView;
        private int[] customPadding;
        private CharSequence title;
        private CharSequence description;
        private boolean scrollable;
        private int maxLines;
        private int headerColor = Color.DKGRAY;
        private Drawable headerDrawable;
        private ImageView.ScaleType headerScaleType = ImageView.ScaleType.CENTER_CROP;
        private Drawable icon;
        private boolean iconAnimation;
        private boolean dialogAnimation;
        private boolean darkerOverlay;
        private boolean divider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder autoDismiss(Boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            callbacks.put(DialogAction.POSITIVE, callback);
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            callbacks.put(DialogAction.NEGATIVE, callback);
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            callbacks.put(DialogAction.NEUTRAL, callback);
            return this;
        }

        public Builder setPositiveText(int textRes) {
            return setPositiveText(context.getText(textRes));
        }

        public Builder setPositiveText(CharSequence buttonText) {
            texts.put(DialogAction.POSITIVE, buttonText);
            return this;
        }

        public Builder setPositive(String text, SingleButtonCallback callback) {
            setPositiveText(text);
            return onPositive(callback);
        }

        public Builder setNegativeText(int textRes) {
            return setNegativeText(context.getText(textRes));
        }

        public Builder setNegativeText(CharSequence buttonText) {
            texts.put(DialogAction.NEGATIVE, buttonText);
            return this;
        }

        public Builder setNegative(String text, SingleButtonCallback callback) {
            setNegativeText(text);
            return onNegative(callback);
        }

        public Builder setNeutralText(int textRes) {
            return setNeutralText(context.getText(textRes));
        }

        public Builder setNeutralText(CharSequence buttonText) {
            texts.put(DialogAction.NEUTRAL, buttonText);
            return this;
        }

        public Builder setNeutral(String text, SingleButtonCallback callback) {
            setNeutralText(text);
            return onNeutral(callback);
        }

        public Builder setCustomView(View customView) {
            return setCustomView(customView, 0, 0, 0, 0);
        }

        /** The padding is in pixels. */
        public Builder setCustomView(View customView, int left, int top, int right, int bottom) {
            this.customView = customView;
            customPadding = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder setTitle(int titleRes) {
            return setTitle(context.getText(titleRes));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(int descriptionRes) {
            return setDescription(context.getText(descriptionRes));
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setScrollable(Boolean scrollable) {
            return setScrollable(scrollable, 5);
        }

        public Builder setScrollable(Boolean scrollable, Integer maxLines) {
            this.scrollable = scrollable;
            this.maxLines = maxLines;
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            return setHeaderColorInt(context.getResources().getColor(colorRes));
        }

        public Builder setHeaderColorInt(int color) {
            headerColor = color;
            return this;
        }

        public Builder setHeaderDrawable(Integer drawableRes) {
            return setHeaderDrawable(context.getDrawable(drawableRes));
        }

        public Builder setHeaderDrawable(Drawable drawable) {
            headerDrawable = drawable;
            return this;
        }

        public Builder setHeaderScaleType(ImageView.ScaleType scaleType) {
            headerScaleType = scaleType;
            return this;
        }

        public Builder setIcon(Integer iconRes) {
            return setIcon(context.getDrawable(iconRes));
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder withIconAnimation(Boolean animate) {
            iconAnimation = animate;
            return this;
        }

        /** Style has no values (no caller names one), so there is no other look to switch to. */
        public Builder setStyle(Style style) {
            // The argument is ignored here, whereas the library's setStyle switches the header
            // between showing an icon and showing the title.
            return this;
        }

        public Builder withDialogAnimation(Boolean animate) {
            dialogAnimation = animate;
            return this;
        }

        /** Duration has no values (no caller names one), so the animation keeps its default length. */
        public Builder withDialogAnimation(Boolean animate, Duration duration) {
            return withDialogAnimation(animate);
        }

        public Builder withDarkerOverlay(Boolean darker) {
            darkerOverlay = darker;
            return this;
        }

        public Builder withDivider(Boolean divider) {
            this.divider = divider;
            return this;
        }

        public MaterialStyledDialog build() {
            return new MaterialStyledDialog(this);
        }

        public MaterialStyledDialog show() {
            MaterialStyledDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
