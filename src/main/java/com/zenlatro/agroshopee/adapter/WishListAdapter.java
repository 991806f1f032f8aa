/*
 * Lists the user's wishlist products with an image, a name and a discounted price shown after a
 * rupee sign. Tapping a row opens ProductDetailsActivity with the whole product as the "data"
 * extra. Tapping the close icon asks for confirmation and then posts userid and productid to the
 * removeFavoriteList endpoint. When the status is "1", the reply's count becomes the stored
 * "wishlist" global string and the text of MainActivity's static counter, and the product is
 * removed from items before the list redraws.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.MainActivity;
import com.zenlatro.agroshopee.activity.ProductDetailsActivity;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.MyviewHolder> {
    /**
     * Serves as the context for inflation, Picasso, dialogs, intents and the request queue. It is
     * also where the transition is set after startActivity.
     */
    Activity activity;
    /**
     * Changed in place by each successful removal.
     */
    ArrayList<ProductDetailBean> items;
    /**
     * The removal handler declares its own local total, so it does not write this static field.
     */
    public static int total;


    /**
     * Leaves items null. getItemCount calls items.size(), so the package-private field must be
     * given a list before the RecyclerView asks for a count.
     */
    public WishListAdapter(Activity activity) {
        this.activity = activity;

    }

    public WishListAdapter(ArrayList<ProductDetailBean> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the activity as the inflater's context. attachToRoot is false because RecyclerView
        // attaches the row.
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.row_wishlist, parent, false);

        return new MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {
        // The row's product, kept for its removal: an earlier removal may shift its position.
        final ProductDetailBean item = items.get(position);
        // Picasso loads the image asynchronously from IMAGEURI plus the product's image path.
        Picasso.with(activity).load(WebServiceConstants.IMAGEURI + items.get(position).getImage()).into(holder.iv_wishlist_image);
        holder.tv_wishlist_name.setText(items.get(position).getName());
        // The price is prefixed with a rupee sign and a space; for example, a dis_price of "250"
        // shows as "₹ 250".
        holder.tv_discount_price.setText("₹ " + items.get(position).getDis_price());


        // Opens the details screen for the product at the position captured when the row was
        // bound.
        holder.lnr_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ProductDetailsActivity.class);
                // This putExtra call compiles only because ProductDetailBean is Serializable or
                // Parcelable, so the whole bean travels in the intent.
                intent.putExtra("data", items.get(position));
                activity.startActivity(intent);
                // The transition must follow startActivity to apply to this launch.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });

        // Removal only starts after the user confirms; the "no" button has a null listener, so it
        // just closes the dialog.
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new android.app.AlertDialog.Builder(activity)
                        .setTitle("Delete")
                        .setMessage("Do you really want to Delete?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The user id is read from the global strings at confirmation
                                // time; the product id comes from the row's bound item.
                                delete(CommonUtility.getGlobalString(activity, "userid"), item.getPro_id());


                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();


            }

            // A private method of this anonymous listener, so each bound row gets its own copy,
            // and only the "yes" button calls it.
            private void delete(final String userId, final String productId) {
                // Each removal builds its own dialog, so removals running at the same time do not
                // dismiss each other's.
                final ProgressDialog pDialog = new ProgressDialog(activity);
                pDialog.setMessage("Please wait...");
                pDialog.show();

                // The endpoint name is appended directly to WebServiceConstants.URL.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL + "removeFavoriteList",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The dialog is dismissed before parsing, so it closes whatever
                                // the body contains.
                                pDialog.dismiss();

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // This reply uses the keys "status", "message" and "count",
                                    // not the "re", "msg" and "total" of the like requests.
                                    String status = jsonObject.getString("status");
                                    String message = jsonObject.getString("message");

                                    // Only status "1" counts as removed. Any other value toasts
                                    // the message as a warning and keeps the row.
                                    if (status.equalsIgnoreCase("1")) {

                                        // getInt throws JSONException if "count" is missing or
                                        // cannot be read as an int; in that case the catch leaves
                                        // the row in place.
                                        int total = jsonObject.getInt("count");

                                        // Stored as a string; for example, a count of 4 is saved
                                        // as "4" and then read back as the counter's text.
                                        CommonUtility.setGlobalString(activity, "wishlist", "" + total);
                                        // This static view on MainActivity must already be set, or
                                        // the success path stops here before the row is removed.
                                        MainActivity.txt_wishlist_coount.setText(CommonUtility.getGlobalString(activity, "wishlist"));

                                        // The row's own product is removed; notifyDataSetChanged
                                        // then rebinds every row with its new position.
                                        items.remove(item);
                                        notifyDataSetChanged();

                                        // The success toast shows the server's message only after
                                        // the list has been updated.
                                        MDToast.makeText(activity, message, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();

                                    } else {
                                        MDToast.makeText(activity, message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                    }

                                } catch (JSONException e) {
                                    // If the reply cannot be parsed, the row stays, the count is
                                    // unchanged and no message is shown.
                                    e.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // On a network error the dialog closes, the row stays and a
                                // message is shown.
                                pDialog.dismiss();
                                MDToast.makeText(activity, "Something went wrong!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // The product key here is "productid" without an underscore, unlike the
                        // "product_id" sent by the like requests.
                        Map<String, String> paramsval = new HashMap<>();
                        paramsval.put("userid", userId);
                        paramsval.put("productid", productId);
                        return paramsval;
                    }
                };
                // 500000 ms first timeout, one retry, and a 1.0 multiplier, which raises the
                // retry's timeout to 1000000 ms.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
                RequestQueue requestQueue = CommonUtility.getRequestQueue(activity);
                requestQueue.add(stringRequest);
            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the row's views once per inflated layout; each id must exist in row_wishlist.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        public TextView tv_wishlist_name;
        public ImageView iv_wishlist_image;
        public ImageView iv_close;
        public TextView tv_discount_price;
        public LinearLayout lnr_wishlist;

        public MyviewHolder(View itemView) {
            super(itemView);

            tv_wishlist_name = (TextView) itemView.findViewById(R.id.tv_wishlist_name);
            iv_wishlist_image = (ImageView) itemView.findViewById(R.id.iv_wishlist_image);
            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
            tv_discount_price = (TextView) itemView.findViewById(R.id.tv_discount_price);

            lnr_wishlist = (LinearLayout) itemView.findViewById(R.id.lnr_wishlist);
        }
    }
}
