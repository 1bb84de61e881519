/*
 * Shows one EditText per line of text, keeps each line's trimmed content in its ItemWordBean, and
 * asks subscribers over EventBus to insert or remove lines instead of changing the list itself.
 * Enter, send or done posts an insert of an empty line below, once any text exists. Text
 * containing newlines is split: each segment is posted as a new line below the row, and then the
 * row itself is posted for removal. afterTextChanged stores the text and posts CanSaveEvent.
 * Callers set focusPosition and cursorPosition before a rebind. The fields editText, lastLength
 * and newlinePositions are shared by all rows and reset at each bind.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.model.InsertWordLineEvent;
import com.quarimex.cowherdhastalk.model.RemoveWordLineEvent;
import com.quarimex.cowherdhastalk.bean.CanSaveEvent;
import com.quarimex.cowherdhastalk.bean.RecordInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: ItemWord适配器
 */
public class ItemWordAdapter extends BaseQuickAdapter<RecordInfoBean.ItemWordBean, BaseViewHolder> {

    private Context context;
    //是否隐藏提示文字
    private boolean hideHint;
    /**
     * Overwritten at every bind, so it refers only to the field of the row bound last.
     */
    private EditText editText;
    /**
     * This row gets focus at its next bind, except row 0, which convert never focuses.
     */
    private int focusPosition;
    /**
     * Selection index applied to the focused row; it must not exceed that row's text length, or
     * setSelection throws.
     */
    private int cursorPosition;
    /**
     * Set true once any row has text and never set back to false here; it gates the Enter-key
     * insert.
     */
    private boolean canSave;
    private int index = 0;
    private String lastText = "";
    //记录换行在总体的标记位置
    private List<Integer> newlinePositions = new ArrayList<>();
    /**
     * Text length just before the latest edit, compared in afterTextChanged to tell a deletion
     * apart from an insertion.
     */
    private int lastLength;
    private List<EditText> editTexts = new ArrayList<>();

    public ItemWordAdapter(Context context, List<RecordInfoBean.ItemWordBean> itemWords) {
        super(context, R.layout.item_edit_word, itemWords);
        this.context = context;
    }


    public void setHideHint(boolean hideHint) {
        this.hideHint = hideHint;
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    /** Inserts a line at position. */
    public void addItem(int position, RecordInfoBean.ItemWordBean itemWord) {
        // The list change and the notification are made together, so the RecyclerView stays in
        // step with the data.
        getData().add(position, itemWord);
        notifyItemInserted(position);
    }

    public void setCursorPosition(int cursorPosition) {
        this.cursorPosition = cursorPosition;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final RecordInfoBean.ItemWordBean itemWord, final int position) {

        // Resets the shared state so that newline indices and lengths from another row's edits
        // don't carry over.
        newlinePositions.clear();
        lastLength = 0;
        editText = (EditText) holder.getView(R.id.et_item_word);
        lastText = "";

        //移除复用时遗留的文字监听
        Object tag = editText.getTag();
        // A recycled view still carries the watcher of the row it showed before; removing it stops
        // edits here from writing into that row's bean.
        if (tag instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) tag);
        }

        // The text is set before the new watcher is attached, so loading the content posts no
        // insert, remove or save event.
        editText.setText(itemWord.getContent());
        if (!TextUtils.isEmpty(itemWord.getContent())) {
            canSave = true;
        }
        // getAdapterPosition is compared so the row that currently sits at focusPosition is
        // focused.
        if (focusPosition == holder.getAdapterPosition() && focusPosition != 0) {
            editText.requestFocus();
            editText.setSelection(cursorPosition);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        }

        if (hideHint) {
            editText.setHint("");
        }

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Because && binds tighter than ||, the key checks apply only to the keyEvent
                // branch: send, done, or an Enter key-down each qualify.
                if (i == EditorInfo.IME_ACTION_SEND
                        || i == EditorInfo.IME_ACTION_DONE
                        || keyEvent != null
                        && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (canSave) {
                        Log.i("curenttstep", "1。。。。。" + holder.getAdapterPosition());
                        // The empty line is requested directly below this row; the subscriber
                        // performs the insert.
                        EventBus.getDefault().post(new InsertWordLineEvent(holder.getAdapterPosition() + 1, ""));
                    }
                }
                //...注意：这里已经处理了输入，不会再触发软键盘的Action事件
                return true;
            }
        });

        TextWatcher mTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //获取当前文字长度
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Indices come from the trimmed text, so leading and trailing newlines are
                    // ignored; for "ab\ncd" the list gets 2.
                    char[] str = s.toString().trim().toCharArray();
                    for (int i = 0; i < str.length; i++) {
                        if (("" + str[i]).equals("\n")) {
                            newlinePositions.add(i);
                        }
                    }

                    //如果出现换行
                    if (newlinePositions.size() > 0) {
                        int lastPosition = 0;
                        //创建对应数量的editText
                        for (int i = 0; i < newlinePositions.size(); i++) {
                            // Example: trimmed "ab\ncd\nef" gives positions 2 and 5; this loop
                            // posts "ab" at row+1 and "cd" at row+2, with lastPosition moving from
                            // 3 to 6.
                            String substring = s.toString().trim().substring(lastPosition, newlinePositions.get(i));
                            if (substring.contains("\n")) {
                                substring.replace("\n", "");
                            }
                            lastPosition = newlinePositions.get(i) + 1;
                            EventBus.getDefault().post(new InsertWordLineEvent(holder.getAdapterPosition() + 1 + i, substring.trim()));
                        }
                        // The text after the last newline is taken separately; in the example,
                        // substring(6, 8) is "ef", posted at row+3.
                        String substring = s.toString().trim().substring(newlinePositions.get(newlinePositions.size() - 1) + 1, s.toString().trim().length());
                        if (substring.contains("\n")) {
                            substring.replace("\n", "");
                        }
                        EventBus.getDefault().post(new InsertWordLineEvent(holder.getAdapterPosition() + 1 + newlinePositions.size(), substring.trim()));
                        // The original row is removed only after all its segments have been queued
                        // below it.
                        EventBus.getDefault().post(new RemoveWordLineEvent(holder.getAdapterPosition()));
                        // Clearing the list stops the same segments from being posted again on the
                        // next change.
                        newlinePositions.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Only non-blank text is stored, so emptying the field leaves the bean's
                    // previous content in place.
                    if (s.toString().trim().length() > 0) {
                        //记录当前输入框的输入值
                        itemWord.setContent(s.toString().trim());
                        //如果有输入文字就可以上传
                        EventBus.getDefault().post(new CanSaveEvent(true));
                        canSave = true;
                    }
                    //如果第一个输入框为空,则不可保存
                    if (s.length() == 0 && holder.getAdapterPosition() == 0) {
                        // Only an empty first row disables saving; other rows becoming empty post
                        // nothing here.
                        EventBus.getDefault().post(new CanSaveEvent(false));
                    }
                    // A RemoveWordLineEvent is posted only when a row other than the first is emptied by
                    // deleting text, not when it was already empty.
                    if (lastLength > s.length() && s.length() == 0 && holder.getAdapterPosition() != 0) {
                        // Example: deleting the last character of row 1 gives lastLength 1 and
                        // length 0, so row 1 is posted for removal.
                        EventBus.getDefault().post(new RemoveWordLineEvent(holder.getAdapterPosition()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        editText.addTextChangedListener(mTextWatcher);
        // The tag lets the next bind of this view find this watcher and remove it.
        editText.setTag(mTextWatcher);


    }
}
