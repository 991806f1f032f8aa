/*
 * Shows sub-category products as grid cards, each with a name, a discounted price, a
 * struck-through original price and an image that Picasso loads from WebServiceConstants.IMAGEURI
 * plus the item's image path. Tapping a card opens ProductListActivity for that item's category
 * and sub-category. Tapping the heart icon runs serviceLike, which posts the product to the
 * favourites endpoint through the Volley queue that CommonUtility returns. One ProgressDialog per
 * adapter is shown for each request. The context given to the constructor must be an Activity,
 * because the click handler and the request parameters cast it to one.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zenlatro.agroshopee.activity.ProductListActivity;
import com.zenlatro.agroshopee.activity.SubCategoryListActivity;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryGridListAdapter extends RecyclerView.Adapter<SubCategoryGridListAdapter.SingleItemRowHolder> {

    /**
     * Read again on every bind and every click; getItemCount treats a null list as empty.
     */
    private List<ProductDetailBean> itemsList;
    private Context mContext;
    String subCategoryId;
    /**
     * Built once from the constructor's context and reused by every serviceLike call, so likes
     * that overlap show and dismiss the same dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Static, so every instance of this adapter shares it. After each successful like it holds the
     * "total" string from the server.
     */
    public static String total_wishlist;

    public SubCategoryGridListAdapter(Context context, List<ProductDetailBean> itemsList, String subCategoryId) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.subCategoryId = subCategoryId;
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Passing the parent gives the row its layout params, and attachToRoot is false because
        // RecyclerView attaches row views itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_subcategory_grid, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {


        ProductDetailBean singleItem = itemsList.get(i);

        holder.title.setText(itemsList.get(i).getName());
        holder.discount.setText(itemsList.get(i).getDis_price());
        holder.price.setText(itemsList.get(i).getPrice());
        // ORing in the flag keeps the view's other paint flags. Setting it again on a recycled row
        // changes nothing, since every row strikes its price.
        holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Picasso loads the image asynchronously and sets it on the ImageView when it arrives; the
        // URL is IMAGEURI with the item's image string appended.
        Picasso.with(mContext)
                .load(WebServiceConstants.IMAGEURI + itemsList.get(i).getImage())
                .into(holder.image);

        // Listeners are replaced on each bind, and each one reads itemsList at the position i
        // captured when the row was bound.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductListActivity.class);
                // Passes the item's category id, sub-category id and name as extras under the keys
                // "cat_id", "subcat" and "name".
                intent.putExtra("cat_id", itemsList.get(i).getCat_id());
                intent.putExtra("subcat", itemsList.get(i).getSub_cat_id());
                intent.putExtra("name", itemsList.get(i).getName());
                // overridePendingTransition has to come right after startActivity to apply to this
                // launch, and it needs mContext cast to Activity.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the product id is passed; the user id is read from the global strings
                // later, when Volley builds the request body.
                serviceLike(itemsList.get(i).getPro_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return (null != itemsList ? itemsList.size() : 0);
    }


    /**
     * Looks up the row's views once for each inflated layout, so a bind only sets text and
     * listeners. Each id must exist in row_subcategory_grid, or binding fails on a null field.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView image;
        protected CardView card;
        protected TextView title, discount, price;
        protected ImageView likeButton;


        public SingleItemRowHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.iv_motor);
            this.card = (CardView) view.findViewById(R.id.card_subcategory);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.discount = (TextView) view.findViewById(R.id.tv_discount);
            this.price = (TextView) view.findViewById(R.id.tv_price);
            // In the grid row, the heart icon has the id iv_like.
            this.likeButton = (ImageView) view.findViewById(R.id.iv_like);
        }


    }

    /**
     * Sends userid and product_id to the favourites endpoint and shows the shared dialog until a
     * response or error arrives. Success is "re" equal to "true", ignoring case. It stores "total"
     * as the "wishlist" global string, sets the counter on SubCategoryListActivity and toasts
     * "msg". Any other value toasts "msg" as a warning.
     */
    private void serviceLike(final String productId) {

        progressDialog.setMessage("Please wait...");
        // The dialog is shown before the request is queued, and only the response or error
        // callback dismisses it.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL+WebServiceConstants.ADDTOFACVORITES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the dialog closes even when the body is not
                        // valid JSON.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if "re" or "msg" is missing. The
                            // catch below only prints it, so in that case no toast is shown.
                            String re = jsonObject.getString("re");
                            String msg = jsonObject.getString("msg");

                            if (re.equalsIgnoreCase("true")) {

                                total_wishlist = jsonObject.getString("total");
                                CommonUtility.setGlobalString(mContext,"wishlist",total_wishlist);
                                // This static view on SubCategoryListActivity must already be set
                                // when a like succeeds; a null here is not caught by the
                                // JSONException handler.
                                SubCategoryListActivity.txt_wishlist_coount.setText(total_wishlist);
                                MDToast.makeText(mContext, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();

                            } else {
                                MDToast.makeText(mContext, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed changes no stored value and shows no
                            // message.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or server error the dialog closes and a message is shown.
                        progressDialog.dismiss();
                        MDToast.makeText(mContext, "Something went wrong!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it encodes the POST body, so "userid" is read at
                // send time, not when serviceLike is called.
                Map<String, String> paramsval = new HashMap<>();
                paramsval.put("userid", CommonUtility.getGlobalString((Activity) mContext, "userid"));
                paramsval.put("product_id", productId);
                return paramsval;
            }
        };
        // Initial timeout of 500000 ms, one retry and a backoff multiplier of 1.0. Volley adds
        // timeout times multiplier before the retry, so the retry waits up to 1000000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // All requests go to the shared queue that CommonUtility returns for this context.
        RequestQueue requestQueue = CommonUtility.getRequestQueue(mContext);
        requestQueue.add(stringRequest);
    }
}
