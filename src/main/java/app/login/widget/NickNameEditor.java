/*
 * Wraps a one-line EditText filled with the current name: the dialog shows editText, reads the
 * typed text with getName, and calls save to close the keyboard.
 */
package app.login.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The input of the nickname dialog. save() ends the editing: it takes the keyboard away.
 */
public class NickNameEditor {
    public final EditText editText;

    public NickNameEditor(Context context, String name) {
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setText(name);
    }

    public String getName() {
        return editText.getText().toString();
    }

    public void save() {
        // The service can be null, in which case hiding is skipped; the window token ties the
        // request to the field's window.
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
