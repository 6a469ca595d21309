package com.lanvolor.store;

/**
 * Stand-in for the app store's billing service, which cannot be had here. It takes no payment:
 * every purchase is answered as not paid.
 */
public class StoreBilling {

    public interface OnPurchaseListener {
        void onPurchase(String product, boolean paid);
    }

    static StoreBilling store = new StoreBilling();

    public static StoreBilling get() {
        return store;
    }

    public void purchase(String product, OnPurchaseListener listener) {
        listener.onPurchase(product, paid(product));
    }

    protected boolean paid(String product) {
        return false;
    }
}
