/*
 * Plays a list of videos in an embedded YouTube player and shows a scrolling list of subtitle
 * lines that follows the playback. onCreate loads the video list and the start position from the
 * intent's bundle into a VideoAdapter, which acts as the playlist, while the RecyclerView shows
 * the SubAdapter of subtitle lines. Each video the player cues starts a GetSubtitleTask, which
 * downloads and parses an SRT file off the main thread and hands the lines to the subtitle
 * adapter. During playback a Handler polls the player every 100 ms and moves the highlighted line,
 * curSub, forward. A subtitle click arrives through changeItem, which moves curSub and seeks; the
 * buttons change video, toggle repeat and shuffle one against the other, and mark favourites
 * through DBHelper.
 */
package com.eldanix.withtedtalks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.eldanix.DBUtils.DBHelper;
import com.eldanix.Observer.ItemPlayListener;
import com.eldanix.YTUtils.Constants;
import com.eldanix.adapters.SubAdapter;
import com.eldanix.adapters.SubItem;
import com.eldanix.adapters.VideoAdapter;
import com.eldanix.adapters.VideoItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PlayVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, ItemPlayListener {
    public static final String TAG = PlayVideoActivity.class.getSimpleName();
    /**
     * Stays null until onInitializationSuccess stores it, which is why changeItem, stopPlaying and
     * startPlaying check for null first.
     */
    private YouTubePlayer youTubePlayer;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    /**
     * initButtons binds all of these, but only btnBackHome gets its listener there; the others get
     * theirs in onInitializationSuccess because they drive the player.
     */
    private ImageButton btnBackHome, btnBack, btnNext, btnRepeat, btnShuffle, btnPlay, btnLove;
    private LinearLayoutManager layoutManager;
    private DBHelper dbHelper;
    /**
     * Index in subAdapter of the highlighted line. The polling runnable,
     * GetSubtitleTask.onPostExecute and changeItem all share it, and each video change resets it
     * to 0.
     */
    private int curSub = 0;
    private String Category;
    private SubAdapter subAdapter;
    private int currentPos;
    /**
     * Created by updateSubPros; while it is null, no polling loop has ever been posted.
     */
    private Handler handler;
    /**
     * Pixel offset from the top of the list where scrollToPositionWithOffset places the target
     * row.
     */
    private final int HEIGHTITEM = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoAdapter(this);
        subAdapter = new SubAdapter(this);
        // The list shows subtitle lines; the video adapter is not attached to any view here and
        // only tracks the playlist and the current video.
        recyclerView.setAdapter(subAdapter);
        dbHelper = new DBHelper(this);
        createFolder();
        // The keys are the sender's, from Constants. A missing BUNDLE extra makes bundle null.
        Bundle bundle = getIntent().getBundleExtra(Constants.BUNDLE);
        ArrayList<VideoItem> items = (ArrayList<VideoItem>) bundle.getSerializable(Constants.VIDEO_LIST);
        currentPos = bundle.getInt(Constants.POSITION);
        adapter.addAll(items);
        // Marks the starting video as current, so getCurrentItem returns it once the player is
        // ready.
        adapter.changeItem(currentPos);
        layoutManager.scrollToPositionWithOffset(currentPos + 10, HEIGHTITEM);
        YouTubePlayerView youTubePlayerView =
                (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization is asynchronous; the result comes back through onInitializationSuccess or
        // onInitializationFailure on this activity.
        youTubePlayerView.initialize(getString(R.string.api_key), this);
        // initButtons must run before setLove, because setLove writes to btnLove.
        initButtons();
        setLove();
    }

    /**
     * mkdir creates only the last directory of the path, so its parent must already exist for the
     * folder to appear.
     */
    private void createFolder() {
        File musicFolder = new File(Constants.FOLDER);
        if(!musicFolder.exists()){
            musicFolder.mkdir();
            Log.e("folder", "not found");
        }
        else{
            Log.e("folder", "found");
        }
    }

    // Parses an SRT timestamp (hh:mm:ss,mmm) into milliseconds
    private int convertTime(String time){
        // Example: "00:01:02,500" splits into "00", "01" and "02,500", then "02" and "500", giving
        // (0*3600 + 1*60 + 2)*1000 + 500 = 62500. A part too short or not numeric throws
        // NumberFormatException, which GetSubtitleTask catches so it skips that cue.
        String[] strTime = time.split(":");
        if (strTime.length < 3) {
            throw new NumberFormatException("Invalid time: " + time);
        }
        String[] seconds = strTime[2].split(",");
        if (seconds.length < 2) {
            throw new NumberFormatException("Invalid time: " + time);
        }
        return ((Integer.parseInt(strTime[0])*3600 + Integer.parseInt(strTime[1])*60 + Integer.parseInt(seconds[0]))*1000 + Integer.parseInt(seconds[1]));
    }

    private void initButtons() {
        btnBackHome = (ImageButton) findViewById(R.id.btnBackHome);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnNext = (ImageButton) findViewById(R.id.btnNext);
        btnRepeat = (ImageButton) findViewById(R.id.btnRepeat);
        btnShuffle = (ImageButton) findViewById(R.id.btnShuffle);
        btnPlay = (ImageButton) findViewById(R.id.btnPlay);
        btnLove = (ImageButton) findViewById(R.id.btnLove);
        btnBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean b) {
        this.youTubePlayer = youTubePlayer;
        if(!b) {
            youTubePlayer.cueVideo(adapter.getCurrentItem().id);
            new GetSubtitleTask().execute(adapter.getCurrentItem().id);
        }
        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoaded(String s) {
                // cueVideo only loads a video, so starting playback here makes every cued video
                // play on its own. That in turn fires onPlaying and starts the subtitle polling.
                youTubePlayer.play();
            }

            @Override
            public void onAdStarted() {
                btnPlay.setImageResource(R.drawable.pause);
            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onVideoEnded() {

            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

            }
        });
        youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                btnPlay.setImageResource(R.drawable.pause);
                // Polling starts here only if the subtitles are already loaded; otherwise
                // GetSubtitleTask.onPostExecute starts it when they arrive.
                if (subAdapter.getCurItem() != null)
                    updateSubPros();
            }

            @Override
            public void onPaused() {
                btnPlay.setImageResource(R.drawable.play);
            }

            @Override
            public void onStopped() {
                btnPlay.setImageResource(R.drawable.play);
            }

            @Override
            public void onBuffering(boolean b) {

            }

            @Override
            public void onSeekTo(int i) {

            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youTubePlayer.isPlaying()){
                    youTubePlayer.pause();
                }
                else {
                    youTubePlayer.play();
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subtitle fetch below uses getCurrentItem rather than item, so it relies on
                // getNextVideo having made the returned video the current one.
                VideoItem item = adapter.getNextVideo();
                if (youTubePlayer.isPlaying()){
                    youTubePlayer.pause();
                }
                youTubePlayer.cueVideo(item.id);
                setLove();
                // The reset comes before the fetch, so onPostExecute highlights the first line of
                // the new list.
                curSub = 0;
                new GetSubtitleTask().execute(adapter.getCurrentItem().id);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoItem item = adapter.getBackVideo();
                if (youTubePlayer.isPlaying()){
                    youTubePlayer.pause();
                }
                youTubePlayer.cueVideo(item.id);
                setLove();
                curSub = 0;
                new GetSubtitleTask().execute(adapter.getCurrentItem().id);
            }
        });
        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon follows the boolean that setRepeat returns, read as the new repeat
                // state.
                if(!adapter.setRepeat()){
                    btnRepeat.setImageResource(R.drawable.music_repeat_off);
                }
                else {
                    btnRepeat.setImageResource(R.drawable.music_repeat_on);
                    // Turning repeat on switches shuffle off by toggling it once more, so the two
                    // are not both on through these buttons.
                    if (adapter.isShuflle) {
                        adapter.setShufflie();
                        btnShuffle.setImageResource(R.drawable.music_shuffle_off);
                    }
                }
            }
        });
        btnShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!adapter.setShufflie()){
                    btnShuffle.setImageResource(R.drawable.music_shuffle_off);
                }
                else {
                    btnShuffle.setImageResource(R.drawable.music_shuffle_on);
                    if (adapter.isRepeat) {
                        adapter.setRepeat();
                        btnRepeat.setImageResource(R.drawable.music_repeat_off);
                    }
                }
            }
        });
        btnLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored state decides which way the button acts: a favourite is removed and a
                // non-favourite is added, and the icon and toast follow.
                if(dbHelper.videoHasAdded(adapter.getCurrentItem())){
                    btnLove.setImageResource(R.drawable.lovegray);
                    dbHelper.removeVideoFromFavorite(adapter.getCurrentItem());
                    Toast.makeText(PlayVideoActivity.this,"Video has removed from favorite list",Toast.LENGTH_SHORT).show();
                }

                else {
                    btnLove.setImageResource(R.drawable.lovepurple);
                    dbHelper.addVideoToFavorite(adapter.getCurrentItem());
                    Toast.makeText(PlayVideoActivity.this, "Video has added to favorite list", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * This runs on the looper of the thread that created the handler in updateSubPros, reading the
     * current subtitle's endTime while there is one.
     */
    private Runnable updateTimeTast = new Runnable() {
        @Override
        public void run() {
            try {
                // A video without subtitle lines leaves nothing to follow, which ends the polling.
                if (subAdapter.getCurItem() == null)
                    return;
                int curTimePlay = youTubePlayer.getCurrentTimeMillis();
                int endTime = subAdapter.getCurItem().endTime;
                Log.e("Cur", "" + curTimePlay);
                // The 110 ms margin is a little more than the 100 ms poll period, so the switch
                // happens on the last tick before the cue ends. For example, with endTime 5000, a
                // tick at 4895 advances because 5005 >= 5000. The last line stays highlighted.
                if (curTimePlay + 110 >= endTime && curSub < subAdapter.getItemCount() - 1) {
                    subAdapter.changeItem(++curSub);
                    layoutManager.scrollToPositionWithOffset(curSub, HEIGHTITEM);
                }
                // The runnable schedules itself again each time, so the loop runs until there is
                // no current line, removeCallbacks drops it, or an IllegalStateException from the
                // player reaches the catch, which does not post again.
                handler.postDelayed(this, 100);
            } catch (IllegalStateException e) {
                Log.e("error:", e.toString());
            }
        }
    };
    private void updateSubPros() {
        // One loop at a time: the loop already posted, if any, is replaced.
        if (handler != null)
            handler.removeCallbacks(updateTimeTast);
        // A Handler made with no arguments posts to the calling thread's looper. The callers here
        // are player callbacks and onPostExecute, so the runnable runs on the main thread and may
        // touch views.
        handler = new Handler();
        handler.postDelayed(updateTimeTast,100);
    }


    /**
     * Polls the player on a background thread every 100 ms while it plays. When the playhead
     * passes the current cue's end, it raises curSub, and publishProgress lets onProgressUpdate
     * move the highlight on the main thread.
     */
    private class UpdateSubTask extends AsyncTask<Void,Integer,Void>{
        @Override
        protected Void doInBackground(Void... params) {
            while (youTubePlayer.isPlaying()){
                int curTimePlay = youTubePlayer.getCurrentTimeMillis();
                int endTime = subAdapter.getCurItem().endTime;
                Log.e("Cur", "" + curTimePlay);
                SystemClock.sleep(100);
                if (curTimePlay > endTime){
                    curSub++;
                    publishProgress(curSub);
                }
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            subAdapter.changeItem(curSub);
            layoutManager.scrollToPositionWithOffset(curSub,HEIGHTITEM);
        }
    }
    /**
     * Turns a video id into subtitle lines. The body is split into blank-line-separated blocks of
     * an index line, a timing line and text lines. For example, "3\n00:00:05,000 -->
     * 00:00:07,250\nHello\nworld" becomes SubItem(3, 5000, 7250, "Hello\nworld").
     */
    private class GetSubtitleTask extends AsyncTask<String, Void, ArrayList<SubItem> >{
        @Override
        protected ArrayList<SubItem> doInBackground(String... params) {

            String videoId = params[0];
            ArrayList<SubItem> subtitles = new ArrayList<>();

            try {
                URL url = new URL("http://subtitles.example/talks/"+videoId+".srt");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                StringBuilder sb = new StringBuilder();
                // With no charset given, InputStreamReader decodes the bytes with the platform
                // default charset.
                InputStreamReader is = new InputStreamReader(connection.getInputStream());
                BufferedReader reader = new BufferedReader(is);
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                reader.close();
                connection.disconnect();
                // The lines were joined with single "\n" characters, and readLine drops any "\r",
                // so files with CRLF line ends also split into blocks here. Extra blank lines
                // yield empty blocks, which the length check below skips.
                String[] separated = sb.toString().split("\n\n");
                for (int i = 0; i < separated.length; i++) {
                    // Stays 1 when the index line is not a number; the cue is still kept.
                    int subId = 1;
                    String[] separatedSub = separated[i].split("\n");
                    if (separatedSub.length < 2) {
                        continue;
                    }
                    String content = "";
                    try {
                        subId = Integer.parseInt(separatedSub[0].trim());
                    }
                    catch (NumberFormatException e){
                        Log.e("Convert error","error");
                    }
                    // Every line after the timing line is text, kept on its own line.
                    for(int j=2;j<separatedSub.length;j++)
                    {
                        content += (j > 2 ? "\n" : "") + separatedSub[j];
                    }
                    String[] times = separatedSub[1].split(" --> ");
                    if (times.length < 2) {
                        continue;
                    }
                    int startTime;
                    int endTime;
                    try {
                        startTime = convertTime(times[0]);
                        endTime = convertTime(times[1]);
                    }
                    catch (NumberFormatException e){
                        Log.e("Convert error", "error");
                        continue;
                    }
                    SubItem subItem = new SubItem(subId,startTime,endTime,content);
                    subtitles.add(subItem);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("SUB", e.toString());
                // Any read failure returns null instead of a list, and onPostExecute passes that
                // null to subAdapter.addAll.
                subtitles = null;
            }
            return subtitles;
        }

        @Override
        protected void onPostExecute(ArrayList<SubItem> subItems) {
            super.onPostExecute(subItems);
            // Runs on the main thread. It loads the lines and highlights curSub, which is 0 after
            // a video change.
            subAdapter.addAll(subItems);
            subAdapter.changeItem(curSub);
            layoutManager.scrollToPositionWithOffset(curSub,HEIGHTITEM);
            // A video that started before its lines arrived is followed from now on.
            if (youTubePlayer.isPlaying())
                updateSubPros();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling would otherwise go on after the screen is gone.
        if (handler != null)
            handler.removeCallbacks(updateTimeTast);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    /**
     * Purple marks a stored favourite and gray any other video. It runs at creation and after each
     * video change, so the icon matches the current video.
     */
    private void setLove() {
        if(dbHelper.videoHasAdded(adapter.getCurrentItem())){
            btnLove.setImageResource(R.drawable.lovepurple);
        }
        else {
            btnLove.setImageResource(R.drawable.lovegray);
        }
    }
    @Override
    public void changeItem(int newPos) {
        // newPos is taken as one-based: a click reporting 3 highlights index 2. The seek happens
        // only during playback, and the next poll then compares against the new line's end time.
        curSub = newPos - 1;
        subAdapter.changeItem(curSub);
        layoutManager.scrollToPositionWithOffset(curSub,HEIGHTITEM);
        if (youTubePlayer != null) {
            if (youTubePlayer.isPlaying())
                youTubePlayer.seekToMillis(subAdapter.getCurItem().startTime);
            setLove();
        }
    }

    public void stopPlaying() {
        // Does nothing until onInitializationSuccess has stored the player, and pauses only while
        // a video is playing.
        if (youTubePlayer != null && youTubePlayer.isPlaying()) {
            youTubePlayer.pause();
        }
    }

    public void startPlaying() {
        // Likewise does nothing before the player exists.
        if (youTubePlayer != null) {
            youTubePlayer.play();
        }
    }
}
