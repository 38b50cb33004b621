/*
 * Opens a web page in a WebView for a report, passing the report name, headline and id given to
 * startTipOff2Activity as query parameters.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelvobex.traveler.R;

public class TipOff2Activity extends Activity{

    private WebView mWebView;

    /**
     * The extra keys used here must match the keys read in onCreate.
     */
    public static void startTipOff2Activity(Context context, String reportName, String headLine, int reportId) {
        Intent intent = new Intent(context, TipOff2Activity.class);
        intent.putExtra("reportName", reportName);
        intent.putExtra("headLine", headLine);
        intent.putExtra("reportId", reportId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_off2);
        mWebView = (WebView) findViewById(R.id.mWebView);

        Intent intent = getIntent();
        String reportName =intent.getStringExtra("reportName");
        String headLine = intent.getStringExtra("headLine");
        // A missing reportId is sent as 0.
        int reportId = intent.getIntExtra("reportId", 0);

        // Values are URL-encoded and joined into the query. A missing string extra appears as the text
        // "null".
        String url = "https://admin.travelapp.example:28891/travel_web_app/webApp/view/app/festivalActivities.html" + "?reportName=" + Uri.encode(reportName) +
                "&headLine=" + Uri.encode(headLine) + "&reportId=" + reportId;

        mWebView.loadUrl(url);
    }
}
