/*
 * Shows a dialog-style screen built from the "data" intent extra. That extra is a JSON object with
 * required "title", "content" and "button" entries, parsed into a TipActivityInfo. The title and
 * content fill two TextViews, and the parsed buttons go to a TagAdapter on a TagFlowLayout, whose
 * tag clicks go to a TagClickListener. An empty extra, or a failure on any top-level field,
 * finishes the activity before any view is bound.
 */
package com.velviria.core.action.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.velviria.core.action.R;
import com.velviria.core.action.model.TipActivityInfo;
import com.velviria.core.action.view.TagFlowLayout;

import app.sdk.core.action.tag.TagAdapter;
import app.sdk.core.action.tag.TagClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipDialogActivity extends Activity {

    public LayoutInflater inflater;

    public TipActivityInfo info;

    public TagFlowLayout flowLayout;
    public TextView titleView;
    public TextView contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_tip_dialog);

        String data = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            info = new TipActivityInfo();
            info.title = jsonObject.getString("title");
            info.content = jsonObject.getString("content");
            JSONArray jsonArrayButton = jsonObject.getJSONArray("button");
            ArrayList<TipActivityInfo.DicBtn> button = new ArrayList<>();
            int size = jsonArrayButton.length();
            for (int i = 0; i < size; i++) {
                // A bad button entry is skipped on its own. For example, three entries where the
                // second lacks "action" yield two buttons.
                try {
                    JSONObject jsonObjectBtn = jsonArrayButton.getJSONObject(i);
                    TipActivityInfo.DicBtn dicBtn = new TipActivityInfo.DicBtn();
                    dicBtn.title = jsonObjectBtn.getString("title");
                    dicBtn.action = jsonObjectBtn.getString("action");
                    dicBtn.actioncontent = jsonObjectBtn.getString("actioncontent");

                    button.add(dicBtn);
                } catch (JSONException ignored) {
                }
            }
            info.button = button;
        } catch (Exception ignored) {
            // info was created before its fields were read, so a failure would leave a half-filled
            // object. Setting it to null sends the code to finish() instead.
            info = null;
        }
        if (info == null) {
            finish();
            return;
        }
        inflater = LayoutInflater.from(this);

        titleView = findViewById(R.id.id_title);
        contentView = findViewById(R.id.id_content);
        flowLayout = findViewById(R.id.id_flowlayout);
        titleView.setText(info.title);
        contentView.setText(info.content);
        // Buttons appear in the order they had in the JSON array, minus any entries that were
        // skipped.
        flowLayout.setAdapter(new TagAdapter(this, info.button));
        flowLayout.setOnTagClickListener(new TagClickListener(this));
    }
}
