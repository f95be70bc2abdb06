package io.dcloud.uniplugin.bean;

/**
 * Carries six video page state values, all held as strings, including flag-like ones such as
 * isDone and isTokenFailure. The single six-argument constructor fills them, and each value has a
 * getter and a setter.
 */
public class VideoH5Bean {
    String isSchedule;
    String schedule;
    String isDone;
    String isjumpAnswer;
    String isJumpTeacherDetails;
    String isTokenFailure;

    public String getIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(String isSchedule) {
        this.isSchedule = isSchedule;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    public String getIsjumpAnswer() {
        return isjumpAnswer;
    }

    public void setIsjumpAnswer(String isjumpAnswer) {
        this.isjumpAnswer = isjumpAnswer;
    }

    public String getIsJumpTeacherDetails() {
        return isJumpTeacherDetails;
    }

    public void setIsJumpTeacherDetails(String isJumpTeacherDetails) {
        this.isJumpTeacherDetails = isJumpTeacherDetails;
    }

    public String getIsTokenFailure() {
        return isTokenFailure;
    }

    public void setIsTokenFailure(String isTokenFailure) {
        this.isTokenFailure = isTokenFailure;
    }

    /**
     * Takes its arguments in the order the fields are declared: isSchedule, schedule, isDone,
     * isjumpAnswer, isJumpTeacherDetails, isTokenFailure; the class has no no-argument
     * constructor.
     */
    public VideoH5Bean(String isSchedule, String schedule,String isDone,String isjumpAnswer,String isJumpTeacherDetails,String isTokenFailure) {
        this.isSchedule = isSchedule;
        this.schedule = schedule;
        this.isDone = isDone;
        this.isjumpAnswer = isjumpAnswer;
        this.isJumpTeacherDetails = isJumpTeacherDetails;
        this.isTokenFailure = isTokenFailure;
    }
}
