/*
 * Tests the exit dialog's buttons and banner under Robolectric. A plain activity is given a store
 * activity that accepts https VIEW links, so a link click becomes a recorded started intent that
 * the tests read back from the shadow activity. Setup shows one dialog with no feature config.
 * Each test clicks one control and checks either whether the activity is finishing or which link
 * was opened. The last test instead starts the whole app, presses back on its main screen and
 * looks for a newly shown exit dialog.
 */
package com.dradario.exit_dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dradario.PianoApp;
import com.dradario.analytics.Analytics;
import com.dradario.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogsTest {
    private Activity activity;
    private ExitDialog dialog;

    @Before
    public void showDialog() {
        // setup() runs the activity through create, start and resume, so the dialog is shown on a
        // live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a store app that opens the links
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Store");
        // Without an activity that resolves https VIEW intents, a link click would not come out as
        // a recorded started intent. The package manager is therefore given a store activity with
        // a matching filter.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit activity resolution only matches filters that carry CATEGORY_DEFAULT, so the
        // filter needs it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(store, filter);
        // A null feature leaves the dialog with its default banner. The controller is an anonymous
        // subclass that overrides nothing.
        dialog = ExitDialogs.show(activity, Market.GOOGLE_PLAY, AppProduct.GUITAR_FREE, null,
                new ExitDialogController(Analytics.getInstance()) {});
    }

    private String openedLink() {
        // getNextStartedActivity removes the oldest recorded intent, so each call consumes one. If
        // nothing was started it returns null, and the next line then throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void yesFinishesTheActivity() {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noClosesTheDialogAndTheActivityStays() {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", openedLink());
    }

    @Test
    public void bannerOpensTheProductPage() {
        View header = dialog.findViewById(com.github.javiersantos.materialstyleddialogs.R.id.md_styled_header);
        // The black background of the header's parent pins the default banner's colour before the
        // click.
        assertEquals(Color.BLACK, ((ColorDrawable) ((View) header.getParent()).getBackground()).getColor());
        header.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.guitar&referrer=utm_source%3Dpiano_exit_popup",
                openedLink());

        // an advertised app that no model matches leaves the default model's banner
        ExitDialogFeature feature = new ExitDialogFeature();
        // This item's package matches no banner model, so the dialog must keep the default
        // product's link rather than lose its banner.
        feature.setExitApps(new ExitDialogFeature.ExitAppItem[]{new ExitDialogFeature.ExitAppItem("unknown_exit", "com.example.unknown")});
        dialog = ExitDialogs.show(activity, Market.GOOGLE_PLAY, AppProduct.GUITAR_FREE, feature,
                new ExitDialogController(Analytics.getInstance()) {});
        dialog.findViewById(com.github.javiersantos.materialstyleddialogs.R.id.md_styled_header).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.guitar&referrer=utm_source%3Dpiano_exit_popup",
                openedLink());
    }

    @Test
    public void backOnTheMainScreenAsksWithTheDialog() {
        Device device = Device.start(PianoApp.class);
        // 4.5 s of simulated time lets the app get past its start to the main screen before back
        // is sent.
        device.runFor(4.5);
        device.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Two frames let the key event be handled and the dialog be shown.
        device.frames(2);
        // Comparing against the setup's dialog proves that the back press opened a new exit
        // dialog, not the one left over from setup.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
