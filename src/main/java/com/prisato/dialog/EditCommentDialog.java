/*
 * Shows an editor for writing a comment or a reply and posts the text to the server. The
 * constructor builds and shows the dialog. A live counter shows how many characters remain, and
 * the confirm button sends the text. On success the dialog posts an EB_CreateCommnt event on
 * EventBus, so a listening comment list reloads, and then it closes.
 */
package com.prisato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.bean.EventBusBean.EB_CreateCommnt;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.res.AddCommentRes;
import com.prisato.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EditCommentDialog implements RequestListener {

    int type = 1;
    MyOkHttpClient okHttpClient;
    TextView tv_count;
    EditText et_comment;
    /**
     * Id of the target: the content id for a top-level comment, or the parent comment's id when
     * CommentDialog opens a reply with type 0.
     */
    String commentId;
    private Dialog dialog;
    private Context context;
    private String title;

    public EditCommentDialog(Context context, String resourceId, int type, String title) {
        this.context = context;
        this.title = title;
        this.type = type;
        this.commentId = resourceId;
        // The context is cast to Activity, so it must be one or this throws ClassCastException.
        okHttpClient = new MyOkHttpClient(this, (Activity) context);
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.autoSoftDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_comment, null);
        dialog.setContentView(view);
        ImageView img_close = view.findViewById(R.id.img_close);
        ImageView img_sure = view.findViewById(R.id.img_sure);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_count = view.findViewById(R.id.tv_count);

        et_comment = view.findViewById(R.id.et_comment);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showRemainingCount(et_comment.getText().toString());
            }
        });
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        // Focus is requested so typing can start as soon as the dialog opens.
        et_comment.requestFocus();
        if (!TextUtils.isEmpty(title)) {
            // A non-empty title means a reply and is shown as 回复@ followed by the name; otherwise
            // the layout's own title stays.
            tv_title.setText("回复" + "@" + title);
        }
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        img_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();

            }
        });
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only the width is stretched to the window; the height stays as the layout measures it.
        win.setAttributes(lp);
        dialog.show();
    }


    /**
     * The limit comes from the comment_max_length string resource and must parse as an integer,
     * otherwise parseInt throws. Empty text shows the limit itself; otherwise the length is
     * subtracted, so with a limit of 100 and 7 typed characters the counter shows 93. Past the
     * limit the counter goes negative.
     */
    private void showRemainingCount(String content) {
        String set_count = context.getResources().getString(R.string.comment_max_length);
        if (TextUtils.isEmpty(content)) {
            tv_count.setText(set_count);
        } else {
            int count = Integer.parseInt(set_count) - content.length();
            tv_count.setText(count + "");
        }
    }

    private void addComment() {
        String comment = et_comment.getText().toString();
        // Empty text is rejected with a toast and no request is sent; text made only of spaces
        // still passes TextUtils.isEmpty.
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.showToast(context, "请输入评论");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", type + "");
            map.put("contentId", commentId == null ? "" : commentId);
            map.put("comment", comment);
            okHttpClient.postParams("/v10/comment", map, AddCommentRes.class);
        }
    }


    @Override
    public void successResponse(BaseRes basebean) {
        // The cast relies on the add-comment post being the only request this listener sends.
        AddCommentRes commentRes = (AddCommentRes) basebean;
        ToastUtil.showToast(context, "评论成功");
        // The event carries the data the server returned; CommentDialog's subscriber clears its
        // list and fetches it again.
        EventBus.getDefault().post(new EB_CreateCommnt(commentRes.data));
        dialog.dismiss();
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {
    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
