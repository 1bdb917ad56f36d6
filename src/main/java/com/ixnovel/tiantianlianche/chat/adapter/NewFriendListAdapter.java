/*
 * Shows friend requests as rows of avatar, user name and an action label whose text and
 * clickability follow the request's status. Status 0 offers a confirm action that passes the row
 * position to the host context. Status 1 marks the request as added with a transparent,
 * unclickable label, and any other status leaves the label as the layout defines it.
 */
package com.ixnovel.tiantianlianche.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.chat.database.FriendRequestBean;

import java.util.List;

public class NewFriendListAdapter extends MyBaseAdapter {

    private OnItemButtonClick mOnItemButtonClick;

    /**
     * Implemented by the host context. This adapter does not use the boolean result.
     */
    public interface OnItemButtonClick {
        public boolean onButtonClick(int position);
    }
    public NewFriendListAdapter(List<?> list, Context context) {
        super(list, context);
        // Throws ClassCastException if the context does not implement OnItemButtonClick.
        mOnItemButtonClick = (OnItemButtonClick) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the background and
        // clickability set for status 1 never carry over to another row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_contact_friend,null);
        ImageView avatar = view.findViewById(R.id.avatar_item_lv_contact_friend);
        TextView name = view.findViewById(R.id.name_item_lv_contact_friend);
        TextView add = view.findViewById(R.id.add_item_lv_contact_friend);

        FriendRequestBean bean = (FriendRequestBean) getItem(position);
        ImageLoader.getInstance().displayImage(bean.getHeadUrl(), avatar,
                MyApplication.getInstance().imageOptions);
        name.setText(bean.getUserName());

        int status = bean.getStatus();
        switch (status) {
            case 0:
                //待添加
                add.setText("确认添加");
                // The listener captures position directly, which holds because this view is never
                // reused for another row.
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemButtonClick != null) {
                            mOnItemButtonClick.onButtonClick(position);
                        }
                    }
                });
                break;
            case 1:
                //已添加
                add.setBackgroundResource(R.color.transparent);
                add.setText("已添加");
                add.setClickable(false);
                break;
            default:
                break;
        
        }

        return view;
    }
}
