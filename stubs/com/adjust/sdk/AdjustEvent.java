package com.adjust.sdk;

/**
 * Stand-in for the attribution SDK's event: a token with an optional revenue.
 */
public class AdjustEvent {
    final String eventToken;
    Double revenue;
    String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return revenue == null ? eventToken : eventToken + " " + revenue + " " + currency;
    }
}
