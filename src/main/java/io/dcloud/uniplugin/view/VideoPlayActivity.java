/*
 * Plays one course chapter's video with the Aliyun player and reports viewing progress to the web
 * side by broadcast. onCreate parses the chapter and video JSON extras, creates and prepares the
 * player from the play auth and video id, and attaches it to the SurfaceView. The player's
 * callbacks then drive the play button, seek bar, time labels and the highest position reached. On
 * an unfinished chapter, seeking past that position is undone, and a Handler countdown asks
 * whether the viewer is still there. Progress is broadcast when the activity pauses and when the
 * viewer accepts the chapter test after completion.
 */
package io.dcloud.uniplugin.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;
import com.google.gson.Gson;

import io.dcloud.uniplugin.CourseVideoModule;
import io.dcloud.uniplugin.bean.ChapterBean;
import io.dcloud.uniplugin.bean.VideoBean;
import io.dcloud.uniplugin.bean.VideoH5Bean;
import io.dcloud.uniplugin.bean.VideoInfo;
import io.dcloud.uniplugin.util.AppContants;
import io.dcloud.uniplugin.util.DpUtils;
import io.dcloud.uniplugin.util.GlideUtils;
import io.dcloud.uniplugin.util.TimeUtil;
import io.dcloud.uniplugin.util.ToastUtil;
import io.dcloud.uniplugin.view.dialog.TipDialog;

import uni.dcloud.io.uniplugin_module.R;

public class VideoPlayActivity extends AppCompatActivity implements IPlayer.OnCompletionListener, IPlayer.OnErrorListener, IPlayer.OnInfoListener, View.OnClickListener, IPlayer.OnStateChangedListener, IPlayer.OnTrackChangedListener {

    /**
     * Launching intent, kept so initData can read the playAuth, currentVideo, currentChapter and
     * pauseTime extras.
     */
    private Intent intent;
    SurfaceView surfaceView;
    ImageView v_screen;
    ImageView icon; //讲师图标
    TextView teacher; //讲师名字
    ConstraintLayout blue_bg; //讲师所在区域

    /**
     * True while in landscape full screen; the screen button, the back arrow and the back key all
     * read it to pick the opposite layout or to leave full screen before finishing.
     */
    boolean isBigScreen = false;
    ConstraintLayout tips;
    ImageView play;
    SeekBar seekBar;
    private String playAuth;
    private String currentVideo;
    private String currentChapter;
    private VideoBean videoBean;
    private ChapterBean chapterBean;
    private VidAuth vidAuth;
    private Gson gson;
    /**
     * Idle timeout in seconds, as a string extra; startDownTime parses it, and the value "0" turns
     * the idle countdown off.
     */
    private String pauseTime;

    ConstraintLayout layout1;
    TextView title; //课程标题
    TextView content; //课程内容
    private ProgressBar loading;
    TextView all_time; //视频总时长

    /**
     * Seconds left before the still-there dialog; startDownTime reloads it and each handler
     * message takes one off.
     */
    int downTime;
    private PopupWindow popupWindow;
    private TextView video_quality_fd;
    private TextView video_quality_ld;
    TextView change_track;

    private int allTime;
    /**
     * True when the chapter has no play info or its play info is not finished; it enables the seek
     * limit, the idle countdown and the progress broadcast in onPause.
     */
    private boolean isFirstWatch;
    /**
     * Resume point in seconds taken from the play info; onPause reports it when no position has
     * been seen yet.
     */
    private int videoCurrentPlay;
    private VideoInfo videoInfo;
    TextView current_time;
    AliPlayer aliyunVodPlayer;
    ImageView thumbnail_image;
    ConstraintLayout controller;
    private IntentFilter intentFilter;
    private CourseVideoModule.MyBroadcastReceiver myBroadcastReceiver;
    private TipDialog tipDialog;
    private TextView details;
    private View popupView;
    private ImageView iv_back;
    /**
     * Furthest playback position seen so far, in milliseconds; onInfo only ever raises it, and it
     * caps seeking on a first watch.
     */
    private int maxH5Schedule;

