/*
 * Lays out a horizontal, wrapping row of cards inside a scene2d group and lets the user drag,
 * fling or tap to bring one card to the center. The builder's cards are placed once by
 * layoutCards. After that, every move shifts all cards by the same offset, either directly while
 * panning or through 0.4-second moveBy actions from animateCenter. While the animating flag is
 * set, act wraps cards that leave the group around to the other end and fades them by their
 * distance from the center. A delayed action then clears the flag and reports the centered card's
 * index to the selection listener.
 */
package com.dradario.moreapps.cards.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CardCarousel extends Group {
  public static final Marker MARKER = new Marker((byte) 0);
  /**
   * Null unless the builder's setListeners was called, so every caller checks it before use.
   */
  private SelectionListener selectionListener;
  /**
   * Gap between neighboring cards. It is also part of the wrap distance in act.
   */
  private final float spacing;
  private final CardCarousel.CardClickListener clickListener;
  private final CardGestureListener gestureListener;
  /**
   * Cards in layout order; the indices reported to the listener are positions in this list.
   */
  private final List<CardView> cards;
  /**
   * Set by moveCard and cleared only by onMoveFinished. act wraps and fades only while it is true,
   * so a pan leaves it set until the next centering move ends.
   */
  private boolean animating;
  private final CarouselBuilder config;

  public static final CardView getCenterCard(CardCarousel carousel) {
    return carousel.findCenterCard();
  }

  public static final void centerOn(CardCarousel carousel, CardView card) {
    carousel.animateCenter(card);
  }

  /**
   * Brings the card before the center card to the center, wrapping from the first card to the
   * last. With exactly two cards there is no wrap, so nothing happens when the first one is
   * centered.
   */
  public static final void moveToPrevious(CardCarousel carousel) {
    CardView card = carousel.findCenterCard();
    if (card != null) {
      if (carousel.cards.size() != 2 || carousel.cards.indexOf(card) != 0) {
        int index = carousel.cards.indexOf(card) - 1;
        CardView carouselCard;
        if (index >= 0) {
          carouselCard = carousel.cards.get(index);
        } else {
          carouselCard = carousel.cards.get(index + carousel.cards.size());
        }

        // Parks the target just left of the center card first, so it slides in from the left even
        // if wrapping had left it on the far right.
        carouselCard.setX(card.getX() - carousel.spacing - carouselCard.getWidth());
        carousel.animateCenter(carouselCard);
      }
    }
  }

  /**
   * Mirror of moveToPrevious: it centers the card after the center card and wraps from the last
   * card to the first, except with two cards when the second is already centered.
   */
  public static final void moveToNext(CardCarousel carousel) {
    CardView card = carousel.findCenterCard();
    if (card != null) {
      if (carousel.cards.size() != 2 || carousel.cards.indexOf(card) != 1) {
        int index = carousel.cards.indexOf(card) + 1;
        CardView carouselCard;
        if (index < carousel.cards.size()) {
          carouselCard = carousel.cards.get(index);
        } else {
          carouselCard = carousel.cards.get(index - carousel.cards.size());
        }

        // Parks the target just right of the center card before the shared slide.
        carouselCard.setX(card.getX() + card.getWidth() + carousel.spacing);
        carousel.animateCenter(carouselCard);
      }
    }
  }

  /**
   * Runs 0.4 seconds after animateCenter, when the card moves end. It stops wrapping and fading
   * and reports the index of whichever card is now nearest the center.
   */
  public static final void onMoveFinished(CardCarousel carousel) {
    carousel.animating = false;
    SelectionListener selectionListener = carousel.selectionListener;
    if (selectionListener != null) {
      List<CardView> cardList = carousel.cards;
      CardView card = carousel.findCenterCard();
      Intrinsics.checkParameterIsNotNull(cardList, "$receiver");
      selectionListener.onSelected(cardList.indexOf(card));
    }

  }

  /**
   * Order matters: the size and spacing must be set before layoutCards, which centers the first
   * card using the group width and spaces the rest with spacing.
   */
  private CardCarousel(CarouselBuilder config) {
    this.config = config;
    this.cards = new ArrayList<CardView>();
    this.gestureListener = new CardGestureListener();
    this.clickListener = new CardClickListener();
    this.selectionListener = this.config.getListener();
    this.spacing = this.config.getSpacing();
    this.setSize(this.config.getSize().x, this.config.getSize().y);
    this.setPosition(this.config.getPosition().x, this.config.getPosition().y);
    this.addListener(this.gestureListener);
    this.addListener(this.clickListener);
    this.layoutCards(this.config.getCards());
  }

  public CardCarousel(CarouselBuilder config, byte marker) {
    this(config);
  }

  public final CarouselBuilder getConfig() {
    return this.config;
  }

  public final List<CardView> getCards() {
    return this.cards;
  }

  public final CardCarousel.CardClickListener getClickListener() {
    return this.clickListener;
  }

  public final SelectionListener getSelectionListener() {
    return this.selectionListener;
  }

  @Override
  public void act(float delta) {
    Iterator<CardView> cardIterator;
    CardView card;
    // Runs the card and group actions first, so wrapping and fading see this frame's positions.
    super.act(delta);
    if (this.animating) {
      int count = this.cards.size();
      Ref.FloatRef xRef = new Ref.FloatRef();
      Ref.FloatRef widthRef = new Ref.FloatRef();
      cardIterator = this.cards.iterator();

      // Wrap cards that left the visible area around to the other side.
      while (cardIterator.hasNext()) {
        card = cardIterator.next();
        xRef.element = card.getX();
        widthRef.element = card.getWidth();
        // A card fully past the left edge jumps right by one full cycle, count times width plus
        // spacing. For example, three 300-wide cards with spacing 35 span 1005, so a card at -320
        // moves to 685. The cycle length uses this card's width for all cards.
        if (xRef.element < -widthRef.element) {
          card.setX(card.getX() + (count * widthRef.element + this.spacing * count));
        } else if (xRef.element > this.getWidth()) {
          card.setX(card.getX() - (count * widthRef.element + this.spacing * count));
        }
      }

      float centerX = this.getWidth() * 0.5F;
      Ref.FloatRef distanceToCenter = new Ref.FloatRef();
      cardIterator = this.cards.iterator();

      // Fade cards out the further they are from the center.
      while (cardIterator.hasNext()) {
        card = cardIterator.next();
        distanceToCenter.element = Math.abs(centerX - (card.getX() + card.getWidth() * 0.5F));
        float alpha;
        if (distanceToCenter.element == 0.0F) {
          alpha = 1.0F;
        } else {
          // The ratio centerX/distance is scaled by 0.6, clamped to 0.6..1, then eased with
          // sineIn. In a 1136-wide group, a card 284 from the center gets 1.2, which clamps to 1
          // and gives alpha 1. A card 568 away gets 0.6, which sineIn maps to about 0.76, the
          // lowest alpha a card can reach.
          alpha = MathUtils.clamp(centerX / distanceToCenter.element * 0.6F, 0.6F, 1.0F);
          alpha = Interpolation.sineIn.apply(0.6F, 1.0F, alpha);
        }

        Color cardColor = card.getColor();
        cardColor.a = alpha;
      }
    }

  }

  /**
   * Animates the card at this list index to the center. An index outside the list makes get throw.
   */
  public final void centerCardAt(int index) {
    CardView centerCard = this.cards.get(index);
    this.animateCenter(centerCard);
  }

  /**
   * Places cards starting at the center and going right, each one card width plus spacing apart.
   * With three or more cards, the last one goes left of the first, so the center card has a
   * neighbor on each side; with two cards, the second stays on the right. Example: a group 1136
   * wide with 300-wide cards and spacing 35 gives baseX 418, then 753, and 83 for the last of
   * three.
   */
  private void layoutCards(List<CardView> cards) {
    int position = 0;
    Iterator<CardView> cardIterator = cards.iterator();

    while(cardIterator.hasNext()) {
      CardView card = cardIterator.next();
      position = position + 1;
      Intrinsics.checkParameterIsNotNull(cards, "$receiver");
      int lastIndex = position == cards.size()?1:0;
      this.addActor(card);
      int placedCount = this.cards.size();
      float baseX = (this.getWidth() - card.getWidth()) * 0.5F;
      if (lastIndex != 0) {
        if (placedCount == 0) {
          card.setX(baseX);
        } else if (placedCount == 1) {
          card.setX(baseX + card.getWidth() + this.spacing);
        } else {
          card.setX(baseX - card.getWidth() - this.spacing);
        }
      } else {
        card.setX(baseX + (float)placedCount * (card.getWidth() + this.spacing));
      }

      this.cards.add(card);
    }

  }

  /**
   * targetX is a shift, not a position: it is the offset that puts this card's center on the
   * group's center. It is applied to every card, so the gaps are kept. Example: a group 1136 wide
   * and a 300-wide card at 753 give 568-753-150 = -335.
   */
  private void animateCenter(CardView card) {
    Iterator<CardView> cardIterator;
    CardView other;
    float centerX = this.getWidth() * 0.5F;
    float targetX = centerX - card.getX() - card.getWidth() * 0.5F;
    // Clearing the group's actions drops any pending completion from an earlier move, so only the
    // latest move reports a selection. The 0.4-second delay matches the card move duration.
    this.clearActions();
    this.addAction(Actions.delay(0.4F, Actions.run(new Runnable() {
      @Override
      public final void run() {
        onMoveFinished(CardCarousel.this);
      }
    })));
    cardIterator = this.cards.iterator();

    while(cardIterator.hasNext()) {
      other = cardIterator.next();
      // Drops each card's unfinished move, so the shift applies from where the card stands now.
      other.clearActions();
      // Mask 4 only resets offsetY, which is already 0, so the given offset, the 0.4-second
      // duration and sineOut are used.
      moveCardWithDefaults(this, other, targetX, 0.0F, 0.4F, Interpolation.sineOut, 4);
    }

  }

  /**
   * Returns the card whose center is nearest the group's center, or null when there are no cards.
   * The strict comparison keeps the earlier card on a tie.
   */
  private CardView findCenterCard() {
    Iterable<CardView> cardIterable = this.cards;
    Collection<Pair<CardView, Float>> centers = new ArrayList<Pair<CardView, Float>>(CollectionsKt.collectionSizeOrDefault(cardIterable, 10));
    Iterator<CardView> cardIterator = cardIterable.iterator();

    while(cardIterator.hasNext()) {
      CardView card = cardIterator.next();
      float centerX = card.getX() + card.getWidth() * 0.5F;
      centers.add(TuplesKt.to(card, centerX));
    }

    Iterator<Pair<CardView, Float>> pairIterator = centers.iterator();
    Pair<CardView, Float> closest;
    if (!pairIterator.hasNext()) {
      closest = null;
    } else {
      closest = pairIterator.next();
      if (pairIterator.hasNext()) {
        float minDelta = Math.abs(this.getWidth() * 0.5F - ((Number)closest.getSecond()).floatValue());

        do {
          Pair<CardView, Float> candidate = pairIterator.next();
          float delta = Math.abs(this.getWidth() * 0.5F - ((Number)candidate.getSecond()).floatValue());
          if (Float.compare(minDelta, delta) > 0) {
            closest = candidate;
            minDelta = delta;
          }
        } while(pairIterator.hasNext());
      }
    }

    return closest != null?closest.getFirst():null;
  }

  // Each set bit of the mask replaces the matching argument with its default value.
  private static void moveCardWithDefaults(CardCarousel carousel, CardView card, float offsetX, float offsetY, float duration, Interpolation interpolation, int defaultsMask) {
    if ((defaultsMask & 2) != 0) {
      offsetX = 0.0F;
    }

    if ((defaultsMask & 4) != 0) {
      offsetY = 0.0F;
    }

    if ((defaultsMask & 8) != 0) {
      duration = 0.1F;
    }

    if ((defaultsMask & 16) != 0) {
      Interpolation linear = Interpolation.linear;
      Intrinsics.checkExpressionValueIsNotNull(linear, "Interpolation.linear");
      interpolation = linear;
    }

    carousel.moveCard(card, offsetX, offsetY, duration, interpolation);
  }

  /**
   * Sets animating before queuing a relative moveBy, so act starts wrapping and fading on the next
   * frame.
   */
  private void moveCard(CardView card, float offsetX, float offsetY, float duration, Interpolation interpolation) {
    this.animating = true;
    Intrinsics.checkParameterIsNotNull(interpolation, "interpolation");
    card.addAction(Actions.moveBy(offsetX, offsetY, duration, interpolation));
  }


  /// Listener for picking/selecting one of the cards.
  public interface SelectionListener {

    /// Raised when the center card changes.
    void onSelected(int index);

    /// Raised when a user taps the centered card.
    void onClicked(int index);

  }

  /**
   * Tapping the centered card reports a click with its index, and tapping any other card centers
   * it instead. Taps whose target is not a CardView are ignored.
   */
  public final class CardClickListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
      Actor tappedActor = event != null?event.getTarget():null;
      CardView centerCard = CardCarousel.getCenterCard(CardCarousel.this);
      if (tappedActor instanceof CardView) {
        if (Intrinsics.areEqual(tappedActor, centerCard)) {
          SelectionListener listener = CardCarousel.this.getSelectionListener();
          if (listener != null) {
            // layoutCards copied the builder's list into cards in the same order, so this index
            // matches the selection indices.
            listener.onClicked(CardCarousel.this.getConfig().getCards().indexOf(tappedActor));
          }
        } else {
          CardCarousel.centerOn(CardCarousel.this, (CardView)tappedActor);
        }

      }
    }
  }

  /**
   * Drags move all cards with the finger, fast flings step one card, and touchUp snaps the nearest
   * card to the center after a drag.
   */
  public final class CardGestureListener extends ActorGestureListener {
    private boolean flung;

    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
      boolean swipeable = true;
      // Any drag cancels the pending tap, so releasing over a card does not count as a click.
      CardCarousel.this.getClickListener().cancel();
      int cardCount = CardCarousel.this.getCards().size();
      // A single card never moves. With two cards, the centered one cannot be dragged past either
      // end: dragging left is blocked when the second is centered, and dragging right when the
      // first is.
      if (cardCount > 1) {
        if (cardCount == 2) {
          CardView centerCard = CardCarousel.getCenterCard(CardCarousel.this);
          if (centerCard != null && (CardCarousel.this.getCards().indexOf(centerCard) == 1 && deltaX < 0.0F || CardCarousel.this.getCards().indexOf(centerCard) == 0 && deltaX > 0.0F)) {
            swipeable = false;
          }
        }
      } else {
        swipeable = false;
      }

      if (swipeable) {
        // Cancels a pending onMoveFinished, so a drag during an animation reports no selection.
        // animating stays set through moveCard.
        CardCarousel.this.clearActions();
        Iterator<CardView> cardIterator = CardCarousel.this.cards.iterator();

        while(cardIterator.hasNext()) {
          CardView item = cardIterator.next();
          // Mask 24 sets bits 8 and 16, so the 0 duration becomes 0.1 seconds and the null
          // interpolation becomes linear.
          moveCardWithDefaults(CardCarousel.this, item, deltaX, 0.0F, 0.0F, null, 24);
        }
      }

    }

    @Override
    public void fling(InputEvent event, float velocityX, float velocityY, int button) {
      if (CardCarousel.this.getCards().size() > 1) {
        // Flings faster than 1000 px/s move by one card, and a rightward fling shows the previous
        // card. The flung flag tells touchUp that this was a fling.
        if (velocityX > 1000.0F) {
          this.flung = true;
          CardCarousel.moveToPrevious(CardCarousel.this);
        } else if (velocityX < -1000.0F) {
          this.flung = true;
          CardCarousel.moveToNext(CardCarousel.this);
        }
      }

    }

    /**
     * After a fling, the flag is cleared and the tap cancelled, because the fling has already
     * started a move. After a drag or tap on a card, the nearest card is animated to the exact
     * center if it is not there already, which snaps a pan into place.
     */
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      if (this.flung) {
        this.flung = false;
        CardCarousel.this.getClickListener().cancel();
      } else {
        if (!this.flung) {
          Actor tappedActor = event != null?event.getTarget():null;
          if (tappedActor instanceof CardView) {
            CardView centerCard = CardCarousel.getCenterCard(CardCarousel.this);
            // Uses exact float equality, so any leftover offset, however small, starts a new
            // centering move.
            if (centerCard != null && centerCard.getX() + centerCard.getWidth() * 0.5F != CardCarousel.this.getWidth() * 0.5F) {
              CardCarousel.centerOn(CardCarousel.this, centerCard);
            }
          }
        }

      }
    }
  }

  public static final class Marker {
    private Marker() {
      super();
    }

    public Marker(byte marker) {
      this();
    }
  }

  /// Builder for constructing an instance of <see cref="CardCarousel" /> type.
  public static final class CarouselBuilder {
    /**
     * Cards in the order they will be laid out.
     */
    private final List<CardView> cards;
    private final Vector2 size;
    private final Vector2 position;
    /**
     * Stays null unless setListeners is called.
     */
    private SelectionListener selectionListener;
    private float spacing;

    public final List<CardView> getCards() {
      return this.cards;
    }

    /**
     * Returns the live vector that setSize writes into. The carousel reads its x and y once, at
     * construction.
     */
    public final Vector2 getSize() {
      return this.size;
    }

    public final Vector2 getPosition() {
      return this.position;
    }

    public final SelectionListener getListener() {
      return this.selectionListener;
    }

    public final float getSpacing() {
      return this.spacing;
    }

    /// Adds the specified card to the Carousel.
    public final void addCard(CardView card) {
      Intrinsics.checkParameterIsNotNull(card, "card");
      this.cards.add(card);
    }

    /// Adds the specified delegates as listeners for the events raised when center card is selected or tapped.
    public final void setListeners(Function1<? super Integer, Unit> onSelected, Function1<? super Integer, Unit> onClicked) {
      Intrinsics.checkParameterIsNotNull(onSelected, "onSelected");
      Intrinsics.checkParameterIsNotNull(onClicked, "onClicked");
      this.selectionListener = new BuilderSelectionListener(onSelected, onClicked);
    }

    /// Sets the size of Carousel.
    public final void setSize(float width, float height) {
      this.size.set(width, height);
    }

    /// Sets the position of Carousel.
    public final void setPosition(float x, float y) {
      this.position.set(x, y);
    }

    /// Sets padding between cards.
    public final void setSpacing(float value) {
      this.spacing = value;
    }

    /**
     * Defaults: 1136 by 640 at the origin with spacing 35, used whenever init does not change
     * them.
     */
    public CarouselBuilder() {
      super();
      this.cards = new ArrayList<CardView>();
      this.size = new Vector2(1136F, 640F);
      this.position = new Vector2(0.0F, 0.0F);
      this.spacing = 35.0F;
    }
  }
}
