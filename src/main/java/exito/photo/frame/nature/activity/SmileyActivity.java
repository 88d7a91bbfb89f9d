/*
 * Builds one equal-width button per sticker table at start-up and replaces the grid's adapter when
 * a button is tapped. category holds the label of the table on screen, so the returned
 * CATAGORY_NAME names the table whose grid was tapped. The caller gets RESULT_OK only after a tap.
 * Leaving by another route returns the activity's default result.
 */
package exito.photo.frame.nature.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.util.AssetCatalog;

import java.util.Arrays;

/**
 * Sticker picker: categories "1" to "8" and the stickers of the chosen one. A tap returns the
 * category as CATAGORY_NAME and the sticker's index in its table as SELECT_SMILEY_POSITION.
 */
public class SmileyActivity extends AppCompatActivity {
    /**
     * The order matters: row k-1 is category "k", and the returned position indexes into that
     * row's array.
     */
    Integer[][] categories = {AssetCatalog.smileyIds1, AssetCatalog.smileyIds2, AssetCatalog.smileyIds3,
            AssetCatalog.smileyIds4, AssetCatalog.smileyIds5, AssetCatalog.smileyIds6, AssetCatalog.smileyIds7,
            AssetCatalog.smileyIds8};
    String category = "1";
    GridView smileyGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);
        smileyGrid = (GridView) findViewById(R.id.grid_smiley);
        LinearLayout categoryLayout = (LinearLayout) findViewById(R.id.layout_category);
        // The number of buttons follows categories.length, not a fixed count.
        for (int i = 0; i < categories.length; i++) {
            // A final copy, so the anonymous listener can capture it. For example, i = 2 gives
            // "3".
            final String name = String.valueOf(i + 1);
            Button button = new Button(this);
            button.setText(name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCategory(name);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the buttons.
            categoryLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        smileyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("CATAGORY_NAME", category);
                intent.putExtra("SELECT_SMILEY_POSITION", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showCategory(category);
    }

    private void showCategory(String name) {
        category = name;
        // The label is turned back into a row. For example, "3" selects categories[2].
        smileyGrid.setAdapter(new ImageGridAdapter(this, Arrays.asList(categories[Integer.parseInt(name) - 1])));
    }
}
