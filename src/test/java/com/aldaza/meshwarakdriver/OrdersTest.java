/*
 * Checks Delivery_Worker_Details and LaterActivity against the data the StandIn server returns for
 * each user id. The id is set through PreferenceHelper before each activity is built. Balances
 * load asynchronously, so each test waits for a total to appear or for the empty-state view, and
 * firstRow waits until the RecyclerView has a child. User "1" has both past and scheduled orders
 * and user "2" has none. User "3" has an order whose status has no label, so the test can check
 * that labels are not carried from one row to the next.
 */
package com.aldaza.meshwarakdriver;

import static com.aldaza.meshwarakdriver.ScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;
import com.aldaza.meshwarakdriver.Items.Last_orders_item;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Earnings and history, and the scheduled orders, for drivers of the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @ClassRule
    public static StandIn server = new StandIn();

    private final PreferenceHelper helper = new PreferenceHelper(RuntimeEnvironment.getApplication());

    /**
     * Rows appear only after the server's answer is delivered and the adapter binds, so the looper
     * is run until one exists. The first row is returned.
     */
    private static View firstRow(final RecyclerView list) {
        StandIn.await(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void earningsShowTheSplitAndPastOrdersNewestFirst() {
        helper.setUserId("1");
        Delivery_Worker_Details activity = Robolectric.buildActivity(Delivery_Worker_Details.class).setup().get();
        StandIn.await(() -> !text(activity, R.id.MyBalance_worker_total_all).isEmpty());
        // The second and third figures add up to the first: 52.60 + 13.15 = 65.75, which is 80%
        // and 20% of it.
        assertEquals("65.75", text(activity, R.id.MyBalance_worker_total_all));
        assertEquals("52.60", text(activity, R.id.MyBalance_worker_total_cut));
        assertEquals("13.15", text(activity, R.id.balace_i_have_to_pay));

        // Switching to history hides the balance panel before the list is read.
        activity.findViewById(R.id.click_history).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.show_balance).getVisibility());
        View row = firstRow((RecyclerView) activity.findViewById(R.id.canceled_orders));
        // The first row is order 106, as the id extra sent by the row click below confirms.
        assertEquals("North Office Park", text(row, R.id.from));
        assertEquals("40.25", text(row, R.id.total_price));
        // A completed row shows its text label, and its status image has the accept drawable as
        // background.
        assertEquals("طلب مكتمل", text(row, R.id.order_type_name));
        assertEquals(R.drawable.accept,
                shadowOf(row.findViewById(R.id.order_type_img).getBackground()).getCreatedFromResId());

        // Clicking a row opens Details_Past with the order's id and total as string extras, the
        // same keys ScreensTest passes to Details_Past directly.
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Details_Past.class.getName(), details.getComponent().getClassName());
        assertEquals("106", details.getStringExtra("id"));
        assertEquals("40.25", details.getStringExtra("total"));
    }

    @Test
    public void orderWithAnUnlabelledStatusDoesNotTakeThePreviousLabel() {
        helper.setUserId("3");
        Delivery_Worker_Details activity = Robolectric.buildActivity(Delivery_Worker_Details.class).setup().get();
        StandIn.await(() -> !text(activity, R.id.MyBalance_worker_total_all).isEmpty());
        // arrayList is read by reflection because the labels are checked on the model items, not
        // on bound views.
        List<Last_orders_item> orders = ReflectionHelpers.getField(activity, "arrayList");
        assertEquals("302", orders.get(0).getId());
        // Order 302 comes first with an empty pending label, while the next order keeps its own
        // donee label. A status without a label must therefore give "" rather than reuse a value
        // set for another order.
        assertEquals("", orders.get(0).getPending());
        assertEquals(activity.getString(R.string.donee), orders.get(1).getPending());
    }

    @Test
    public void earningsWithoutCompletedOrdersShowNoOrders() {
        helper.setUserId("2");
        Delivery_Worker_Details activity = Robolectric.buildActivity(Delivery_Worker_Details.class).setup().get();
        StandIn.await(() -> activity.findViewById(R.id.no_orders).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.canceled_orders).getVisibility());
        // With no completed orders the total text stays empty and the list is hidden in favour of
        // no_orders.
        assertEquals("", text(activity, R.id.MyBalance_worker_total_all));
    }

    @Test
    public void laterOrdersAreListedAndAcceptOpensDriverMain() {
        helper.setUserId("1");
        LaterActivity activity = Robolectric.buildActivity(LaterActivity.class).setup().get();
        View row = firstRow((RecyclerView) activity.findViewById(R.id.later_recycler));
        // User "1" has exactly two scheduled orders on the server.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.later_recycler)).getAdapter().getItemCount());
        assertEquals("Central Kitchen", text(row, R.id.from_address));
        assertEquals("2030-05-01 10:30:00", text(row, R.id.date));

        // The call button uses ACTION_DIAL with the client's number, which opens the dialer rather
        // than placing the call.
        row.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0500000004", dial.getDataString());
        // Accepting starts DriverMain with latee set to 1 and the order id as an int extra. It
        // also stores the client id and the coordinates in PreferenceHelper.
        row.findViewById(R.id.accept_delayed_trip).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverMain.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("latee", 0));
        assertEquals(501, next.getIntExtra("order_id", 0));
        assertEquals("4", helper.getClientId());
        assertEquals("30.0444", helper.getOrderlat());
        assertEquals("31.2400", helper.getClientlng());
    }

    @Test
    public void driverWithoutLaterOrdersSeesNoData() {
        helper.setUserId("2");
        LaterActivity activity = Robolectric.buildActivity(LaterActivity.class).setup().get();
        // User "2" has no scheduled orders, so nodata is shown and the list is hidden.
        StandIn.await(() -> activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.later_recycler).getVisibility());
    }
}
