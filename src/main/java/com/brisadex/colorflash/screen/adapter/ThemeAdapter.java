/*
 * RecyclerView adapter listing ThemeItem entries. Each row shows the item's answer and reject
 * drawables and a mark when the item is selected. mData is public, so other code can flip
 * selection flags, but rows show the change only once the adapter is notified and rebinds them.
 * Taps report the bound position to OnThemeClickListener.
 */
package com.brisadex.colorflash.screen.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brisadex.colorflash.screen.R;
import com.brisadex.colorflash.screen.model.ThemeItem;

import java.util.List;

public final class ThemeAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Needs to be set before the first row tap, since onClick calls it without checking.
   */
  public OnThemeClickListener listener;
  public List<ThemeItem> mData;
  private Context mContext;
  
  public ThemeAdapter(List<ThemeItem> data, Context context)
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
    // The cast holds because onCreateViewHolder only ever creates ThemeViewHolder instances.
    ThemeViewHolder themeHolder = (ThemeViewHolder)holder;
    ThemeItem item = this.mData.get(position);
    // The item fields are drawable resource ids, applied directly without any asynchronous load.
    themeHolder.answerImage.setImageResource(item.answerImageRes);
    themeHolder.rejectImage.setImageResource(item.rejectImageRes);
    // Both branches set the visibility, so a recycled holder never keeps the previous item's
    // state.
    if (item.selected) {
      themeHolder.selectedMark.setVisibility(View.VISIBLE);
    } else {
      themeHolder.selectedMark.setVisibility(View.GONE);
    }
    // The listener goes on the whole row, so a tap anywhere on it counts, and it is replaced on
    // every bind.
    themeHolder.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        ThemeAdapter.this.listener.onItemClick(position);
      }
    });
  }
  
  @Override
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(this.mContext).inflate(R.layout.theme_item, parent, false);
    return new ThemeViewHolder(view);
  }
  
  final class ThemeViewHolder
    extends RecyclerView.ViewHolder
  {
    private ImageView answerImage;
    private ImageView rejectImage;
    private ImageView selectedMark;
    
    public ThemeViewHolder(@NonNull View view)
    {
      super(view);
      // thems_re holds the reject image, thems_an the answer image and thems_se the selection
      // mark.
      this.rejectImage = view.findViewById(R.id.thems_re);
      this.answerImage = view.findViewById(R.id.thems_an);
      this.selectedMark = view.findViewById(R.id.thems_se);
    }
  }
  
  public interface OnThemeClickListener
  {
    void onItemClick(int position);
  }
}
