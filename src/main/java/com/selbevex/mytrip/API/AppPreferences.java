/*
 * Turns the customer into one JSON string under a fixed key in a private preferences file, and
 * back again with Gson. A customer saved once can be read again on later launches.
 */
package com.selbevex.mytrip.API;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selbevex.mytrip.models.customer.Customer;

/**
 * Keeps the signed-in customer as JSON in SharedPreferences.
 */
public class AppPreferences {
    private static final String PREFERENCES_NAME = "mytrip";
    private static final String CUSTOMER_KEY = "customer";

    public static void saveCustomer(Customer customer, Context context) {
        // apply() writes to disk in the background, but a getCustomer right after it already sees
        // the new value from memory.
        preferences(context).edit().putString(CUSTOMER_KEY, new Gson().toJson(customer)).apply();
    }

    /**
     * Returns null when no customer has been saved.
     */
    public static Customer getCustomer(Context context) {
        String json = preferences(context).getString(CUSTOMER_KEY, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, Customer.class);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
