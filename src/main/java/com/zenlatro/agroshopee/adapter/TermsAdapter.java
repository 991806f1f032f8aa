/*
 * Shows a list of strings, one per row_terms row, in a CustomFontTextView, with no click handling.
 */
package com.zenlatro.agroshopee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.util.CustomFontTextView;

import java.util.ArrayList;

public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.MyviewHolder> {
    /**
     * Must not be null, since getItemCount calls size() on it directly.
     */
    ArrayList<String> terms;
    Context context;

    public TermsAdapter(ArrayList<String> terms, Context context) {
        this.terms = terms;
        this.context = context;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the context from the constructor; attachToRoot is false so RecyclerView
        // can attach the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_terms, parent, false);
        // Overrides whatever size the row layout's root declares: full parent width and the height
        // of its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {

        // Shows the string at this position exactly as given.
        holder.tv_terms.setText(terms.get(position));

    }

    /**
     * Attaches fade_in to the row view with setAnimation, which, unlike startAnimation, does not
     * start it at once. onBindViewHolder does not call this method.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        viewHolder.itemView.setAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return terms.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        public CustomFontTextView tv_terms;

        public MyviewHolder(View itemView) {
            super(itemView);

            tv_terms = (CustomFontTextView) itemView.findViewById(R.id.tv_terms);
        }
    }
}
