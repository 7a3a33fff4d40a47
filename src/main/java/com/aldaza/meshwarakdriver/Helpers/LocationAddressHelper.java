/*
 * Reverse-geocodes a latitude and longitude with the platform Geocoder in the default locale,
 * asking for at most one result. It returns either that result's address lines joined together or
 * its country code. Null Lat or Lng throws NullPointerException on unboxing.
 */
package com.aldaza.meshwarakdriver.Helpers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationAddressHelper {

    public static String getLocationAddress(Context c, Double Lat, Double Lng) {

        String address = "";
        Geocoder geocoder = new Geocoder(c, Locale.getDefault());
        List<Address> listAddresses = null;
        try {
            listAddresses = geocoder.getFromLocation(Lat, Lng, 1);

            if (null != listAddresses && listAddresses.size() > 0) {
                // Each line is followed by ", ", so lines "A" and "B" give "A, B, ". With no
                // result the empty string is returned, and an IOException returns null.
                for (int i = 0; i <= listAddresses.get(0).getMaxAddressLineIndex(); i++)
                    address += listAddresses.get(0).getAddressLine(i) + ", ";
            }
        } catch (IOException e) {
            address = null;
            e.printStackTrace();
        }
        return address;
    }

    public static String getCountryCode(Context c, Double Lat, Double Lng) {
        // The fallback is the text "null", not a null reference, and it is also returned after any
        // exception.
        String countryCode = "null";
        Geocoder geocoder = new Geocoder(c, Locale.getDefault());

        try {
            List<Address> listAddresses = geocoder.getFromLocation(Lat, Lng, 1);

            if (null != listAddresses && listAddresses.size() > 0) {
                countryCode = listAddresses.get(0).getCountryCode();
            }
        } catch (Exception e) {
            e.printStackTrace();


        }
        return countryCode;
    }
}