    /**
     * Idle countdown that ticks once per second on the thread that created the activity. Each
     * message takes one from downTime and posts the next; at zero it shows the dialog instead of
     * posting. With pauseTime "60" the dialog appears about 60 s after the last restart.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("xxx",downTime+"---");
            downTime--;
            if(downTime == 0){

                // The dialog runs its own timer; the two listeners below decide what happens when
                // it runs out or when the viewer confirms.
                tipDialog = new TipDialog(VideoPlayActivity.this, "提示", "亲，你还在吗？", "在呢", "");
                tipDialog.show();
                tipDialog.startTime();
                tipDialog.setMyListener(new TipDialog.MyListener() {
                    @Override
                    public void onChange() {  //倒计时结束会调用的接口
                        // The player may already be released and null after onDestroy, so it is
                        // checked before pausing.
                        if(aliyunVodPlayer != null){
                            aliyunVodPlayer.pause();
                        }
                        tipDialog.dismiss();
                    }
                });
                tipDialog.getTv_confirm().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming stops the dialog's timer and restarts the countdown, so the
                        // viewer is asked again after another full pauseTime.
                        tipDialog.dismiss();
                        tipDialog.stopDownTime();
                        startDownTime();
                    }
                });

            }else {
                handler.sendEmptyMessageDelayed(0,1000);
            }
        }
    };
    /**
     * Set from the last user drag: true when it reached or passed the furthest position seen.
     */
    private boolean isNotWatched;
    float x = 0;
    float x0 = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        initView();

        initData();

        // Only drags by the user are handled; progress set by code (onInfo, resume, quality
        // change) passes through untouched.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  // 进度变化时调用

