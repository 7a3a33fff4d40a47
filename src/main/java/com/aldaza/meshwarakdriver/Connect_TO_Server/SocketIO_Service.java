/*
 * Keeps a Socket.IO connection open for the driver app and relays traffic between the server and
 * the app's screens. Screens send commands as broadcasts whose "INPUT_METHOD_CHANGED" extra names
 * an action; the inner Receiver turns each one into an emit. Server events arrive in the listeners
 * attached by startSocket, which parse them into shared fields and PreferenceHelper entries. They
 * then either broadcast the result through BroadcastHelper or, when the app is not open, launch
 * DriverMain directly. Commands that need socket_id only work after the first "user_connection"
 * event has arrived, because that event supplies socket_id and triggers createUser.
 */
package com.aldaza.meshwarakdriver.Connect_TO_Server;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.aldaza.meshwarakdriver.DriverMain;
import com.aldaza.meshwarakdriver.Helpers.BroadcastHelper;
import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;
import com.aldaza.meshwarakdriver.Items.Chat_item;
import com.aldaza.meshwarakdriver.db.DBAdapter;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onBind returns null, so binding gives no interface; the only way in is the command Receiver, and
 * replies go out through BroadcastHelper.
 */
public class SocketIO_Service extends Service {

    /**
     * Set to "0" until the first "user_connection" of the current socket is handled, then "1".
     * startSocket and the "destroy" command reset it so the next connection registers the driver
     * again.
     */
    String createGroup = "0";
    private Socket mSocket;
    private GoogleApiClient mGoogleApiClient;
    private String car_type;
    String value;
    /**
     * In-memory room used by the price, acceptance and location emits. Chat, decline and
     * reconnection use the copy in helper.getRoomid() instead; invite_room and inviteClient set
     * both.
     */
    String RoomId = "0";

    private String user_adr_details;
    String imag = "";
    String shopaddress = "";
    int driver = 0;

    private double clientlat;
    private double clientlong;

    private double currentLatitude;
    private double currentLongitude;
    private LocationRequest mLocationRequest;

    boolean isRegistered = false;
    Receiver receiver;
    private String adrdetails;
    PreferenceHelper helper;
    boolean isInTrip = false;
    boolean inviteroom = false;
    /**
     * Becomes 1 once an invite_room order has been parsed; dicline() emits nothing unless it is 1.
     */
    int types = 0;
    /**
     * socket_id comes from the first "user_connection" argument. The order fields are filled by
     * invite_room and read back by dicline() and by the intents that carry the order to the
     * screens.
     */
    String socket_id,clientid,clientname,username,photo,ordername,orderaddress,ordercashtype,ordertimer,orderid,cost,user_id,phone,ordertype;
    String clientAnswer, tripID;
    Timer countTimer;
    boolean isOrder =false;
    DriverMain activity;
    boolean isSend = false;

    LatLng latlngCurrent;
    LatLng latlngPrevious;
    Location myLocation ;
    double lat,lng;
    String message,time;
    private boolean isReceiverRegistered = false;


    @Override
    public void onCreate() {
        super.onCreate();
        // The helper must exist before onStartCommand reads the reopen and app-open flags from it.
        helper = new PreferenceHelper(getApplicationContext());

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    boolean isfirsttime = false;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

         if(activity!=null) {
             activity = new DriverMain();
         }

            // With the reopen flag at "1", the socket starts only while the app is open; any other
            // flag value starts it unconditionally.
            if (helper.getReopen().equals("1")) {
                if (helper.getAppOpen()) {
                    startSocket();
                }
            } else
                startSocket();
            isfirsttime = false;
            helper = new PreferenceHelper(getApplicationContext());

        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again and so startSocket.
        return START_STICKY;
    }

