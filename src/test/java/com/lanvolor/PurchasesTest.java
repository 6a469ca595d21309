/*
 * Checks the paid features against ManageDBBuy and the store: credits that unlock riders, the
 * subscription that keeps a live session refreshing, ad removal, and the push service's log.
 * StoreBilling.store is static and answers every purchase as unpaid until PaidStore.install()
 * replaces it, so tests that install it rely on the @After hook to restore the unpaid store.
 * Billing is built directly with the same extra a locked rider tap sends, and purchases are made
 * by clicking its buttons.
 */
package com.lanvolor;

import static com.lanvolor.AppRunner.idle;
import static com.lanvolor.AppRunner.menu;
import static com.lanvolor.AppRunner.screen;
import static com.lanvolor.AppRunner.start;
import static com.lanvolor.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.layout.ClassificheFragment;
import com.lanvolor.layout.SchedaPilotaFragment;
import com.lanvolor.store.PaidStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    /**
     * store is static, so without this hook a test that installed PaidStore would make every later
     * test's purchases succeed.
     */
    @After
    public void unpaidStore() {
        PaidStore.uninstall();
    }

    private static Billing buy(HomeActivity activity, int button) {
        Intent intent = new Intent(activity, Billing.class).putExtra("com.lanvolorchiamata", 2);
        // setup() moves the activity through create, start and resume, so its purchase buttons
        // exist before the click.
        Billing billing = Robolectric.buildActivity(Billing.class, intent).setup().get();
        billing.findViewById(button).performClick();
        return billing;
    }

    @Test
    public void theStoreAnswersUnpaidSoNothingIsRecorded() throws Exception {
        HomeActivity activity = start("2019");
        // All four products fail the same way: the failure text shows and the screen stays open,
        // whereas a paid credit finishes it.
        for (int button : new int[]{R.id.btnCrediti3, R.id.btnCredito1, R.id.btnAbbonamento, R.id.btnPubblicita}) {
            Billing billing = buy(activity, button);
            assertEquals("Acquisto non riuscito", ((TextView) billing.findViewById(R.id.txInfoBilling)).getText().toString());
            assertFalse(billing.isFinishing());
        }
        ManageDBBuy db = new ManageDBBuy(activity);
        assertEquals(0, db.getCredito());
        assertFalse(db.leggiAbb());
        assertFalse(db.leggiPub());
    }

    @Test
    public void aBoughtCreditUnlocksTheLockedRiderOnceAndABoughtRiderOpensFreely() throws Exception {
        HomeActivity activity = start("2019");
        menu(activity, R.id.menuClassifiche);
        // Row 1 is Jorge Lanza, second in the standings; with no credit the tap opens Billing.
        tap((ListView) activity.findViewById(R.id.listViewPiloti), 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Billing.class.getName(), intent.getComponent().getClassName());

        PaidStore.install();
        // With the paid store, one credit is recorded and Billing finishes itself.
        assertTrue(buy(activity, R.id.btnCredito1).isFinishing());
        ManageDBBuy db = new ManageDBBuy(activity);
        assertEquals(1, db.getCredito());

        tap((ListView) activity.findViewById(R.id.listViewPiloti), 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(screen(activity) instanceof SchedaPilotaFragment);
        assertEquals("Jorge Lanza", ((TextView) activity.findViewById(R.id.textViewNome)).getText().toString());
        // Opening the locked rider spent the credit, taking it from 1 to 0, and marked the rider
        // as bought.
        assertEquals(0, db.getCredito());
        assertTrue(db.getAcquistato(2));

        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        assertTrue(screen(activity) instanceof ClassificheFragment);
        // A second tap on the bought rider opens the sheet with no credit left and spends nothing.
        tap((ListView) activity.findViewById(R.id.listViewPiloti), 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(screen(activity) instanceof SchedaPilotaFragment);
        assertEquals(0, db.getCredito());
    }

    private static long liveRefreshes(HomeActivity activity) {
        RecyclerView circuits = activity.findViewById(R.id.cir_recycler_view);
        circuits.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        // Clearing the log here leaves out the downloads made while the circuit opened, so only
        // those from the Q1 toggle onward are counted.
        ShadowLog.clear();
        activity.findViewById(R.id.toggleButtonQ1).performClick();
        idle();
        // idleFor advances the paused main looper's clock and runs every task that falls due in
        // that span, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        return emptyDownloads();
    }

    /** Result downloads that found no stored rows since the log was cleared. */
    private static long emptyDownloads() {
        return ShadowLog.getLogsForTag("test").stream().filter(log -> log.msg.equals("0 size")).count();
    }

    @Test
    public void theSubscriptionRefreshesEveryLiveSession() throws Exception {
        // Unsubscribed gives one download in 31 seconds and subscribed gives two, so the
        // subscription adds one timed refresh in that span.
        assertEquals(1, liveRefreshes(start("2019")));
        PaidStore.install();
        HomeActivity activity = start("2019");
        buy(activity, R.id.btnAbbonamento);
        assertEquals(2, liveRefreshes(activity));

        // the refresh stops with the screen
        menu(activity, R.id.menuCircuiti);
        ShadowLog.clear();
        // With the live screen replaced by the circuits list, 61 seconds must pass without a
        // single download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, emptyDownloads());
    }

    @Test
    public void bannersAreRequestedOnEveryScreenUntilAdRemovalIsBought() throws Exception {
        HomeActivity activity = start("2019");
        int[] screens = {R.id.menuCalendario, R.id.menuClassifiche, R.id.menuPiloti, R.id.menuLeggende,
                R.id.menuTeam, R.id.menuCostruttori, R.id.menuAlbo};
        for (int screen : screens) {
            // The stub AdView shows this text only once loadAd runs, so the text shows that each
            // screen requested a banner.
            AdView banner = menu(activity, screen).getView().findViewById(R.id.adView);
            assertEquals("Banner pubblicitario", banner.getText().toString());
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
        PaidStore.install();
        buy(activity, R.id.btnPubblicita);
        for (int screen : screens)
            assertEquals(View.GONE, menu(activity, screen).getView().findViewById(R.id.adView).getVisibility());
        menu(activity, R.id.menuCircuiti);
        ((RecyclerView) activity.findViewById(R.id.cir_recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(View.GONE, screen(activity).getView().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aPushMessageIsLogged() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/gare").putExtra("gp", "Qatar")
                .putExtra("gcm.notification.body", "Si corre alle 14");
        // startCommand hands the intent to the stub service, which builds the message from its
        // extras and calls onMessageReceived.
        Robolectric.buildService(MyServiceFirebase.class, message).create().startCommand(0, 1);
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test"))
            log.append(item.msg).append('\n');
        // Only gp reaches the data map, because the stub message drops "from" and any key starting
        // with "gcm." or "google.".
        assertEquals("From: /topics/gare\nMessage data payload: {gp=Qatar}\nMessage Notification Body: Si corre alle 14\n",
                log.toString());
    }

    @Test
    public void creditsFillTheSlotsAndEachRiderSpendsOneOnce() throws Exception {
        ManageDBBuy db = new ManageDBBuy(start("2019"));
        assertEquals(0, db.getCredito());
        // salva1Credito adds one credit and salvaCredito adds two, taking the count from 1 to 3.
        db.salva1Credito();
        assertEquals(1, db.getCredito());
        db.salvaCredito();
        assertEquals(3, db.getCredito());
        db.setAcquistato(1);
        assertEquals(2, db.getCredito());
        // Marking the same rider bought twice spends only one credit.
        db.setAcquistato(1);
        assertEquals(2, db.getCredito());
        db.setAcquistato(2);
        db.setAcquistato(3);
        assertEquals(0, db.getCredito());
        // With no credit left, setAcquistato(4) leaves the count at 0.
        db.setAcquistato(4);
        assertEquals(0, db.getCredito());
        assertTrue(db.getAcquistato(1) && db.getAcquistato(3));
        assertFalse(db.getAcquistato(5));
        // A new credit after running out counts up from 0 again.
        db.salva1Credito();
        assertEquals(1, db.getCredito());

        // a database of an older version goes back to the shipped one, once
        SQLiteDatabase file = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("acquisti.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Lowering the file's user version to 1 makes the next ManageDBBuy see an older database.
        file.setVersion(1);
        file.close();
        db = new ManageDBBuy(RuntimeEnvironment.getApplication());
        // The reopened database is the shipped one: the stored credit and the bought riders are
        // gone.
        assertEquals(0, db.getCredito());
        assertFalse(db.getAcquistato(1));
        db.salva1Credito();
        // A third instance still reads the credit saved after the reset, so the reset happened
        // only once and not on every open.
        assertEquals(1, new ManageDBBuy(RuntimeEnvironment.getApplication()).getCredito());
    }
}
