/*
 * setUserList copies the friends, sorts them by display name ignoring case, and rebuilds the
 * letter index from that order; getIndexMap exposes it for jumping to a letter. When a header view
 * is set, one header row comes first, so every user position is shifted by headerCount in
 * getItemViewType and onBindViewHolder. Each row keeps the ChatUser it was bound to and posts its
 * EventBus events from that user. Neither setter notifies, so changes show on the next refresh.
 */
package com.beltedex.cocoband.widget.chat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.bean.chat.ContactItemLongClickEvent;
import com.beltedex.cocoband.model.chat.ChatUser;
import com.beltedex.watchassistant.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The friends list: the header view first, then the friends sorted by name. A tap posts
 * HandleEvent tag 19 to open a chat with the friend; a long tap posts ContactItemLongClickEvent.
 */
public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_USER = 1;

    private View headerView;
    /**
     * Starts empty, so until setUserList runs only the header row, if any, is shown.
     */
    private List<ChatUser> users = new ArrayList<>();
    /**
     * Lower-case first letter of a name to the index of its first friend in the sorted list.
     */
    private Map<Character, Integer> indexMap = new HashMap<>();

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setUserList(List<ChatUser> list) {
        // Copied, so the caller's list keeps its own order and later changes to it are not seen
        // here.
        users = new ArrayList<>(list);
        // Uses the same getName as the rows, so the order matches the names shown, e.g. "bob"
        // sorts before "Carl".
        Collections.sort(users, new Comparator<ChatUser>() {
            @Override
            public int compare(ChatUser u1, ChatUser u2) {
                return getName(u1).compareToIgnoreCase(getName(u2));
            }
        });
        // Cleared before the rebuild so letters from the previous list do not linger.
        indexMap.clear();
        for (int i = 0; i < users.size(); i++) {
            String name = getName(users.get(i));
            // An empty name gets no index entry.
            if (!name.isEmpty()) {
                Character letter = Character.toLowerCase(name.charAt(0));
                // Only the first index per letter is kept, which in the sorted list is where that
                // letter begins, e.g. Amy, anna, Ben give a to 0 and b to 2. These are indices
                // into users, not adapter positions, so with a header each row sits one position
                // later.
                if (!indexMap.containsKey(letter)) {
                    indexMap.put(letter, i);
                }
            }
        }
    }

    public Map<Character, Integer> getIndexMap() {
        return indexMap;
    }

    private static String getName(ChatUser user) {
        String nickname = new UserWrapper(user).getNickname();
        // The UserWrapper nickname if it is neither null nor empty, otherwise the account user
        // name.
        return nickname != null && !nickname.isEmpty() ? nickname : user.getUsername();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return users.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // An empty anonymous holder around the single header view, so the header must not be
            // null when this type is asked for.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder is not a UserHolder, so nothing is bound for the header row.
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).bind(users.get(position - headerCount()));
        }
    }

    class UserHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name;
        ChatUser user;

        UserHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.chat_user_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(ChatUser user) {
            this.user = user;
            name.setText(getName(user));
        }

        @Override
        public void onClick(View v) {
            HandleEvent event = new HandleEvent(19);
            // The fields come from the user bound last, so a recycled row posts the friend it
            // shows now.
            event.memberId = user.getObjectId();
            event.username = getName(user);
            event.userAvatarUrl = user.getAvatarUrl();
            EventBus.getDefault().post(event);
        }

        @Override
        public boolean onLongClick(View v) {
            ContactItemLongClickEvent event = new ContactItemLongClickEvent();
            event.memberId = user.getObjectId();
            EventBus.getDefault().post(event);
            // Returning true consumes the long tap, so no plain click follows it.
            return true;
        }
    }
}
