/*
 * Binds sub-category products into list rows from row_subcategory_list. Card clicks open
 * ProductListActivity and heart clicks call serviceLike, the same as in
 * SubCategoryGridListAdapter. Here the heart icon's id is "like", the raw like response is logged,
 * and a successful like only stores the new total in total_wishlist and in the "wishlist" global
 * string, with no toast and no counter view. One ProgressDialog per adapter covers each request.
 * The context must be an Activity.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryListAdapter extends RecyclerView.Adapter<SubCategoryListAdapter.SingleItemRowHolder> {
    /**
     * Static and shared by every instance of this class. It is a different field from the one with
     * the same name in SubCategoryGridListAdapter.
     */
    public static String total_wishlist;
    private List<ProductDetailBean> itemsList;
    private Context mContext;
    String subCategoryId;
    /**
     * Created once in the constructor and reused by each serviceLike call.
     */
    ProgressDialog progressDialog;

    public SubCategoryListAdapter(Context context, List<ProductDetailBean> itemsList, String subCategoryId) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.subCategoryId = subCategoryId;
        progressDialog=new ProgressDialog(context);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_subcategory_list, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {


        ProductDetailBean singleItem = itemsList.get(i);

        holder.title.setText(itemsList.get(i).getName());
        holder.discount.setText(itemsList.get(i).getDis_price());
        holder.price.setText(itemsList.get(i).getPrice());
        // ORing keeps the other paint flags. Re-applying the flag on a recycled row has no further
        // effect.
        holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        Picasso.with(mContext)
                .load(WebServiceConstants.IMAGEURI + itemsList.get(i).getImage())
                .into(holder.image);


        // The click handlers read itemsList at the position i captured at bind time, and each bind
        // installs new handlers.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductListActivity.class);
                intent.putExtra("cat_id", itemsList.get(i).getCat_id());
                intent.putExtra("subcat", itemsList.get(i).getSub_cat_id());
                intent.putExtra("name", itemsList.get(i).getName());
                // The transition call must follow startActivity directly, and it requires mContext
                // to be an Activity.
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id is added later, in getParams, from the "userid" global string.
                serviceLike(itemsList.get(i).getPro_id());

            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null.
        return (null != itemsList ? itemsList.size() : 0);
    }


    /**
     * Finds each row view once per inflated layout; every id must exist in row_subcategory_list.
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
            // In the list row, the heart icon's id is "like", not iv_like.
            this.likeButton = (ImageView) view.findViewById(R.id.like);


        }

    }

    /**
     * Posts userid and product_id to the favourites endpoint. Only when "re" equals "true",
     * ignoring case, is "total" saved as the "wishlist" global string. Otherwise "msg" is toasted
     * as a warning.
     */
    private void serviceLike(final String productId) {

        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL+WebServiceConstants.ADDTOFACVORITES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closing the dialog first means it goes away even if parsing fails below.
                        progressDialog.dismiss();
                        // Every reply body is logged at error level under the tag "LIKE RES".
                        Log.e("LIKE RES",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "re" or "msg" throws JSONException, which is printed
                            // below, and nothing else happens.
                            String re = jsonObject.getString("re");
                            String msg = jsonObject.getString("msg");

                            if (re.equalsIgnoreCase("true")) {

                                total_wishlist = jsonObject.getString("total");
                                // On success there is no toast; the total is kept only in the
                                // static field and in the stored "wishlist" string.
                                CommonUtility.setGlobalString(mContext,"wishlist",total_wishlist);

                            } else {
                                MDToast.makeText(mContext, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                            }
                        } catch (JSONException e) {
                            // If parsing fails, nothing is stored and no message is shown.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        // On a network or server failure, an error toast replaces any result.
                        MDToast.makeText(mContext, "Something went wrong!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley encodes the body, so the stored "userid" is read at send time;
                // this cast also needs an Activity.
                Map<String, String> paramsval = new HashMap<>();
                paramsval.put("userid", CommonUtility.getGlobalString((Activity) mContext,"userid"));
                paramsval.put("product_id", productId);
                return paramsval;
            }
        };
        // 500000 ms first timeout, one retry, and a multiplier of 1.0, which doubles the retry's
        // timeout to 1000000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        RequestQueue requestQueue = CommonUtility.getRequestQueue(mContext);
        requestQueue.add(stringRequest);
    }
}
