/*
 * Builds a full-screen premium pack offer dialog as a scene2d Group on the current screen's stage.
 * The constructor loads an atlas and three fonts, creates the images and labels, and positions all
 * of them, but adds none to the group. show then attaches them in draw order, puts the group on
 * the stage and installs a back handler. setListener wires BuyClickListener to the buy-button
 * images and LaterClickListener to the later button; until it runs, taps and the back key report
 * nothing. release undoes all of this and disposes the atlas and fonts.
 */
package com.dradario.piano.ui.premium;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.dradario.core.assets.fonts.FontBuilder;
import com.dradario.core.platform.Params;
import com.dradario.piano.PianoGame;
import com.dradario.piano.utils.LayoutUtils;
import com.dradario.piano.ui.actions.BaseScreen;
import com.dradario.piano.ui.actions.LocalizedScreen;
import com.dradario.piano.ui.actions.Localizer;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class PremiumPackView extends Group implements Localizer {

    /**
     * Receives the two choices; onLater also comes from dismiss when the back key is pressed while
     * the dialog is shown.
     */
    public interface Listener {
        void onBuy();

        void onLater();
    }

    /**
     * Colors are packed RGBA8888 ints with alpha FF, so all three are opaque.
     */
    private static final Color titleColor = new Color(0xFADA38FF);
    private static final Color dimColor = new Color(0x808080FF);
    /**
     * Drop shadow color of badgeFont, set in the FreeType parameters below.
     */
    private static final Color shadowColor = new Color(0xA20E1EFF);

    private final PremiumPackData data;
    /**
     * Supplies the current screen, for the stage and the back handler, and the channel that
     * translate and localize query.
     */
    private final PianoGame app;
    /**
     * Captured once from the screen current at construction; show adds the group to this stage
     * even if the screen has changed since.
     */
    private final Stage stage;

    /**
     * The view owns the atlas and the three fonts, and release disposes them.
     */
    private TextureAtlas atlas;
    private FontBuilder titleFont;
    private FontBuilder bodyFont;
    private FontBuilder badgeFont;
    /**
     * White title font, shared by the feature labels, the extra description, the buy label and the
     * price label.
     */
    private Label.LabelStyle titleStyle;

    /**
     * Set by setListener and nulled by release; dismiss reads it to decide whether the back key
     * was handled.
     */
    private Listener listener;

    private Image shadow;
    private Image bgTop;
    private Image bgBottom;
    private Image crown;
    private Label titleLabel;
    private Image divider;
    private Group featureGroup;
    private Group descriptionGroup;
    private Image songsIcon;
    private Label allSongsLabel;
    private Image noAdsIcon;
    /**
     * Only the instruments label uses bodyFont's own style; the other three feature labels use
     * titleStyle.
     */
    private Label noAdsLabel;
    private Image instrumentIcon;
    private Label moreInstrumentsLabel;
    private Label instrumentsLabel;
    private Image laterButton;
    private Label laterLabel;
    /**
     * Uses the same atlas region as buyEdgeLeft, turned 180 degrees, so one image serves as both
     * end caps.
     */
    private Image buyEdgeRight;
    private Image buyEdgeLeft;
    private Image buyCenter;
    /**
     * Exists only in fallback mode; the three price fields below exist only otherwise, and each
     * set stays null in the other mode.
     */
    private Label buyLabel;
    private Label originalPriceLabel;
    private Label priceLabel;
    private Image strikeLine;
    /**
     * Holds the rotated discount label so the whole badge turns around one origin.
     */
    private Group saleBadge;

    /**
     * Precondition: app.getScreen() must be a BaseScreen, or the cast throws ClassCastException.
     */
    public PremiumPackView(PremiumPackData data, PianoGame app) {
        this.data = data;
        this.app = app;
        BaseScreen screen = (BaseScreen) app.getScreen();
        this.stage = screen.getStage();
        atlas = new TextureAtlas("gfx/premium_pack/premium_pack.pack");

        // Both prices go into the character sets of titleFont and bodyFont, because priceLabel
        // uses the title font and originalPriceLabel the body font.
        String priceCharacters = data.getPrice() + data.getOriginalPrice();
        // The extra message is added only here, since the description label is drawn with
        // titleStyle.
        titleFont = FontBuilder.from("Roboto-Bold")
                .builder()
                .withCharacters(translate("premium_pack") + priceCharacters + data.getExtraMessage(), false)
                .withSize(50)
                .build();
        bodyFont = FontBuilder.from("Roboto-Regular")
                .builder()
                .withCharacters(translate("premium_pack") + priceCharacters, false)
                .withSize(30)
                .build();

        String badgeText = translate("premium_pack") + data.getDiscount();
        FreeTypeFontGenerator.FreeTypeFontParameter param =
                new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The badge font is built from raw FreeType parameters, with size 30 and a one-pixel
        // shadow on each axis.
        param.size = 30;
        param.shadowOffsetX = 1;
        param.shadowOffsetY = -1;
        param.shadowColor = shadowColor;
        // Arabic-Indic and Bengali digits for localized discount numbers
        param.characters = badgeText + "٠١٢٣٤٥٦٧٨٩١٠০১২৩৪৫৬৭৮৯";
        // Linear filtering keeps the glyphs smooth when buildSaleBadge shrinks the badge label
        // with setFontScale.
        param.magFilter = Texture.TextureFilter.Linear;
        param.minFilter = Texture.TextureFilter.Linear;
        badgeFont = FontBuilder.from("Roboto-Bold")
                .withParameter(param)
                .build();

        // All three fonts must be loaded here, because getFont is called on them right after.
        titleFont.load();
        bodyFont.load();
        badgeFont.load();
        titleStyle = new Label.LabelStyle(titleFont.getFont(), Color.WHITE);

        // The group covers the whole stage, so child positions are in stage coordinates.
        setSize(stage.getWidth(), stage.getHeight());

        // Stretched over the whole group; as a touchable Image it also takes taps outside the
        // panel, so they don't reach actors behind the dialog.
        shadow = createImage("shadow");
        shadow.setSize(getWidth(), getHeight());
        bgTop = createImage("bg_top");
        bgBottom = createImage("bg_bottom");
        crown = createImage("crown");

        titleLabel = createLabel("piano_premium_pack_title", new Label.LabelStyle(titleFont.getFont(), titleColor));

        divider = createImage("divider");

        featureGroup = new Group();
        // With an extra message, the feature list starts invisible because the description shows
        // first; fadeOut(0) completes on the first act.
        if (data.hasExtra()) {
            featureGroup.addAction(Actions.fadeOut(0));
        }

        if (data.hasExtra()) {
            descriptionGroup = new Group();
            Label description = new Label(data.getExtraMessage(), titleStyle);
            LayoutUtils.scaleLabelFont(description, 24, 50);
            // The description wraps at 55% of the panel width; for example, an 800-wide bgTop
            // gives 440.
            description.setWidth(bgTop.getWidth() * 0.55f);
            description.setHeight(description.getPrefHeight());
            description.setWrap(true);

            descriptionGroup.setSize(description.getPrefWidth(), description.getPrefHeight());
            descriptionGroup.addActor(description);
        }

        songsIcon = createImage("songs");
        allSongsLabel = createLabel("piano_premium_pack_all_songs_unlocked", titleStyle);
        centerLabel(allSongsLabel);
        noAdsIcon = createImage("no_ads");
        noAdsLabel = createLabel("piano_premium_pack_no_ads", titleStyle);
        centerLabel(noAdsLabel);
        instrumentIcon = createImage("instrument");
        moreInstrumentsLabel = createLabel("piano_premium_pack_more_instruments", titleStyle);
        centerLabel(moreInstrumentsLabel);

        instrumentsLabel = createLabel("piano_premium_pack_instruments",
                new Label.LabelStyle(bodyFont.getFont(), Color.WHITE));
        LayoutUtils.scaleLabelFont(instrumentsLabel, 20, 30);
        instrumentsLabel.setSize(instrumentsLabel.getPrefWidth(), instrumentsLabel.getPrefHeight());

        laterButton = createImage("later_button");
        laterLabel = createLabel("piano_premium_pack_later", new Label.LabelStyle(bodyFont.getFont(), dimColor));
        // Touch is off, so a tap on the text goes to laterButton beneath it, which carries the
        // listener.
        laterLabel.setTouchable(Touchable.disabled);

        buyEdgeRight = createImage("buy_button_edge");
        // Turning about the center keeps the image's bounds in place, so setPosition below still
        // places the right cap by its lower-left corner.
        buyEdgeRight.setOrigin(Align.center);
        buyEdgeRight.setRotation(180);
        buyEdgeLeft = createImage("buy_button_edge");
        buyCenter = createImage("buy_button_center");
        if (data.isFallback()) {
            buyLabel = new Label(localize("piano_premium_pack_get"), titleStyle);
            LayoutUtils.scaleLabelFont(buyLabel, 30, 50);
            LayoutUtils.sizeLabelToText(buyLabel);
            buyLabel.setTouchable(Touchable.disabled);
        } else {
            Label.LabelStyle originalPriceStyle = new Label.LabelStyle(bodyFont.getFont(), Color.WHITE);
            originalPriceLabel = new Label(data.getOriginalPrice(), originalPriceStyle);
            LayoutUtils.scaleLabelFont(originalPriceLabel, 22, 30);
            LayoutUtils.sizeLabelToText(originalPriceLabel);
            originalPriceLabel.setTouchable(Touchable.disabled);
            priceLabel = new Label(data.getPrice(), titleStyle);
            LayoutUtils.scaleLabelFont(priceLabel, 30, 50);
            LayoutUtils.sizeLabelToText(priceLabel);
            priceLabel.setTouchable(Touchable.disabled);
            strikeLine = createImage("white_pixel");
            // A two-pixel-tall stretched white pixel drawn across the original price.
            strikeLine.setHeight(2);
        }

        // Must follow the creation of bgTop, because the badge width limit is taken from bgTop's
        // width.
        buildSaleBadge();

        final float horizontalOffset = LayoutUtils.horizontalOffset(this, bgTop);

        // bgBottom is placed first and bgTop is stacked on its top edge, so the two halves meet
        // without a gap.
        bgBottom.setPosition(horizontalOffset,
                LayoutUtils.verticalCenter(getHeight(), bgTop.getHeight() + bgBottom.getHeight()));
        bgTop.setPosition(horizontalOffset, bgBottom.getTop());

        // The content column is indented from the panel's left edge by one crown width.
        final float contentX = bgTop.getX() + crown.getWidth();
        titleLabel.setX(contentX);

        crown.setX(titleLabel.getX() + LayoutUtils.horizontalOffset(titleLabel, crown));
        divider.setX(titleLabel.getX() - LayoutUtils.horizontalOffset(divider, titleLabel));

        // If a long title pushes the divider left of the panel edge, the divider is pinned 10% of
        // its width inside the edge, and the title and crown are placed again from it. For
        // example, an edge at 100 and a 600-wide divider give divider x 160.
        if (divider.getX() < horizontalOffset) {
            divider.setX(horizontalOffset + divider.getWidth() * 0.1f);
            titleLabel.setX(divider.getX() + LayoutUtils.horizontalOffset(divider, titleLabel));
            crown.setX(divider.getX() + LayoutUtils.horizontalOffset(divider, crown));
        }

        // The crown's top sits one crown height below the panel top; the title hangs directly
        // under the crown, and the divider sits 10% of its own height lower.
        crown.setY(bgTop.getTop() - crown.getHeight() * 2.0f);
        titleLabel.setY(crown.getY() - titleLabel.getHeight());
        divider.setY(titleLabel.getY() - divider.getHeight() * 1.1f);

        final float itemX = divider.getX();
        // Rows are three icon heights apart, and labels start one icon width right of the icon.
        // For example, a 40×40 icon at x 100 gives rows 120 apart and labelX 180.
        final float itemSpacing = songsIcon.getHeight() * 3.0f;
        songsIcon.setPosition(itemX, divider.getY() - itemSpacing);
        final float labelX = songsIcon.getRight() + songsIcon.getWidth();
        allSongsLabel.setPosition(labelX,
                songsIcon.getY() - LayoutUtils.verticalOffset(allSongsLabel, songsIcon));
        noAdsIcon.setPosition(itemX, songsIcon.getY() - itemSpacing);
        noAdsLabel.setPosition(labelX,
                noAdsIcon.getY() - LayoutUtils.verticalOffset(noAdsLabel, noAdsIcon));
        instrumentIcon.setPosition(itemX, noAdsIcon.getY() - itemSpacing);
        moreInstrumentsLabel.setPosition(labelX,
                instrumentIcon.getY() - LayoutUtils.verticalOffset(moreInstrumentsLabel, instrumentIcon));
        // The instruments line is placed 30% of its own height below the bottom of the "more
        // instruments" label.
        instrumentsLabel.setPosition(labelX,
                moreInstrumentsLabel.getY() - instrumentsLabel.getHeight() * 0.3f);

        if (data.hasExtra()) {
            // The description goes in the same column as the title, vertically between the divider
            // and the bottom of bgTop.
            descriptionGroup.setPosition(contentX, divider.getY() - LayoutUtils.verticalCenter(divider.getY(), bgTop.getY()));
        }

        // The two buttons are centered on bgBottom as one block of two later-button widths plus a
        // 10% gap. For example, a 200-wide later button gives a 20 gap and a 420-wide block.
        final float buttonsOffset = laterButton.getWidth() * 0.1f;
        final float buttonsGroupWidth = laterButton.getWidth() * 2.0f + buttonsOffset;
        final float buttonsY = bgBottom.getY() + LayoutUtils.verticalOffset(bgBottom, laterButton);
        final float laterLeftOffset = LayoutUtils.horizontalCenter(bgBottom.getWidth(), buttonsGroupWidth);
        laterButton.setX(bgBottom.getX() + laterLeftOffset);
        laterButton.setY(buttonsY);
        laterLabel.setX(laterButton.getX() + LayoutUtils.horizontalOffset(laterButton, laterLabel));
        laterLabel.setY(laterButton.getY() + LayoutUtils.verticalOffset(laterButton, laterLabel));

        buyEdgeLeft.setPosition(laterButton.getRight() + buttonsOffset, buttonsY);
        buyCenter.setPosition(buyEdgeLeft.getRight(), buttonsY);

        // Gap between the two price labels: 70% of an edge width, e.g. 14 for a 20-wide
        // edge.
        final float priceLabelGap = buyEdgeLeft.getWidth() * 0.7f;
        // The center width is chosen so the default buy button is as wide as the later button. For
        // example, with 200 and 20-wide edges, 160 plus two edges gives 200.
        final float buyCenterWidth = laterButton.getWidth() - buyEdgeLeft.getWidth() * 2.0f;
        final float contentWidth = data.isFallback()
                ? buyLabel.getWidth()
                : originalPriceLabel.getWidth() + priceLabel.getWidth() + priceLabelGap;
        // When the text is wider, only the center stretches, so the buy button grows to the right
        // and the later button stays in place.
        if (contentWidth <= buyCenterWidth) {
            buyCenter.setWidth(buyCenterWidth);
        } else {
            buyCenter.setWidth(contentWidth);
        }

        // Placed after the center width is final, so the right cap follows a widened center.
        buyEdgeRight.setPosition(buyCenter.getRight(), buttonsY);

        if (data.isFallback()) {
            buyLabel.setX(buyCenter.getX()
                    + LayoutUtils.horizontalCenter(buyCenter.getWidth(), buyLabel.getWidth()));
            buyLabel.setY(buyCenter.getY()
                    + LayoutUtils.verticalCenter(buyCenter.getHeight(), buyLabel.getHeight()));
        } else {
            // Both labels are centered as one block of contentWidth, and priceLabel follows after
            // the gap.
            originalPriceLabel.setX(buyCenter.getX() + LayoutUtils.horizontalCenter(buyCenter.getWidth(), contentWidth));
            // Each price label is centered vertically on its own preferred height, because the two
            // use different fonts and scales.
            originalPriceLabel.setY(buyCenter.getY()
                    + LayoutUtils.verticalCenter(buyCenter.getHeight(), originalPriceLabel.getPrefHeight()));
            priceLabel.setX(originalPriceLabel.getRight() + priceLabelGap);
            priceLabel.setY(buyCenter.getY()
                    + LayoutUtils.verticalCenter(buyCenter.getHeight(), priceLabel.getPrefHeight()));

            // The strikeLine spans exactly originalPriceLabel's width.
            strikeLine.setWidth(originalPriceLabel.getWidth());
            strikeLine.setX(originalPriceLabel.getX());
            strikeLine.setY(originalPriceLabel.getY() + LayoutUtils.verticalOffset(originalPriceLabel, strikeLine));
        }

        // The badge sits at 85.1% of the panel width and 13.5% of its height below the top, tilted
        // by the rotation set in buildSaleBadge.
        saleBadge.setX(bgTop.getX() + bgTop.getWidth() * 0.851f);
        saleBadge.setY(bgTop.getTop() - bgTop.getHeight() * 0.135f);

        if (data.hasExtra()) {
            // Both loops run 9 seconds out of phase: the description stays 4 s, fades out in 0.5
            // s, stays hidden 4 s and fades back in 0.5 s. The feature list waits 4 s and then
            // mirrors this, so one fades in while the other fades out.
            descriptionGroup.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.delay(4),
                            Actions.fadeOut(.5f),
                            Actions.delay(4),
                            Actions.fadeIn(.5f))));
            featureGroup.addAction(
                    Actions.sequence(
                            Actions.delay(4),
                            Actions.forever(
                                    Actions.sequence(
                                            Actions.fadeIn(.5f),
                                            Actions.delay(4),
                                            Actions.fadeOut(.5f),
                                            Actions.delay(4)
                                    ))));
        }
    }

    private Image createImage(String name) {
        return new Image(new TextureRegionDrawable(atlas.findRegion(name)));
    }

    /**
     * Text goes through localize, which may reverse it, and then through shapeText before it
     * reaches the label.
     */
    private Label createLabel(String key, Label.LabelStyle labelStyle) {
        // The key is localized first, then shaped.
        final String text = LocalizedScreen.shapeText(localize(key));
        return new Label(text, labelStyle);
    }

    private static void centerLabel(Label label) {
        label.setOrigin(Align.center);
        LayoutUtils.scaleLabelFont(label, 30, 50);
    }

    /**
     * The discount is formatted with the default locale, so a localized pattern such as "%d%%"
     * with 30 gives "30%", and the digits follow that locale's digit set. A pattern that
     * String.format rejects leaves the badge empty instead of throwing.
     */
    private void buildSaleBadge() {
        Label.LabelStyle labelStyle = new Label.LabelStyle(badgeFont.getFont(), Color.WHITE);

        String text;
        try {
            text = String.format(Locale.getDefault(), localize("piano_premium_pack_sale"), data.getDiscount());
        } catch (IllegalFormatException ignored) {
            text = "";
        }

        Label label = new Label(text, labelStyle);
        // The badge may be at most 20.8% of the panel width. For example, with a 1000-wide bgTop
        // the limit is 208, and a 260-wide label gets font scale 0.8.
        final float maxWidth = bgTop.getWidth() * 0.20799999f;
        LayoutUtils.scaleLabelFont(label, 30, 30);
        if (label.getWidth() * label.getFontScaleX() > maxWidth) {
            label.setFontScale(maxWidth / label.getWidth());
        }
        // Resized after scaling so the label and the badge group match the scaled text.
        label.setSize(label.getPrefWidth(), label.getPrefHeight());

        saleBadge = new Group();
        saleBadge.addActor(label);
        saleBadge.setSize(label.getWidth(), label.getHeight());
        saleBadge.setOrigin(Align.bottomLeft);
        // Turns clockwise by 32 degrees around the bottom-left corner, the point placed by
        // saleBadge.setX and setY.
        saleBadge.setRotation(-32f);
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
        // One listener instance is shared by the three buy-button images, so each counts as the
        // same button.
        BuyClickListener buyListener = new BuyClickListener(this, listener);
        buyEdgeLeft.addListener(buyListener);
        buyCenter.addListener(buyListener);
        buyEdgeRight.addListener(buyListener);
        laterButton.addListener(new LaterClickListener(this, listener));
    }

    /**
     * Add order is draw order: shadow and panels at the back, the labels after their button images
     * so they draw on top, and the badge last.
     */
    public final void show() {
        addActor(shadow);
        addActor(bgTop);
        addActor(bgBottom);
        addActor(crown);
        addActor(titleLabel);
        addActor(divider);
        // The feature rows go into featureGroup only here, so its fade actions dim all the rows
        // together.
        featureGroup.addActor(songsIcon);
        featureGroup.addActor(allSongsLabel);
        featureGroup.addActor(noAdsIcon);
        featureGroup.addActor(noAdsLabel);
        featureGroup.addActor(instrumentIcon);
        featureGroup.addActor(moreInstrumentsLabel);
        featureGroup.addActor(instrumentsLabel);
        addActor(featureGroup);
        if (data.hasExtra()) {
            addActor(descriptionGroup);
        }
        addActor(laterButton);
        addActor(laterLabel);
        addActor(buyEdgeLeft);
        addActor(buyEdgeRight);
        addActor(buyCenter);
        if (data.isFallback()) {
            addActor(buyLabel);
        } else {
            addActor(originalPriceLabel);
            addActor(priceLabel);
            addActor(strikeLine);
        }
        addActor(saleBadge);

        stage.addActor(this);
        // From now on the back key calls dismiss until release clears the handler.
        setBackHandler(ViewDismissCallback.create(this));
    }

    /**
     * Returns true and reports onLater only when a listener is set; otherwise it returns false,
     * and the back key is reported as not handled.
     */
    final boolean dismiss() {
        boolean handled = false;
        if (listener != null) {
            handled = true;
            listener.onLater();
        }
        return handled;
    }

    private void setBackHandler(BaseScreen.BackHandler callback) {
        BaseScreen screen = (BaseScreen) app.getScreen();
        screen.setBackHandler(callback);
    }

    public final void release() {
        listener = null;

        // Actor.clear drops the click listeners and any actions, so no tap reaches the listener
        // after release.
        buyEdgeLeft.clear();
        buyCenter.clear();
        buyEdgeRight.clear();
        laterButton.clear();

        // Removed from the stage before the atlas and fonts are disposed, so nothing draws with
        // freed textures.
        remove();

        atlas.dispose();
        titleFont.dispose();
        bodyFont.dispose();
        badgeFont.dispose();

        setBackHandler(null);
    }

    /**
     * Sends the key over app.channel with request code 160; the reply is used only to build the
     * font character sets.
     */
    private String translate(String key) {
        Params params = new Params().value(key);
        return app.channel.request(160, params).asString();
    }

    @Override
    public final String localize(String key) {
        Params params = new Params().value(key);
        // Text comes from request code 161; when request code 162 answers true, the characters are
        // reversed, so "abc" becomes "cba".
        String text = app.channel.request(161, params).asString();

        if (app.channel.request(162, null).asBoolean()) {
            text = new StringBuilder(text).reverse().toString();
        }

        return text;
    }
}
