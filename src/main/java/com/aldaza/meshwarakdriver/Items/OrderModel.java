package com.aldaza.meshwarakdriver.Items;

/**
 * Gson model of the orderDetails answer; no member of it is read.
 */
public class OrderModel {
}
