/*
 * Mutable holder for one past order's details. It is filled through setters and read through
 * getters, with no checks, so every String field starts null and order_type starts at 0. Prices,
 * fares and totals are kept as text, so the caller must parse them before doing any arithmetic.
 * The fields order_status, base_fare, time_price and distance_price are package-private, so other
 * classes in this package can reach them without the accessors.
 */
package com.aldaza.meshwarakdriver.Items;

public class Last_orders_item {
    private String id;
    private String order_details;
    private String order_something;
    private String order_total;
    /**
     * The only numeric field: it cannot be null and reads 0 until it is set.
     */
    private int order_type;

    private String pending;
    private String reorder;
    private String from;
    private String to;
    /**
     * Package-private, unlike the fields above it, so same-package code can bypass
     * setOrder_status.
     */
    String order_status;
    /**
     * Held as a string like the fare parts below it, so a value such as "12.50" must be parsed
     * before it is summed.
     */
    private String price;
    String base_fare;

    public String getBase_fare() {
        return base_fare;
    }

    public void setBase_fare(String base_fare) {
        this.base_fare = base_fare;
    }

    String time_price;

    public String getTime_price() {
        return time_price;
    }

    public void setTime_price(String time_price) {
        this.time_price = time_price;
    }

    String distance_price;
    public String getDistance_price() {
        return distance_price;
    }

    public void setDistance_price(String distance_price) {
        this.distance_price = distance_price;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    /**
     * Each accessor is a plain pass-through: a value given to a setter comes back unchanged from
     * the matching getter.
     */
    public String getId() {      return id;    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setId(String id) {      this.id = id;    }

    public String getOrder_details() {
        return order_details;
    }

    public String getOrder_something() {
        return order_something;
    }

    public String getOrder_total() {
        return order_total;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getReorder() {
        return reorder;
    }

    public void setOrder_details(String order_details) {
        this.order_details = order_details;
    }

    public void setOrder_something(String order_something) {
        this.order_something = order_something;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setReorder(String reorder) {
        this.reorder = reorder;
    }
}
