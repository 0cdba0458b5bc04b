/*
 * Shows the TV names from the tv_names string array as a plain list under a toolbar titled "Select
 * your TV". Tapping any row opens Activity_NewCastInfo. The toolbar's up arrow goes back the same
 * way the back key does.
 */
package com.evtaza.screenmirroring;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Activity_AllTVListView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The null check means a screen without an action bar still opens, just without the title
        // and up arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Select your TV");
        }

        // Every TV leads to the same cast info screen.
        ListView listView = (ListView) findViewById(R.id.PhoneVideoList);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.tv_names)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position and id are ignored and the intent carries no extras, so the next
                // screen never learns which TV was picked.
                startActivity(new Intent(Activity_AllTVListView.this, Activity_NewCastInfo.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. It goes back like the back key,
        // and returning true marks the item as handled. Every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
