/*
 * A compound search box that inflates its own layout with a clear button, a microphone button, a
 * search button and an auto-complete input. Typing shows or hides the clear button. The search
 * button, the Enter or Search key and several editor actions all go through doSearchClick, which
 * tells the registered SearchbarEventListener and hides the soft keyboard. Clearing the text, by
 * button or by deleting, reports onInputClear to that listener.
 */
package com.quavivio.app.bus.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.bus.R;

public class SearchBar extends LinearLayout {

    private Button delBtn;
    private AutoCompleteTextView input;

    private Button micBtn;

    private Button searchBtn;

    private InputMethodManager imm;

    public Button getDelBtn() {
        return delBtn;
    }

    public AutoCompleteTextView getInputEditText() {
        return input;
    }

    /**
     * Callbacks for the host; each call is skipped while no listener is set.
     */
    public interface SearchbarEventListener {
        void onIMESearchClick();

        void onInputClear();
    }

    private SearchbarEventListener mSearchbarEventListener;

    public void setSearchbarEventListener(SearchbarEventListener mSearchbarEventListener) {
        this.mSearchbarEventListener = mSearchbarEventListener;
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchBar(Context context) {
        super(context);
        init();

    }

    private void init() {
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflating with this as parent and attach true puts the layout's views inside this
        // LinearLayout, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.search_bar_layout, this, true);
        delBtn = (Button) findViewById(R.id.del_button);
        micBtn = (Button) findViewById(R.id.mic_button);
        searchBtn = (Button) findViewById(R.id.search_button);

        input = (AutoCompleteTextView) findViewById(R.id.keyword);
        // Suggestions appear after one typed character.
        input.setThreshold(1);
        delBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the text also runs afterTextChanged, which calls onInputClear, so the
                // listener hears it from both places.
                input.setText("");
                if (mSearchbarEventListener != null) {
                    mSearchbarEventListener.onInputClear();
                }
            }
        });
        micBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        searchBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doSearchClick();
            }
        });

        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the clear button; empty text hides it with GONE so it takes no
                // space, and reports the clear.
                if (input.getText().toString().length() > 0) {
                    delBtn.setVisibility(View.VISIBLE);
                } else {
                    if (mSearchbarEventListener != null) {
                        mSearchbarEventListener.onInputClear();
                    }
                    delBtn.setVisibility(View.GONE);
                }

            }
        });

        input.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the key-down half triggers, so one press of Enter does not search twice;
                // returning true consumes that key.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                        doSearchClick();
                        flag = true;
                    }
                }
                return flag;
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean bSearch = false;
                // NONE and DONE count along with SEARCH, so keyboards that send either also start
                // a search; other actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NONE
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    bSearch = true;
                }
                if (bSearch) {
                    doSearchClick();
                }
                return bSearch;
            }
        });
    }

    private void doSearchClick() {
        if (mSearchbarEventListener != null) {
            mSearchbarEventListener.onIMESearchClick();
        }
        // Hides the keyboard after notifying the listener, using the input's window token.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

}
