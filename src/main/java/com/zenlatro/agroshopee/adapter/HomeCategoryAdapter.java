/*
 * Builds the home screen's list of categories; each row holds the category name, a horizontal
 * strip of that category's items and a see-all control. Binding a row creates a new
 * HomeSubCategoryAdapter for that category's items and attaches it to the row's nested
 * RecyclerView. See-all opens ProductListActivity for the category. The data list is a static
 * field, so creating an adapter replaces the list that any other code reading
 * HomeCategoryAdapter.dataList sees.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.ProductListActivity;
import com.zenlatro.agroshopee.model.CategoryModel;
import com.zenlatro.agroshopee.model.ProductDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Class HomeCategoryAdapter is used to get category list and bind them on specified view
 * And get the sub category list to binding with home category adapter.
 */
public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.ItemRowHolder> {
    public static List<CategoryModel> dataList;
    private Context mContext;

    public HomeCategoryAdapter(Context context, List<CategoryModel> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so the XML root's layout params are dropped; the
        // next line sets full width and content height explicitly.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_home_category, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ItemRowHolder(v, mContext);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, final int i) {
        final ArrayList<ProductDetailBean> subcategoryItems = dataList.get(i).getSubcategories();

        itemRowHolder.categoryName.setText(dataList.get(i).getName());
        String id = dataList.get(i).getId();

        //set animation
        animate(itemRowHolder);

        // A new nested adapter and layout manager are made on every bind, so a recycled row never
        // keeps the previous category's items.
        HomeSubCategoryAdapter itemListDataAdapter = new HomeSubCategoryAdapter(mContext, subcategoryItems, id);
        // Fixed size lets the nested list skip measuring itself again when its items change.
        itemRowHolder.subcategoryList.setHasFixedSize(true);
        itemRowHolder.subcategoryList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        itemRowHolder.subcategoryList.setAdapter(itemListDataAdapter);
        itemRowHolder.seeAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductListActivity.class);
                // The tap reads dataList again, using the position captured when the row was
                // bound; subcat is sent as an empty string.
                intent.putExtra("cat_id", dataList.get(i).getId());
                intent.putExtra("subcat", "");
                intent.putExtra("name", dataList.get(i).getName());
                // mContext must be an Activity, because the transition call after startActivity
                // casts it to one.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });
    }

    public void animate(RecyclerView.ViewHolder viewHolder) {

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);

        viewHolder.itemView.setAnimation(anim);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView categoryName;
        protected RecyclerView subcategoryList;
        RelativeLayout seeAllLayout;

        public ItemRowHolder(View view, Context context) {
            super(view);

            this.categoryName = (TextView) view.findViewById(R.id.tv_category_name);

            this.subcategoryList = (RecyclerView) view.findViewById(R.id.recycle_subcategory_item);

            this.seeAllLayout = (RelativeLayout) view.findViewById(R.id.rel_seeall);

        }

    }

}
