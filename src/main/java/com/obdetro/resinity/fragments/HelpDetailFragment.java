/*
 * Shows the checklist's help content from the static checklist of ChecklistDetail, which init
 * reads right after onCreateView inflates the layout. The checklist comment is rendered as HTML
 * text. When a video link is present it is loaded in a WebView with JavaScript and autoplay
 * enabled; otherwise the WebView is hidden.
 */
package com.obdetro.resinity.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.model.Checklist.MDCheckList;

import static com.obdetro.resinity.activity.checklist.ChecklistDetail.checklist;

public class HelpDetailFragment extends Fragment {
    TextView txtInstruction;
    View view;

    public HelpDetailFragment() {
        // Required empty public constructor
    }

    ChecklistDetail activity;
    WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_help_detail, container, false);
        init();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (ChecklistDetail) context;
        }
    }

    public void init() {
        txtInstruction = view.findViewById(R.id.txtInstruction);
        webview = view.findViewById(R.id.webView);
        // With no checklist, both views keep their layout defaults.
        if (checklist != null) {
            populateData(checklist);
        }
    }

    void populateData(MDCheckList mdCheckList) {
        // A null or empty comment leaves txtInstruction with whatever text the layout gives it.
        if (mdCheckList.getComment() != null && !mdCheckList.getComment().equalsIgnoreCase("")) {
            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N);
            // older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtInstruction.setText(Html.fromHtml(mdCheckList.getComment(),Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtInstruction.setText(Html.fromHtml(mdCheckList.getComment()));
            }
        }

        // Set video link to the WebView
        if (mdCheckList.getVideo_link()  != null && !mdCheckList.getVideo_link().equalsIgnoreCase("")) {
        // A plain WebViewClient keeps page loads and redirects inside this WebView instead of
        // handing them to another app.
        webview.setWebViewClient(new WebViewClient());
        //        Web View Setting:
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This lets the video start without the user tapping it first.
        webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl(mdCheckList.getVideo_link());
            webview.setVisibility(View.VISIBLE);
        } else {
            // With no link the WebView is removed from the layout rather than left as an empty
            // area.
            webview.setVisibility(View.GONE);

        }
    }


}
