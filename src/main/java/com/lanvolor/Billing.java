/*
 * Lets the user buy one of four products and records a paid one in the local purchase database.
 * onCreate picks the info text from the int extra keyed by the package name plus "chiamata": 3
 * gives the subscription text, and anything else gives the credits text, including a missing
 * extra, which is read as 2. It then ties each button to its product id. A click hands that id to
 * StoreBilling with this activity as listener. onPurchase then either shows a failure text and
 * stays open, or saves the matching record and closes.
 */
package com.lanvolor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvolor.database.ManageDBBuy;
import com.lanvolor.store.StoreBilling;

/**
 * Purchase screen. The extra "<package>chiamata" tells who opened it: 2 a locked rider, 3 the
 * subscription invite. Each product is bought through the store; only a paid purchase is recorded.
 */
public class Billing extends AppCompatActivity implements StoreBilling.OnPurchaseListener {

    /**
     * Product ids passed to the store and matched back in onPurchase's switch. A returned id that
     * is none of these four saves nothing, yet still reaches finish().
     */
    public static final String CREDITI_3 = "crediti_3";
    public static final String CREDITO_1 = "credito_1";
    public static final String ABBONAMENTO = "abbonamento";
    public static final String PUBBLICITA = "pubblicita";

    private ManageDBBuy manageDBBuy;
    private TextView txInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        manageDBBuy = new ManageDBBuy(this);
        txInfo = findViewById(R.id.txInfoBilling);
        int chiamata = getIntent().getIntExtra(getPackageName() + "chiamata", 2);
        txInfo.setText(chiamata == 3 ? R.string.billing_abbonamento : R.string.billing_crediti);
        compraAlClick(R.id.btnCrediti3, CREDITI_3);
        compraAlClick(R.id.btnCredito1, CREDITO_1);
        compraAlClick(R.id.btnAbbonamento, ABBONAMENTO);
        compraAlClick(R.id.btnPubblicita, PUBBLICITA);
    }

    private void compraAlClick(int idBottone, final String prodotto) {
        findViewById(idBottone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreBilling.get().purchase(prodotto, Billing.this);
            }
        });
    }

    @Override
    public void onPurchase(String prodotto, boolean pagato) {
        if (!pagato) {
            txInfo.setText(R.string.acquisto_non_riuscito);
            return;
        }
        switch (prodotto) {
            case CREDITI_3:
                manageDBBuy.salvaCredito();
                break;
            case CREDITO_1:
                manageDBBuy.salva1Credito();
                break;
            case ABBONAMENTO:
                manageDBBuy.salvaAbb(1);
                break;
            case PUBBLICITA:
                manageDBBuy.salvaPub(1);
                break;
        }
        finish();
    }
}
