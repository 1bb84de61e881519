/*
 * Supplies a three-page pager for an author: page 0 is AuthorSayFragment, and pages 1 and 2 are
 * AuthorStoryFragment built from the same pieces list with the flag false and true. All three are
 * created once in the constructor, and getItem returns those same instances.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarimex.cowherdhastalk.bean.AuthorBean;
import com.quarimex.cowherdhastalk.ui.author.AuthorSayFragment;
import com.quarimex.cowherdhastalk.ui.author.AuthorStoryFragment;

import java.util.List;

public class AuthorPagerAdapter extends FragmentPagerAdapter {
    FragmentManager fragmentManager;
    Fragment[] fragments = null;
    int authorId;
    List<AuthorBean.DataBean.PiecesBean> pieces;
    public AuthorPagerAdapter(FragmentManager fm, List<AuthorBean.DataBean.PiecesBean> pieces, int authorId) {
        super(fm);
        this.fragmentManager=fm;
        this.pieces = pieces;
        this.authorId = authorId;
        fragments =  new Fragment[]{AuthorSayFragment.newInstance(authorId), AuthorStoryFragment.newInstance(this.pieces,authorId,false),
                AuthorStoryFragment.newInstance(this.pieces,authorId,true)};
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

}
