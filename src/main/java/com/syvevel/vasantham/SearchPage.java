/*
 * Lets the user search products by typing and pressing Go, by the keyboard's search action, or by
 * tapping a recent search. All three paths go through search(), which first rewrites the stored
 * recent list and then starts the results screen. onResume rebuilds recentlist from the stored
 * text each time the screen shows, so a search made here is at the top when the user comes back.
 * The list rows and recentlist share positions, and the row tap relies on that.
 */
package com.syvevel.vasantham;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvevel.vasantham.adapter.SearchListAdapter;
import com.syvevel.vasantham.bo.Pojo;

import java.util.ArrayList;

/**
 * Search box for products, with the user's recent searches below it; a search opens
 * GrocerySearchedProduct with the word. Recent searches are kept in UserInfo under "recentsearch",
 * newest first, one a line.
 */
public class SearchPage extends AppCompatActivity {

    EditText search_text;
    TextView search_go, nodata;
    ImageView menu_img;
    ListView search_list;
    SharedPreferences shp;
    /**
     * Parsed from the stored text in onResume, which runs before any user input. search() reads
     * this list to build the new stored list.
     */
    ArrayList<Pojo> recentlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_page);
        shp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        search_text = (EditText) findViewById(R.id.search_text);
        search_go = (TextView) findViewById(R.id.search_go);
        nodata = (TextView) findViewById(R.id.nodata);
        menu_img = (ImageView) findViewById(R.id.menu_img);
        search_list = (ListView) findViewById(R.id.search_list);

        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        search_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(search_text.getText().toString());
            }
        });
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action key runs a search. Returning false for other actions lets
                // the default handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(search_text.getText().toString());
                    return true;
                }
                return false;
            }
        });
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes recentlist directly because the adapter is built on
                // that same list.
                search(recentlist.get(position).getSearch_name());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        recentlist = new ArrayList<>();
        // Blank pieces are skipped. These include the single empty piece that split returns for an
        // empty stored string, and the piece between two adjacent newlines. On a first run the
        // list is therefore empty.
        for (String word : shp.getString("recentsearch", "").split("\n")) {
            if (!word.equals("")) {
                Pojo pojo = new Pojo();
                pojo.setSearch_name(word);
                recentlist.add(pojo);
            }
        }
        search_list.setAdapter(new SearchListAdapter(this, R.layout.search_list_item, recentlist));
        // The empty-state text shows only while there are no recent searches.
        nodata.setVisibility(recentlist.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the word first among the recent searches (ten at most, no repeats) and opens its results.
     */
    private void search(String word) {
        word = word.trim();
        if (word.equals("")) {
            Toast.makeText(this, "Enter a product name", Toast.LENGTH_SHORT).show();
            return;
        }
        // The new word starts the list and kept counts it. Old entries follow in their order,
        // skipping any that match the word ignoring case, until ten are kept. Example: stored
        // "rice\nsoap" and a search for "Soap" gives "Soap\nrice".
        String recent = word;
        int kept = 1;
        for (int i = 0; i < recentlist.size() && kept < 10; i++) {
            if (!recentlist.get(i).getSearch_name().equalsIgnoreCase(word)) {
                recent = recent + "\n" + recentlist.get(i).getSearch_name();
                kept++;
            }
        }
        SharedPreferences.Editor edit = shp.edit();
        edit.putString("recentsearch", recent);
        // commit writes synchronously, so the new list is stored before the results screen starts.
        // onResume reads it back when the user returns.
        edit.commit();

        Intent intent = new Intent(SearchPage.this, GrocerySearchedProduct.class);
        // The same word is sent as both the search term and the name extra.
        intent.putExtra("search", word);
        intent.putExtra("name", word);
        startActivity(intent);
    }
}
