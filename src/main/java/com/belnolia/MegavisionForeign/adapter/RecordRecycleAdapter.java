/*
 * Binds recorded-song entries into rows that are numbered from 1 by position and show the recorded
 * name. Text colors follow a style code: 1 for the light palette, 2 for night. The adapter itself
 * is the click listener of every row view and forwards the tagged position to OnItemClickListener.
 * setItemClickColor marks a row as clicked and rebinds all rows to move the highlight, while
 * setStyleNow only stores the style until the next bind.
 */
package com.belnolia.MegavisionForeign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.info.RecSongInformation;

import java.util.List;

/**
 * 录歌列表的adapter
 */
public class RecordRecycleAdapter extends
        RecyclerView.Adapter<RecordRecycleAdapter.ViewHolder>
implements View.OnClickListener{

    /**
     * Held by reference; each bind reads the item at the bound position.
     */
    List<RecSongInformation> data;
    Context context;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    int clickPosition = -1;
    /**
     * Defaults to 0, which matches neither style branch, so no text colors are applied until
     * setStyleNow sets 1 or 2.
     */
    int styleNow;
    int styleColor;

    public RecordRecycleAdapter(List<RecSongInformation> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public RecordRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.recordcycleview_item_layout,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecordRecycleAdapter.ViewHolder holder, int position) {
        if (holder != null){
            RecSongInformation recSong = data.get(position);
            holder.textView_SongName.setText(recSong.getRecSongName());
            // Shows position + 1, so the first row reads 1; the number follows list order, not a
            // stored index.
            holder.textView_no.setText(""+(position+1));
            // Style 2 uses the night colors; style 1 gives all three fields the same light-style
            // color.
            if (styleNow == 2 ){
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.night_SongTextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.night_SingerTextColor));
                holder.textView_no.setTextColor(context.getResources().getColor(R.color.darkStyle_TextColor));
            }else if (styleNow == 1){
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.lightStyle_TextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.lightStyle_TextColor));
                holder.textView_no.setTextColor(context.getResources().getColor(R.color.lightStyle_TextColor));
            }
            // clickPosition is -1 until a row is clicked. The clicked row is highlighted only for
            // styles 1 and 2. With any other style, it keeps whatever background its reused view
            // had.
            if (clickPosition == position){
                if (styleNow == 1)
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
                else if (styleNow == 2)
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.itemCheckednight));
            }else{
                // Rows that are not clicked drop any background, which clears a highlight left on
                // a reused view.
                holder.itemView.setBackgroundDrawable(null);
            }
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView textView_SongName;
        TextView textView_SongSinger;
        TextView textView_no;

        View viewItem;
        public ViewHolder(View view) {
            super(view);
            viewItem = view;
            textView_SongName = view.findViewById(R.id.textView_SongName);
            textView_SongSinger = view.findViewById(R.id.textView_SongSinger);
            textView_no = view.findViewById(R.id.textView_no);
        }
    }

    /**
     * recyclerview的item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Moves the highlight to position and rebinds all rows so the old highlight is cleared;
     * styleColor is only stored here.
     */
    public void setItemClickColor(int position,int styleColor){
        clickPosition = position;
        this.styleColor = styleColor;//颜色代码
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so new colors and the highlight style appear at the next bind, such as
     * after setItemClickColor or a data change.
     */
    public void setStyleNow(int style){
        this.styleNow = style;//样式代码
    }

}
