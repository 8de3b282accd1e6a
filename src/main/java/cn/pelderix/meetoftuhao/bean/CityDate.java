package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class CityDate implements Serializable {
    private String cursor;
    private List<AppointmentMessage> appointments;
    private int page;
    private long total;
    private boolean hasMore;
    private int nextPage;

    public String getCursor() { return cursor; }
    public void setCursor(String cursor) { this.cursor = cursor; }
    public List<AppointmentMessage> getMessages() { return appointments; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public long getTotal() { return total; }
    public void setTotal(long total) { this.total = total; }
    public boolean hasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public void setAppointments(List appointments) { this.appointments = appointments; }
    public void setNextPage(int nextPage) { this.nextPage = nextPage; }
}
