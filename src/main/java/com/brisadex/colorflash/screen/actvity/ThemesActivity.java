/*
 * Lets the user pick one of six answer/reject button themes from a two-column grid, keeping the
 * tapped theme as the only selected one. onCreate builds the list with the first theme preselected
 * and passes it to ThemeAdapter. The click listener then rewrites every item's selected flag and
 * asks the adapter to redraw. The choice is held only in themeList while the activity lives, and
 * nothing here stores it. The close button is routed through the activity's own onClick.
 */
package com.brisadex.colorflash.screen.actvity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brisadex.colorflash.screen.R;
import com.brisadex.colorflash.screen.adapter.ThemeAdapter;
import com.brisadex.colorflash.screen.model.ThemeItem;

import java.util.ArrayList;
import java.util.List;

public class ThemesActivity extends AppCompatActivity implements View.OnClickListener {

private List<ThemeItem> themeList;
private RecyclerView themesView;
private ThemeAdapter adapter;
@Override
public void onClick(View v) {
        // Only the close button is registered with this listener, so any other id falls to default
        // and is ignored.
        switch (v.getId()) {
        case R.id.themes_fin: finish(); break;
default: break;
        }
        }

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status flag is set on KitKat and later, before setContentView, so the
        // window is already configured when the layout is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_themes);

        themesView = findViewById(R.id.themes_view);
        findViewById(R.id.themes_fin).setOnClickListener(this);

        themeList = new ArrayList<>();
        // The first theme starts selected, which matches the one-selection rule the listener
        // enforces.
        themeList.add(new ThemeItem(R.drawable.a_answer, R.drawable.a_reject, true));
        themeList.add(new ThemeItem(R.drawable.b_answer, R.drawable.b_reject, false));
        themeList.add(new ThemeItem(R.drawable.c_answer, R.drawable.c_reject, false));
        themeList.add(new ThemeItem(R.drawable.d_answer, R.drawable.d_reject, false));
        themeList.add(new ThemeItem(R.drawable.e_answer, R.drawable.e_reject, false));
        themeList.add(new ThemeItem(R.drawable.f_answer, R.drawable.f_reject, false));

        // Two columns, so the six themes make three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        themesView.setLayoutManager(layoutManager);
        themesView.addItemDecoration(new ThemeSpacingDecoration());
        adapter = new ThemeAdapter(themeList,this);
        themesView.setAdapter(adapter);

        // Set after setAdapter. The adapter calls it with the tapped cell's position, which
        // matches the index in themeList.
        adapter.listener =new ThemeAdapter.OnThemeClickListener() {
@Override
public void onItemClick(int position) {
        // Only the clicked theme stays selected
        for (int i = 0; i < themeList.size(); i ++) {
        if (position == i) {
        themeList.get(i).selected = true;
        } else {
        themeList.get(i).selected = false;
        }
        }
        // Points the adapter at themeList and redraws every cell. A full refresh repaints both the
        // old and the new selection at once, whereas notifying only the tapped item would leave
        // the old one drawn as selected.
        adapter.mData = themeList;
        adapter.notifyDataSetChanged();
        }
        };
        }

@Override
protected void onPause() {
        super.onPause();
        }

@Override
protected void onResume() {
        super.onResume();
        }

/**
 * Adds 14 px on all four sides of each cell, so neighbouring cells end up 28 px apart and the
 * outer cells sit 14 px from the grid edge.
 */
public final class ThemeSpacingDecoration extends RecyclerView.ItemDecoration{

    private  int spacing =14;


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.top=spacing;
        outRect.left=spacing;
        outRect.right=spacing;
        outRect.bottom=spacing;
    }
}
        }
