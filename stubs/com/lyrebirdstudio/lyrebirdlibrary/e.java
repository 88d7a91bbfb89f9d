package com.lyrebirdstudio.lyrebirdlibrary;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the effect library (see EffectFragment): the effect list's adapter, one word per
 * item. A tap goes to the a listener and then to the b listener; with highlight set, the tapped
 * item's word takes the selected colour.
 */
public class e extends RecyclerView.Adapter<e.Holder>
{
    public interface a
    {
        void a(int position);
    }

    public interface b
    {
        void a(int position);
    }

    private final List<String> names;
    private final a clickListener;
    private b selectListener;
    private final int textColorRes, selectedColorRes, itemSize;
    private final boolean highlight;
    private int selected = -1;

    public e(List<String> names, a clickListener, int textColorRes, int selectedColorRes, int itemSize, boolean highlight)
    {
        this.names = names;
        this.clickListener = clickListener;
        this.textColorRes = textColorRes;
        this.selectedColorRes = selectedColorRes;
        this.itemSize = itemSize;
        this.highlight = highlight;
    }

    public void a(b listener)
    {
        selectListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position)
    {
        Context context = holder.itemView.getContext();
        TextView view = (TextView) holder.itemView;
        view.setText(names.get(position));
        view.setTextColor(ContextCompat.getColor(context, highlight && position == selected ? selectedColorRes : textColorRes));
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int tapped = holder.getAdapterPosition();
                selected = tapped;
                clickListener.a(tapped);
                if (selectListener != null)
                {
                    selectListener.a(tapped);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder
    {
        Holder(View itemView)
        {
            super(itemView);
        }
    }
}
