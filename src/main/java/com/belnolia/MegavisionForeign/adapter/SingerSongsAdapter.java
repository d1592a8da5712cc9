/*
 * Binds a list of SongInfo rows into a RecyclerView. Each row shows a five-digit order number, the
 * song name, the singer, a file-type badge, a favourite flag and a hidden four-button menu. A row
 * click goes through the adapter's own onClick to OnItemClickListener, with the position read back
 * from the view tag. setItemClickColor then records the selected position and rebinds every row,
 * so only that row is highlighted and has its menu opened or closed. Menu button taps go to
 * OperaListener with an OPERA_* code and the tapped ImageView.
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
import com.belnolia.utils.ListUtil;
import com.belnolia.utils.SongFileTypeUtil;
import com.belnolia.utils.SpUtils;

import java.util.List;

public class SingerSongsAdapter extends RecyclerView.Adapter<SingerSongsAdapter.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "SingerSongsAdapter";

    /**
     * Codes passed as operaCode to OperaListener.opera, one for each menu button wired in
     * onBindViewHolder.
     */
    public static final int OPERA_TOP = 1;
    public static final int OPERA_FAVOR = 2;
    public static final int OPERA_PLAY = 3;
    public static final int OPERA_ORDER = 4;

    private OnItemClickListener mOnItemClickListener = null;

    private OperaListener operaListener;

    /**
     * The list given to the constructor, held by reference; getItemCount and every bind read it
     * directly, so changes to it only show after a notify call.
     */
    List<SongInfo> data=null;
    Context context;
    /**
     * Position of the highlighted row; -2 matches no adapter position.
     */
    int clickPosition=-2;

    /**
     * Whether the selected row's menu should be open; olderClickNowPos keeps the position of the
     * last setItemClickColor call so a repeated position can be told apart from a new one.
     */
    private boolean isClickNowShowMenu = true;
    private int olderClickNowPos = -2;

    /**
     * Order indexes of favourite songs; a row shows image_FavFlag when its order index is found in
     * this list.
     */
    List<String> dataFavo=null;

    public SingerSongsAdapter(List<SongInfo> data, Context context, List<String> favoIndexes) {
        this.data=data;
        this.context=context;
        this.dataFavo = favoIndexes;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.recyclesingersongs_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        // Every row view shares the adapter as its click listener, and onClick tells rows apart
        // only by the tag set at bind time.
        view.setOnClickListener(this);

        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        SongInfo songInfo = data.get(position);
        // Left-pads to five characters: "42" becomes "000042" and then "00042", while a longer
        // value such as "123456" keeps only its last five characters, "23456".
        String orderIndex = "0000" + songInfo.getOrderIndex();
        orderIndex = orderIndex.substring(orderIndex.length() - 5);

        holder.textView_SongNumber.setText(orderIndex);
        String songName = songInfo.getSongName();
        holder.textView_SongName.setText(songName);
        String singerName = songInfo.getSingerName();
        holder.textView_SongSinger.setText(singerName);
        holder.textView_SongNumber.setTextColor(SpUtils.getParamUserDefineColor(context, 0));
        SongFileTypeUtil.setFileTypeBg(songInfo.getFileType(), holder.image_SongType);
        /** 主题切换：设置曲名、歌手颜色 */
        holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
        holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));

        // Both branches set visibility because a recycled holder keeps whatever the previous row
        // set.
        if (ListUtil.isExist(dataFavo,songInfo.getOrderIndex())){
            holder.image_FavFlag.setVisibility(View.VISIBLE);
        }else {
            holder.image_FavFlag.setVisibility(View.GONE);
        }

        // These listeners are replaced on every bind because holders are reused. The callback gets
        // only the button and not the row, so a listener has to learn the selected row from the
        // item click.
        holder.imageMenuFavor.setOnClickListener(v -> {
            if (operaListener != null) {
                operaListener.opera(OPERA_FAVOR, holder.imageMenuFavor);
            }
        });

        holder.imageMenuOrder.setOnClickListener(v -> {
            if (operaListener != null) {
                operaListener.opera(OPERA_ORDER,holder.imageMenuOrder);
            }
        });

        holder.imageMenuPlay.setOnClickListener(v -> {
            if (operaListener != null) {
                operaListener.opera(OPERA_PLAY,holder.imageMenuPlay);
            }
        });

        holder.imageMenuTop.setOnClickListener(v -> {
            if (operaListener != null) {
                operaListener.opera(OPERA_TOP,holder.imageMenuTop);
            }
        });

        // Only the row at position clickPosition gets the highlight and menu. clickPosition starts
        // at -2, so no row matches until setItemClickColor is called.
        if (clickPosition == position) {
            holder.layoutTitle.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
            boolean isShow = holder.layoutMenu.getVisibility() == View.VISIBLE;
            Log.d(TAG, "AnimUtilAnimTag:  判断点击位置: is visibility:   " + isShow);
            // setItemClickColor sets the menu state once per selection; a bind only shows it.
            if (isClickNowShowMenu) {
                AnimUtil.itemMenuShow(holder.layoutMenu);
            } else {
                AnimUtil.itemMenuDismiss(holder.layoutMenu);
            }
        }else{
            // Clearing the background and closing the menu undoes a highlight that a recycled
            // holder may still carry from the selected row.
            holder.layoutTitle.setBackgroundDrawable(null);
            AnimUtil.itemMenuDismiss(holder.layoutMenu);
        }

        // The tag is the position at this bind; onClick casts it back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, row clicks are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

    /**
     * Stores the selected position and rebinds every row. Selecting a different row opens its
     * menu; selecting the same row again flips it.
     */
    public void setItemClickColor(int position){
        // Trace from the start, with the flag true and the old position -2: calls with 3, 3 and 5
        // give true (reset to false, then flipped), false and true. Row 3's menu opens and then
        // closes, and then row 5's menu opens.
        if (olderClickNowPos != position) {
            isClickNowShowMenu = false;
        }
        isClickNowShowMenu = !isClickNowShowMenu;
        olderClickNowPos = position;
        clickPosition=position;
        // Rebinding every row clears the old highlight as well as drawing the new one.
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's child views once, when the holder is created, so a bind only has to set
     * values.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView textView_SongNumber;
        TextView textView_SongName;
        TextView textView_SongSinger;
        RippleImageView image_SongType;
        RippleImageView image_FavFlag;

        ImageView imageMenuFavor;
        ImageView imageMenuTop;
        ImageView imageMenuPlay;
        ImageView imageMenuOrder;

        LinearLayout layoutMenu;
        LinearLayout layoutTitle;

        View viewItem;

        public ViewHolder(View itemView){
            super(itemView);

            viewItem = itemView;
            textView_SongNumber = itemView.findViewById(R.id.textView_SongNum);
            textView_SongName= itemView.findViewById(R.id.textView_SongName);
            textView_SongSinger= itemView.findViewById(R.id.textView_SongSinger);
            image_SongType = itemView.findViewById(R.id.image_songtype);
            image_FavFlag = itemView.findViewById(R.id.image_favflag);
            imageMenuFavor = itemView.findViewById(R.id.imageMenuFavor);
            imageMenuTop = itemView.findViewById(R.id.imageMenuTop);
            imageMenuPlay = itemView.findViewById(R.id.imageMenuPlay);
            imageMenuOrder = itemView.findViewById(R.id.imageMenuOrder);

            layoutMenu = itemView.findViewById(R.id.layoutMenu);
            layoutTitle = itemView.findViewById(R.id.layoutTitle);

        }
    }

    public void setOperaListener(OperaListener operaListener) {
        this.operaListener = operaListener;
    }

    /**
     * operaCode is one of OPERA_TOP, OPERA_FAVOR, OPERA_PLAY or OPERA_ORDER, and imageView is the
     * button that was tapped.
     */
    public interface OperaListener {
        void opera(int operaCode, ImageView imageView);
    }
}
