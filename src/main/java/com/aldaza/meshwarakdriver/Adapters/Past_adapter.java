/*
 * Shows a list of past orders as rows, each with its origin, its destination, its price to two
 * decimals, and a status icon and label chosen from the order's status string. Tapping a row
 * starts Details_Past and passes that order's fields as Intent extras. onCreateViewHolder inflates
 * each row once and its ViewHolder caches the child views. onBindViewHolder then fills those views
 * for whichever position the RecyclerView asks for, reading everything from the shared orders
 * list.
 */
package com.aldaza.meshwarakdriver.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.meshwarakdriver.Details_Past;
import com.aldaza.meshwarakdriver.Items.Last_orders_item;
import com.aldaza.meshwarakdriver.R;

import java.util.ArrayList;

public class Past_adapter extends RecyclerView.Adapter<Past_adapter.ViewHolder> {

    private Context context;
    /**
     * The list passed to the constructor is stored by reference. getItemCount and each bind
     * therefore read its current contents.
     */
    private ArrayList<Last_orders_item> orders;
    private Typeface mediumFace, lightFace;

    public Past_adapter(Context context, ArrayList<Last_orders_item> orders) {
        this.context = context;
        this.orders = orders;
        // Both typefaces are read from the app's assets once per adapter rather than once per row.
        mediumFace = Typeface.createFromAsset(context.getAssets(), "fonts/GE_SS_Two_Medium.otf");
        lightFace = Typeface.createFromAsset(context.getAssets(), "fonts/GE_SS_Two_Light.otf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.last_orders_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.from.setText(orders.get(position).getFrom());
        holder.to.setText(orders.get(position).getTo());
        // The price string is parsed before it is formatted, so "12.5" is shown as "12.50". A null
        // price throws NullPointerException and non-numeric text throws NumberFormatException.
        // String.format uses the default locale, so the decimal separator follows the device.
        Double price = Double.valueOf(orders.get(position).getPrice());
        holder.total_price.setText(String.format("%.2f", price));
        // Status "0" and "1" get the same pending icon and label, "2" and "3" the cancel ones, and
        // "4" the accept ones. A null or other value clears both.
        if (orders.get(position).getOrder_status() != null && orders.get(position).getOrder_status().equals("0")) {
            holder.order_type_name.setText("جارى التوصيل");
            holder.order_type_img.setBackground(this.context.getResources().getDrawable(R.drawable.pending));

        } else if (orders.get(position).getOrder_status() != null && orders.get(position).getOrder_status().equals("1")) {
            holder.order_type_img.setBackground(this.context.getResources().getDrawable(R.drawable.pending));
            holder.order_type_name.setText("جارى التوصيل");

        } else if (orders.get(position).getOrder_status() != null && orders.get(position).getOrder_status().equals("2")) {
            holder.order_type_img.setBackground(this.context.getResources().getDrawable(R.drawable.cancel));
            holder.order_type_name.setText("طلب ملغي");

        } else if (orders.get(position).getOrder_status() != null && orders.get(position).getOrder_status().equals("3")) {
            holder.order_type_img.setBackground(this.context.getResources().getDrawable(R.drawable.cancel));
            holder.order_type_name.setText("طلب ملغي");


        } else if (orders.get(position).getOrder_status() != null && orders.get(position).getOrder_status().equals("4")) {
            holder.order_type_img.setBackground(this.context.getResources().getDrawable(R.drawable.accept));
            holder.order_type_name.setText("طلب مكتمل");

        } else {
            // Clearing is required because holders are recycled. Without it, a row with an unknown
            // status would keep the icon and label of the order bound there before.
            holder.order_type_img.setBackground(null);
            holder.order_type_name.setText("");
        }


        // Each bind replaces the holder's previous listener. The new listener reads the order at
        // the position captured for this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, Details_Past.class);
                // The receiving activity must read these keys. "fare_price" carries the base fare
                // and "total" carries the order's price string as it is, unformatted.
                mIntent.putExtra("id", orders.get(position).getId());
                mIntent.putExtra("from", orders.get(position).getFrom());
                mIntent.putExtra("to", orders.get(position).getTo());
                mIntent.putExtra("dist_price", orders.get(position).getDistance_price());
                mIntent.putExtra("time_price", orders.get(position).getTime_price());
                mIntent.putExtra("fare_price", orders.get(position).getBase_fare());
                mIntent.putExtra("order_status", orders.get(position).getOrder_status());
                mIntent.putExtra("total", orders.get(position).getPrice());
                context.startActivity(mIntent);
            }
        });


    }


    /**
     * Ids equal positions, so an order's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    /**
     * Finds the row's child views once per inflated row, so binding avoids repeated findViewById
     * calls. onBindViewHolder reads only the five fields assigned here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout view;
        TextView desc;
        TextView title, order_type, reorder, from, to, total_price, order_type_name;
        ImageView order_type_img;
        ItemClickListener itemClickListener;

        public ViewHolder(View itemView) {
            super(itemView);
            from = (TextView) itemView.findViewById(R.id.from);
            to = (TextView) itemView.findViewById(R.id.to);
            total_price = (TextView) itemView.findViewById(R.id.total_price);
            order_type_name = (TextView) itemView.findViewById(R.id.order_type_name);
            order_type_img = (ImageView) itemView.findViewById(R.id.order_type_img);



        }

        @Override
        public void onClick(View v) {

        }
    }
}
