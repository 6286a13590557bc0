/*
 * Collects a name and comment text for one news item and posts them. The item arrives as JSON in
 * the arguments and is decoded in onCreate. onCreateView shows its title and wires the send
 * button, so onCreate must run first. sendCommentFunction rejects blank input with a toast.
 * Otherwise it shows a wait indicator and sends the item id, both texts and the type haber through
 * Connections, whose reply lands in requestResponse.
 */
package com.daltetor.rotahaber.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.NewsApplication;
import com.daltetor.rotahaber.android.R;
import com.daltetor.rotahaber.android.Utils.Connections;
import com.daltetor.rotahaber.android.Utils.DidGetResponse;
import com.daltetor.rotahaber.android.Utils.GAHelper;
import com.daltetor.rotahaber.android.Utils.Utils;
import com.daltetor.rotahaber.android.dataModels.NewsListItem;

public class WriteCommentFragment extends MasterFragment {
    /**
     * Bundle key for the news item serialized as JSON.
     */
    private static final String ARG_NEWS_JSON = "param1";
    private View rootView;
    private NewsListItem selectedItem;
    private TextView title, sendComment;
    private EditText name, comment;

    /**
     * The item goes into the bundle as a JSON string, and onCreate decodes it back into a
     * NewsListItem with Gson.
     */
    public static WriteCommentFragment newInstance(String newsJson) {
        WriteCommentFragment fragment = new WriteCommentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NEWS_JSON, newsJson);
        fragment.setArguments(args);
        return fragment;
    }

    public WriteCommentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments selectedItem stays null, while onCreateView reads its title, so
        // newInstance is the expected way to create this fragment.
        if (getArguments() != null) {
            selectedItem = new Gson().fromJson(getArguments().getString(ARG_NEWS_JSON), NewsListItem.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and its click listener are set up once and kept in rootView; the analytics
        // screen name is sent on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_write_comment, container, false);
            title = (TextView) rootView.findViewById(R.id.title);
            title.setText(selectedItem.getTitle());

            name = (EditText) rootView.findViewById(R.id.name);
            comment = (EditText) rootView.findViewById(R.id.comment);
            sendComment = (TextView) rootView.findViewById(R.id.sendCommend);
            sendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendCommentFunction();
                }
            });
        }

        GAHelper.sendView("Yorum Yaz");

        return rootView;
    }

    public void sendCommentFunction() {
        // Trimming makes whitespace-only input count as empty: a name of three spaces becomes an
        // empty string and only the toast appears.
        String commentText = comment.getText().toString().trim();
        String nameText = name.getText().toString().trim();

        if (nameText.isEmpty() || commentText.isEmpty()) {
            Toast.makeText(getActivity(), "Lütfen bilgileri eksiksiz giriniz", Toast.LENGTH_LONG).show();
        } else {
            // The indicator stays up until requestResponse closes it, whatever the outcome.
            showIndicator(R.string.please_wait);
            Connections.sendComment(selectedItem.getId(), nameText, commentText, "haber", requestResponse);
        }
    }

    private DidGetResponse requestResponse = new DidGetResponse() {
        @Override
        public void response(String result, boolean withErrors) {
            // Any response closes the indicator. An error keeps the form and says so; a success
            // navigates back while the form still shows; the host activity must be Main.
            dismissIndicator();
            if (withErrors)
                Utils.showErrorMessage(NewsApplication.getInstance());
            else if (isAdded())
                ((Main) getActivity()).back();
        }
    };
}
