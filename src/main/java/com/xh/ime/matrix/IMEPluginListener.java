/*
 * Receives each issue the Matrix plugin framework reports, turns its tag and selected JSON content
 * fields into newline-separated KEY=value text, and passes that text to
 * UploadLogBury.uploadEvilMethod. The base listener's handling runs first, then the upload.
 */
package com.xh.ime.matrix;

import android.content.Context;

import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.bury.UploadLogBury;

import org.json.JSONException;
import org.json.JSONObject;

public class IMEPluginListener extends DefaultPluginListener {

    public static final String TAG = "IMEPluginListener";

    public IMEPluginListener(Context context) {
        super(context);
    }

    /**
     * A null tag becomes an empty value, and null content leaves only the TAG line; in both cases
     * the text is still uploaded.
     */
    @Override
    public void onReportIssue(Issue issue) {
        AppMethodBeat.i(1038);
        super.onReportIssue(issue);
        StringBuilder builder = new StringBuilder();
        builder.append("TAG=");
        builder.append(issue.getTag() != null ? issue.getTag() : "");
        builder.append("\n");
        if (issue.getContent() != null) {
            JSONObject jsonObject = issue.getContent();
            // Fields are read in a fixed order, so a missing or mistyped key throws at that field.
            // The lines appended before it are still uploaded as they stand.
            try {
                builder.append("CPU_APP=");
                builder.append(jsonObject.getDouble("cpu_app"));
                builder.append("\n");
                builder.append("MEM_FREE=");
                builder.append(jsonObject.getInt("mem_free"));
                builder.append("\n");
                builder.append("COST=");
                builder.append(jsonObject.getInt("cost"));
                builder.append("\n");
                builder.append("STACK=");
                builder.append(jsonObject.getString("stack"));
                builder.append("PROCESS=");
                builder.append(jsonObject.getString("process"));
                builder.append("\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        UploadLogBury.uploadEvilMethod(builder.toString());
        AppMethodBeat.o(1038);
    }
}
