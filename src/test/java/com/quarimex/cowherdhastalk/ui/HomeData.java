/*
 * Seeds the server's store with two users, two tags and six published pieces split evenly between
 * the tags, and tells whether the home feed's list has filled. put runs before an activity is
 * built; shows is polled afterwards.
 */
package com.quarimex.cowherdhastalk.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.quarimex.cowherdhastalk.R;

import standin.ApiServer;
import standin.Store;

/** A few authors, tags and published pieces on the stand-in server, for the home feed. */
public class HomeData {

    public static void put(ApiServer server) {
        long now = System.currentTimeMillis() / 1000;
        server.store.insert("user", Store.obj("id", 1, "name", "林小语", "avatar", "", "token", "t1"));
        server.store.insert("user", Store.obj("id", 2, "name", "阿木", "avatar", "", "token", "t2"));
        server.store.insert("tag", Store.obj("id", 11, "name", "恋爱", "image", "", "status", 1));
        server.store.insert("tag", Store.obj("id", 12, "name", "悬疑", "image", "", "status", 1));
        String[] titles = {"雨夜来电", "第七个房间", "她的备忘录", "末班车", "旧相册", "午夜电台"};
        for (int i = 0; i < titles.length; i++) {
            // Piece i gets id 100+i, and its tag and author alternate by parity (even i: tag 11
            // and author 1; odd i: tag 12 and author 2). Its type is 4 only at i = 2 and 5, and
            // its create_time is 60·i seconds older, so i = 0 is newest. For example, i = 3 gives
            // id 103, tag 12, author 2.
            server.store.insert("piece", Store.obj("id", 100 + i, "type", i % 3 == 2 ? 4 : 0, "title", titles[i],
                    "desc", "", "image", "", "image_thumbnail", "", "author_id", 1 + i % 2, "url", "",
                    "series_id", 0, "topic_id", 0, "tags", "" + (11 + i % 2), "status", 1,
                    "read_count", 10 * i, "create_time", now - 60 * i));
        }
    }

    /** Whether the home feed lists items. */
    public static boolean shows(Activity main) {
        RecyclerView feed = main.findViewById(R.id.swipe_target);
        // Needs more than one item, so a missing list, a missing adapter or a single row all count
        // as not shown.
        return feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1;
    }
}
