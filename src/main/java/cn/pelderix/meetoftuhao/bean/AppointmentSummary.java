/*
 * Holds one appointment-style record: an id, a User, a nullable Double score, a rank, an
 * AppointmentMessage and further int and Integer values. Each is read and written through plain
 * accessors with no checks.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.TextResolver;

/**
 * 预约
 */
public class AppointmentSummary {
    private int id;

    private User user;

    private Double score;

    private int rank;

    private AppointmentMessage message;

    private int kind;

    private int state;

    private Integer extra;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Integer getExtra() {
        return extra;
    }

    public void setExtra(Integer extra) {
        this.extra = extra;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public AppointmentMessage getMessage() {
        return message;
    }

    public void setMessage(AppointmentMessage message) {
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // Concatenates id, user, score, rank and message, with a TextResolver string before,
        // between and after them. User and message print through their own toString, and a null
        // one or a null score prints as null. Kind, state and extra are not included.
        return TextResolver.resolve("") +
                id +
                TextResolver.resolve("") +
                user +
                TextResolver.resolve("") +
                score +
                TextResolver.resolve("") +
                rank +
                TextResolver.resolve("") +
                message +
                TextResolver.resolve("");
    }
}
