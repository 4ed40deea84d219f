/*
 * Sets up a screen whose toolbar has an empty title and a visible back button. download copies the
 * bytes at a given URL into a fixed PDF path under external storage and returns that path, or null
 * if any step throws.
 */
package com.ralvivik.wuwu.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 功能：显示PDF Activity
 */

@ContentView(R.layout.activity_show_pdf)
public class ShowPDFActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
        
    }

    /**
     * Clears the shared toolbar title and routes the back row to onBackPressed.
     */
    private void initMyToolbar() {
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        tv_activity_title.setText("");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {

    }

    /**
     * Blocks on network and file I/O, so Android requires it to run off the main thread.
     */
    private String download(String strPath) {
        int fileSize;
        File file=null;
        try {
            URL url = new URL(strPath);
            URLConnection connection = url.openConnection();
            InputStream input = connection.getInputStream();
            fileSize = connection.getContentLength();
            // The directory sits under the external storage root and is created with any missing
            // parents.
            String directory= Environment.getExternalStorageDirectory()+"/wuwu/pdf/";
            File directoryFile=new File(directory);
            if (!directoryFile.exists()) {
                directoryFile.mkdirs();
            }
            // Every download uses the same file name, so an existing file is deleted and each call
            // replaces the previous download.
            String fileName = directory+"invoice.pdf";
             file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }

            // Copies in 1024-byte chunks, writing only the count read each time; a 2500-byte body
            // is written as 1024, 1024 and 452 bytes.
            byte[] bs = new byte[1024];
            int len;
            OutputStream ous = new FileOutputStream(fileName);

            try {
                while ( (len=input.read(bs)) != -1 ) {
                    ous.write(bs,0,len);
                }
            } finally {
                // The nested finally closes the input stream even if closing the output throws.
                try {
                    ous.close();
                } finally {
                    input.close();
                }
            }
            LogUtil.log("#########:"+fileName);
           return fileName;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
}
