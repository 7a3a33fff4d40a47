/*
 * Keeps the driver app's session, profile and current-trip state as key/value pairs in one private
 * SharedPreferences file, with a getter and a setter for each key. Each setter opens an editor,
 * puts one value and calls apply, so later reads see the change at once while the disk write
 * finishes in the background. Each getter supplies its own default, such as "0", "" or null for
 * strings and false or true for flags, and callers get that default until a value is stored or
 * after it is removed. Logout and clearRequestData reuse the setters to reset a group of keys
 * together.
 */
package com.aldaza.meshwarakdriver.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceHelper {
    /**
     * Name of the preferences file the constructor opens; changing this string points every getter
     * at a different, empty file, so values saved earlier can no longer be read through this
     * class.
     */
    public static String app_ref = "readydriver";
    /**
     * These public static key names let other code reach the same entries. The stored data is
     * keyed by the string values, not the field names, so editing a string leaves any value saved
     * under the old string unreachable.
     */
    public static String ordertitle = "adid";
    public static String Uri = "rui";
    public static String Token = "token";
    public static String UserId = "userid";
    public static String UserGroupId = "usergroupid";
    /**
     * Private key names. As with the public ones, only the string values reach storage, and each
     * string here is different, so no two getters read the same entry.
     */
    private final String userAdress = "cityId";
    private final String userAdressDetails = "sender_id";
    private final String orderAdress = "yearPref";
    private final String orderAdressDetails = "imagePref";
    private final String FRAG_Position = "frag_position";
    private final String userlat = "userlat";
    private final String userlng = "userlng";
    private final String orderlat = "filter_type";
    private final String orderlong = "user_id";
    private final String API_TOKEN = "api_token";
    private final String SOUND_AVAILABILITY = "sound_availability";
    private final String ID = "id";
    private final String ONLINE = "online";
    private final String APPOPENED = "opened";
    private final String Roomid = "roomid";
    private final String Name = "name";
    private final String Phone = "phone_number";
    private final String COST = "costt";
    private final String Image = "userimage";
    private final String Rate = "rate";
    private final String dlat = "dlat";
    private final String dlng = "dlng";
    private final String ISOrder = "isorder";
    private final String open = "openala";
    private final String clientId = "dlient_id";
    private final String orderid = "order_id";
    private final String Istrip_started = "isTripStarted";
    private final String cartype = "cartype";
    private final String isTrip = "isTrip";
    private final String TripCost = "tripcost";
    private final String TripWaitingTime = "tripwaiting";
    private final String isForce = "isforce";
    private final String NEXT_URL = "next_url";
    /**
     * Opened once in the constructor. Android returns one shared instance per file name within a
     * process, so separate PreferenceHelper objects see each other's writes straight away.
     */
    private SharedPreferences app_prefs;
    private Context context;

    public PreferenceHelper(Context context) {
        // MODE_PRIVATE makes the file readable and writable only by this app.
        app_prefs = context.getSharedPreferences(
                app_ref, Context.MODE_PRIVATE);
        this.context = context;
    }

    public void setOrderid(String ID) {

        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(orderid, ID);
        // apply updates the in-memory map before it returns and writes to disk asynchronously, so
        // it gives no success result; every setter in the class follows the same pattern.
        editor.apply();
    }

    public String getOrderid() {
        // "0" stands for no order id stored yet, and getId, getCartype, getRate, getClientId and
        // getISOrder use the same default.
        return app_prefs.getString(orderid, "0");

    }


    public void setID(String ID) {

        SharedPreferences.Editor editor = app_prefs.edit();
        // The parameter ID hides the key field of the same name, so this.ID is needed here;
        // without it, the value passed in would also be used as its own key.
        editor.putString(this.ID, ID);
        editor.apply();
    }

    public String getId() {
        return app_prefs.getString(this.ID, "0");

    }

    public void setCartype(String idd) {

        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(cartype, idd);
        editor.apply();
    }

    public String getCartype() {
        return app_prefs.getString(cartype, "0");

    }

    public void setTripCost(float idd) {

        SharedPreferences.Editor editor = app_prefs.edit();
        // Stored as a float, so it must be read back with getFloat; reading this key as a string
        // or int would throw a ClassCastException.
        editor.putFloat(TripCost, idd);
        editor.apply();
    }

    public float getTripCost() {
        return app_prefs.getFloat(TripCost, 0);

    }


    public void setTripWaitingTime(int idd) {

        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putInt(TripWaitingTime, idd);
        editor.apply();
    }

    public int getTripWaitingTime() {
        return app_prefs.getInt(TripWaitingTime, 0);

    }

    public void setRate(String rate) {

        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(Rate, rate);
        editor.apply();
    }

    public String getRate() {
        return app_prefs.getString(Rate, "0");

    }

    public void setClientId(String ID) {

        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(clientId, ID);
        editor.apply();
    }

    public String getClientId() {
        return app_prefs.getString(clientId, "0");

    }


    public void setISOrder(String ID) {

        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(ISOrder, ID);
        editor.apply();
    }

    public String getISOrder() {
        return app_prefs.getString(ISOrder, "0");

    }


    public String getToken() {
        // Returns null when no token has been stored, and again after Logout, because putting null
        // removes the key.
        return app_prefs.getString(Token, null);
    }

    public void setRoomid(String ID) {

        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(Roomid, ID);
        editor.apply();
    }

    public String getRoomid() {
        // Returns null until a room id is set; clearRequestData calls setRoomid(null), which
        // removes the key, so this returns null again afterwards.
        return app_prefs.getString(Roomid, null);

    }

    public void setCOST(String ID) {

        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(COST, ID);
        editor.apply();
    }

    public String getCOST() {
        return app_prefs.getString(COST, null);

    }


    public void setToken(String token) {

        SharedPreferences.Editor editor = app_prefs.edit();
        // Passing null removes the key rather than storing an empty value; Logout relies on this.
        editor.putString(Token, token);
        editor.apply();
    }


    public String getImage() {
        return app_prefs.getString(Image, "0");

    }

    public void setImage(String ID) {

        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(Image, ID);
        editor.apply();
    }

    public String getUserName() {
        return app_prefs.getString(Name, null);

    }

    public void putUserName(String name) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(Name, name);
        editor.apply();
    }


    public String getPhone() {
        return app_prefs.getString(Phone, null);

    }

    public void putPhone(String name) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(Phone, name);
        editor.apply();
    }

    public String getUserGroupId() {
        return app_prefs.getString(UserGroupId, "0");
    }

    public void setUserGroupId(String userGroupId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(UserGroupId, userGroupId);
        editor.apply();
    }


    public String getUserId() {
        return app_prefs.getString(UserId, null);

    }

    public void setReopen(String phone) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(open, phone);
        editor.apply();
    }

    public String getReopen() {
        return app_prefs.getString(open, "0");

    }


    public void setUserId(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(UserId, userId);
        editor.apply();
    }

    public void setUri(Set<String> uri) {
        SharedPreferences.Editor editor = app_prefs.edit();
        // Stores a set of strings. The set later returned by getStringSet should not be modified
        // by callers, because it can be the instance held in the preferences cache.
        editor.putStringSet(Uri, uri);
        editor.apply();
    }

    public void putSoundAvailability(Boolean soundAvailability) {
        SharedPreferences.Editor editor = app_prefs.edit();
        // The Boolean parameter is unboxed by putBoolean, so passing null throws a
        // NullPointerException; the same applies to the other Boolean setters below.
        editor.putBoolean(SOUND_AVAILABILITY, soundAvailability);
        editor.apply();
    }

    public Boolean getSoundAvailability() {
        // Defaults to true, so before anything is stored sound reads as on; getAppOpen and
        // getONLINE also default to true.
        return app_prefs.getBoolean(SOUND_AVAILABILITY, true);
    }

    public void setIsForce(Boolean soundAvailability) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putBoolean(isForce, soundAvailability);
        editor.apply();
    }

    public Boolean isForce() {
        // Defaults to false, as IsTripStarted and IsTrip do, so with nothing stored no force flag
        // or trip is reported.
        return app_prefs.getBoolean(isForce, false);
    }

    public void setAPPOPENED(Boolean soundAvailability) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putBoolean(APPOPENED, soundAvailability);
        editor.apply();
    }

    public Boolean getAppOpen() {
        return app_prefs.getBoolean(APPOPENED, true);
    }

    public void setIstrip_started(Boolean s) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putBoolean(Istrip_started, s);
        editor.apply();
    }

    public Boolean IsTripStarted() {
        return app_prefs.getBoolean(Istrip_started, false);
    }

    public void setIsTrip(Boolean s) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putBoolean(isTrip, s);
        editor.apply();
    }

    public Boolean IsTrip() {
        return app_prefs.getBoolean(isTrip, false);
    }


    public void setONLINE(Boolean soundAvailability) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putBoolean(ONLINE, soundAvailability);
        editor.apply();
    }

    public Boolean getONLINE() {
        return app_prefs.getBoolean(ONLINE, true);
    }

    public Set getUri() {
        // Returns a raw Set, or null when setUri has never been called; callers need a null check
        // before iterating.
        return app_prefs.getStringSet(Uri, null);
    }

    public String getUserAdress() {
        // Address text defaults to "", not "0", and the order address and details getters follow
        // the same rule.
        return app_prefs.getString(userAdress, "");
    }

    public void setUserAdress(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(userAdress, userId);
        editor.apply();
    }

    public void setUserAdressDetails(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(userAdressDetails, userId);
        editor.apply();
    }

    public String getUserAdressDetails() {
        return app_prefs.getString(userAdressDetails, "");
    }

    public String getOrderAdress() {
        return app_prefs.getString(orderAdress, "");
    }

    public void setOrderAdress(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(orderAdress, userId);
        editor.apply();
    }


    public String getClientLat() {
        // Coordinates are kept as strings with a default of "0", so callers must parse them and
        // should treat "0" as a value that was never set.
        return app_prefs.getString(dlat, "0");
    }

    public void setClientLat(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(dlat, userId);
        editor.apply();
    }


    public String getClientlng() {
        return app_prefs.getString(dlng, "0");
    }

    public void setClientlng(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(dlng, userId);
        editor.apply();
    }


    public String getFirstplacelat() {
        // The key is written inline here and again in setFirstplacelat, so both literals must
        // change together; the same holds for "lanng" in the longitude pair.
        return app_prefs.getString("laii", "0");
    }

    public void setFirstplacelat(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString("laii", userId);
        editor.apply();
    }

    public String getFirstPlacelng() {
        return app_prefs.getString("lanng", "0");
    }

    public void setfirstplacelng(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString("lanng", userId);
        editor.apply();
    }


    public String getUserlat() {
        return app_prefs.getString(userlat, "0");
    }

    public void setUserlat(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(userlat, userId);
        editor.apply();
    }

    public String getUserlng() {
        return app_prefs.getString(userlng, "0");
    }

    public void setUserlng(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(userlng, userId);
        editor.apply();
    }

    public String getOrderlat() {
        return app_prefs.getString(orderlat, "0");
    }

    public void setOrderlat(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(orderlat, userId);
        editor.apply();
    }

    public String getOrderlong() {
        return app_prefs.getString(orderlong, "0");
    }

    public void setOrderlong(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(orderlong, userId);
        editor.apply();
    }

    public String getOrderAdressDetails() {
        return app_prefs.getString(orderAdressDetails, "");
    }

    public void setOrderAdressDetails(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(orderAdressDetails, userId);
        editor.apply();
    }

    public String getOrdertitle() {
        // Defaults to "", which is also the value clearRequestData writes.
        return app_prefs.getString(ordertitle,"");
    }

    public void setOrdertitle(String userId) {
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(ordertitle, userId);
        editor.apply();
    }

    /**
     * Removes only the token, user id and user group id, because putting null removes each key.
     * Example: after Logout, getToken and getUserId return null, while getUserGroupId returns its
     * default "0". Trip, profile and location keys are left in place.
     */
    public void Logout() {

        setToken(null);
        setUserId(null);
        setUserGroupId(null);

    }

    /**
     * Resets the order, client, address and trip fields, mostly to the same "" or "0" values their
     * getters return when nothing is stored, so a cleared request reads much like one that was
     * never set. Example: getOrderlat gives "0" and getOrderAdress gives "" afterwards.
     */
    public void clearRequestData() {
        setOrdertitle("");
        setOrderlong("0");
        setOrderlat("0");
        setOrderAdressDetails("");
        setOrderAdress("");
        setClientLat("0");
        setClientlng("0");
        setUserAdressDetails("");
        setUserAdress("");
        // The flags and counters reset here are false, null and 0. Together with the location
        // resets above, this lets the next request start without carrying over the previous trip's
        // started state, room, waiting time or cost.
        setIstrip_started(false);
        setRoomid(null);
        setFirstplacelat("0.00");
        setIsTrip(false);
        setTripWaitingTime(0);
        // The literal 0 widens to 0f, which matches getTripCost's default.
        setTripCost(0);

    }

}
