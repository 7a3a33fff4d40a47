/*
 * Gson fills these classes from the scheduled orders JSON by field name, using SerializedName
 * where the key differs from the field. There are only getters, so values come from parsing alone.
 * The delviery list holds entries with an order_details list. Each order detail carries its
 * places, time and photo, coordinates as strings, ids as ints, and a nested user with a mobile
 * number.
 */
package com.aldaza.meshwarakdriver.Items;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the scheduled orders answer: {"delviery":[{"order_details":[...]}]}.
 */
public class LaterModel {
    /**
     * There is no SerializedName here, so the JSON key must be exactly delviery. A missing key
     * leaves this null, not an empty list.
     */
    private List<DelvieryBean> delviery;

    public List<DelvieryBean> getDelviery() {
        return delviery;
    }

    /**
     * The nested classes are static, so Gson can build them without an outer instance; user is
     * null when an order has no user object.
     */
    public static class DelvieryBean {
        @SerializedName("order_details")
        private List<OrderDetailsBean> orderDetails;

        public List<OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }

        public static class OrderDetailsBean {
            /**
             * The int fields id and userId read 0 when their keys are absent, while the absent
             * string fields read null.
             */
            private int id;
            @SerializedName("from_place")
            private String fromPlace;
            @SerializedName("to_place")
            private String toPlace;
            @SerializedName("delivry_time")
            private String delivryTime;
            private String photo;
            private UserBean user;
            @SerializedName("delivry_lat")
            private String delivryLat;
            @SerializedName("delivry_long")
            private String delivryLong;
            @SerializedName("user_id")
            private int userId;
            @SerializedName("user_lat")
            private String userLat;
            @SerializedName("user_long")
            private String userLong;

            public int getId() {
                return id;
            }

            public String getFromPlace() {
                return fromPlace;
            }

            public String getToPlace() {
                return toPlace;
            }

            public String getDelivryTime() {
                return delivryTime;
            }

            public String getPhoto() {
                return photo;
            }

            public UserBean getUser() {
                return user;
            }

            public String getDelivryLat() {
                return delivryLat;
            }

            public String getDelivryLong() {
                return delivryLong;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserLat() {
                return userLat;
            }

            public String getUserLong() {
                return userLong;
            }

            public static class UserBean {
                private String mobile;

                public String getMobile() {
                    return mobile;
                }
            }
        }
    }
}
