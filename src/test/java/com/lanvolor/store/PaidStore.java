package com.lanvolor.store;

/** Test-only store that answers every purchase as paid. */
public class PaidStore extends StoreBilling {

    public static void install() {
        store = new PaidStore();
    }

    public static void uninstall() {
        store = new StoreBilling();
    }

    @Override
    protected boolean paid(String product) {
        return true;
    }
}
