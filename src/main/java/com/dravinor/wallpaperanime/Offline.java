/*
 * Lists the file names in the Wallpaper folder of external storage, sorted. A tap opens
 * OfflineDeatilPage with the file's full path, its list index and the list length, the last two as
 * strings.
 */
package com.dravinor.wallpaperanime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

public class Offline extends Activity {

    ListView list;
    String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        final String dir = Environment.getExternalStorageDirectory() + "/Wallpaper/";
        names = new File(dir).list();
        // File.list gives null when the folder is missing or unreadable; the empty array keeps the
        // sort and the adapter working and shows an empty list.
        if (names == null) names = new String[0];
        Arrays.sort(names);
        list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a.png and b.png, tapping position 1 sends Path dir + "b.png", Position "1"
                // and ArraySize "2". The adapter holds this same array, so the index matches the
                // row.
                startActivity(new Intent(Offline.this, OfflineDeatilPage.class).putExtra("Path", dir + names[position])
                        .putExtra("Position", "" + position).putExtra("ArraySize", "" + names.length));
            }
        });
    }
}
