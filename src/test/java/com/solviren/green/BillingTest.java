/*
 * Tests the billing calls of the game screen against BillingSdk, whose products and purchases a
 * test sets through static calls before the activity starts. setUp resets the shared test state,
 * and tearDown resets BillingSdk so one test's products never reach the next. With nothing set,
 * queries know no products, prices are empty and a purchase ends with code 4 sent to Unity. With a
 * product and two purchases set, the prices and both kinds of purchase reach Unity.
 */
package com.solviren.green;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.billing.BillingSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Before
    public void setUp() {
        TestState.reset();
    }

    @After
    public void tearDown() {
        BillingSdk.reset();
    }

    /**
     * Returns the newest message under the "Unity" tag. It throws IndexOutOfBoundsException when
     * none was logged.
     */
    private static String lastUnityMessage() {
        List<String> sent = GameScreenTest.logs("Unity");
        return sent.get(sent.size() - 1);
    }

    @Test
    public void purchaseFlowEndsUnpaidAndUnityHearsTheCode() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity game = controller.get();
        game.green_hideSplashPage();
        assertTrue(game.green_isBillingInitSuccess());

        game.green_queryBillingProductDetails("{\"sourceKeys\":[\"coins_100\"],\"targetKeys\":[\"vip_month\"]}");
        assertTrue(GameScreenTest.logs("BillingSdk").contains("queryProductDetails known 0"));
        // An unknown product gives an empty price, not null.
        assertEquals("", game.green_getBillingProductPrice("coins_100"));

        game.green_launchBillingFlow("coins_100");
        // The code in parentheses at the end of the Unity message is the purchase result. Here it
        // is 4, and the same code comes back from the history query.
        assertTrue(lastUnityMessage().endsWith("onBillingPurchasesResult@5(4)"));
        game.green_queryBillingPurchaseHistory();
        assertTrue(lastUnityMessage().endsWith("onBillingPurchasesResult@5(4)"));

        controller.pause().resume();
        // Pausing and resuming the activity passes the resume on to billing under the "BillingSdk"
        // tag.
        assertTrue(GameScreenTest.logs("BillingSdk").contains("onResume UnityPlayerActivity"));
        controller.pause().stop().destroy();
        // Destroying the activity ends billing, so the init flag reads false afterwards.
        assertFalse(game.green_isBillingInitSuccess());
    }

    @Test
    public void productsAndPurchasesThatATestSetsReachTheGame() throws Exception {
        // These are set before the activity is built so that billing, started during setup(),
        // already sees them.
        BillingSdk.setProduct("coins_100", "$0.99", "$1.99");
        BillingSdk.setPurchase("coins_100", "order-1", false);
        BillingSdk.setPurchase("vip_month", "order-2", true);
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        game.green_hideSplashPage();

        assertEquals("$0.99", game.green_getBillingProductPrice("coins_100"));
        assertEquals("$1.99", game.green_getBillingProductOriginalPrice("coins_100"));
        game.green_launchBillingFlow("coins_100");
        assertTrue(lastUnityMessage().endsWith("(1)"));

        game.green_queryBillingPurchaseHistory();
        List<String> sent = GameScreenTest.logs("Unity");
        // The history query sends two messages: the in-app purchase JSON second to last, then the
        // subscription last.
        String iap = sent.get(sent.size() - 2);
        // Cuts the JSON out of a message of the form "...({...})": it starts at the "{" after "("
        // and drops the final ")".
        JSONObject purchase = new JSONObject(iap.substring(iap.indexOf("({") + 1, iap.length() - 1));
        // The purchase object has exactly three keys, holding the product id, the order id and the
        // package name.
        assertEquals(3, purchase.length());
        assertTrue(purchase.toString().contains("\"coins_100\"") && purchase.toString().contains("\"order-1\"")
                && purchase.toString().contains("\"com.solviren.green\""));
        assertTrue(lastUnityMessage().endsWith("onBillingSubscribePurchased@5(vip_month)"));
    }
}
