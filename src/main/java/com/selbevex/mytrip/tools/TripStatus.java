/*
 * String constants naming each trip status value, from Pending through Finished, Cancelled and
 * NoDrivers.
 */
package com.selbevex.mytrip.tools;

public class TripStatus {
    public static String
            PENDING = "Pending",
            ACCEPTED = "Accepted",
            STARTED = "Started",
            PAYMENT = "Payment",
            FINISHED = "Finished",
            CANCELLED = "Cancelled",
            NO_DRIVERS = "NoDrivers";
}
