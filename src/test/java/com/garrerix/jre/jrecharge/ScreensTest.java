/*
 * Exercises the screens reached from home under Robolectric: each home button, the top-up spinner
 * chain, a recharge and its listing in Transaction, HisAdapter's status colours and the FAQ list.
 * Network tests first log in a fresh customer through StandIn. The select and recharge helpers
 * drive the three top-up spinners in order, idling the main looper after each so the next spinner
 * is refilled before it is searched.
 */
package com.garrerix.jre.jrecharge;

import static com.garrerix.jre.jrecharge.StandIn.newMobile;
import static com.garrerix.jre.jrecharge.StandIn.nextStarted;
import static com.garrerix.jre.jrecharge.StandIn.open;
import static com.garrerix.jre.jrecharge.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home, top-up, transactions, FAQ and the info pages through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs before every test, since most tests here talk to the backend.
     */
    @Before
    public void startBackend() throws Exception {
        StandIn.start();
    }

    @Test
    public void homeOpensEachScreenAndItsBackButtonReturns() throws Exception {
        Navigation_Home home = Robolectric.buildActivity(Navigation_Home.class).setup().get();
        int[] buttons = {R.id.home_topup, R.id.home_transactions, R.id.home_faq, R.id.home_about,
                R.id.home_contact, R.id.home_privacy};
        // Same order as the buttons array, so index i pairs a button with the activity it must
        // open.
        List<Class<? extends Activity>> screens = Arrays.asList(Easy_Topup.class, Transaction.class, FAQ.class, AboutUs.class,
                Contact_us.class, PrivacyPolicy.class);
        for (int i = 0; i < buttons.length; i++) {
            // open clicks the button and builds the activity it started; that screen's back button
            // must then finish it.
            Activity screen = open(home, buttons[i], screens.get(i));
            screen.findViewById(R.id.backpressfree).performClick();
            assertTrue(screens.get(i).getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void spinnersCascadeForEachProvider() {
        Easy_Topup topup = Robolectric.buildActivity(Easy_Topup.class).setup().get();
        // Each row is provider, category and plan; picking the provider must refill the category
        // spinner and the category must refill the plan spinner, or the plan search fails.
        String[][] cascades = {
                {"M1 Singapore", "M1 TALKTIME", "M1 EZ 2"},
                {"Singtel Singapore", "Singtel Talktime", "SINGTEL EZ $5"},
                {"Singtel Singapore", "Singtel Dataplan", "SINGTEL DATA + EZ $10 1.5 GB 7 DAYS"},
                {"Starhub Singapore", "Starhub Talktime", "STARHUB EZ $ 2"},
                {"Starhub Singapore", "Starhub Dataplan", "STARHUB DATAPLAN EZ 2 - 30 MB 3 DAYS"}};
        for (String[] cascade : cascades) {
            select(topup, cascade[0], cascade[1], cascade[2]);
            assertEquals(cascade[2], ((Spinner) topup.findViewById(R.id.topup)).getSelectedItem());
        }
    }

    @Test
    public void rechargeIsRecordedAndReturnsHomeAndAnUnsetFieldIsRefused() throws Exception {
        String mobile = newMobile();
        Navigation_Home home = StandIn.logIn(StandIn.verifiedCustomer(mobile, "pw1"), mobile, "pw1");
        Easy_Topup topup = open(home, R.id.home_topup, Easy_Topup.class);
        // Sharedata shows the mobile the customer logged in with.
        assertEquals(mobile, ((TextView) topup.findViewById(R.id.Sharedata)).getText().toString());

        ((EditText) topup.findViewById(R.id.mMobileNo)).setText("91234567");
        // Plan is null, so only provider and category are picked and the plan stays unset, which
        // the click must refuse.
        select(topup, "M1 Singapore", "M1 TALKTIME", null);
        topup.findViewById(R.id.recharge_now).performClick();
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(topup).getNextStartedActivity());

        // A full recharge starts Navigation_Home, toasts success and finishes the top-up screen.
        recharge(topup, "91234567", "M1 Singapore", "M1 TALKTIME", "M1 EZ $10");
        assertEquals("Recharge Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(topup.isFinishing());
    }

    @Test
    public void transactionsListTheCustomersRecharges() throws Exception {
        String mobile = newMobile();
        Navigation_Home home = StandIn.logIn(StandIn.verifiedCustomer(mobile, "pw2"), mobile, "pw2");
        // Two recharges with different numbers, providers and prices, so each row's fields can be
        // told apart.
        recharge(open(home, R.id.home_topup, Easy_Topup.class), "91234567", "M1 Singapore", "M1 TALKTIME", "M1 EZ $10");
        recharge(open(home, R.id.home_topup, Easy_Topup.class), "87654321", "Starhub Singapore", "Starhub Dataplan",
                "STARHUB DATAPLAN EZ $7 - 1GB 7 DAYS");

        Transaction transaction = open(home, R.id.home_transactions, Transaction.class);
        RecyclerView list = transaction.findViewById(R.id.history);
        // Polls until the adapter holds two items and the RecyclerView has laid out two children;
        // returning null keeps waitFor polling.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2 ? list : null);
        // Expected rows in recharge order; the price column shows only the amount, for example
        // "$10" for the first plan.
        String[][] rows = {{"M1 Singapore", "91234567", "$10", "M1 EZ $10"},
                {"Starhub Singapore", "87654321", "$7", "STARHUB DATAPLAN EZ $7 - 1GB 7 DAYS"}};
        for (int i = 0; i < rows.length; i++) {
            android.view.View row = list.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.mHisCompany));
            assertEquals(rows[i][1], text(row, R.id.mHisMob));
            assertEquals(rows[i][2], text(row, R.id.mHisPrice));
            assertEquals(rows[i][3], text(row, R.id.plan));
            assertEquals("Success", text(row, R.id.mStatus));
            // The date is checked only by shape, year-month-day then hours:minutes, since the
            // backend stamps it at recharge time.
            assertTrue(text(row, R.id.mHisDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        }
    }

    @Test
    public void eachHistoryRowIsColouredByItsOwnStatus() {
        // The adapter is fed hand-made rows, so no network is needed; only status is set.
        ArrayList<HistPojo> pojos = new ArrayList<>();
        for (String status : new String[]{"Failed", "Success"}) {
            HistPojo p = new HistPojo();
            p.status = status;
            pojos.add(p);
        }
        HisAdapter adapter = new HisAdapter(pojos, RuntimeEnvironment.getApplication());
        // The first colour is expected for "Failed" and the second for "Success", in row order.
        int[] colours = {Color.parseColor("#f22d06"), Color.parseColor("#32ab36")};
        for (int i = 0; i < colours.length; i++) {
            // A fresh holder per row shows that each bind sets the colour from its own row rather
            // than keeping the previous one.
            HisAdapter.History row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(row, i);
            assertEquals(colours[i], row.status.getCurrentTextColor());
        }
    }

    @Test
    public void faqShowsItsQuestionsAndEachAnswerOnExpanding() {
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        ExpandableListView list = faq.findViewById(R.id.calling_card);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Each row is a question and the start of its answer; only that prefix of the answer is
        // compared.
        String[][] faqs = {{"What is TopupHub.example?", "No matter how many borders"},
                {"Manage Payments on One Platform", "With TopupHub you can pay"},
                {"Recharge in over 140 countries", "Below you can find the countries"}};
        assertEquals(faqs.length, adapter.getGroupCount());
        for (int i = 0; i < faqs.length; i++) {
            assertEquals(faqs[i][0], ((TextView) adapter.getGroupView(i, false, null, list)).getText().toString());
            // expandGroup returns true when the group actually expanded.
            assertTrue(list.expandGroup(i));
            String answer = ((TextView) adapter.getChildView(i, 0, true, null, list)).getText().toString();
            assertTrue(answer, answer.startsWith(faqs[i][1]));
        }
    }

    /** Picks the provider, then the category, then the plan (none when plan is null). */
    private static void select(Activity topup, String provider, String category, String plan) {
        String[] items = {provider, category, plan};
        int[] spinners = {R.id.service, R.id.categories, R.id.topup};
        // Stops at the first null item, so a null plan leaves the plan spinner untouched.
        for (int i = 0; i < spinners.length && items[i] != null; i++) {
            Spinner spinner = topup.findViewById(spinners[i]);
            int position = 0;
            // Linear search by equality; an item not in the adapter runs the index past the end.
            while (!spinner.getAdapter().getItem(position).equals(items[i])) {
                position++;
            }
            spinner.setSelection(position);
            // Idling runs the selection listener, which refills the next spinner before the loop
            // searches it.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Fills the number, picks all three spinners, taps recharge and expects Navigation_Home to be
     * started.
     */
    private static void recharge(Easy_Topup topup, String mobile, String provider, String category, String plan)
            throws Exception {
        ((EditText) topup.findViewById(R.id.mMobileNo)).setText(mobile);
        select(topup, provider, category, plan);
        topup.findViewById(R.id.recharge_now).performClick();
        assertEquals(Navigation_Home.class.getName(), nextStarted(topup).getComponent().getClassName());
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
