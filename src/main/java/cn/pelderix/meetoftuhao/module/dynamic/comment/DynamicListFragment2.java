/*
 * Shows a paged list of Dynamic items for one topic and handles liking, commenting, replying and
 * deleting comments in place. Paging goes through the ListPage hooks: newRequest builds each page
 * request with topicId, parsePage turns the response into a PageList, and onLoadFinished toggles
 * the empty hint. Rows of DynamicAdapter post messages to the handler, which edits
 * adapter.pageList at once, refreshes the list and sends requests whose replies come back to
 * onResponse by order code. A comment bar with a cover overlay is opened by showCommentInput and
 * closed by hideCommentInput or the layout listener, with inputVisible shared between them and the
 * host DynamicTopicActivity told through hidePublish and refreshState. onResume merges state from
 * MyApplication.dynamicCache and drops MyApplication.currentDynamic from the list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.feed.DynamicAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;
import frame.list.ListPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DynamicListFragment2 extends ListPage<Dynamic>
{
    /**
     * Same object as the inherited adapter, kept with its concrete type so onCreateView can call
     * bindScrollListeners on it.
     */
    private DynamicAdapter dynamicAdapter;
    /**
     * Sent with every page request; stays null when the no-argument constructor is used.
     */
    public Long topicId;
    private ListDialog deleteDialog;
    /**
     * replyTarget is set by message 511 and read by the send button's reply branch; deleteTarget
     * is set by message 512 and read by the delete dialog's listener when it is clicked.
     */
    DynamicComment replyTarget, deleteTarget;
    /**
     * replyPosition is the list position from the message, one above the pageList index;
     * replyOffset is a pixel distance from the list bottom used by scrollToReply; deletePosition
     * indexes pageList directly.
     */
    private int replyPosition, replyOffset, deletePosition;
    private LinearLayout commentLayout;
    private EditText commentInput;
    private Button sendButton;
    /**
     * Becomes true only when the delayed task in showCommentInput runs, so the layout listener and
     * hideCommentInput do nothing during the first 100 ms after the bar opens.
     */
    private boolean inputVisible;
    /**
     * The item new comments are prepended to; onResponse patches its first comment and case 115
     * removes it from the list.
     */
    private Dynamic currentDynamic;
    private RelativeLayout coverLayout;
    private DynamicTopicActivity topicActivity;
    private PageList<Dynamic> dynamicPage;

    /**
     * Created without a Looper, so it is bound to the thread that builds the fragment; the adapter
     * and the delayed tasks below post to it.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 412:
                    showToast(TextResolver.resolve(""));
                    break;
                // Opens the bar for a top-level comment; the tag set here is what the send button
                // later reads to pick between a comment and a reply.
                case 510:
                {
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);
                    commentInput.requestFocus();
                    commentInput.setHint(TextResolver.resolve(""));
                    commentInput.setTag(TextResolver.resolve(""));
                    showCommentInput();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    // arg1 is one above the pageList index: replyPosition 3 picks the item at
                    // index 2, while the unadjusted 3 is what scrollToReply passes to
                    // setSelectionFromTop.
                    currentDynamic = (Dynamic) adapter.pageList.getList().get(replyPosition - 1);

                    scrollToReply();
                }
                break;
                case 511:
                {
                    // Opens the bar for a reply to an existing comment; the tag ends up as
                    // replyTarget's extra, replacing the value set just before it.
                    replyTarget = (DynamicComment) msg.obj;
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);
                    commentInput.requestFocus();
                    commentInput.setTag(TextResolver.resolve(""));
                    commentInput.setHint(TextResolver.resolve("") + replyTarget.getReplyTo() + TextResolver.resolve(""));
                    commentInput.setTag(replyTarget.getExtra());
                    showCommentInput();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    currentDynamic = (Dynamic) adapter.pageList.getList().get(replyPosition - 1);
                    // Pushes the reply row further up by the comment bar's height; the float
                    // dimension is truncated by the compound assignment, so arg2 200 plus 48.5
                    // gives 248, and with a list 800 high scrollToReply puts the row top at 552.
                    replyOffset += getResources().getDimension(R.dimen.commentLy_height);
                    scrollToReply();
                }
                break;
                case 512:
                {
                    // Both fields are stored before the dialog is touched, and the listener reads
                    // them only when clicked, so a dialog that is already open acts on the newest
                    // target.
                    deleteTarget = (DynamicComment) msg.obj;
                    deletePosition = msg.arg1;
                    // The dialog is built once and reused; later messages rebind text and listener
                    // only when it is not showing.
                    if (deleteDialog == null)
                    {
                        deleteDialog = new ListDialog(getActivity(), R.style.Dialog);
                        deleteDialog.setCustomText(TextResolver.resolve(""));
                        deleteDialog.setFirstListener(new ListDialog.OnFirstClickListener()
                        {
                            @Override
                            public void onAction()
                            {
                                // Sends the delete as order 333 and removes the comment and one
                                // from the count locally without waiting; onResponse here has no
                                // case for 333, so only the superclass sees the reply.
                                RequestFactory.buildSingleIdRequest(deleteTarget.getCommentId()).send(getSelf(), 333);
                                adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount() - 1);
                                adapter.pageList.get(deletePosition).getComments().remove(deleteTarget);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        deleteDialog.show();
                    } else
                    {
                        if (!deleteDialog.isShowing())
                        {
                            deleteDialog.setCustomText(TextResolver.resolve(""));
                            deleteDialog.setFirstListener(new ListDialog.OnFirstClickListener()
                            {
                                @Override
                                public void onAction()
                                {
                                    RequestFactory.buildSingleIdRequest(deleteTarget.getCommentId()).send(getSelf(), 333);
                                    adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount() - 1);
                                    adapter.pageList.get(deletePosition).getComments().remove(deleteTarget);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            deleteDialog.show();
                        }
                    }
                }
                break;
                case 513:
                    // Picks one of two toasts according to the user's restricted flag.
                    showToast(MyApplication.userConfig.isRestricted() ? TextResolver.resolve("") : TextResolver.resolve(""));
                    break;
                // Toggles the like on the item at the given index at once: the flag flips,
                // likeCount moves by one, and the current user is removed from or added to
                // likeUsers.
                case 600:
                {
                    final int position = (Integer) msg.obj;
                    if (adapter.pageList.get(position).getTopFlag())//已经赞过
                    {
                        adapter.pageList.get(position).setTopFlag(false);
                        ((Dynamic) adapter.pageList.getList().get(position)).setLikeCount(((Dynamic) adapter.pageList.getList().get(position)).getLikeCount() - 1);
                        for (int j = 0; j < adapter.pageList.get(position).getLikeUsers().size(); j++)
                            if (((User) adapter.pageList.get(position).getLikeUsers().get(j)).getUserId().longValue() == MyApplication.getCurrentUserId().longValue())
                                adapter.pageList.get(position).getLikeUsers().remove(j);
                    } else
                    {
                        adapter.pageList.get(position).setTopFlag(true);
                        ((Dynamic) adapter.pageList.getList().get(position)).setLikeCount(((Dynamic) adapter.pageList.getList().get(position)).getLikeCount() + 1);
                        // The local like entry carries only the current user's id and address and
                        // goes to the front of the list.
                        User user = new User();
                        user.setUserId(MyApplication.getCurrentUserId());
                        user.setAddress(MyApplication.currentUser.getAddress());
                        adapter.pageList.get(position).getLikeUsers().add(0, user);
                    }
                    adapter.notifyDataSetChanged();
                    // The request is sent 100 ms later and reads the flag at that time, sending
                    // code 0 when it is now liked and 1 when it is not, so it reflects the latest
                    // toggle.
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (adapter.pageList.get(position).getTopFlag())
                                RequestFactory.buildIdCodeRequest(adapter.pageList.get(position).getUserId(), 0).send(getSelf(), 113);
                            else
                                RequestFactory.buildIdCodeRequest(adapter.pageList.get(position).getUserId(), 1).send(getSelf(), 113);
                        }
                    }, 100);
                }
                break;
                case 411:
                    // Opens the detail screen with a one-element list holding the tapped item and
                    // its index as extras.
                    Intent i = new Intent(getActivity(), DynamicDetailActivity.class);
                    int pos = (Integer) msg.obj;
                    List<Dynamic> list = new ArrayList<Dynamic>();
                    Dynamic dynamic = (Dynamic) adapter.pageList.getList().get(pos);
                    list.add(dynamic);
                    i.putExtra(TextResolver.resolve(""), (Serializable) list);
                    i.putExtra(TextResolver.resolve(""), pos);
                    startActivity(i);
                    break;
                case 601:
                    // Shows a loading dialog and sends order 114, whose reply dismisses it.
                    currentDynamic = (Dynamic) msg.obj;
                    showLoadingDialog(null);
                    RequestFactory.buildIdDetailRequest(currentDynamic.getUserId()).send(getSelf(), 114);
                    break;
                // Sends a comment request of order 111 with the content of the item in msg.obj,
                // then prepends a local comment whose content is that item's link URL, bumps its
                // count and closes the bar.
                case 603:
                    int position = msg.arg1;
                    currentDynamic = (Dynamic) msg.obj;
                    RequestFactory.buildIdQueryRequest(((Dynamic) adapter.pageList.getList().get(position)).getUserId(), currentDynamic.getContent(), null).send(getSelf(), 111);
                    DynamicComment dComment = new DynamicComment();
                    dComment.setContent(currentDynamic.getLinkUrl());
                    dComment.setAddress(MyApplication.currentUser.getAddress());
                    dComment.setUserId(MyApplication.currentUser.getUserId() + "");
                    currentDynamic.getComments().add(0, dComment);
                    currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    hideCommentInput();
                    break;
            }
        }
    };

    /**
     * Used when the system recreates the fragment, in which case topicId stays null; the lint
     * suppression on the class covers the constructor below.
     */
    public DynamicListFragment2()
    {
    }

    public DynamicListFragment2(Long topicId)
    {
        this.topicId = topicId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter starts with an empty PageList and gets this handler, so row actions come
        // back as the messages above.
        dynamicAdapter = new DynamicAdapter(getActivity(), handler, new PageList<Dynamic>(), null);
        adapter = dynamicAdapter;
        autoLoad = true;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host must be a DynamicTopicActivity, or this cast throws ClassCastException; its
        // scroll listener, hidePublish and refreshState are used throughout.
        topicActivity = (DynamicTopicActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        // Must run first: the lines below read rootView and listView.
        super.onCreateView(inflater, parent, savedInstanceState);
        listView.setOnMyScrollListener(topicActivity.scrollListener);
        dynamicAdapter.bindScrollListeners(listView);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
        commentInput = (EditText) rootView.findViewById(R.id.editText);
        sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);

        // The cover swallows every touch and closes the comment bar, so the list under it cannot
        // be used while the bar is open.
        coverLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideCommentInput();
                return true;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Input is trimmed and passed through cleanContent; an empty result only shows a
                // toast and sends nothing.
                String content = cleanContent(commentInput.getText().toString().trim());

                if (content.equals(""))
                {
                    showToast(TextResolver.resolve(""));
                } else
                {
                    if (commentInput.getTag().equals(TextResolver.resolve("")))
                    {
                        // Top-level comment: order 111 goes to the item at replyPosition - 1 and a
                        // local comment is prepended to currentDynamic, which the opening message
                        // set from that same index.
                        RequestFactory.buildIdQueryRequest(((Dynamic) adapter.pageList.getList().get(replyPosition - 1)).getUserId(), content, null).send(getSelf(), 111);
                        DynamicComment dComment = new DynamicComment();
                        dComment.setContent(content);
                        dComment.setAddress(MyApplication.currentUser.getAddress());
                        dComment.setUserId(MyApplication.currentUser.getUserId() + "");
                        currentDynamic.getComments().add(0, dComment);
                        currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                        adapter.notifyDataSetChanged();
                        hideCommentInput();
                        commentInput.setText("");
                    } else
                    {
                        // Reply: order 112 also carries replyTarget's extra, and the local comment
                        // records the extra and reply name so it shows as a reply before the
                        // server answers.
                        RequestFactory.buildIdQueryRequest(((Dynamic) adapter.pageList.getList().get(replyPosition - 1)).getUserId(), content, replyTarget.getExtra()).send(getSelf(), 112);
                        DynamicComment dComment = new DynamicComment();
                        dComment.setContent(content);
                        dComment.setAddress(MyApplication.currentUser.getAddress());
                        dComment.setUserId(MyApplication.currentUser.getUserId() + "");
                        dComment.setReplyExtra(replyTarget.getExtra());
                        dComment.setReplyName(replyTarget.getReplyTo());
                        currentDynamic.getComments().add(0, dComment);
                        currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                        adapter.notifyDataSetChanged();
                        hideCommentInput();
                        commentInput.setText("");
                    }
                }
            }
        });

        final View rl = rootView.findViewById(R.id.rl);
        // While the bar is open, treats a gap under 100 px between the root height and the visible
        // frame as the keyboard being gone: root 1920 and frame 1800 give 120 and keep the bar,
        // frame 1850 gives 70 and closes it.
        rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (inputVisible)
                {
                    Rect r = new Rect();
                    rl.getWindowVisibleDisplayFrame(r);

                    int heightDiff = rl.getRootView().getHeight() - (r.bottom - r.top);
                    Logger.log("", TextResolver.resolve("") + heightDiff + TextResolver.resolve("") + (r.bottom - r.top));
                    if (heightDiff < 100)
                    {
                        commentLayout.setVisibility(View.GONE);
                        coverLayout.setVisibility(View.GONE);
                        inputVisible = false;
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(TextResolver.resolve(""));
                        if (imm.isActive())
                        {
                            imm.hideSoftInputFromWindow(commentInput.getApplicationWindowToken(), 0);
                            topicActivity.refreshState();
                        }
                    }

                }
            }
        });

        return rootView;
    }

    // Drops the pending dynamic once the stored flag is set, and resets the flag
    public void clearPendingDynamic()
    {
        if (MyApplication.pendingDynamic != null && adapter.pageList != null && PrefUtils.loadAppBoolean(TextResolver.resolve("")))
        {
            MyApplication.pendingDynamic = null;
            PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // For each cached item, copies like and comment state onto the first row whose user id
        // matches; rows are matched by getUserId, and the cache is not cleared here, so this
        // repeats on every resume.
        if (MyApplication.dynamicCache != null)
        {
            for (Long key : MyApplication.dynamicCache.keySet())
            {
                Dynamic dynamic = MyApplication.dynamicCache.get(key);
                for (int i = 0; i < adapter.pageList.size(); i++)
                {
                    if (adapter.pageList.get(i).getUserId().longValue() == dynamic.getUserId().longValue())
                    {
                        adapter.pageList.get(i).setLikeCount(dynamic.getLikeCount());
                        adapter.pageList.get(i).setLikeUsers(dynamic.getLikeUsers());
                        adapter.pageList.get(i).setTopFlag(dynamic.getTopFlag());
                        adapter.pageList.get(i).setCommentCount(dynamic.getCommentCount());
                        adapter.pageList.get(i).setComments(dynamic.getComments());
                        break;
                    }
                }
            }
        }
        // Removes at most one row, the first whose user id matches the stored current dynamic.
        if (MyApplication.currentDynamic != null && adapter.pageList != null)
        {
            for (int i = 0; i < adapter.pageList.size(); i++)
            {
                if (adapter.pageList.get(i).getUserId().longValue() == MyApplication.currentDynamic.getUserId().longValue())
                {
                    adapter.pageList.removeAt(i);
                    break;
                }
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Hides the bar and overlay, toggles the soft keyboard, then tells the host to refresh its
     * state after 100 ms; does nothing when inputVisible is false.
     */
    public void hideCommentInput()
    {
        if (inputVisible)
        {
            commentLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(TextResolver.resolve(""));
            im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            inputVisible = false;
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    topicActivity.refreshState();
                }
            }, 100);
        }
    }

    @Override
    public void onResponse(ApiResponse response, int order)
    {
        // The superclass sees every response first; the cases below handle only the orders sent by
        // this fragment.
        super.onResponse(response, order);
        JSONObject json = response.getJson();
        switch (order)
        {
            // On status 0 fills in the server id on currentDynamic's first comment, where the
            // local comment was prepended, but only if that comment still has no id.
            case 111://回复动态
                if (json.optInt(TextResolver.resolve("")) == 0)
                {
                    if (currentDynamic.getComments().size() > 0 && ((DynamicComment) currentDynamic.getComments().get(0)).getCommentId() == null)
                        ((DynamicComment) currentDynamic.getComments().get(0)).setCommentId(json.optLong(TextResolver.resolve("")));
                    showToast(TextResolver.resolve(""));
                } else
                {
                    showToast(json.optString(TextResolver.resolve("")));
                }
                break;
            case 112://回复评论
                if (json.optInt(TextResolver.resolve("")) == 0)
                {
                    showToast(TextResolver.resolve(""));
                    if (currentDynamic.getComments().size() > 0 && ((DynamicComment) currentDynamic.getComments().get(0)).getCommentId() == null)
                        ((DynamicComment) currentDynamic.getComments().get(0)).setCommentId(json.optLong(TextResolver.resolve("")));
                } else
                {
                    showToast(json.optString(TextResolver.resolve("")));
                }
                break;
            // Reply to the request sent by message 601; always closes the loading dialog before
            // the toast.
            case 114:
                dismissLoadingDialog();
                if (json.optInt(TextResolver.resolve("")) == 0)
                {
                    showToast(TextResolver.resolve(""));
                } else
                {
                    showToast(json.optString(TextResolver.resolve("")));
                }
                break;
            // On success removes currentDynamic from the list as well as closing the loading
            // dialog.
            case 115:
                dismissLoadingDialog();
                if (json.optInt(TextResolver.resolve("")) == 0)
                {
                    showToast(TextResolver.resolve(""));
                    adapter.pageList.remove(currentDynamic);
                    adapter.notifyDataSetChanged();
                } else
                {
                    showToast(json.optString(TextResolver.resolve("")));
                }
                break;
        }
    }

    /**
     * Waits 400 ms so the list has its height after the keyboard opens, then places row
     * replyPosition with its top replyOffset above the list bottom: height 800 and offset 300 give
     * a top of 500.
     */
    private void scrollToReply()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int listHeight = listView.getHeight();
                Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + listHeight + TextResolver.resolve("") + replyOffset);
                listView.setSelectionFromTop(replyPosition, listHeight - replyOffset);
            }
        }, 400);
    }

    /**
     * Hides the host's publish control at once and forces the keyboard 100 ms later, only then
     * marking the input as visible.
     */
    private void showCommentInput()
    {
        topicActivity.hidePublish();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(TextResolver.resolve(""));
                im.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
                im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                inputVisible = true;
            }
        }, 100);


    }

    @Override
    public int getListViewId()
    {
        return R.id.dynamic_lv;
    }

    @Override
    public int getHintViewId()
    {
        return R.id.dynamic_lv_nullTx;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.yh_dynamic_fragment;
    }

    @Override
    public void onLoadFinished()
    {
        dismissLoadingDialog();
        if (getAdapter().getPageList().size() == 0)
        {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(TextResolver.resolve(""));
        } else
        {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public RequestParams newRequest(String nextPageToken)
    {
        // When the token equals the resolved marker a fixed name is sent instead of it; both
        // branches pass topicId.
        return nextPageToken.equals(TextResolver.resolve("")) ? RequestFactory
                .buildNameIdQueryRequest(TextResolver.resolve(""), topicId)
                : RequestFactory
                .buildNameIdQueryRequest(nextPageToken, topicId);
    }

    @Override
    public PageList<Dynamic> parsePage(ApiResponse response)
    {
        // Keeps the last parsed page in dynamicPage as well as returning it to ListPage.
        dynamicPage = JsonBeanParser.parseDynamicPage(response.getJson());
        return dynamicPage;
    }

    protected String cleanContent(String s)
    {
        // Newlines become spaces first, then every match of the resolved pattern is replaced by a
        // space.
        return s.replace('\n', ' ').replaceAll(TextResolver.resolve(""), " ");
    }

    public void scrollToTop()
    {
        // Does nothing before the adapter and list exist.
        if (adapter == null || listView == null)
            return;
        // Already at the top the list completes its refresh; otherwise the fling is stopped first
        // so the jump to row 0 is not overridden by ongoing scrolling.
        if (listView.getFirstVisiblePosition() == 0)
        {
            listView.completeRefresh();
        } else
        {
            GeneralUtils.stopListViewFling(listView);
            listView.setSelection(0);
        }
    }

}
