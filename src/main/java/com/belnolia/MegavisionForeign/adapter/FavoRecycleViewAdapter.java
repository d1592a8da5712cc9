/*
 * Binds a list of SongInfo items into rows. Each row shows a five-digit padded number, the song
 * name, the singer, a file-type badge and a hidden menu of four action buttons. A row tap reaches
 * OnItemClickListener with the position stored in the view's tag during binding. setItemClick
 * records the tapped and previously tapped positions and rebinds all rows, so onBindViewHolder
 * highlights the tapped row, animates its menu open or shut, and animates the previous row's menu
 * shut. Menu buttons report one of the OPERA_ codes and the tapped ImageView to the MenuClick
 * listener.
 */
package com.belnolia.MegavisionForeign.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.info.SongInfo;
import com.belnolia.MegavisionForeign.view.RippleImageView;
import com.belnolia.utils.AnimUtil;
import com.belnolia.utils.SongFileTypeUtil;
import com.belnolia.utils.SpUtils;

import java.util.List;

public class FavoRecycleViewAdapter extends
        RecyclerView.Adapter<FavoRecycleViewAdapter.ViewHolder>{
    private static final String TAG = "FavoRecycleViewAdapter";
    /**
     * The list is held by reference, not copied; getItemCount and every bind read it directly, so
     * RecyclerView must be notified after the caller changes it.
     */
    List<SongInfo> data;
    Context context;
    /**
     * Stays null until setOnItemClickListener is called; row taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Operation codes passed to MenuClick.menuOpera, one per menu button; ProRecycleViewAdapter
     * uses 1 and 2 the other way round for top and delete.
     */
    public static final int OPERA_TOP = 1;
    public static final int OPERA_DEL = 2;
    public static final int OPERA_PLAY = 3;
    public static final int OPERA_ORDER = 4;
    private MenuClick menuClick;

    /**
     * Whether the clicked row's menu should be open; it starts true so that the first click on any
     * row opens its menu.
     */
    private boolean isClickNowShowMenu = true;
    /**
     * -1 matches no bound position, so at first no row is highlighted or animated.
     */
    private int clickPosition = -1;
    private int olderClickPos = -1;

    public FavoRecycleViewAdapter(List<SongInfo> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public FavoRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout's params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.favorecycleview_item_layout,
                parent, false);
        final FavoRecycleViewAdapter.ViewHolder holder = new FavoRecycleViewAdapter.ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取position
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(FavoRecycleViewAdapter.ViewHolder holder, final int position) {
        SongInfo info = data.get(position);
        // Left-pads the order index to five characters: 42 gives "000042", and substring(1) keeps
        // "00042"; an index longer than five characters keeps only its last five, so 123456 shows
        // "23456".
        String num = "0000"+info.getOrderIndex();
        num = num.substring(num.length()-5);
        holder.textView_SongNumber.setText(num);
        holder.textView_SongName.setText(info.getSongName());
        holder.textView_SongSinger.setText(info.getSingerName());
        // The number color comes from SpUtils.getParamUserDefineColor with index 0 and is read
        // again on every bind.
        holder.textView_SongNumber.setTextColor(SpUtils.getParamUserDefineColor(context,0));

        // Listeners are replaced on each bind because views are reused; the callback gets only the
        // operation code and the tapped ImageView, not the row position.
        holder.imageMenuDel.setOnClickListener(v -> {
            if (menuClick != null) menuClick.menuOpera(OPERA_DEL,holder.imageMenuDel);});
        holder.imageMenuOrder.setOnClickListener(v -> {
            if (menuClick != null)menuClick.menuOpera(OPERA_ORDER,holder.imageMenuOrder);});
        holder.imageMenuTop.setOnClickListener(v -> {
            if (menuClick != null)menuClick.menuOpera(OPERA_TOP,holder.imageMenuTop);});
        holder.imageMenuPlay.setOnClickListener(v -> {
            if (menuClick != null) menuClick.menuOpera(OPERA_PLAY,holder.imageMenuPlay);});
        SongFileTypeUtil.setFileTypeBg(info.getFileType(),holder.image_SongType);

        //设置默认字体颜色
        holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
        holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));

        holder.itemView.setTag(position);
        Log.d(TAG, "onBindViewHolder: cliclpos:"+ clickPosition +"---pos: "+ position);

        // The menu state changes in setItemClick, once per click; binding the clicked row again
        // only shows that state.
        if (clickPosition == position){//当前点击的item
            holder.layout_title.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
            if (isClickNowShowMenu){
                AnimUtil.itemMenuShow(holder.layoutMenu);
            }else{
                AnimUtil.itemMenuDismiss(holder.layoutMenu);
            }
        }else{
            holder.layout_title.setBackground(null);
            // Only the row clicked just before gets the closing animation, and only when a
            // different row was clicked: after clicks on 3 then 5, row 3 animates shut. A repeat
            // click on the same row makes olderClickPos equal clickPosition, so this branch is
            // skipped.
            if(clickPosition != olderClickPos && olderClickPos == position){//被当前点击的之前展开的item
                AnimUtil.itemMenuDismiss(holder.layoutMenu);
            }else{//普通的item
                // Other rows hide the menu without animation, which also clears a menu left
                // visible in a recycled view.
                holder.layoutMenu.setVisibility(View.GONE);
            }
            holder.layoutMenu.setBackgroundDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's child views once per created view so that binding does not search the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView textView_SongNumber;
        TextView textView_SongName;
        TextView textView_SongSinger;
        RippleImageView image_SongType;
        RippleImageView image_FavFlag;
        LinearLayout rootLayout;
        LinearLayout layout_title;
        LinearLayout layoutMenu;
        ImageView imageMenuTop,imageMenuDel,imageMenuPlay,imageMenuOrder;

        View viewItem;
        public ViewHolder(View view) {
            super(view);
            viewItem = view;
            textView_SongNumber = view.findViewById(R.id.textView_SongNum);
            textView_SongName = view.findViewById(R.id.textView_SongName);
            textView_SongSinger = view.findViewById(R.id.textView_SongSinger);
            image_SongType = view.findViewById(R.id.image_songtype);
            image_FavFlag = view.findViewById(R.id.image_favflag);
            rootLayout = view.findViewById(R.id.rootLayout);

            layoutMenu = view.findViewById(R.id.layoutMenu);
            imageMenuTop = view.findViewById(R.id.imageMenuTop);
            imageMenuDel = view.findViewById(R.id.imageMenuDel);
            imageMenuPlay = view.findViewById(R.id.imageMenuPlay);
            imageMenuOrder = view.findViewById(R.id.imageMenuOrder);
            layout_title = view.findViewById(R.id.layout_title);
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
     * Rebinds every row so the highlight and the menu animation follow the new position. A repeat
     * click on the same row flips the menu. A click on a new row always opens its menu.
     */
    public void setItemClick(int position){
        Log.d(TAG, "setItemClick:clickPos:  num:"+position);
        // Traced from the start (clickPosition -1, flag true): a click on 3 gives 3 != -1, so
        // true, and row 3 opens. A second click on 3 gives false || !true, so false, and the menu
        // closes. A click on 5 then gives true, opens row 5 and, with olderClickPos 3, runs the
        // closing animation on row 3.
        isClickNowShowMenu = clickPosition != position || !isClickNowShowMenu;
        olderClickPos = clickPosition;
        clickPosition = position;
        // Rebinds every row, not just the two affected, because both the highlight and the menu
        // state are decided in onBindViewHolder.
        notifyDataSetChanged();
    }

    /**
     * Receives menu button taps; it is set with setOperaListener, and taps are ignored while none
     * is set.
     */
    public interface MenuClick{
        void menuOpera(int operaCode,ImageView imgView);
    }
    public void setOperaListener(MenuClick menuClick){
        this.menuClick = menuClick;
    }
}
