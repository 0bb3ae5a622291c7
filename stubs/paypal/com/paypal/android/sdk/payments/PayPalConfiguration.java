/*
 * Stand-in for PayPal's Android SDK (a billing service that can't be had here): the settings
 * that the Order pages hand to PayPalService. It only keeps them.
 */
package com.paypal.android.sdk.payments;

import java.io.Serializable;

public class PayPalConfiguration implements Serializable {

    private String environment;
    private String clientId;
    private boolean acceptCreditCards;

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean acceptCreditCards) {
        this.acceptCreditCards = acceptCreditCards;
        return this;
    }
}
