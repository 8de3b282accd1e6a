package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentItem implements Serializable {
    private double amount;
    private String appointId;
    private AppointmentMessage message;
    private String label;
    private int points;
    private int status;
    private String text;
    private int type;

    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public String getAppointId() { return appointId; }
    public AppointmentMessage getDateInfo() { return message; }
    public void setLabel(String label) { this.label = label; }
    public void setMessage(AppointmentMessage message) { this.message = message; }
    public void setPoints(int points) { this.points = points; }
    public void setStatus(int status) { this.status = status; }
    public void setText(String text) { this.text = text; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public AppointmentMessage getDate() { return message; }
}
