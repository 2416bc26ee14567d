/*
 * Shows comments in a RecyclerView whose rows each contain a nested list of replies. A row starts
 * collapsed: its reply list is hidden and, when replies exist, a "N条回复" label is shown instead.
 * Tapping that label marks the item expanded and rebinds the row, which hides the label and shows
 * the replies through CommentChildAdapter. Taps on a whole row and on a reply both go to
 * clickItemListener with the tapped CommentInfo.
 */
package com.prisato.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.base.recyclerviewbase.BaseQuickAdapter;
import com.prisato.base.recyclerviewbase.BaseViewHolder;
import com.prisato.bean.CommentInfo;
import com.prisato.interfacepackage.MyAdapterClickListener;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.StringUtils;
import com.prisato.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    MyAdapterClickListener clickListener;
    public CommentListAdapter(List<CommentInfo> data, MyAdapterClickListener clickListener) {
        super(R.layout.listitem_comment, data);
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentInfo item) {
        ImageLoaderUtils.setCircleImageBitmap(mContext, (ImageView) helper.getView(R.id.img_head), item.getHeadImage());
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, StringUtils.getCreateTimeFormat(item.getCreateAt()));

        // The count label needs replies and a collapsed state; with 3 replies it reads 3条回复 until
        // the row is expanded, then disappears.
        helper.setVisible(R.id.tv_replayCount, item.getComments() != null && item.getComments().size() > 0&&!item.isExpand());
        helper.setText(R.id.tv_replayCount, item.getComments() != null ? item.getComments().size() + "条回复" : "0");
        // The reply-target line appears only when the comment answers a named user.
        helper.setVisible(R.id.tv_replay, !TextUtils.isEmpty(item.getOriginalUserName()));
        helper.setText(R.id.tv_replay, !TextUtils.isEmpty(item.getOriginalUserName()) ? "回复" + item.getOriginalUserName() : "");

        MyListView myListView = helper.getView(R.id.myListView);
        myListView.setVisibility(!item.isExpand() ? View.GONE : View.VISIBLE);
        // A new child adapter is built on each bind, so the nested list reflects the item's
        // current replies.
        if (item.getComments() != null) {
            myListView.setAdapter(new CommentChildAdapter(item.getComments()));
            myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    clickListener.clickItemListener(item.getComments().get(position));
                }
            });
        }


        helper.getView(R.id.tv_replayCount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expansion is stored on the data item, not the view, so it survives recycling and
                // the rebind requested next reads it.
                getData().get(helper.getLayoutPosition()).setExpand(true);
                CommentListAdapter.this.notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }

    /**
     * The click listener captures the position passed at bind time, so it reports the item that
     * sat there when the row was last bound.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.clickItemListener(getData().get(position));
                }
            });
        }
    }


    /**
     * Caches the views of one reply row; only CommentChildAdapter uses it.
     */
    private class ViewHolder {
        ImageView img_head;
        TextView tv_replayCount;
        TextView tv_replay;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
    }

    /**
     * Plain ListView adapter for one comment's replies, reusing the comment row layout.
     */
    private class CommentChildAdapter extends BaseAdapter {
        ArrayList<CommentInfo> commentInfos = new ArrayList<>();

        public CommentChildAdapter(ArrayList<CommentInfo> commentInfos) {
            this.commentInfos = commentInfos;
        }

        @Override
        public int getCount() {
            return commentInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every reply row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a holder only for a new view; a recycled convertView brings its
            // holder back through getTag. Because views are reused, every field below is set each
            // time so that no value from another reply stays.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_comment, null);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_content = convertView.findViewById(R.id.tv_content);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.tv_replayCount = convertView.findViewById(R.id.tv_replayCount);
                holder.tv_replay = convertView.findViewById(R.id.tv_replay);
                holder.img_head = convertView.findViewById(R.id.img_head);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CommentInfo item = commentInfos.get(position);
            ImageLoaderUtils.setCircleImageBitmap(mContext, holder.img_head, item.getHeadImage());
            holder.tv_name.setText(item.getUserName());
            holder.tv_content.setText(item.getContent());
            holder.tv_time.setText(StringUtils.getCreateTimeFormat(item.getCreateAt()));
            // Unlike the top-level row, the count here is a bare number with no 条回复 suffix.
            holder.tv_replayCount.setText(item.getComments() != null ? item.getComments().size() + "" : "0");
            holder.tv_replay.setText(!TextUtils.isEmpty(item.getOriginalUserName()) ? "回复" + item.getOriginalUserName() : "");
            holder.tv_replay.setVisibility(!TextUtils.isEmpty(item.getOriginalUserName()) ? View.VISIBLE : View.GONE);
            // Hides the count when the reply has no nested replies of its own.
            holder.tv_replayCount.setVisibility(item.getComments() == null || item.getComments().size() <= 0 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
