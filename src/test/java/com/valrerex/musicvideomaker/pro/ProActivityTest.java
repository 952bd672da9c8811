/*
 * Robolectric tests of the upgrade screen that opens from the home screen's pro button. Each test
 * reaches ProActivity through openFromHome, which clicks that button and builds the activity from
 * the intent the home screen started. One test switches the plan, taps continue while billing is
 * not connected, and closes the screen. The other feeds a bought item straight into the billing
 * manager's private purchase listener and checks that the app, the upgrade screen and the home
 * screen all react. The AppPreferences singleton carries the in-app flag between tests, so it is
 * reset after each one.
 */
package com.valrerex.musicvideomaker.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.sunfire.photoeditor.collagemaker.R;
import com.valrerex.musicvideomaker.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import app.util.AppPreferences;
import billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    // AppPreferences keeps its preferences across tests
    @After
    public void unpaid() {
        // Clears the in-app flag that the purchase test sets, so the next test starts unpaid.
        AppPreferences.getInstance().setInapp(false);
    }

    /**
     * Under Robolectric, the click only records the started intent. Building ProActivity from that
     * intent runs it with whatever extras the home screen put in.
     */
    private ProActivity openFromHome(MainActivity home) {
        home.findViewById(R.id.pro_view).performClick();
        return Robolectric.buildActivity(ProActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private boolean checked(ProActivity pro, int id) {
        return ((CheckBox) pro.findViewById(id)).isChecked();
    }

    @Test
    public void planIsChosenAndContinueStaysUnpaidWithoutPlay() {
        // A fresh upgrade screen has the year plan checked and its highlight view shown.
        ProActivity pro = openFromHome(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(checked(pro, R.id.year_checkbox));
        assertEquals(View.VISIBLE, pro.findViewById(R.id.year_awesome_view).getVisibility());

        // Tapping the month row moves the check to the month plan. It also hides the year
        // highlight as INVISIBLE, which keeps its space in the layout.
        pro.findViewById(R.id.month_layout).performClick();
        assertTrue(checked(pro, R.id.month_checkbox));
        assertFalse(checked(pro, R.id.year_checkbox));
        assertEquals(View.INVISIBLE, pro.findViewById(R.id.year_awesome_view).getVisibility());

        // No billing connection exists here, so continue only shows the billing_not_ready toast
        // and never sets the subscription flag.
        pro.findViewById(R.id.continue_view).performClick();
        assertEquals(pro.getString(R.string.billing_not_ready), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.getInstance().isSubscription());

        pro.findViewById(R.id.close_view).performClick();
        assertTrue(pro.isFinishing());
    }

    @Test
    public void purchaseReportedByBillingMakesTheAppPro() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProActivity pro = openFromHome(home);

        // Play answers the in-app purchase query with a bought item
        Field field = BillingManager.class.getDeclaredField("inappPurchasesListener");
        // The listener field is private. Making it accessible lets the test answer the purchase
        // query itself, as if billing had returned.
        field.setAccessible(true);
        // The second argument is the signature, left empty. The test's later checks rely on the
        // manager recognising this product id as the in-app unlock.
        Purchase purchase = new Purchase("{\"productId\":\"sun_fire_pcm2_inapp_1\",\"purchaseToken\":\"token\","
                + "\"purchaseState\":0,\"acknowledged\":true}", "");
        ((PurchasesResponseListener) field.get(BillingManager.getInstance())).onQueryPurchasesResponse(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        // Runs the tasks queued on the main looper, so any UI work posted by the listener has
        // happened before the assertions.
        ShadowLooper.idleMainLooper();

        assertTrue(AppPreferences.getInstance().isInapp());
        assertTrue(pro.isFinishing());
        // The home activity stays alive and hides its pro button once the app counts as paid.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.pro_view).getVisibility());
    }
}
