/*
 * Turns an array of drawable resource names into image cells inflated from item_skin. Binding
 * looks up each name by identifier in the app's package and sets it on the cell, and the click
 * listener reports the bound position back to the owning CreateSkin, which decides what the pick
 * means.
 */
package zenlera.amongsquid.rolesquidgameamong.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import zenlera.amongsquid.rolesquidgameamong.R;
import zenlera.amongsquid.rolesquidgameamong.ui.CreateSkin;

/**
 * Grid of one category's items: each cell shows the drawable its name in the list names, and a
 * tap on it hands the position to CreateSkin.sendpathIMG.
 */
public class RCA extends RecyclerView.Adapter<RCA.ViewHolder> {
    CreateSkin context;
    String[] list;

    public RCA(CreateSkin context, String[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list adds the cell itself; item_skin's root must be an
        // ImageView, since binding casts itemView to one.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_skin, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ((ImageView) holder.itemView).setImageResource(context.getResources().getIdentifier(list[position], "drawable", context.getPackageName()));
        // The listener captures the position of this bind, so a reused cell gets a new listener
        // each time it is bound and never reports its old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.sendpathIMG(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The cell count is the array length, so every name in the list gets one cell.
        return list.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
