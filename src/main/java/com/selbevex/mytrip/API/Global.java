/*
 * Static fields that screens read and write to pass along the current customer, the loaded
 * services and the trip request being built. A value set on one screen stays until it is
 * overwritten or the app's process restarts.
 */
package com.selbevex.mytrip.API;

import com.selbevex.mytrip.models.customer.Customer;
import com.selbevex.mytrip.models.meta.Gender;
import com.selbevex.mytrip.models.meta.PaymentMethod;
import com.selbevex.mytrip.models.meta.Service;
import com.selbevex.mytrip.models.meta.ServiceType;
import com.selbevex.mytrip.models.request.TripRequest;

import java.util.List;

/**
 * App-wide state shared by the screens, and the server addresses. The app's own addresses point
 * at the server stand-in on this machine (stubs/server) unless set otherwise.
 */
public class Global {
    public static String apiBaseUrl = "http://127.0.0.1:8080/api/";
    public static String socketIO = "http://127.0.0.1:8081";
    public static String driverImageBaseUrl = "http://127.0.0.1:8080/images/drivers/";
    public static String serviceImageBaseUrl = "http://127.0.0.1:8080/images/services/";
    public static String mapsApiBaseUrl = "https://maps.googleapis.com/";
    /**
     * The leading space lets an amount be shown as price + currency, so 25 gives "25 EGP".
     */
    public static String currency = " EGP";

    public static Boolean focusedOnStepOne = true;
    public static Boolean focusedOnPickUp = true;

    /**
     * Coordinates are kept as strings, next to the address text, for each end of the trip.
     */
    public static String requestPickupLocationAddress, requestPickupLocationLat, requestPickupLocationLon;
    public static String requestDropOffLocationAddress, requestDropOffLocationLat, requestDropOffLocationLon;

    public static Customer customer;
    public static List<Service> services;
    public static Service selectedService;
    public static ServiceType selectedServiceType;
    public static Gender selectedGender;
    public static PaymentMethod selectedPaymentType;
    public static TripRequest tripRequest;
}
