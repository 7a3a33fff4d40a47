/*
 * Shows delayed reservations as RecyclerView rows. onCreateViewHolder inflates a row, ViewHolder
 * caches its child views, and onBindViewHolder fills them from the item at that position and loads
 * its photo with Glide. The accept control in each row does not change the reservation itself.
 * Instead it broadcasts the row position, so whatever listens for the "edit" inform acts on it.
 * The list given to the constructor is kept by reference, so the row count and contents follow
 * that same list.
 */
package com.aldaza.meshwarakdriver.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.aldaza.meshwarakdriver.Connect_TO_Server.ConnectivityReceiver;
import com.aldaza.meshwarakdriver.Helpers.BroadcastHelper;
import com.aldaza.meshwarakdriver.Items.BeanRoute;
import com.aldaza.meshwarakdriver.Items.Delayed_Reservation_Item;
import com.aldaza.meshwarakdriver.R;

import java.util.ArrayList;

public class Delayed_Reservation_Adapter  extends RecyclerView.Adapter<Delayed_Reservation_Adapter.ViewHolder> {

    /**
     * Backing list. The positions passed to onBindViewHolder, and the position sent on accept,
     * index into it.
     */
    private ArrayList<Delayed_Reservation_Item>reservation_items;
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<LatLng> pointsClient;
    private PolylineOptions lineOptionsClient;
    private Polyline polyLineClient;
    private BeanRoute routeClient;
    LatLng clint,dirction;
    double clint_lat,clint_lng,dircation_lat,dircation_lng;

    // data is passed into the constructor
    public Delayed_Reservation_Adapter(ArrayList<Delayed_Reservation_Item>delayed_item, Context context) {
        this.reservation_items=delayed_item;
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false, so RecyclerView adds the row to the parent itself rather than the
        // inflater doing it.
        View view = mInflater.inflate(R.layout.activity_delayed_reservation_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.from_address.setText(reservation_items.get(position).getAddress_from());
        holder.to_address.setText(reservation_items.get(position).getAddress_to());
        holder.date.setText(reservation_items.get(position).getTime());
        holder.price.setText(reservation_items.get(position).getCost());

        // Coordinates arrive as strings. Double.parseDouble throws if one is null or not numeric,
        // such as "" or "abc", and that aborts binding this row.
        clint_lat=Double.parseDouble(reservation_items.get(position).getUser_lat());
        clint_lng=Double.parseDouble(reservation_items.get(position).getUser_lng());
        clint=new LatLng(clint_lat,clint_lng);

        dircation_lat=Double.parseDouble(reservation_items.get(position).getDestination_lat());
        dircation_lng=Double.parseDouble(reservation_items.get(position).getDestination_lng());
        dirction=new LatLng(dircation_lat,dircation_lng);

        // Only the photo file name comes from the item; it is appended to a fixed orders base
        // path. Glide replaces any earlier load into the same recycled ImageView.
        Glide.with(context)
                .load("http://backend.example/library/mashwer/orders/"+reservation_items.get(position).getPhoto()).into(holder.world);

        holder.accept_delayed_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast goes out only while connected; offline, the turn_net message is
                // shown and nothing else happens.
                if (ConnectivityReceiver.isConnected()) {
                    Intent in = new Intent("intents");
                    // Receivers get the index this row had when it was bound, captured in the
                    // listener, not a position looked up at click time.
                    in.putExtra("pos_edit", position);
                    BroadcastHelper.sendInform(context, "edit", in);
                }
                else {
                    Toast.makeText(context, R.string.turn_net, Toast.LENGTH_LONG).show();                }
            }
        });
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return reservation_items.size();
    }

    /**
     * Ids are just positions, so an item's id changes when items are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView from_address;
        public TextView to_address;
        public TextView date;
        public TextView price;
        ImageView world;
        LinearLayout accept_delayed_trip;

        /**
         * Each child is looked up once per inflated row, so binding does no findViewById calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            from_address= (TextView) itemView.findViewById(R.id.from_address);
            to_address= (TextView) itemView.findViewById(R.id.to_address);
            date= (TextView) itemView.findViewById(R.id.date);
            price= (TextView) itemView.findViewById(R.id.price);
            world= (ImageView) itemView.findViewById(R.id.world);
            accept_delayed_trip= (LinearLayout) itemView.findViewById(R.id.accept_delayed_trip);


        }

    }
}
