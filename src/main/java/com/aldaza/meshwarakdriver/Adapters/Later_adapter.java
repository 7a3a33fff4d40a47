/*
 * Lists scheduled delivery orders in a RecyclerView, binding each row's from and to places,
 * delivery time and photo from an OrderDetailsBean. Each row has two actions. A call button opens
 * the dialer on the customer's mobile number. An accept control, when online, saves the order's
 * delivery and customer coordinates and the customer id through PreferenceHelper, then opens
 * DriverMain with the order id. One PreferenceHelper, created in the constructor, serves every
 * row.
 */
package com.aldaza.meshwarakdriver.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.aldaza.meshwarakdriver.Connect_TO_Server.ConnectivityReceiver;
import com.aldaza.meshwarakdriver.DriverMain;
import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;
import com.aldaza.meshwarakdriver.Items.LaterModel;
import com.aldaza.meshwarakdriver.R;

import java.util.ArrayList;

public class Later_adapter  extends RecyclerView.Adapter<Later_adapter.ViewHolder> {

    private ArrayList<LaterModel.DelvieryBean.OrderDetailsBean> reservation_items;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Shared by all rows; every accept click goes through this one helper.
     */
    private PreferenceHelper helper;
    // data is passed into the constructor
    public Later_adapter(ArrayList<LaterModel.DelvieryBean.OrderDetailsBean> delayed_item, Context context) {
        this.reservation_items=delayed_item;
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        helper=new PreferenceHelper(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView itself attaches the row to the parent.
        View view = mInflater.inflate(R.layout.later_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.from_address.setText(reservation_items.get(position).getFromPlace());
        holder.to_address.setText(reservation_items.get(position).getToPlace());
        // The delivery time string is shown exactly as received, with no formatting.
        holder.date.setText(reservation_items.get(position).getDelivryTime());

        // The item supplies only the photo file name, which is appended to a fixed orders base
        // path before Glide loads it.
        Glide.with(context)
                .load("http://backend.example/library/mashwer/orders/"+reservation_items.get(position).getPhoto()).into(holder.world);

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at click time from the item at the captured position, so it
                // reflects the list's content at that moment.
                String phone = reservation_items.get(position).getUser().getMobile();
                String uri = "tel:" + phone;
                // ACTION_DIAL only opens the dialer with the number filled in; the driver still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                context.startActivity(intent);


            }
        });

        holder.accept_delayed_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved or opened while offline; only the turn_net message appears.
                if (ConnectivityReceiver.isConnected()) {
                    // DriverMain receives the order id plus a "latee" extra set to 1 alongside it.
                    Intent in=new Intent(context, DriverMain.class);
                    in.putExtra("order_id", reservation_items.get(position).getId());
                    in.putExtra("latee",1);
                    // The coordinates and customer id are saved before startActivity, so they are
                    // already stored when DriverMain starts; the numeric user id is stored as text
                    // via String.valueOf.
                    helper.setOrderlat(reservation_items.get(position).getDelivryLat());
                    helper.setOrderlong(reservation_items.get(position).getDelivryLong());
                    helper.setClientId(String.valueOf(reservation_items.get(position).getUserId()));
                    helper.setClientLat(reservation_items.get(position).getUserLat());
                    helper.setClientlng(reservation_items.get(position).getUserLong());


                    context.startActivity(in);
                }
                else {
                    Toast.makeText(context, R.string.turn_net, Toast.LENGTH_LONG).show();                }
            }
        });
    }

    /**
     * Each position gets its own view type, so a holder is reused only for the same position.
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
     * Ids equal positions, so they shift when items before them are added or removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView from_address;
        TextView to_address;
        TextView date;
        TextView price;
        ImageView world;
        LinearLayout accept_delayed_trip;
        ImageButton call;

        /**
         * Child views are found once per inflated row and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            from_address= (TextView) itemView.findViewById(R.id.from_address);
            to_address= (TextView) itemView.findViewById(R.id.to_address);
            date= (TextView) itemView.findViewById(R.id.date);
            price= (TextView) itemView.findViewById(R.id.price);
            world= (ImageView) itemView.findViewById(R.id.world);
            accept_delayed_trip= (LinearLayout) itemView.findViewById(R.id.accept_delayed_trip);
            call= (ImageButton) itemView.findViewById(R.id.call);


        }

    }
}
