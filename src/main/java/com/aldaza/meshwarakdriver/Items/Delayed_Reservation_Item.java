/*
 * Plain data holder for a scheduled order. Each of its nine string fields has a getter and a
 * setter that store and return the value exactly as given, with no parsing or check, so null or
 * empty values come back unchanged.
 */
package com.aldaza.meshwarakdriver.Items;

/**
 * One scheduled order row: addresses, time, cost, both end points and the order photo.
 */
public class Delayed_Reservation_Item {
    private String address_from;
    private String address_to;
    private String time;
    /**
     * cost is text too, so a value like "15.00" keeps its written form and is never rounded here.
     */
    private String cost;
    /**
     * The user_ pair and the destination_ pair are each a latitude and a longitude held as text,
     * such as "30.1". They must be parsed before any use as numbers.
     */
    private String user_lat;
    private String user_lng;
    private String destination_lat;
    private String destination_lng;
    private String photo;

    public String getAddress_from() {
        return address_from;
    }

    public void setAddress_from(String address_from) {
        this.address_from = address_from;
    }

    public String getAddress_to() {
        return address_to;
    }

    public void setAddress_to(String address_to) {
        this.address_to = address_to;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getUser_lat() {
        return user_lat;
    }

    public void setUser_lat(String user_lat) {
        this.user_lat = user_lat;
    }

    public String getUser_lng() {
        return user_lng;
    }

    public void setUser_lng(String user_lng) {
        this.user_lng = user_lng;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public void setDestination_lat(String destination_lat) {
        this.destination_lat = destination_lat;
    }

    public String getDestination_lng() {
        return destination_lng;
    }

    public void setDestination_lng(String destination_lng) {
        this.destination_lng = destination_lng;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
