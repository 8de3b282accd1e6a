/*
 * Pairs one ReplyMessage with a list of Users. getReply reads the field that setReplyMessage
 * writes, and setUsers stores the list reference it is given.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {
    private ReplyMessage replyMessage;
    private List<User> users;

    public ReplyMessage getReply() { return replyMessage; }
    public List<User> getUsers() { return users; }
    public void setUsers(List<User> users) { this.users = users; }
    public void setReplyMessage(ReplyMessage replyMessage) { this.replyMessage = replyMessage; }
}
