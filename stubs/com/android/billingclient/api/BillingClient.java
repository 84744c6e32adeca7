// Stand-in for Play Billing 1.x's BillingClient: connects, knows no product details and answers every purchase unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static BillingClient last;
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return last = new BillingClient(listener);
        }
    }

    // Answers come on the main looper after the call, as the service's would.
    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void startConnection(final BillingClientStateListener listener) {
        later(() -> listener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        // Gives an empty list, unlike Play Billing, which returns the details of each known
        // product.
        later(() -> listener.onSkuDetailsResponse(BillingResponse.OK, Collections.<SkuDetails>emptyList()));
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Shows no purchase screen and reports a cancel, unlike Play Billing, which opens the
        // purchase dialog.
        later(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        later(() -> listener.onConsumeResponse(BillingResponse.OK, purchaseToken));
    }

    // For tests only (no app code calls it): delivers a paid purchase to the listener of the client built last.
    public static void deliverPurchase(Purchase purchase) {
        last.listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
    }
}
