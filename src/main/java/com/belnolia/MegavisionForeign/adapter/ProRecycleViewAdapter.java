/*
 * Binds SongInformation items into rows with a five-digit padded number, the song name, the song's
 * user ID and a two-button menu for delete and top. A row tap reports the position stored in the
 * row's tag to OnItemClickListener. setItemClick remembers the previous and new clicked positions,
 * marks a pending click and rebinds everything. When the clicked row is bound it consumes that
 * pending flag: a new row opens its menu with an animation and the same row toggles it, while
 * later rebinds only restore the recorded visibility. Every other row has its highlight and menu
 * cleared.
 */
package com.belnolia.MegavisionForeign.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.info.SongInformation;
import com.belnolia.utils.AnimUtil;
import com.belnolia.utils.SpUtils;

import java.util.List;

public class ProRecycleViewAdapter extends
        RecyclerView.Adapter<ProRecycleViewAdapter.ViewHolder>{
    private static final String TAG = "ProRecycleViewAdapter";
    /**
     * Public and held by reference, so changes made from outside need a notify call before the
     * next bind.
     */
    public List<SongInformation> data;
    Context context;
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Codes sent to OperaListener: DEL is 1 and TOP is 2 here, the reverse of
     * FavoRecycleViewAdapter.
     */
    public static final int OPERA_DEL = 1;
    public static final int OPERA_TOP = 2;
    private OperaListener operaListener;

    /**
     * -2 matches no bound position, so no row is highlighted until setItemClick runs.
     */
    public int clickPosition = -2;
    public int olderClickPosition = -2;
    public List<Boolean> showMenus;
    /**
     * Whether the clicked row's menu is open; it changes only when the clicked row is bound and is
     * public for callers to read or set.
     */
    public boolean isShowMenu = false;
    /**
     * Set by setItemClick and cleared once the clicked row is bound, so only the first bind after
     * a click animates; if that row is not bound during the refresh, the flag waits for its next
     * bind.
     */
    boolean isClickUpdate = false;
    public ProRecycleViewAdapter(List<SongInformation> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ProRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.prorecycleview_item_layout,
                parent, false);
        final ViewHolder holder = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取position
                mOnItemClickListener.onItemClick(v,(int)v.getTag());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ProRecycleViewAdapter.ViewHolder holder, final int position) {
        SongInformation song = data.get(position);
        // Same padding as the favorites list: 7 gives "00007", and a value longer than five
        // characters keeps its last five.
        String num = "0000"+song.getOrderIndex();
        num = num.substring(num.length()-5);
        holder.textView_no.setText(num);
        holder.textView_SongName.setText(song.getSongName());
        // The second text line shows getUserID in the singer field.
        holder.textView_SongSinger.setText(song.getUserID());
        holder.textView_no.setTextColor(SpUtils.getParamUserDefineColor(context,0));

        //设置默认字体颜色
        holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
        holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));

        // Set again on each bind because views are reused; the callback receives the code and the
        // tapped ImageView, not the position.
        holder.imageMenuDel.setOnClickListener(v -> {
            if (operaListener != null){ operaListener.clickOpera(OPERA_DEL,holder.imageMenuDel);}
        });
        holder.imageMenuTop.setOnClickListener(v -> {
            if (operaListener != null){ operaListener.clickOpera(OPERA_TOP,holder.imageMenuTop);}
        });
        if (clickPosition == position) {
            Log.d(TAG, "setItemClick: 开始点击==== >>> 点击点相同的 position:: "+position);
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
            if (isClickUpdate){
                // A row other than the previous one always opens. A repeat click on the same row
                // flips isShowMenu and animates to match, so open becomes closed and closed
                // becomes open.
                if (clickPosition != olderClickPosition){
                    isShowMenu = true;
                    AnimUtil.itemMenuShow(holder.layoutMenu);
                }else {
                    if (isShowMenu) {
                        isShowMenu = false;
                        AnimUtil.itemMenuDismiss(holder.layoutMenu);
                    } else {
                        isShowMenu = true;
                        AnimUtil.itemMenuShow(holder.layoutMenu);
                    }
                }
            }else {
                // A rebind with no new click, such as the row scrolling back into view, restores
                // visibility directly with no animation.
                if (isShowMenu){
                    isShowMenu = true;
                    holder.layoutMenu.setVisibility(View.VISIBLE);
                }else{
                    isShowMenu = false;
                    holder.layoutMenu.setVisibility(View.GONE);
                }
            }
            isClickUpdate = false;
        } else {
            holder.layout.setBackgroundDrawable(null);
            // Rows other than the clicked one hide their menu at once with no closing animation,
            // the previously clicked row included.
            holder.layoutMenu.setVisibility(View.GONE);
        }
        // Stores the bound position for the row-click listener created in onCreateViewHolder,
        // which reads it back with getTag.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView textView_SongName;
        TextView textView_SongSinger;
        TextView textView_no;
        LinearLayout layoutMenu;
        ImageView imageMenuTop,imageMenuDel;
        RelativeLayout layout;
        View viewItem;
        public ViewHolder(View view) {
            super(view);
            viewItem = view;
            textView_SongName = view.findViewById(R.id.textView_SongName);
            textView_SongSinger = view.findViewById(R.id.textView_SongSinger);
            textView_no = view.findViewById(R.id.textView_no);
            layoutMenu =view.findViewById(R.id.layoutMenu);
            imageMenuTop =view.findViewById(R.id.imageMenuTop);
            imageMenuDel =view.findViewById(R.id.imageMenuDel);
            layout =view.findViewById(R.id.layout);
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


    public void setItemClick(int position){
        // The old position is saved before it is overwritten, because onBindViewHolder compares
        // the two to tell a new row from a repeat click.
        olderClickPosition = clickPosition;
        isClickUpdate = true;
        Log.d(TAG, "setItemClick: 开始点击==== >>> position: "+clickPosition);
        Log.d(TAG, "setItemClick: 开始点击==== >>> isClickUpdate:: "+isClickUpdate);
        clickPosition = position;
        // A full rebind lets the clicked row apply the pending click and every other row clear its
        // highlight and menu.
        notifyDataSetChanged();
    }


    public interface OperaListener{
        void clickOpera(int operaCode,ImageView imgView);
    }
    public void setOperaListener(OperaListener operaListener){
        this.operaListener = operaListener;
    }
}
