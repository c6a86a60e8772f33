/*
 * RecyclerView adapter that shows one image per IndexedLabel and reports taps by list position.
 * onCreateViewHolder inflates rossitem_layout into an AvatarViewHolder, which finds the avatar
 * ImageView once. onBindViewHolder then feeds the item's imageRes through the c_2 chain into that
 * view and attaches a click handler. The list is held by reference, so getItemCount follows later
 * changes to it.
 */
package com.brisadex.colorflash.screen.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.b.j;
import com.brisadex.colorflash.screen.R;
import com.brisadex.colorflash.screen.model.IndexedLabel;

import java.util.List;

public final class AvatarAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Must be assigned before the first tap, since the click handler calls it without a null check.
   */
  public OnItemClickListener listener;
  private Context mContext;
  private List<IndexedLabel> mData;
  
  public AvatarAdapter(List<IndexedLabel> data, Context context)
  {
    this.mData = data;
    this.mContext = context;
  }
  
  @Override
  public final int getItemCount()
  {
    return this.mData.size();
  }
  
  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
  {
    AvatarViewHolder avatarHolder = (AvatarViewHolder)holder;
    // The item's drawable id is the load source.
    c_2.b(this.mContext).a(this.mData.get(position).imageRes).a(j.a).a(avatarHolder.avatar);
    // Each bind installs a new listener in place of the old one, so a recycled holder reports the
    // position it now shows.
    avatarHolder.avatar.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // position is the value captured at bind time, for example 3 for the fourth item, not a
        // fresh lookup.
        AvatarAdapter.this.listener.onItemClick(position);
      }
    });
  }
  
  @Override
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(this.mContext).inflate(R.layout.rossitem_layout, parent, false);
    return new AvatarViewHolder(view);
  }
  
  final class AvatarViewHolder
    extends RecyclerView.ViewHolder
  {
    private ImageView avatar;
    
    public AvatarViewHolder(@NonNull View view)
    {
      super(view);
      this.avatar = view.findViewById(R.id.avatar_layout);
    }
  }
  
  public interface OnItemClickListener
  {
    void onItemClick(int position);
  }
}
