/*
 * Supplies rows for a RecyclerView from a list of CategoryTopic items, inflating one
 * item_all_category_topic view per row and exposing its image through MyViewHolder.
 */
package com.quarimex.cowherdhastalk.ui.play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.R;

import java.util.List;

public class AllAdapter extends RecyclerView.Adapter<AllAdapter.MyViewHolder> {

    private List<CategoryTopic> items;
    private Context context;

    public AllAdapter(Context context, List<CategoryTopic> items){
        this.context=context;
        this.items=items;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the item layout's params while leaving
        // RecyclerView to attach the row itself.
        return new AllAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_category_topic,parent,false));
    }

    @Override
    public void onBindViewHolder(AllAdapter.MyViewHolder holder, int position) {

// Every row gets the launch2 mipmap through Glide; position and the list entry are not read here.
Glide.with(context).load(R.mipmap.launch2).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size.
        return items.size();
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The holder looks up the image once, so binding does not repeat findViewById.
            imageView=(ImageView)itemView.findViewById(R.id.image_item_all_category_topic);
        }
    }
}
