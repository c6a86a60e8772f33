/*
 * BaseAdapter for a list of VideoInfo entries. Each row is a CallNameImg loaded from the item's
 * imagePath, and taps go to OnDownloadClickListener with the row position. A recycled row's
 * ViewHolder comes back from the view tag. A new row is inflated from download_item_layout, and
 * its holder is attached as the tag. getItemId returns the position unchanged, so ids shift when
 * the list changes.
 */
package com.brisadex.colorflash.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e.f;
import com.bumptech.glide.load.d.a.u;
import com.bumptech.glide.load.m;
import com.brisadex.colorflash.screen.R;
import com.brisadex.colorflash.screen.model.VideoInfo;
import com.brisadex.colorflash.screen.utils.CallNameImg;

import java.util.List;

public final class DownloadItemAdapter
  extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  private List<VideoInfo> items;
  /**
   * Has to be assigned before any row is clicked, because the click handler calls it directly.
   */
  public OnDownloadClickListener listener;
  
  public DownloadItemAdapter(Context context, List<VideoInfo> items)
  {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(context);
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    // An empty list yields null here. Otherwise the position goes straight to List.get, which
    // throws when it is out of range.
    if (this.items.size() == 0) {
      return null;
    }
    return this.items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(final int position, View convertView, ViewGroup parent)
  {
    ViewHolder viewHolder;
    if (convertView == null)
    {
      viewHolder = new ViewHolder();
      convertView = this.inflater.inflate(R.layout.download_item_layout, parent, false);
      viewHolder.image = convertView.findViewById(R.id.down_itemimg);
      // The tag carries the holder so the next reuse of this row finds the image view without
      // searching again.
      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (ViewHolder)convertView.getTag();
    }
    if (viewHolder != null)
    {
      f options = new f();
      options.c();
      f.i();
      options.a(new m[] { new u() });
      c_2.b(this.context).a(this.items.get(position).imagePath).c().a(options).a(viewHolder.image);
      // A fresh listener is set on each bind so the captured position matches the item the row now
      // displays.
      convertView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          DownloadItemAdapter.this.listener.onItemClick(position);
        }
      });
    }
    return convertView;
  }
  
  private final class ViewHolder
  {
    CallNameImg image;
    
    private ViewHolder() {}
  }
  
  public interface OnDownloadClickListener
  {
    void onItemClick(int position);
  }
}
