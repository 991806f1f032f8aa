/*
 * Builds a two-level category list with the thoughtbot expandable RecyclerView library: each
 * NewCategoryModel is a group row with name, image and arrow, and its SubCategory items are the
 * child rows. Tapping a subcategory, or a category without subcategories, opens
 * ProductListActivity. The chosen ids and name are written both into static fields of Constants
 * and into the intent extras "cat_id", "subcat" and "name". Categories that do have subcategories
 * hand the tap to the group holder, which lets the library expand or collapse them.
 */
package com.zenlatro.agroshopee.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.ProductListActivity;
import com.zenlatro.agroshopee.model.NewCategoryModel;
import com.zenlatro.agroshopee.util.Constants;

import java.util.ArrayList;

public class NewCategoryListAdapter extends ExpandableRecyclerViewAdapter<NewCategoryListAdapter.CategoryViewHolder, NewCategoryListAdapter.SubCategoryViewHolder> {

    Activity activity;
    /**
     * This is the same list handed to super, so indexOf on a group the library passes in finds
     * that group's model.
     */
    ArrayList<NewCategoryModel> categories;

    public NewCategoryListAdapter(Activity activity, ArrayList<NewCategoryModel> newCategoryModels) {
        super(newCategoryModels);
        categories = newCategoryModels;
        this.activity = activity;
    }

    @Override
    public NewCategoryListAdapter.CategoryViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_new_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public NewCategoryListAdapter.SubCategoryViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_subcategory, parent, false);
        return new SubCategoryViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(NewCategoryListAdapter.SubCategoryViewHolder holder, final int flatPosition, final ExpandableGroup group, final int childIndex) {
        // The library passes the group and the child's index inside it, so the item is read from
        // group.getItems() and cast; every item of these groups is expected to be a SubCategory.
        final NewCategoryModel.SubCategory subCategory = (NewCategoryModel.SubCategory) group.getItems().get(childIndex);
        holder.titleView.setText(subCategory.getName());

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks arrive on the main thread, and there runOnUiThread runs the block
                // immediately, so navigation happens before onClick returns.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, ProductListActivity.class);
                        // The Constants fields are static and shared by the whole app, so each tap
                        // overwrites the current category. The item re-read at childIndex is the
                        // same one as subCategory.
                        Constants.CatID = ((NewCategoryModel.SubCategory) group.getItems().get(childIndex)).getCatid();
                        Constants.SUBID = subCategory.getId();
                        Constants.CatName = ((NewCategoryModel.SubCategory) group.getItems().get(childIndex)).getName();

                        intent.putExtra("cat_id", subCategory.getCatid());
                        intent.putExtra("subcat", subCategory.getId());
                        intent.putExtra("name", subCategory.getName());
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Each bind sets both the arrow and the row listener, so a reused holder never keeps the
     * previous category's behaviour.
     */
    @Override
    public void onBindGroupViewHolder(NewCategoryListAdapter.CategoryViewHolder holder, int flatPosition, ExpandableGroup group) {
        // flatPosition also counts the child rows of expanded groups, so the category index comes
        // from the group itself.
        final int position = categories.indexOf(group);
        // position is -1 if the group is not in categories, and get(-1) would then throw.
        holder.titleView.setText(categories.get(position).getName());
        // Picasso loads the image URL asynchronously, showing nullimage while it loads and if
        // loading fails; a new load into the same ImageView replaces the earlier one for a
        // recycled row.
        Picasso.with(activity)
                .load(categories.get(position).getImage())
                .placeholder(R.drawable.nullimage)
                .error(R.drawable.nullimage)
                .into(holder.imageView);

        // A category without subcategories has nothing to expand, so its arrow is hidden and a tap
        // opens its products directly with an empty "subcat".
        if (categories.get(position).getSubcategory().isEmpty()) {
            holder.arrowView.setVisibility(View.GONE);
            // The listener captures position at bind time, so it stays tied to this category until
            // the row is bound again.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ProductListActivity.class);
                    intent.putExtra("cat_id", categories.get(position).getId());
                    intent.putExtra("subcat", "");
                    intent.putExtra("name", categories.get(position).getName());
                    Constants.CatID = categories.get(position).getId();
                    Constants.CatName = categories.get(position).getName();
                    activity.startActivity(intent);
                }
            });
            if (categories.get(position).getSubcategory().isEmpty())
                holder.arrowView.setVisibility(View.GONE);
        } else {
            // A recycled row may have shown a category without subcategories.
            holder.arrowView.setVisibility(View.VISIBLE);
            // Using the holder as the listener restores the library's expand/collapse toggle and
            // replaces any direct-open listener a recycled row still held.
            holder.layout.setOnClickListener(holder);
        }
    }

    /**
     * layout is the click target for the whole group row; arrowView marks whether the group can
     * expand.
     */
    public class CategoryViewHolder extends GroupViewHolder {

        TextView titleView;
        ImageView imageView, arrowView;
        RelativeLayout layout;


        public CategoryViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_category);
            imageView = (ImageView) view.findViewById(R.id.img_category);
            arrowView = (ImageView) view.findViewById(R.id.list_item_genre_arrow);
            layout = (RelativeLayout) view.findViewById(R.id.ll);
        }
    }

    public class SubCategoryViewHolder extends ChildViewHolder {

        TextView titleView;

        public SubCategoryViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_subcategory);
        }
    }
}
