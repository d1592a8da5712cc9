/*
 * Maps a numeric song file type to its icon. 1 and 255 both show the MIDI icon, 3 shows MV, 4
 * shows MP3 and 5 shows movie.
 */
package com.belnolia.utils;

import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.view.RippleImageView;

public class SongFileTypeUtil {
    public static void setFileTypeBg(int fileType, RippleImageView songTypeIcon){
        if(fileType == 1){
            songTypeIcon.setImageResource(R.drawable.icon_song_type_midi);
        }else if(fileType == 3){
            songTypeIcon.setImageResource(R.drawable.icon_song_type_mv);
        }else if(fileType == 4){
            songTypeIcon.setImageResource(R.drawable.icon_song_type_mp3);
        }else if(fileType == 5){
            songTypeIcon.setImageResource(R.drawable.icon_song_type_movie);
        }else if(fileType == 255){
            songTypeIcon.setImageResource(R.drawable.icon_song_type_midi);
        }else {
            songTypeIcon.setImageResource(R.drawable.icon_song_type_mp3);
        }
    }
}
