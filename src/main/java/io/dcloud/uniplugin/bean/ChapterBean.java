/*
 * Holds a chapter parsed from JSON, with a nested lecturer object and play record. The class has
 * only getters, so its fields are filled directly by the JSON library.
 */
package io.dcloud.uniplugin.bean;

/**
 * 当前章节：讲师、播放记录和本章测试
 */
public class ChapterBean {
    private String chapterName;
    private String description;
    private String image;
    private LecturerBean lecturer;
    /**
     * Null means there is no saved position. When top is set, the video screen offers to resume
     * from that second; for example, top "65" gives a prompt about 65s.
     */
    private PlayInfoBean playInfo;
    /**
     * When this is present, the video screen shows no chapter-test prompt at the end of the video.
     */
    private Object examInfo;

    public String getChapterName() {
        return chapterName;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public LecturerBean getLecturer() {
        return lecturer;
    }

    public PlayInfoBean getPlayInfo() {
        return playInfo;
    }

    public Object getExamInfo() {
        return examInfo;
    }

    public static class LecturerBean {
        private String lecturerName;
        private String image;

        public String getLecturerName() {
            return lecturerName;
        }

        public String getImage() {
            return image;
        }
    }

    public static class PlayInfoBean {
        /**
         * When true, the video screen allows free seeking and reports no progress on leaving.
         */
        private boolean finished;
        private String top; // 上次看到的位置(s)

        public boolean isFinished() {
            return finished;
        }

        public String getTop() {
            return top;
        }
    }
}