    /**
     * Registers this driver on the server as a group "2" record with avail "0". It combines
     * socket_id, the stored profile and position, and the car details kept in "user_Preferences".
     * It relies on socket_id already being set by "user_connection", which is its only caller
     * here.
     */
    public void createUser()
    {
        JSONObject user = new JSONObject();
        JSONObject cordi = new JSONObject();
        SharedPreferences search_pref = getSharedPreferences("user_Preferences",Context.MODE_PRIVATE);
        String car_model = search_pref.getString("car_model",  null);
        String plate_number = search_pref.getString("plate_number",  null);
        String car_photo = search_pref.getString("car_photo",  null);
        try{
            // The stored coordinates are strings; they are parsed so the server receives numbers
            // under "lat" and "long".
            double lat = Double.parseDouble(helper.getUserlat());
            double lng = Double.parseDouble(helper.getUserlng());
            cordi.put("lat", lat);
            cordi.put("long", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            user.put("id", socket_id);
            user.put("user_id", helper.getUserId());
            user.put("sex", "male");
            user.put("name", helper.getUserName());
            user.put("coordinate", cordi);
            user.put("group", "2");
            user.put("avail", "0");
            user.put("car_type", car_model);
            user.put("plate_number", plate_number);
            user.put("driver_photo",helper.getImage());
            user.put("car_photo_string", car_photo);
            user.put("rate", helper.getRate());
            user.put("phone", helper.getPhone());
            user.put("count",helper.getCartype());
            user.put("room", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("create_user",user);
        // A stored room id means the driver was in a room before this connection, so "back_myroom"
        // sends that room together with the new socket id.
        if (helper.getRoomid() !=null) {
            mSocket.emit("back_myroom", helper.getRoomid(), socket_id);
        }

    }

    /**
     * Opens a new room and invites a client into it. The number is nextInt(10001) + 10000, so it
     * lies between 10000 and 20000 inclusive; for example, a draw of 4321 gives room 14321. It is
     * saved to preferences before the emits so that later chat and decline calls address the same
     * room.
     */
    public void inviteClient(int user_id,JSONObject model)
    {
        Random rand = new Random();
        int n = rand.nextInt(10001) + 10000;
        helper.setRoomid(String.valueOf(n));
        // The room is created before the invitation that names it is sent.
        mSocket.emit("create_room", n);
        mSocket.emit("invite_client", socket_id, helper.getRoomid(), user_id,model);
        RoomId = String.valueOf(n);
    }

    /**
     * Sends the price held in value, set by the "agreemyprice" command, to the in-memory room and
     * current client, and marks the trip as active.
     */
    public void sendStatus()
    {
        isInTrip = true;
        mSocket.emit("back_price",socket_id,RoomId,clientid,value);
    }


    /**
     * Accepts the invitation with status 1 for the in-memory room and the client stored by
     * invite_room.
     */
    public void agreeinviteroom() {

        isInTrip = true;
        mSocket.emit("status_invited_room", socket_id,RoomId,1,clientid);


    }

    /**
     * Sends the lat/lng fields last written by the "locationchanged" command, not the stored
     * profile position.
     */
    public void sendMylocation()
    {
        JSONObject cordi = new JSONObject();
        try {
            cordi.put("lat", lat);
            cordi.put("long", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("change_position",RoomId,cordi,socket_id);
    }

    /**
     * Returns the declined order to the server as a full order record rebuilt from the fields
     * invite_room stored. It sends coordinates as strings, a fixed order_type_id "1" and send "0".
     * If no invite_room order was parsed (types not 1), nothing is emitted and nothing is cleared.
     */
    public void dicline()
    {
        if (types==1){
            JSONObject withcordinateorder =new JSONObject();
            try {

                withcordinateorder .put("description",ordername);
                withcordinateorder .put("cash_type_id",ordercashtype);
                withcordinateorder .put("address",orderaddress);
                withcordinateorder .put("delivry_time",ordertimer);
                withcordinateorder .put("username",username);
                withcordinateorder .put("photo",photo);
                withcordinateorder .put("price",cost);
                withcordinateorder .put("delivry_lat",String.valueOf(shoplat));
                withcordinateorder .put("delivry_long",String.valueOf(shoplong));
                withcordinateorder .put("order_id",orderid);
                withcordinateorder .put("phone",phone);
                withcordinateorder .put("delivry_adress",shopaddress);
                withcordinateorder .put("user_lat",String.valueOf(clientlat));
                withcordinateorder .put("user_long",String.valueOf(clientlong));
                withcordinateorder .put("order_type_id","1");
                withcordinateorder .put("user_adr_details"," ");
                withcordinateorder .put("store_details"," ");
                withcordinateorder .put("user_id",clientid);
                withcordinateorder .put("send","0");
                withcordinateorder .put("count",helper.getCartype());


            } catch (JSONException e) {
                e.printStackTrace();
            }

            isInTrip = false;
            // The room comes from preferences rather than RoomId. The stored request data is
            // cleared only after the emit, so the payload above is complete when it is sent.
            mSocket.emit("dicline",socket_id,helper.getRoomid(),clientid,withcordinateorder);
            helper.clearRequestData();

        }

}
    /**
     * Sends a chat message that carries an image. The imagesa field holds the image string here,
     * whereas sendMessage puts "1" there; the room_message handler saves imagesa next to the text
     * in the local chat table.
     */
    public void sendImage(String imags)
    {
        JSONObject sendText =new JSONObject();
        try {
            sendText.put("message", message);
            sendText.put("id", socket_id);
            sendText.put("name", helper.getUserName());
            sendText.put("image", helper.getImage());
            sendText.put("imagesa",imags);
            // The timestamp comes from getTime() at send time, so the "time" extra read by the
            // Receiver does not reach the server.
            sendText.put("time",getTime());
            mSocket.emit("room_message", helper.getRoomid(),sendText);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the text last stored in message by the "sendmessage" command to the room saved in
     * preferences.
     */
    public  void sendMessage()
    {
        JSONObject sendText =new JSONObject();
        try {
            sendText.put("message", message);
            sendText.put("id", socket_id);
            sendText.put("name", helper.getUserName());
            sendText.put("image", helper.getImage());
            sendText.put("imagesa","1");
            sendText.put("time",getTime());
            mSocket.emit("room_message", helper.getRoomid(),sendText);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if startSocket registered it, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (receiver != null &&isRegistered) {
            unregisterReceiver(receiver);
        }
        if (mSocket != null) {
            mSocket.disconnect();
        }
    }

    /**
     * Formats the current time in the default zone on a 12-hour clock with an AM/PM marker; for
     * example, 14:05 becomes "02:05 PM", with the marker text following the default locale.
     */
    public String getTime()
    {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        Date currentLocalTime = cal.getTime();
        DateFormat date = new SimpleDateFormat("hh:mm a");
        // you can get seconds by adding  "...:ss" to it
        date.setTimeZone(TimeZone.getDefault());

        return date.format(currentLocalTime);

    }

    private String getCurrentTime() {
        Date currentTime = Calendar.getInstance().getTime();
        return String.valueOf(currentTime);

    }

    /**
     * Builds a fresh connection. The command receiver is registered only once, because the null
     * check stops a restart from registering it again. Any old socket is dropped, every event
     * listener is attached, and connect() comes last so that no event from the new connection
     * arrives before its handler exists.
     */
    public  void  startSocket(){
        createGroup = "0";


        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter filter = new IntentFilter(BroadcastHelper.ACTION);
            // Senders must hold BroadcastHelper.PERMISSION for their broadcasts to reach the
            // command receiver.
            registerReceiver(receiver, filter, BroadcastHelper.PERMISSION, null);
            isRegistered = true;

        }
        // The previous connection is stopped before the field is replaced, so it cannot keep
        // running with listeners that write to the same fields.
        if(mSocket !=null) {
            mSocket.disconnect();
            mSocket =  null;
        }
        try {
            mSocket = IO.socket("http://server.example:2600");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        mSocket.on("user_disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

            }
        });
        mSocket.on("user_connection", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // Only the first "user_connection" after startSocket or "destroy" takes the socket
                // id and registers the driver; later ones are ignored.
                if (createGroup.equals("0")) {
                    socket_id = (String) args[0];
                    createGroup = "1";

                    createUser();
                    // The second argument of "offline" is 0 when the stored online flag is true
                    // and 1 otherwise, matching what the "online" and "offline" commands send.
                    if (helper.getONLINE()) {
                        mSocket.emit("offline", socket_id, 0);
                    } else {
                        mSocket.emit("offline", socket_id, 1);
                    }

                }


            }
        });
        mSocket.on("no_more_client", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                Log.i("test","tesss");
                BroadcastHelper.sendInform(getApplicationContext(),"nomore");

            }
        });
        mSocket.on("compelete", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                Intent in = new Intent("dd");
                in.putExtra("i", I);
                in.putExtra("distance",newdistance);
                latlngPrevious = null;

                if (countTimer != null) {
                    countTimer.cancel();
                    countTimer.purge();
                    countTimer = null;
                }

                BroadcastHelper.sendInform(getApplicationContext(),"complete",in);

            }
        });
        mSocket.on("cancel_for_price", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                BroadcastHelper.sendInform(getApplicationContext(),"diclines");

            }
        });
        mSocket.on("invite_room", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // args[1] is the room id, args[2] the client id and args[3] the order JSON. Only
                // orders whose "driver" field equals "ii" are acted on.
                JSONObject jsonObject = (JSONObject) args[3];
                try {

                    if (jsonObject.getString("driver").equals("ii")) {

                        // With the app closed, DriverMain is started in a new task with Force and
                        // extra "invite" carrying the order; with it open, the same data is
                        // broadcast as "invite_room". Both paths save room, coordinates and order
                        // id to preferences.
                        if (!helper.getAppOpen()) {

                            Intent i = new Intent(getApplicationContext(), DriverMain.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("Force", true);
                            i.putExtra("extra", "invite");
                            clientid = String.valueOf(args[2]);
                            RoomId = String.valueOf(args[1]);
                            helper.setRoomid(RoomId);
                            try {
                                inviteroom = true;
                                types = 1;
                                ordername = jsonObject.getString("description");
                                orderaddress = jsonObject.getString("address");
                                ordercashtype = jsonObject.getString("cash_type_id");
                                ordertimer = jsonObject.getString("delivry_time");
                                username = jsonObject.getString("username");
                                photo = jsonObject.getString("photo");
                                cost = jsonObject.getString("price");
                                orderid = jsonObject.getString("order_id");
                                ordertype = jsonObject.getString("order_type_id");
                                adrdetails = jsonObject.getString("user_adr_details");
                                shopaddress = jsonObject.getString("delivry_adress");
                                phone = jsonObject.getString("phone");
                                shoplat = Double.parseDouble(jsonObject.getString("delivry_lat"));
                                shoplong = Double.parseDouble(jsonObject.getString("delivry_long"));
                                clientlat = Double.parseDouble(jsonObject.getString("user_lat"));
                                clientlong = Double.parseDouble(jsonObject.getString("user_long"));
                                user_id = jsonObject.getString("user_id");
                                helper.setOrderlat(String.valueOf(shoplat));
                                helper.setOrderlong(String.valueOf(shoplong));
                                helper.setClientLat(String.valueOf(clientlat));
                                helper.setClientlng(String.valueOf(clientlong));
                                helper.setOrderid(orderid);
                                // Only the launch path sets the force flag, so DriverMain can tell
                                // it was opened by this service.
                                helper.setIsForce(true);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            i.putExtra("clientid", clientid);
                            i.putExtra("roomid", RoomId);
                            i.putExtra("myid", socket_id);
                            i.putExtra("name", ordername);
                            i.putExtra("address", orderaddress);
                            i.putExtra("payment", ordercashtype);
                            i.putExtra("time", ordertimer);
                            i.putExtra("username", username);
                            i.putExtra("photo", photo);
                            i.putExtra("cost", cost);
                            i.putExtra("phone", phone);
                            i.putExtra("store_address", shopaddress);
                            i.putExtra("order_id", orderid);
                            i.putExtra("shoplat", shoplat);
                            i.putExtra("shoplong", shoplong);
                            i.putExtra("clientlat", clientlat);
                            i.putExtra("clientlong", clientlong);
                            i.putExtra("user_id", user_id);
                            i.putExtra("order", "order");
                            startActivity(i);
                        }
                        else {
                            // Unlike the launch path, this path also saves the client's user id,
                            // which the "start_later" command later reads through
                            // helper.getClientId().
                            clientid = String.valueOf(args[2]);
                            RoomId = String.valueOf(args[1]);
                            helper.setRoomid(RoomId);
                            try {
                                inviteroom = true;
                                types = 1;
                                ordername = jsonObject.getString("description");
                                orderaddress = jsonObject.getString("address");
                                ordercashtype = jsonObject.getString("cash_type_id");
                                ordertimer = jsonObject.getString("delivry_time");
                                username = jsonObject.getString("username");
                                photo = jsonObject.getString("photo");
                                cost = jsonObject.getString("price");
                                orderid = jsonObject.getString("order_id");
                                helper.setOrderid(orderid);
                                ordertype = jsonObject.getString("order_type_id");
                                adrdetails = jsonObject.getString("user_adr_details");
                                shopaddress = jsonObject.getString("delivry_adress");
                                phone = jsonObject.getString("phone");
                                shoplat = Double.parseDouble(jsonObject.getString("delivry_lat"));
                                helper.setOrderlat(String.valueOf(shoplat));
                                shoplong = Double.parseDouble(jsonObject.getString("delivry_long"));
                                helper.setOrderlong(String.valueOf(shoplong));
                                clientlat = Double.parseDouble(jsonObject.getString("user_lat"));
                                helper.setClientLat(String.valueOf(clientlat));
                                clientlong = Double.parseDouble(jsonObject.getString("user_long"));
                                helper.setClientlng(String.valueOf(clientlong));
                                user_id = jsonObject.getString("user_id");
                                helper.setClientId(user_id);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Intent pushIntent = new Intent("walker_status");
                            pushIntent.putExtra("clientid", clientid);
                            pushIntent.putExtra("roomid", RoomId);
                            pushIntent.putExtra("myid", socket_id);
                            pushIntent.putExtra("name", ordername);
                            pushIntent.putExtra("address", orderaddress);
                            pushIntent.putExtra("payment", ordercashtype);
                            pushIntent.putExtra("time", ordertimer);
                            pushIntent.putExtra("username", username);
                            pushIntent.putExtra("photo", photo);
                            pushIntent.putExtra("cost", cost);
                            pushIntent.putExtra("phone", phone);
                            pushIntent.putExtra("store_address", shopaddress);
                            pushIntent.putExtra("order_id", orderid);
                            pushIntent.putExtra("shoplat", shoplat);
                            pushIntent.putExtra("shoplong", shoplong);
                            pushIntent.putExtra("clientlat", clientlat);
                            pushIntent.putExtra("clientlong", clientlong);
                            pushIntent.putExtra("user_id", user_id);
                            pushIntent.putExtra("order", "order");

                            BroadcastHelper.sendInform(getApplicationContext(), "invite_room", pushIntent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


        // Handles a user record pushed by the server. Records in group "2", the group createUser
        // registers drivers under, are skipped; only group "1" records are handled.
        mSocket.on("create_user", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                try {

                    JSONObject jsonObjectparent = (JSONObject) args[0];

                    if (!jsonObjectparent.getString("group").equals("2")) {

                        if (jsonObjectparent.getString("group").equals("1")) {
                            // When the app is closed, DriverMain is launched with "create". The
                            // client fields are then parsed again and "clientplacea" is broadcast
                            // whether or not the launch happened.
                            if (!helper.getAppOpen()) {

                                Intent i = new Intent(getApplicationContext(), DriverMain.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.putExtra("Force", true);
                                i.putExtra("create", "cr");
                                clientid = jsonObjectparent.getString("id");
                                clientname = jsonObjectparent.getString("name");
                                phone = jsonObjectparent.getString("phone");
                                clientlat = Double.parseDouble(jsonObjectparent.getJSONObject("coordinate").getString("lat"));

                                clientlong = Double.parseDouble(jsonObjectparent.getJSONObject("coordinate").getString("long"));
                                orderid = jsonObjectparent.getString("order_id");

                                i.putExtra("clientlat", clientlat);
                                i.putExtra("clientlong", clientlong);
                                i.putExtra("phone", phone);
                                i.putExtra("order_id", orderid);
                                // user_id is not read from this payload; it holds whatever
                                // invite_room or start_later stored earlier.
                                i.putExtra("user_id", user_id);
                                startActivity(i);

                            }

                            clientid = jsonObjectparent.getString("id");
                            clientname = jsonObjectparent.getString("name");
                            phone = jsonObjectparent.getString("phone");
                            clientlat = Double.parseDouble(jsonObjectparent.getJSONObject("coordinate").getString("lat"));

                            clientlong = Double.parseDouble(jsonObjectparent.getJSONObject("coordinate").getString("long"));
                            orderid = jsonObjectparent.getString("order_id");
                            Intent pushIntent = new Intent("walker_status");
                            pushIntent.putExtra("clientlat",clientlat);
                            pushIntent.putExtra("clientlong",clientlong);
                            pushIntent.putExtra("phone",phone);
                            pushIntent.putExtra("user_id",user_id);
                            pushIntent.putExtra("order_id",orderid);

                            BroadcastHelper.sendInform(getApplicationContext(),"clientplacea", pushIntent);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Resets trip tracking the same way the completion handler does, but sends "cancelorder"
        // with no extras.
        mSocket.on("cancel_order", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                latlngPrevious = null;
                if (countTimer != null) {
                    countTimer.cancel();
                    countTimer.purge();
                    countTimer = null;
                }

                BroadcastHelper.sendInform(getApplicationContext(),"cancelorder");

            }
        });

        mSocket.on("room_message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject jsonObject = (JSONObject) args[0];
                    Chat_item i = new Chat_item();
                    i.setId(jsonObject.getString("id"));
                    i.setChat_right(jsonObject.getString("message"));
                    i.setMessage_time(jsonObject.getString("time"));
                    String images =  jsonObject.getString("imagesa");
                    // A message whose id equals this connection's socket_id is marked as the
                    // driver's own (1); every other message is marked 0.
                    if (jsonObject.getString("id").equals(socket_id))
                    {
                        i.setMine(1);

                    } else {
                        i.setMine(0);
                    }


                    DBAdapter db = new DBAdapter(getApplicationContext());
                    db.openDB();
                    // Saved with type "chat" under the current user_id, together with imagesa ("1"
                    // for text sent by sendMessage, the image string for sendImage).
                    db.add(i.getChat_right(),i.getMessage_time(),i.isMine(),"chat",user_id,images);
                    db.close();

                    Intent isa = new Intent();
                    isa.putExtra("mes", i.getChat_right());
                    isa.putExtra("ismine",i.getIsMine());
                    BroadcastHelper.sendInform(getApplicationContext(), "message", isa);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mSocket.on("back_price", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // The server's reply to a price offer is forwarded unchanged as the "back_price"
                // broadcast.
                BroadcastHelper.sendInform(getApplicationContext(),"back_price");

            }
        });
        mSocket.connect();
    }

    /**
     * Dispatches on the "INPUT_METHOD_CHANGED" extra; a missing or empty value is ignored.
     */
    private class Receiver extends BroadcastReceiver {

        // Commands sent to the service by the app's screens
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.v("r","receive "+intent.getStringExtra("INPUT_METHOD_CHANGED"));
            String methodName =  intent.getStringExtra("INPUT_METHOD_CHANGED");
            if (methodName != null && methodName.length()> 0){
                Log.v("receive",methodName);
                // After "destroy" there is no socket: only the status questions are answered.
                if (mSocket == null && !methodName.equals("isOnline") && !methodName.equals("check_socket")) {
                    return;
                }
                switch (methodName) {
                    case "comp":
                        // Completion names this socket and the client saved by the last invite or
                        // user record.
                        mSocket.emit("compelete", socket_id, clientid);

                        break;

                    case "creatuser":



                        break;

                    case "offline":
                        mSocket.emit("offline", socket_id,1);

                        break;

                    case "locationchanged":

                        // A missing extra defaults to 0.0, which is then sent as a real position.
                        lat = intent.getDoubleExtra("lat",0.0);
                        lng  = intent.getDoubleExtra("lng",0.0);
                        sendMylocation();



                        break;


                    case "online":
                        mSocket.emit("offline", socket_id, 0);

                        break;

                    case "destroy":
                        // Clearing mSocket is what the early-return check above relies on;
                        // startSocket has to run again to reconnect.
                        mSocket.disconnect();
                        mSocket = null;
                        createGroup = "0";

                        break;
                    case "sendmessage":

                        message = intent.getStringExtra("message");
                        time =  intent.getStringExtra("time");
                        sendMessage();

                        break;

                    case "sendimage":

                        message = intent.getStringExtra("message");
                        time =  intent.getStringExtra("time");
                        imag =  intent.getStringExtra("image");
                        sendImage(imag);

                        break;

                    case "dicline":
                        dicline();

                        break;

                    // Replies "on" when connected, "off" when a socket exists but is not
                    // connected, and "offs" when there is no socket.
                    case "isOnline":
                        if (mSocket  != null) {
                            if (mSocket.connected()) {
                                BroadcastHelper.sendInform(getApplicationContext(),"on");
                            }
                            else
                            {
                                BroadcastHelper.sendInform(getApplicationContext(),"off");
                            }
                        }
                        else
                        {
                            BroadcastHelper.sendInform(getApplicationContext(),"offs");
                        }

                        break;
                    case "check_socket":
                        // Unlike "isOnline", both the not-connected case and the no-socket case
                        // reply "socket_off".
                        if (mSocket  != null) {
                            if (mSocket.connected()) {
                                BroadcastHelper.sendInform(getApplicationContext(),"socket_on");
                            }
                            else
                            {
                                BroadcastHelper.sendInform(getApplicationContext(),"socket_off");
                            }
                        }
                        else
                        {
                            BroadcastHelper.sendInform(getApplicationContext(),"socket_off");
                        }

                        break;
                    case "start_trip":
                        mSocket.emit("start_trip", clientid);

                        break;
                    // Builds an invitation from the stored driver profile, position and order,
                    // then passes it to inviteClient, which opens a new room for the stored
                    // client.
                    case "start_later":

                        JSONObject object = new JSONObject();
                        try {
                            object.put("driver_id", helper.getUserId());
                            object.put("driver_lat", helper.getUserlat());
                            object.put("driver_lng", helper.getUserlng());
                            object.put("order_id",helper.getOrderid());
                            object.put("driver_name", helper.getUserName());
                            object.put("order_lat", helper.getOrderlat());
                            object.put("order_lng", helper.getOrderlong());
                            object.put("driver_image", helper.getImage());
                            object.put("driver_socket_id", socket_id);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Setting user_id here means chat messages in the new room are saved under
                        // this client.
                        user_id = helper.getClientId();

                        // The stored client id must be a decimal integer string, since
                        // Integer.parseInt throws NumberFormatException otherwise.
                        inviteClient(Integer.parseInt(helper.getClientId()), object);

                        break;
                    case "invite_roomd":
                        // Re-creates the room saved in preferences without sending a new
                        // invitation.
                        mSocket.emit("create_room", helper.getRoomid());


                        break;
                    case "agreeinviteroom":
                        agreeinviteroom();

                        break;
                    case "agreemyprice":
                        // The price text from "deliverycost" is passed to the server unchanged by
                        // sendStatus.
                        value = intent.getStringExtra("deliverycost");

                        sendStatus();


                        break;


                }
            }
        }



    }

    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 0;
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 0;

    LocationManager locationManager;

    double newdistance = 0;

    /**
     * Pickup coordinates parsed by invite_room from "delivry_lat"/"delivry_long"; dicline() sends
     * them back as strings.
     */
    double shoplat,shoplong;
    int I = 0 ;

    /**
     * Converts degrees to radians for the trigonometric calls in distance(); for example, 180
     * gives π.
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Converts the central angle from distance() back to degrees so it can be scaled by 60 minutes
     * per degree.
     */
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Great-circle distance by the spherical law of cosines. The central angle in degrees times 60
     * gives nautical miles, and times 1.1515 gives statute miles. For example, (0,0) to (1,0)
     * gives theta 0 and a cosine sum of cos 1°; acos gives 1°, and 1 × 60 × 1.1515 = 69.09 miles.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;

        return (dist);
    }


    public BroadcastReceiver internetConnectionReciever = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

            // The mobile and Wi-Fi states are queried separately, and either one being connected
            // passes the test below.
            NetworkInfo activeNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo activeWIFIInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(activeWIFIInfo.isConnected()|| activeNetInfo.isConnected()){
                if(isfirsttime){

                }
            }
        }

    };


}
