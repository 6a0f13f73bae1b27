/*
 * Date row holder; DateAdapter sets binding to the DataHolder for the day, week and marker views.
 */
package app.epg2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.DataHolder;

public final class DateViewHolder extends RecyclerView.ViewHolder {
    public DataHolder binding;
    public DateViewHolder(View view) {
        super(view);
    }
}
