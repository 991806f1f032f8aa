/*
 * Shows the shopping cart rows, each with thumbnail, name and size, quantity and a price line, and
 * lets the user raise or lower a quantity or delete a row. Each change is written through DbUtils
 * to the cart store, and the cart is read back for the user id that CommonUtility keeps.
 * FragmentCart.getPriceDetail is then handed this adapter's list to refresh its price summary, and
 * notifyDataSetChanged redraws the rows. The total and gst_total fields are scratch values that
 * every bind and click overwrites; they are not running sums.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.MainActivity;
import com.zenlatro.agroshopee.db.DbUtils;
import com.zenlatro.agroshopee.fragment.FragmentCart;
import com.zenlatro.agroshopee.model.CartItemBean;
import com.zenlatro.agroshopee.util.CommonUtility;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.MyviewHolder> {
    ArrayList<CartItemBean> cartItems;
    Context context;

    /**
     * Holds the integer line total of the row currently being bound or clicked. onBindViewHolder
     * resets it to 0 after use, so it never accumulates across rows.
     */
    public int total = 0;
    /**
     * GST amount for that same line: total times the row's GST percent, divided by 100.0.
     */
    public double gst_total = 0;

    /**
     * The Activity is stored as the context, and the click handlers cast it back to Activity to
     * read the user id.
     */
    public CartListAdapter(Activity activity, ArrayList<CartItemBean> cart_items) {
        cartItems = cart_items;
        context = activity;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row takes its layout params
        // from the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.row_cartitem, parent, false);
        return new MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {

        final CartItemBean cartItem = cartItems.get(position);

        // The GST percent, total price and discount price columns are stored as strings and parsed
        // as ints. A non-integer value such as "12.5" throws NumberFormatException during binding.
        final int gstPercent = Integer.parseInt(cartItems.get(position).getCOLUMN_GST_PER());
        total = Integer.parseInt(cartItems.get(position).getCOLUMN_TOTAL_PRICE());
        // Divided as a double, so 255 at 18% gives 4590 / 100.0 = 45.9.
        gst_total = (total * gstPercent) / 100.0;
        final int discountPrice = Integer.parseInt(cartItems.get(position).getCOLUMN_DISCOUNT_PRICE());

        // The GST amount is set on the in-memory bean only; the database is written only from the
        // plus and minus handlers.
        cartItem.setCOLUMN_GST_AMT("" + gst_total);

        holder.tv_total_price.setText("₹ " + cartItems.get(position).getCOLUMN_TOTAL_PRICE());
        holder.tv_productname.setText(cartItems.get(position).getCOLUMN_PRODUCT_NAME() + " (" + cartItems.get(position).getCOLUMN_SIZE() + ") ");
        holder.tv_quantity.setText(cartItems.get(position).getCOLUMN_QUANTITY());

        // Picasso loads the image URL asynchronously into the thumbnail.
        Picasso.with(context).load(cartItems.get(position).getCOLUMN_IMAGE_URL()).into(holder.iv_thumbnailImage);

        // Both scratch fields are cleared after binding; the click handlers recompute them from
        // discountPrice and the new quantity.
        total = 0;
        gst_total = 0;
        holder.iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The quantity is reread from the list at click time, so it reflects earlier
                // clicks. The index is the position captured when the row was bound.
                int qty = Integer.parseInt(cartItems.get(position).getCOLUMN_QUANTITY());
                if(qty>0) {
                    qty = qty + 1;

                    NumberFormat formatter = new DecimalFormat("##.###");

                    // The new line total is the per-unit discount price times the new quantity.
                    // For example, 120 × 2 = 240, which at 5% gives a GST of 12.0.
                    total = (discountPrice) * (qty);

                    gst_total = (total * gstPercent) / 100.0;

                    Log.e("Gst Per +", formatter.format(gstPercent));

                    // cartItem is the same bean object as cartItems.get(position), so these
                    // setters also update the list entry that getPriceDetail reads next.
                    cartItem.setCOLUMN_PRODUCT_ID(cartItems.get(position).getCOLUMN_PRODUCT_ID());
                    cartItem.setCOLUMN_GST_AMT("" + gst_total);
                    cartItem.setCOLUMN_TIME_MILISECOND(cartItems.get(position).getCOLUMN_TIME_MILISECOND());
                    cartItem.setCOLUMN_QUANTITY(String.valueOf(qty));
                    cartItem.setCOLUMN_TOTAL_PRICE(String.valueOf(total));

                    // The updated row is persisted first, so that the read-back below sees the new
                    // quantity and total.
                    DbUtils.updateMember(context, cartItem);

                    DbUtils.getCartItems(context, CommonUtility.getGlobalString((Activity) context, "userid"));
                    FragmentCart.getPriceDetail(cartItems);

                    holder.tv_quantity.setText("" + cartItems.get(position).getCOLUMN_QUANTITY());
                    // The GST is formatted with "##.###", so at most three decimals are shown. For
                    // example, 12.3456 displays as "12.346" and 45.9 as "45.9".
                    holder.tv_total_price.setText("₹ " + cartItems.get(position).getCOLUMN_TOTAL_PRICE() + "+ ₹ " + formatter.format(gst_total) + " GST");

                    // This rebinds every row, and onBindViewHolder sets the price text again from
                    // the stored total alone, without the GST suffix.
                    notifyDataSetChanged();
                }else {
                    MDToast.makeText(context, "Minimum product quantitiy  is 1", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }

            }
        });

        holder.iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int qty = Integer.parseInt(cartItems.get(position).getCOLUMN_QUANTITY());
                // Only quantities above 1 are decreased, so a row never drops below 1. At 1, a
                // warning toast is shown and nothing is stored.
                if (qty > 1) {
                    qty = qty - 1;

                    total = (discountPrice) * (qty);

                    gst_total = (total * gstPercent) / 100.0;

                    // The list entry is set directly here, and again through cartItem below. Both
                    // refer to the same bean, so the values agree.
                    cartItems.get(position).setCOLUMN_QUANTITY(String.valueOf(qty));
                    cartItems.get(position).setCOLUMN_TOTAL_PRICE(String.valueOf(total));
                    cartItem.setCOLUMN_GST_AMT("" + gst_total);
                    cartItem.setCOLUMN_PRODUCT_ID(cartItems.get(position).getCOLUMN_PRODUCT_ID());
                    cartItem.setCOLUMN_TIME_MILISECOND(cartItems.get(position).getCOLUMN_TIME_MILISECOND());
                    cartItem.setCOLUMN_QUANTITY(String.valueOf(qty));
                    cartItem.setCOLUMN_TOTAL_PRICE(String.valueOf(total));
                    cartItem.setCOLUMN_GST_AMT(String.valueOf(gst_total));
                    DbUtils.updateMember(context, cartItem);
                    DbUtils.getCartItems(context, CommonUtility.getGlobalString((Activity) context, "userid"));
                    FragmentCart.getPriceDetail(cartItems);
                    holder.tv_quantity.setText("" + cartItems.get(position).getCOLUMN_QUANTITY());
                    // Unlike the plus handler, gst_total is concatenated without the formatter, so
                    // 12.0 shows as "12.0".
                    holder.tv_total_price.setText("₹ " + cartItems.get(position).getCOLUMN_TOTAL_PRICE() + "+ ₹ " + gst_total + " GST");

                    notifyDataSetChanged();
                } else {

                    MDToast.makeText(context, "Minimum product quantitiy  is 1", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            }
        });

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("Delete")
                        .setMessage("Do you really want to Delete?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The empty-list guard shows an error toast instead of indexing
                                // into the list.
                                if (cartItems != null && cartItems.size() > 0) {

                                    CartItemBean cartItem = cartItems.get(position);

                                    String product_id = cartItem.getCOLUMN_PRODUCT_ID();
                                    String time_miliseconds = cartItem.getCOLUMN_TIME_MILISECOND();
                                    // Rows are deleted by product id together with the
                                    // time-in-milliseconds column. Entries of the same product
                                    // with different times are therefore removed separately.
                                    DbUtils.deleteCartItem(context, product_id, time_miliseconds);

                                    // The row is removed from the list before getPriceDetail runs,
                                    // so the summary no longer includes it. The removal uses the
                                    // position captured at bind time.
                                    cartItems.remove(position);
                                    FragmentCart.getPriceDetail(cartItems);

                                    // The cart badge in MainActivity is set to the item count read
                                    // back from the store after the delete.
                                    MainActivity.txtCount.setText("" + DbUtils.getCartItems(context, CommonUtility.getGlobalString((Activity) context, "userid")).size());
                                    notifyDataSetChanged();
                                } else {

                                    MDToast.makeText(context, "Cart is empty", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, this one has no null check, so cartItems must be non-null.
        return cartItems.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        public TextView tv_productname, tv_total_price, tv_quantity;
        public ImageView iv_thumbnailImage, iv_delete, iv_plus, iv_minus;

        public MyviewHolder(View itemView) {
            super(itemView);
            iv_plus = itemView.findViewById(R.id.iv_plus);
            iv_minus = itemView.findViewById(R.id.iv_minus);
            iv_thumbnailImage = itemView.findViewById(R.id.iv_thumbnailImage);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            tv_productname = itemView.findViewById(R.id.tv_productname);
            tv_total_price = itemView.findViewById(R.id.tv_total_price);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
        }
    }
}
