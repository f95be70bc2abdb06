package io.dcloud.uniplugin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.uniplugin.CourseVideoModule;
import io.dcloud.uniplugin.bean.VideoH5Bean;
import io.dcloud.uniplugin.TestHost;
import io.dcloud.uniplugin.util.DpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uni.dcloud.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private final List<Object> js = new ArrayList<>();
    private ActivityController<VideoPlayActivity> controller;
    private VideoPlayActivity screen;

    /** Opens the screen through the module, as uni-app does, for a 245 s video. */
    private void open(String playInfo, String examInfo, String pauseTime) {
        CourseVideoModule module = new CourseVideoModule();
        Activity host = TestHost.attach(module);
        JSONObject options = new JSONObject();
        options.put("playAuth", "play-auth");
        options.put("currentVideo", "{\"videoId\":\"9a3b5c7d\",\"videoTotalTime\":245}");
        options.put("currentChapter", "{\"chapterName\":\"第三章 食品安全管理制度\",\"description\":\"进货查验\","
                + "\"image\":\"http://127.0.0.1:1/c.jpg\",\"lecturer\":{\"lecturerName\":\"王立新\"}"
                + (playInfo == null ? "" : ",\"playInfo\":" + playInfo)
                + (examInfo == null ? "" : ",\"examInfo\":" + examInfo) + "}");
        options.put("pauseTime", pauseTime);
        module.testAsyncFunc(options, js::add);
        controller = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        screen = controller.get();
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String dialogMessage() {
        return ((TextView) shownDialog().findViewById(R.id.message)).getText().toString();
    }

    private void leave() {
        screen.onBackPressed();
        controller.pause();
        TestHost.idleFor(0);
        controller.stop().destroy();
    }

    private VideoH5Bean report(int index) {
        return new Gson().fromJson((String) js.get(index), VideoH5Bean.class);
    }

    private void drag(int progressMs) {
        SeekBar seekBar = view(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progressMs, true);
    }

    @Test
    public void screenShowsTheChapterAndReportsProgressToJs() {
        open(null, null, "300");
        assertEquals("第三章 食品安全管理制度", text(R.id.title));
        assertEquals("进货查验", text(R.id.content));
        assertEquals("课程讲师：王立新", text(R.id.teacher));
        assertEquals("04:05", text(R.id.tv_all_time));

        view(R.id.play).performClick();
        TestHost.idleFor(3);
        leave();

        VideoH5Bean report = report(0);
        assertEquals("true", report.getIsSchedule());
        assertEquals("3", report.getSchedule());
        assertEquals("false", report.getIsDone());
    }

    @Test
    public void playButtonFollowsThePlayer() {
        open(null, null, "300");
        ImageView play = view(R.id.play);
        play.performClick();
        assertEquals(R.drawable.video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view(R.id.loading).getVisibility());
        assertEquals(View.GONE, view(R.id.thumbnail_image).getVisibility());

        play.performClick();
        assertEquals(R.drawable.video_play_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
        TestHost.idleFor(2);
        assertEquals("00:00", text(R.id.tv_current_time));
    }

    @Test
    public void resumePromptSeeksToTheSavedSecondOrStartsOver() {
        open("{\"finished\":false,\"top\":\"65\"}", null, "300");
        assertEquals("你上次看到65s，是否从65处开始学习？", dialogMessage());
        shownDialog().findViewById(R.id.tv_confirm).performClick();
        TestHost.idleFor(1);
        assertEquals("01:06", text(R.id.tv_current_time));
        assertEquals(null, shownDialog());

        open("{\"finished\":false,\"top\":\"65\"}", null, "300");
        shownDialog().findViewById(R.id.tv_cancel).performClick();
        TestHost.idleFor(1);
        assertEquals("00:01", text(R.id.tv_current_time));
    }

    @Test
    public void firstWatchMayNotDragPastTheFurthestPointButAFinishedChapterMay() {
        open(null, null, "300");
        view(R.id.play).performClick();
        TestHost.idleFor(2);
        drag(100000);
        assertEquals(2000, ((SeekBar) view(R.id.seekbar)).getProgress());
        assertEquals("00:02", text(R.id.tv_current_time));
        assertEquals("请不要拖拽进度条!", ShadowToast.getTextOfLatestToast());
        drag(1000);
        assertEquals("00:01", text(R.id.tv_current_time));

        open("{\"finished\":true,\"top\":\"0\"}", null, "300");
        ShadowToast.reset();
        drag(100000);
        assertEquals("01:40", text(R.id.tv_current_time));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idlePromptCountsDownAndPausesThePlayer() {
        open(null, null, "3");
        ImageView play = view(R.id.play);
        play.performClick();
        TestHost.idleFor(3);
        assertEquals("亲，你还在吗？", dialogMessage());

        shownDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(null, shownDialog());
        TestHost.idleFor(3);
        assertEquals("亲，你还在吗？", dialogMessage());

        TestHost.idleFor(11);
        assertEquals(null, shownDialog());
        assertEquals(R.drawable.video_play_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pauseTimeZeroTurnsTheIdlePromptOff() {
        open(null, null, "0");
        view(R.id.play).performClick();
        TestHost.idleFor(5);
        assertEquals(null, shownDialog());
        assertEquals("00:05", text(R.id.tv_current_time));
    }

    @Test
    public void qualitySwitchReloadsAtThePickedQualityAndSeeksBack() {
        open(null, null, "300");
        view(R.id.v_screen).performClick();
        assertEquals(View.VISIBLE, view(R.id.change_track).getVisibility());
        view(R.id.play).performClick();
        TestHost.idleFor(5);

        view(R.id.change_track).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView fd = popup.getContentView().findViewById(R.id.video_quality_FD);
        TextView ld = popup.getContentView().findViewById(R.id.video_quality_LD);
        int blue = screen.getResources().getColor(R.color.blue);
        assertEquals(blue, fd.getCurrentTextColor());

        ld.performClick();
        assertEquals("流畅", text(R.id.change_track));
        assertFalse(popup.isShowing());
        assertEquals(5000, ((SeekBar) view(R.id.seekbar)).getProgress());
        TestHost.idleFor(3);
        assertEquals("切换清晰度成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.loading).getVisibility());

        view(R.id.change_track).performClick();
        assertEquals(blue, ld.getCurrentTextColor());
    }

    @Test
    public void fullscreenAndBackLeaveFullscreenFirstThenClose() {
        open(null, null, "300");
        view(R.id.v_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        view(R.id.iv_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(DpUtils.dip2px(screen, 210), view(R.id.surfaceView).getLayoutParams().height);
        assertFalse(screen.isFinishing());

        view(R.id.v_screen).performClick();
        screen.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.v_screen).getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void endOfVideoOffersTheChapterTestUnlessThereIsOne() {
        open(null, null, "300");
        view(R.id.play).performClick();
        TestHost.idleFor(2);
        screen.onCompletion();
        assertEquals(0, ((SeekBar) view(R.id.seekbar)).getProgress());
        assertEquals("你已经看完本章视频，是否进入本章测试？", dialogMessage());

        shownDialog().findViewById(R.id.tv_confirm).performClick();
        TestHost.idleFor(0);
        VideoH5Bean report = report(0);
        assertEquals("true", report.getIsjumpAnswer());
        assertEquals("true", report.getIsDone());
        assertEquals("245", report.getSchedule());
        assertTrue(screen.isFinishing());

        open(null, "{\"examId\":\"e1\"}", "300");
        ShadowDialog.reset();
        screen.onCompletion();
        assertEquals(null, shownDialog());
    }

    @Test
    public void leavingReportsTheSavedStartWhenNothingPlayedAndNothingForAFinishedChapter() {
        open("{\"finished\":false,\"top\":\"65\"}", null, "300");
        leave();
        assertEquals("65", report(0).getSchedule());

        js.clear();
        open("{\"finished\":true,\"top\":\"0\"}", null, "300");
        view(R.id.play).performClick();
        TestHost.idleFor(2);
        leave();
        assertTrue(js.isEmpty());
    }
}
