/*
 * Shows YouTube search results for a key passed in the launching intent, and sends the selected
 * result's video id and title through CooKaraClientLib from a floating menu. A search runs on a
 * background thread that polls SearchYouTube until it reports ready, turns each item into an
 * AdapterData row, and posts the finished list to the main-thread handler. The handler replaces
 * the contents of the list that the activity and the adapter share, and resets the selection.
 * Queries typed into the search view go through the same handler after a short delay before a new
 * search starts. Tapping a row stores its position in clickNow, in both the activity and the
 * adapter, and may open the menu, whose like and play buttons read data.get(clickNow).
 */
package com.belnolia.MegavisionForeign.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gigamole.library.ShadowLayout;
import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.constant.Constants;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.info.SearchYouTube;
import com.belnolia.MegavisionForeign.info.ToastUtils;
import com.belnolia.MegavisionForeign.info.VideoSearchList;
import com.belnolia.MegavisionForeign.view.MySearchView;
import com.belnolia.MegavisionForeign.view.RoundImageView;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.utils.AnimControler;
import com.belnolia.utils.PopupStyle;
import com.belnolia.utils.SharedPreferencesUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YoutubeSearchActivity extends Activity {
	private static final String TAG = "YoutubeTag:";
	/**
	 * Handler message codes: MSG_SEARCH_RESULT carries the finished result list, and
	 * MSG_SEARCH_SUBMIT carries a typed query string.
	 */
	private static final int MSG_SEARCH_RESULT = 1001;
	private static final int MSG_SEARCH_SUBMIT = 1002;//手动触发搜索

	LinearLayout layout_laoding;
	ListView listView_youtube;
	LinearLayout rootLayout;
	LinearLayout layoutTitle;
	MySearchView searchView_youtube;
    ImageView imageView_back;
	TextView textView_keyValue;
	
	RoundImageView imageMenu;
	RoundImageView imageMenu_like;
	RoundImageView imageMenu_play;
	
	ShadowLayout shadowLayout1;
	ShadowLayout shadowLayout3;
	ShadowLayout shadowLayout5;
	
	LinearLayout 	layout1;
	LinearLayout	layout3;
	LinearLayout	layout5;
	
	MyListViewAdapter adapter;
	/**
	 * Position of the selected row, or -1 for none; the like and play buttons act only when it is
	 * 0 or more.
	 */
	int clickNow = -1;
	List<AdapterData> data = new ArrayList<AdapterData>();
	private List<LinearLayout> menuLayouts = new ArrayList<LinearLayout>();
	int menuState = 1;

	String keyValue;
	VideoSearchList videoList;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PopupStyle.setStatus(this);
		setContentView(R.layout.activity_youtube_search);
		keyValue = getIntent().getStringExtra("key");

		initializeView();
        
        // The cache folder is created before any search, because SearchData hands this same path
        // to SearchYouTube.
        File path = new File(MainActivity.CooKaraFolder + File.separator + "cache");
        if (!path.exists()) {
        	path.mkdirs();
		}
        adapter = new MyListViewAdapter(data, this);
        adapter.setDayOrNight(MainActivity.DayOrNight);
        listView_youtube.setAdapter(adapter);
        // With an empty key no search starts, so the loader is hidden and the list stays empty.
        if(!keyValue.equals("")){
            SearchData(keyValue);
        }else{
            layout_laoding.setVisibility(View.GONE);
        }

		// A tap highlights the row and opens the menu only if it is closed and LoginStatus is 1;
		// when not logged in, this path shows no hint.
		listView_youtube.setOnItemClickListener((adapterView, view, position, id) -> {
            Log.d(TAG, "onItemClick: DataAdapter" + data.get(position).title);
            clickNow = position;
            adapter.setClickNow(clickNow);
            adapter.notifyDataSetChanged();
            if (menuState == 1&& Cookara.LoginStatus == 1)
                startAnim();
        });
	}          

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Resets a static flag on MainActivity every time this activity pauses.
		MainActivity.NoNeedStop = 0;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only queued messages are dropped; a search thread that is already running keeps polling
		// until its search finishes.
		handler.removeCallbacksAndMessages(null);//停止所有消息
		Log.d(TAG, "onDestroy: --");
	}

	private void initializeView() {
        layout_laoding=findViewById(R.id.layout_laoding);
		listView_youtube = findViewById(R.id.listView_youtube);
		searchView_youtube = findViewById(R.id.searchView_youtube);
		searchView_youtube.setSearchViewListener(new MySearchView.MyOnQueryTextListener() {

				@Override
				public void MyonQueryTextChange(String currentText) {
					Log.d(TAG, "MyonQueryTextChange: YouTube--监听的文字变化");
				}

				@Override
				public void MyonQueryTextSubmit(String query) {
					// The query goes to the handler as msg.obj 100 ms later; the empty-query check
					// is done there, not here.
					Message msg = handler.obtainMessage();
					msg.obj = query;
					msg.what = MSG_SEARCH_SUBMIT;
					handler.sendMessageDelayed(msg, 100);
				}
			});
		textView_keyValue = findViewById(R.id.textView_keyValue);
		imageView_back = findViewById(R.id.imageView_back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick:  finish 调用");
				finish();
				
			}
		});
        layoutTitle = findViewById(R.id.layoutTitle);
        rootLayout = findViewById(R.id.rootLayout);
        
        // The title bar color comes from stored preferences, while the background below follows
        // MainActivity.DayOrNight (1 gives bg01, any other value gives bg02).
        int color = SharedPreferencesUtils.getParamUserDefineColor(this, 1);
    	layoutTitle.setBackgroundColor(color);
    	if(MainActivity.DayOrNight==1)
    		rootLayout.setBackground(getResources().getDrawable(R.drawable.bg01));
    	else
    		rootLayout.setBackground(getResources().getDrawable(R.drawable.bg02));
    	
    	PopupStyle.setSearchViewStrokeColor(searchView_youtube, this);
        textView_keyValue.setText(keyValue);
        initMenu();

	}
	private void initMenu()
	{
    	imageMenu = findViewById(R.id.imageMenu);
		layout1 = findViewById(R.id.layout1);
        layout3 = findViewById(R.id.layout3);
        layout5 = findViewById(R.id.layout5);
        shadowLayout1 = findViewById(R.id.shadowLayout1);
        shadowLayout3 = findViewById(R.id.shadowLayout3);
        shadowLayout5 = findViewById(R.id.shadowLayout5);
		shadowLayout1.setShadowAngle(90f);
		shadowLayout3.setShadowAngle(90f);
		shadowLayout5.setShadowAngle(90f);
		// The shadow color is chosen from its own preference value, not from
		// MainActivity.DayOrNight as the background and the adapter are.
		if (SharedPreferencesUtils.getParamDarkorNight(this, 1) == 1) {
			shadowLayout1.setShadowColor(getResources().getColor(R.color.shadowDayColor));
			shadowLayout3.setShadowColor(getResources().getColor(R.color.shadowDayColor));
			shadowLayout5.setShadowColor(getResources().getColor(R.color.shadowDayColor));
		} else {
			shadowLayout1.setShadowColor(getResources().getColor(R.color.shadowNightColor));
			shadowLayout3.setShadowColor(getResources().getColor(R.color.shadowNightColor));
			shadowLayout5.setShadowColor(getResources().getColor(R.color.shadowNightColor));
		}

		imageMenu_play = findViewById(R.id.imageMenu_play);
		imageMenu_like = findViewById(R.id.imageMenu_like);
		 // Only layout1 and layout3 are animated; layout5 is not in this list, but its height sets
		 // the spacing in startAnim.
		 menuLayouts.add(layout1);
		 menuLayouts.add(layout3);
		 imageMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// menuState 1 means the menu is closed and 2 means it is open. startAnim and
				// closeAnim are the only places that change it.
				if(menuState==1)
					startAnim();
				else if(menuState==2)
				    closeAnim();
			}
		});
		 imageMenu_like.setOnClickListener(
                 v -> {
                     AnimControler.animMenu(imageMenu_like);

                     if(clickNow >=0)
                     {
                         // The current second from Constants is passed as a string along with the
                         // selected row's id and title.
                         CooKaraClientLib.AddYouTubeOrder(data.get(clickNow).videoId,data.get(clickNow).title,""+ Constants.getCurrentSecond());
                     }
                     else
                     {
                         ToastUtils.showtoast(YoutubeSearchActivity.this, getResources().getString(R.string.menuhint));
                     }
                 }
         );
		 imageMenu_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnimControler.animMenu(imageMenu_play);

                if(clickNow >=0)
                {
                	Log.i(TAG, "onClick2: --"+data.get(clickNow).videoId +"---"+data.get(clickNow).title );
                    // Any exception from FirstYouTubeOrder is printed and the click ends with no
                    // message to the user.
                    try {
                        CooKaraClientLib.FirstYouTubeOrder(data.get(clickNow).videoId, data.get(clickNow).title, "" + Constants.getCurrentSecond());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    ToastUtils.showtoast(YoutubeSearchActivity.this, getResources().getString(R.string.menuhint));
                }
			}
		});

	}

	private void startAnim() {
		// When not logged in, this shows a hint and leaves menuState at 1, so the menu stays closed.
		if(Cookara.LoginStatus==0)
		{
			ToastUtils.showtoast(this, getResources().getString(R.string.needconnecthint));
			return;
		}
		menuState=2;
		layout1.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		// Index i moves its layout up by (i+1) steps of layout5's height plus GAPS, plus one GAP;
		// e.g. with a height of 100, GAPS of 10 and GAP of 20, layout1 ends at -130 and layout3 at
		// -240. If layout5 has not been laid out yet, its height is 0 and only the gaps apply.
		for (int i = 0; i < menuLayouts.size(); i++) {
			ObjectAnimator slideUp = ObjectAnimator.ofFloat(
					menuLayouts.get(i), "translationY", 0,
					(-(i+1)*(layout5.getHeight()+Constants.GAPS)-Constants.GAP));//位移
			ObjectAnimator fadeIn  = ObjectAnimator
					.ofFloat(menuLayouts.get(i), View.ALPHA, 0, 1f);
			AnimatorSet animatorSet = new AnimatorSet();
			slideUp.setInterpolator(new LinearInterpolator());
			fadeIn.setInterpolator(new LinearInterpolator());
			animatorSet.playTogether(slideUp, fadeIn);
			animatorSet.setDuration(200);
			animatorSet.start();
			
			// The main menu button turns to 45 degrees to mark the open state; closeAnim turns it
			// back to 1.
			final ObjectAnimator menuRotation = ObjectAnimator.ofFloat(imageMenu, "rotation", 1f,45f);
			menuRotation.setDuration(200);
			menuRotation.start();
			
			final ObjectAnimator likeRotation = ObjectAnimator.ofFloat(imageMenu_like, "rotation", 1f,360f);
			likeRotation.setDuration(400);
			likeRotation.start();
			
			final ObjectAnimator playRotation = ObjectAnimator.ofFloat(imageMenu_play, "rotation", 1f,360f);
			playRotation.setDuration(400);
			playRotation.start();
			
		}
	}
	private void closeAnim() {
		menuState = 1;
		// The layouts are hidden at once with no reverse slide; the next startAnim restarts the
		// slide from translation 0.
		layout1.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		
		final ObjectAnimator menuRotation = ObjectAnimator.ofFloat(imageMenu, "rotation", 45f,1f);
		menuRotation.setDuration(100);
		menuRotation.start();
	}

	/**
	 * Built during field initialisation on the main thread with no Looper argument, so messages
	 * are handled on the main thread, where touching the views and the shared list is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A search thread can post after onDestroy has cleared the queue.
			if (isDestroyed()) {
				return;
			}

            if(msg.what==MSG_SEARCH_RESULT){
            	layout_laoding.setVisibility(View.GONE);
            	// The results are built on the search thread and shown here, on the main thread.
            	data.clear();
            	// msg.obj is the list built in SearchData's thread; its rows are copied into the
            	// shared list rather than replacing that list.
            	data.addAll((List<AdapterData>) msg.obj);
                // Old positions no longer match the new rows, so the selection is cleared in both
                // the activity and the adapter.
                adapter.setClickNow(-1);
                clickNow = -1;
            	adapter.notifyDataSetChanged();
            }else if(msg.what==MSG_SEARCH_SUBMIT){
            	String query = msg.obj.toString();
            	// An empty query shows the keyNotNull hint and leaves the current results and
            	// title in place.
            	if(query.length()>0){
	            	
            		textView_keyValue.setText(query);
            		SearchData(query);
            	}else{
            		ToastUtils.showtoast(YoutubeSearchActivity.this, YoutubeSearchActivity.this.getResources().getString(R.string.keyNotNull));
            	}
            	
            }
		}
	};

	private void SearchData(final String key)
	{
        // The selection is cleared and the list emptied before the thread starts, so a stale
        // clickNow cannot index the empty list while the loader is showing.
        clickNow = -1;
		layout_laoding.setVisibility(View.VISIBLE);
		data.clear();
		adapter.notifyDataSetChanged();
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The word " karaoke" is appended to every search, so a key of "hello" is searched
				// as "hello karaoke".
				SearchYouTube youtube = new SearchYouTube(key + " karaoke",
						MainActivity.CooKaraFolder + File.separator + "cache");
				// A fresh item list and ClearSearch run before StartSearch, so rows from an
				// earlier search are not counted.
				youtube.videoList.items = new ArrayList<>();
				youtube.ClearSearch();
				youtube.StartSearch();
				// poll once a second until the search has finished
				while (youtube.searchReady == 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				videoList = youtube.videoList;
				List<AdapterData> results = new ArrayList<AdapterData>();
				int count = youtube.GetSearchCount();
				// Each item gives its video id, its title and the URL of its high-quality
				// thumbnail, which getView later loads with Picasso.
				for (int i = 0; i < count; i++) {
					VideoSearchList.YouTubeItem item = youtube.GetSearchItem(i);
					VideoSearchList.YouTubeItem._snippet snippet = item.snippet;
					String videoId = item.id.videoId;
					String title = snippet.title;
					String url = snippet.thumbnails.high.url;
					results.add(new AdapterData(url, title,videoId));
				}

				// MSG_SEARCH_RESULT carries the complete results to the main-thread handler, which
				// puts them in the list, hides the loader and refreshes the list.
				handler.sendMessageDelayed(handler.obtainMessage(MSG_SEARCH_RESULT, results),100);
			}
		}.start();
	}

	private void watchYoutubeVideo(String id) {
		// The app intent names the YouTube watch activity explicitly; if no such activity exists,
		// ActivityNotFoundException switches to the web URL for the same id.
		Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
		appIntent.setClassName("com.google.android.youtube", "com.google.android.youtube.WatchActivity");
		Intent webIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/watch?v=" + id));
		try {
		    startActivity(appIntent);
		} catch (ActivityNotFoundException ex) {
		    startActivity(webIntent);
		}
	}

	/**
	 * One list row: the thumbnail URL, the title shown in the row, and the video id sent by the
	 * menu buttons.
	 */
	class AdapterData {
		String url;
		String title;
		String videoId;

		public AdapterData(String url,String title, String videoId) {
			this.url = url;
			this.title = title;
			this.videoId = videoId;
		}
	}

	/**
	 * Cached in each row view's tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView textView1;
	}

	/**
	 * The adapter holds the same list object as the activity, so the clear() and addAll() calls on
	 * the main thread show up after notifyDataSetChanged without passing a new list.
	 */
	class MyListViewAdapter extends BaseAdapter {
		List<AdapterData> data;
		Context context;
		/**
		 * The adapter's own copy of the selection, kept in step by setClickNow; getView compares
		 * positions against this value, not against the activity field.
		 */
		int clickNow;
		int dayOrNight;

		public void setDayOrNight(int dayOrNight) {
			this.dayOrNight = dayOrNight;
		}

		public MyListViewAdapter(List<AdapterData> data, Context context) {
			this.data = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, because the rows have no stable numeric key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A null convertView means no recycled row is available, so a new one is inflated and
			// its holder is stored in the tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.youtube_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = convertView
						.findViewById(R.id.imageView);
				viewHolder.textView1 = convertView
						.findViewById(R.id.textView1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			AdapterData item = data.get(position);

			// Thumbnails are resized to 140 by 100 and center-cropped, so every row gets the same
			// image size whatever the source resolution.
			Picasso.with(YoutubeSearchActivity.this).load(item.url)
					.resize(140, 100).centerCrop().into(viewHolder.imageView);
			if (dayOrNight == 1) {
				viewHolder.textView1.setText(item.title);
				viewHolder.textView1
						.setTextColor(YoutubeSearchActivity.this.getResources()
								.getColor(R.color.lightStyle_TextColor));
			} else {
				viewHolder.textView1.setText(item.title);
				viewHolder.textView1
						.setTextColor(YoutubeSearchActivity.this.getResources()
								.getColor(R.color.darkStyle_TextColor));
			}
            // Only dayOrNight values 1 and 2 set a highlight color for the selected row.
            if(position==clickNow){
                if(dayOrNight==1)
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
                else if(dayOrNight==2)
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.itemCheckednight));
            }else{
                // Rows that are not selected have their background cleared, because a recycled
                // view may still carry the highlight from an earlier position.
                convertView.setBackgroundDrawable(null);
            }
			return convertView;
		}

		public void setClickNow(int clickNow) {
			this.clickNow = clickNow;
		}

	}
	
}