                if(fromUser && aliyunVodPlayer != null){
                    // On a first watch, a drag to or past the furthest point is snapped back.
                    // Example: maxH5Schedule is 30000 and the user drags to 45000, so bar and
                    // player go back to 30000 ms and the label shows 30 s.
                    isNotWatched = progress >= maxH5Schedule;
                    Log.e("xxx","progress:"+progress+"max:"+maxH5Schedule);
                    if(isFirstWatch && isNotWatched){
                        seekBar.setProgress(maxH5Schedule);
                        current_time.setText(TimeUtil.getTime(maxH5Schedule/1000));
                        aliyunVodPlayer.seekTo(maxH5Schedule, IPlayer.SeekMode.Accurate);
                        ToastUtil.showShortToastCenter(VideoPlayActivity.this,"请不要拖拽进度条!");
                    }else {
                        aliyunVodPlayer.seekTo(progress,IPlayer.SeekMode.Accurate);
                        // H5_Schedule is kept in whole seconds while the bar works in
                        // milliseconds, hence the division by 1000.
                        H5_Schedule = String.valueOf(progress/1000);
                        current_time.setText(TimeUtil.getTime(progress/1000));
                        // The cover image is hidden so the seeked frame can show.
                        thumbnail_image.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Order matters: the player needs playAuth and videoBean, and initSurfaceView then attaches
     * the surface to that player. Parsing assumes both JSON extras are present.
     */
    private void initData() {
        intent = getIntent();
        playAuth = intent.getStringExtra("playAuth");
        currentVideo = intent.getStringExtra("currentVideo");
        currentChapter = intent.getStringExtra("currentChapter");
        pauseTime = intent.getStringExtra("pauseTime");
        Log.e("xxx","currentVideo:"+currentVideo);
        Log.e("xxx","pauseTime:"+pauseTime);
        Log.e("xxx","currentChapter:"+currentChapter);
        gson = new Gson();
        chapterBean = gson.fromJson(currentChapter, ChapterBean.class);
        videoBean = gson.fromJson(currentVideo, VideoBean.class);

        createDataSource();

        initSurfaceView();


        intentFilter = new IntentFilter();
        intentFilter.addAction(AppContants.ACTION_VIDEO);
        myBroadcastReceiver = new CourseVideoModule.MyBroadcastReceiver();
        // The receiver listens on the same action that setH5Data broadcasts; onDestroy unregisters
        // it.
        registerReceiver(myBroadcastReceiver,intentFilter);

        title.setText(!TextUtils.isEmpty(chapterBean.getChapterName()) ? chapterBean.getChapterName() : "");
        content.setText(!TextUtils.isEmpty(chapterBean.getDescription()) ? chapterBean.getDescription() : "");
        Log.e("xxx",chapterBean.getImage()+"");
        GlideUtils.loadDefaultImage(this, chapterBean.getImage(),thumbnail_image);

        //设置controller布局覆盖在surfaceview上页面显示更正确
        controller.bringToFront();
        // Brought to the front after the SurfaceView so the controls and back arrow are drawn over
        // the video.
        iv_back.bringToFront();

        if(chapterBean.getLecturer() != null){
            teacher.setText(!TextUtils.isEmpty(chapterBean.getLecturer().getLecturerName()) ? "课程讲师："+chapterBean.getLecturer().getLecturerName() : "");
            if(!TextUtils.isEmpty(chapterBean.getLecturer().getImage())){
                GlideUtils.loadCircle(this, chapterBean.getLecturer().getImage(),icon);
            }
        }else {
            // With no lecturer the whole lecturer area is hidden, not just left empty.
            blue_bg.setVisibility(View.GONE);
        }

        // Total time comes in seconds; the bar runs in milliseconds, so a 300 s video gives a bar
        // max of 300000.
        allTime = videoBean.getVideoTotalTime();
        seekBar.setMax(allTime*1000);
        all_time.setText(TimeUtil.getTime(allTime));

        if(chapterBean.getPlayInfo() != null){
            // A finished chapter leaves isFirstWatch false and H5_IsSchedule "false": seeking is
            // free, there is no idle countdown and onPause reports nothing.
            isFirstWatch = !chapterBean.getPlayInfo().isFinished();
            if(isFirstWatch)
            {
                H5_IsSchedule = "true";
                // The play info top value is in seconds; a value of 0 skips the resume prompt, so
                // playback waits for the play button.
                videoCurrentPlay = Integer.parseInt(chapterBean.getPlayInfo().getTop());// 视频播放时间(s)
                if(videoCurrentPlay>0){
                    TipDialog tipDialog = new TipDialog(this, "提示", "你上次看到"+videoCurrentPlay+"s，是否从"+videoCurrentPlay+"处开始学习？", "确定", "取消");
                    tipDialog.show();
                    tipDialog.getTv_confirm().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Resuming at 42 s sets the label to 42 s and seeks the bar and player
                            // to 42000 ms before starting.
                            current_time.setText(TimeUtil.getTime(videoCurrentPlay));
                            seekBar.setProgress(videoCurrentPlay*1000);
                            aliyunVodPlayer.seekTo(videoCurrentPlay*1000,IPlayer.SeekMode.Accurate);
                            loading.setVisibility(View.VISIBLE);
                            aliyunVodPlayer.start();
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.getTv_cancel().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel starts from the beginning; both choices show the loading
                            // spinner until the started state hides it.
                            loading.setVisibility(View.VISIBLE);
                            aliyunVodPlayer.start();
                            tipDialog.dismiss();
                        }
                    });
                }
            }
        }else { //第一次观看
            // No play info means a first viewing, so the same limits and reporting as an
            // unfinished chapter apply.
            isFirstWatch = true;
            H5_IsSchedule = "true";
        }
    }



    /**
     * Touches that no child view consumes reach here and restart idle timing: a press or move
     * cancels the countdown, and lifting the finger restarts it only while playing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){  //用户按下屏幕
            if(handler != null){
                handler.removeCallbacksAndMessages(null);
            }
            if(popupWindow != null)
            {
                // A press anywhere the activity handles also closes the quality popup.
                popupWindow.dismiss();
            }
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(handler != null){
                handler.removeCallbacksAndMessages(null);
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_UP){ //用户抬起屏幕
            if(isPlay){
                startDownTime();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Finds every view used later and routes the clickable ones through onClick.
     */
    private void initView() {
        surfaceView = findViewById(R.id.surfaceView);
        tips = findViewById(R.id.tips);
        play = findViewById(R.id.play);
        layout1 = findViewById(R.id.layout);
        details = findViewById(R.id.details);
        v_screen = findViewById(R.id.v_screen);
        seekBar = findViewById(R.id.seekbar);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        teacher = findViewById(R.id.teacher);
        icon = findViewById(R.id.icon);
        current_time = findViewById(R.id.tv_current_time);
        all_time = findViewById(R.id.tv_all_time);
        thumbnail_image = findViewById(R.id.thumbnail_image);
        controller = findViewById(R.id.controller);
        blue_bg = findViewById(R.id.blue_bg); //讲师所在区域
        iv_back = findViewById(R.id.iv_back);
        loading = findViewById(R.id.loading);
        change_track = findViewById(R.id.change_track);

        play.setOnClickListener(this);
        v_screen.setOnClickListener(this);
        details.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        change_track.setOnClickListener(this);

    }




    /**
     * Registers this activity for completion, error, info, state and track callbacks, then
     * prepares the video by id and play auth; changeQuality later reuses the same vidAuth.
     */
    private void createDataSource() {
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        aliyunVodPlayer.setOnCompletionListener(this);
        aliyunVodPlayer.setOnErrorListener(this);
        aliyunVodPlayer.setOnInfoListener(this);
        aliyunVodPlayer.setOnStateChangedListener(this);
        aliyunVodPlayer.setOnTrackChangedListener(this);
        vidAuth = new VidAuth();
        vidAuth.setPlayAuth(playAuth);
        vidAuth.setVid(videoBean.getVideoId());
        aliyunVodPlayer.setDataSource(vidAuth);
        aliyunVodPlayer.prepare();
    }

    /**
     * The player renders only while a surface exists: it gets the holder on creation, redraws on
     * size changes such as the layout toggles, and detaches on destruction.
     */
    private void initSurfaceView() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                aliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                aliyunVodPlayer.setDisplay(null);
            }
        });

    }



    /**
     * On reaching the end, marks the chapter done, rewinds to 0, pauses and stops the idle
     * countdown.
     */
    @Override
    public void onCompletion() {
        Log.e("xxx","onCompletion");
        H5_IsDone = "true";
        seekBar.setProgress(0);
        aliyunVodPlayer.seekTo(0,IPlayer.SeekMode.Accurate);
        aliyunVodPlayer.pause();
        handler.removeCallbacksAndMessages(null);
        setPlayStatus(false);
        // The test prompt is shown only when the chapter has no exam info.
        if(chapterBean.getExamInfo() == null){
            tipDialog = new TipDialog(this, "提示", "你已经看完本章视频，是否进入本章测试？", "好的", "取消");
            tipDialog.show();
            tipDialog.getTv_confirm().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    H5_IsJumpAnswer = "true";
                    // Accepting reports the full length in seconds as the progress together with
                    // the jump-to-test flag. finish() then also triggers onPause, which for a
                    // first watch sends its own progress broadcast.
                    setH5Data(allTime+"");
                    finish();
                    tipDialog.dismiss();
                }
            });
            tipDialog.getTv_cancel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    tipDialog.dismiss();
                }
            });
        }
    }


    /**
     * Bundles the six string flags and the given progress in seconds into a VideoH5Bean and
     * broadcasts its JSON under the "data" extra. H5_IsJumpTeacherDetails and H5_IsTokenFailure
     * stay "false" in this class.
     */
    private void setH5Data(String currentSchedule) {
        VideoH5Bean videoH5Bean = new VideoH5Bean(H5_IsSchedule, currentSchedule, H5_IsDone, H5_IsJumpAnswer, H5_IsJumpTeacherDetails, H5_IsTokenFailure);
        String json = gson.toJson(videoH5Bean);
        Log.e("xxx",json);
        Intent intent = new Intent(AppContants.ACTION_VIDEO);
        intent.putExtra("data",json);
        sendBroadcast(intent);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // Player errors are only logged; the UI is left as it is.
        Log.e("xxx","error:"+errorInfo.getCode());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play) {
            // Start versus pause is chosen from isPlay, which changes only when the player reports
            // its new state.
            if(!isPlay){
                loading.setVisibility(View.VISIBLE);
                aliyunVodPlayer.start();
            }else {
                aliyunVodPlayer.pause();
            }
        } else if (id == R.id.v_screen) {
            if(!isBigScreen){
                changeLandscape();
            }else {
                changePortraitScreen();
            }
        } else if (id == R.id.iv_back) {
            if(isBigScreen){
                // In landscape the back arrow leaves full screen; only in portrait does it close
                // the activity.
                changePortraitScreen();
            }else {
                finish();
            }
        } else if (id == R.id.change_track) {
            showPopWindow();
        }
    }

    /**
     * The popup is built once and reused, and it highlights the current quality by reading the
     * label on the change_track button.
     */
    private void showPopWindow() {
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_track, null);
            video_quality_fd = popupView.findViewById(R.id.video_quality_FD);
            video_quality_ld = popupView.findViewById(R.id.video_quality_LD);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
        }
        if(change_track.getText().toString().equals("标清")){
            video_quality_fd.setTextColor(getResources().getColor(R.color.blue));
            video_quality_ld.setTextColor(getResources().getColor(R.color.white_ffffff));

        }else {
            video_quality_fd.setTextColor(getResources().getColor(R.color.white_ffffff));
            video_quality_ld.setTextColor(getResources().getColor(R.color.blue));
        }
        // 测量弹窗高度，用于显示在按钮上方
        popupView.measure(0, 0);
        // The popup is measured before showing so that it can be placed above the button. With a
        // popup 120 px high and a button 40 px high, the y offset is -160.
        int measuredHeight = popupView.getMeasuredHeight();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {
            popupWindow.showAsDropDown(change_track,0,-measuredHeight-change_track.getHeight(),
                    Gravity.TOP);
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            popupWindow.showAsDropDown(change_track,0,-measuredHeight-change_track.getHeight(),
                    Gravity.TOP);
        }

        // The click listeners are set again on each show and point to the same two quality
        // changes.
        video_quality_fd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeQuality("FD","标清");
            }
        });
        video_quality_ld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeQuality("LD","流畅");
            }
        });
    }

    /**
     * Reloads the same video at another quality and seeks back to the last reported second. With
     * H5_Schedule "42" the bar and seek go to 42000 ms, or to 0 if nothing has been reported yet.
     */
    private void changeQuality(String quality,String track) {
        loading.setVisibility(View.VISIBLE);
        seekBar.setProgress(!TextUtils.isEmpty(H5_Schedule) ? Integer.parseInt(H5_Schedule)*1000 : 0);
        vidAuth.setQuality(quality,true);
        aliyunVodPlayer.setDataSource(vidAuth);
        aliyunVodPlayer.prepare();
        aliyunVodPlayer.seekTo(!TextUtils.isEmpty(H5_Schedule) ? Integer.parseInt(H5_Schedule)*1000 : 0,IPlayer.SeekMode.Accurate);
        // After a fixed 3 s delay, playback restarts only if the player was playing before, and
        // the spinner is hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isPlay){
                    aliyunVodPlayer.start();
                }
                loading.setVisibility(View.GONE);
                ToastUtil.showLongToastCenter(VideoPlayActivity.this,"切换清晰度成功");
            }
        },3000);
        change_track.setText(track);
        popupWindow.dismiss();
    }

    /**
     * Only a first watch with a non-zero pauseTime starts the countdown; removing message 0 first
     * keeps a single chain of ticks.
     */
    private void startDownTime(){
        if(isFirstWatch && !pauseTime.equals("0")){
            downTime = Integer.parseInt(pauseTime);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0,1000);

        }
    }


    /**
     * Full screen: swaps the screen button for the quality button, stretches the video and cover
     * to the whole window, and locks landscape.
     */
    private void changeLandscape() {
        //全屏
        v_screen.setVisibility(View.GONE);
        change_track.setVisibility(View.VISIBLE);

        //surfaceView放大
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        surfaceView.setLayoutParams(params);
        ViewGroup.LayoutParams params1 = thumbnail_image.getLayoutParams();  //占位封面
        params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        thumbnail_image.setLayoutParams(params1);
        //设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //设置全屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        isBigScreen = true;

    }

    /**
     * Reverses changeLandscape: video and cover go back to 210 dp high, portrait is locked and the
     * quality button is hidden.
     */
    private void changePortraitScreen() {
        v_screen.setVisibility(View.VISIBLE);
        change_track.setVisibility(View.GONE);
        //surfaceView缩小为210dp
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.height = DpUtils.dip2px(this,210);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        surfaceView.setLayoutParams(params);
        ViewGroup.LayoutParams params1 = thumbnail_image.getLayoutParams(); //占位封面
        params1.height = DpUtils.dip2px(this,210);
        params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        thumbnail_image.setLayoutParams(params1);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isBigScreen = false;
        //取消全屏模式
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Flags and progress sent to the web side as strings "true"/"false"; H5_Schedule holds whole
     * seconds of the last position, or is empty before any.
     */
    private String H5_IsSchedule = "false" , H5_Schedule = "", H5_IsDone = "false";
    private String H5_IsJumpAnswer = "false";// 是否想去答题
    private String H5_IsJumpTeacherDetails = "false"; // 是否想去老师详情
    private String H5_IsTokenFailure = "false";

    /**
     * The InfoBean is passed through Gson into VideoInfo so that its code and extra value can be
     * read. For CurrentPosition the value is in milliseconds.
     */
    @Override
    public void onInfo(InfoBean infoBean) {
        String json = gson.toJson(infoBean);
        videoInfo = gson.fromJson(json, VideoInfo.class);
        if (videoInfo.getMCode().equals("CurrentPosition")) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // The bar follows playback only on Android N or later; the time label and saved
                // progress are updated on every version.
                seekBar.setProgress(videoInfo.getMExtraValue());
            }
            current_time.setText(TimeUtil.getTime(videoInfo.getMExtraValue()/1000));
            // A position of 75300 ms gives H5_Schedule "75" and raises maxH5Schedule to 75300 if
            // it was lower.
            H5_Schedule = Integer.toString(videoInfo.getMExtraValue()/1000);
            if(videoInfo.getMExtraValue() > maxH5Schedule){
                maxH5Schedule = videoInfo.getMExtraValue();
            }
            Log.e("xxx",TimeUtil.getTime(maxH5Schedule/1000));
        }
    }

    @Override
    public void onBackPressed() {
        // The back key first leaves landscape, the same as the back arrow.
        if(isBigScreen){
            changePortraitScreen();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (aliyunVodPlayer != null)
            aliyunVodPlayer.pause();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if(isFirstWatch){
            // Reports the furthest second reached, e.g. 75300 ms gives "75". If nothing has played
            // yet it reports the resume point from the play info, which is 0 when there was none.
            setH5Data(maxH5Schedule == 0 ? videoCurrentPlay+"" : Integer.toString(maxH5Schedule/1000));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myBroadcastReceiver != null){
            // Matches the registerReceiver call in initData.
            unregisterReceiver(myBroadcastReceiver);
        }
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
            // Nulled after release so the null checks in onPause and in the dialog listener skip
            // the player.
            aliyunVodPlayer = null;
        }
    }

    /**
     * Mirrors the player's started or paused state; onClick, onTouchEvent and changeQuality all
     * read it.
     */
    boolean isPlay = false;
    @Override
    public void onStateChanged(int state) {
        switch (state) {
            // Playback has started: the spinner and cover are hidden and the idle countdown
            // starts.
            case IPlayer.started://开始播放
                Log.e("xxx",aliyunVodPlayer.currentTrack(TrackInfo.Type.TYPE_VOD).getVodDefinition()+"--");
                loading.setVisibility(View.GONE);
                thumbnail_image.setVisibility(View.GONE);
                setPlayStatus(true);
                startDownTime();
                break;
            case IPlayer.paused:
                //暂停
                handler.removeCallbacksAndMessages(null);
                setPlayStatus(false);
                break;
            default:
                break;
        }

    }

    /**
     * Keeps the isPlay field and the play button icon in step.
     */
    private void setPlayStatus(boolean isPlay) {
        this.isPlay = isPlay;
        play.setImageResource(isPlay ? R.drawable.video_pause : R.drawable.video_play_btn);
    }

    @Override
    public void onChangedSuccess(TrackInfo trackInfo) {
        Log.e("xxx",trackInfo.toString());
    }

    @Override
    public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
        Log.e("xxx","error:"+trackInfo.toString());
    }
}
