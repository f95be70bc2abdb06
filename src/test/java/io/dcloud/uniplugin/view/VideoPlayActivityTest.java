/*
 * Tests the course video screen through the module that starts it. open builds the options with a
 * chosen play record, pause interval and chapter-test info, lets the module start the screen, and
 * builds the screen from the captured intent. Helpers click play and advance the looper clock,
 * drag the seek bar as a user would, read the showing dialog and parse the first progress report
 * sent to JS. The tests cover the header text, resuming from a saved second, the seek limit on a
 * first watch, the idle prompt, fullscreen and quality switching, and the end-of-video prompt.
 */
package io.dcloud.uniplugin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.google.gson.Gson;

import io.dcloud.uniplugin.CourseVideoModule;
import io.dcloud.uniplugin.TestHost;
import io.dcloud.uniplugin.bean.VideoH5Bean;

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

    /**
     * playInfo and examInfo are raw JSON fragments, so passing null writes a JSON null into the
     * chapter.
     */
    private void open(String playInfo, String pauseTime, String examInfo) {
        CourseVideoModule module = new CourseVideoModule();
        JSONObject options = new JSONObject();
        options.put("playAuth", "play-auth");
        options.put("currentVideo", "{\"videoId\":\"9a3b5c7d\",\"videoTotalTime\":245}");
        options.put("currentChapter", "{\"chapterName\":\"第三章\",\"lecturer\":{\"lecturerName\":\"王立新\"},"
                + "\"playInfo\":" + playInfo + ",\"examInfo\":" + examInfo + "}");
        options.put("pauseTime", pauseTime);
        Activity host = TestHost.attach(module);
        module.testAsyncFunc(options, js::add);
        controller = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        screen = controller.get();
        // Clears toasts from setup, so later checks see only the toasts the test caused.
        ShadowToast.reset();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so only a dialog that is showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String prompt() {
        return text(dialog().findViewById(R.id.message));
    }

    private void playFor(int seconds) {
        view(R.id.play).performClick();
        TestHost.idleFor(seconds);
    }

    private VideoH5Bean report() {
        TestHost.idleFor(0);
        // Idles first so a report posted to the looper reaches js; returns null when the screen
        // sent nothing.
        return js.isEmpty() ? null : new Gson().fromJson((String) js.get(0), VideoH5Bean.class);
    }

    private VideoH5Bean leave() {
        // Pausing the screen makes it send its progress.
        controller.pause();
        return report();
    }

    private void drag(int progressMs) {
        SeekBar seekBar = (SeekBar) view(R.id.seekbar);
        // Calls the listener directly with fromUser true; the progress value is in milliseconds.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progressMs, true);
    }

    private int playIcon() {
        // Resource id of the play button image, which tells whether the screen is playing or
        // paused.
        return shadowOf(((ImageView) view(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void screenShowsTheChapterPlaysAndReportsProgressToJs() {
        open(null, "300", null);
        assertEquals("第三章", text(view(R.id.title)));
        assertEquals("课程讲师：王立新", text(view(R.id.teacher)));
        // A total of 245 seconds shows as 04:05.
        assertEquals("04:05", text(view(R.id.tv_all_time)));

        playFor(3);
        assertEquals(R.drawable.video_pause, playIcon());
        // Three seconds of play are reported as schedule 3.
        assertEquals("3", leave().getSchedule());
    }

    @Test
    public void resumePromptSeeksToTheSavedSecondOrStartsOverAndLeavingEarlyReportsIt() {
        open("{\"top\":\"65\"}", "300", null);
        // A saved top of 65 produces the resume prompt. Leaving before answering it reports 65.
        assertEquals("你上次看到65s，是否从65处开始学习？", prompt());
        assertEquals("65", leave().getSchedule());

        open("{\"top\":\"65\"}", "300", null);
        dialog().findViewById(R.id.tv_confirm).performClick();
        TestHost.idleFor(1);
        // Confirming starts playback at 65 s, so one second later the clock reads 01:06.
        assertEquals("01:06", text(view(R.id.tv_current_time)));

        open("{\"top\":\"65\"}", "300", null);
        dialog().findViewById(R.id.tv_cancel).performClick();
        TestHost.idleFor(1);
        // Cancelling starts playback from zero, so one second later the clock shows 00:01.
        assertEquals("00:01", text(view(R.id.tv_current_time)));
    }

    @Test
    public void firstWatchMayNotDragPastTheFurthestPointButAFinishedChapterMayAndReportsNothing() {
        open(null, "300", null);
        playFor(2);
        // 100000 ms asks to skip far past the 2 s played so far.
        drag(100000);
        // Progress is held at the furthest point reached, 2000 ms.
        assertEquals(2000, ((SeekBar) view(R.id.seekbar)).getProgress());
        assertEquals("请不要拖拽进度条!", ShadowToast.getTextOfLatestToast());

        js.clear();
        open("{\"finished\":true}", "300", null);
        drag(100000);
        // A finished chapter accepts the drag: 100000 ms is 100 s, shown as 01:40, with no toast
        // and no report on leaving.
        assertEquals("01:40", text(view(R.id.tv_current_time)));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(leave());
    }

    @Test
    public void idlePromptCountsDownAndPausesUnlessPauseTimeIsZero() {
        // A pauseTime of 3 puts the prompt up after three seconds of play.
        open(null, "3", null);
        playFor(3);
        assertEquals("亲，你还在吗？", prompt());
        dialog().findViewById(R.id.tv_confirm).performClick();
        // Tells the screen that playback resumed, as the player would.
        screen.onStateChanged(IPlayer.started);
        TestHost.idleFor(2);
        assertNull(dialog());
        TestHost.idleFor(1);
        // The prompt comes back after the next three seconds of play.
        assertTrue(dialog().isShowing());
        // Left unanswered, the prompt closes and playback pauses, as the play icon shows.
        TestHost.idleFor(11);
        assertNull(dialog());
        assertEquals(R.drawable.video_play_btn, playIcon());

        // A pauseTime of 0 turns the idle prompt off.
        open(null, "0", null);
        playFor(5);
        assertNull(dialog());
    }

    @Test
    public void fullscreenSwitchesQualityAndBackLeavesFullscreenFirst() {
        open(null, "300", null);
        // Going fullscreen switches the screen to landscape.
        view(R.id.v_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        playFor(5);
        view(R.id.change_track).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The quality popup marks the current quality in blue.
        assertEquals(screen.getResources().getColor(R.color.blue), ((TextView) popup.findViewById(R.id.video_quality_FD)).getCurrentTextColor());
        popup.findViewById(R.id.video_quality_LD).performClick();
        assertEquals("流畅", text(view(R.id.change_track)));
        // Switching quality keeps the position at 5000 ms.
        assertEquals(5000, ((SeekBar) view(R.id.seekbar)).getProgress());

        // The first back leaves fullscreen; the second closes the screen.
        screen.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void endOfVideoOffersTheChapterTestUnlessThereIsOne() {
        open(null, "300", null);
        playFor(2);
        screen.onCompletion();
        assertEquals("你已经看完本章视频，是否进入本章测试？", prompt());
        dialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming reports the whole 245 s as watched, sets isjumpAnswer and closes the screen.
        // Both report calls read the same first reply.
        assertEquals("245", report().getSchedule());
        assertEquals("true", report().getIsjumpAnswer());
        assertTrue(screen.isFinishing());

        // Clears the earlier dialog, so it is not taken as the latest one.
        ShadowDialog.reset();
        open(null, "300", "{\"examId\":\"e1\"}");
        // With examInfo present, completion shows no prompt.
        screen.onCompletion();
        assertNull(dialog());
    }
}
