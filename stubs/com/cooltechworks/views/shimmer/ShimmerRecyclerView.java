// Stand-in for the com.cooltechworks shimmer RecyclerView library (not served by any registry): only the members this app calls.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can show a few grey placeholder rows while its data loads.
 * {@link #showShimmerAdapter()} swaps the placeholders in and keeps the real adapter;
 * {@link #hideShimmerAdapter()} puts the real adapter back.
 */
public class ShimmerRecyclerView extends RecyclerView {

    private static final int PLACEHOLDER_ROWS = 8;
    private static final int PLACEHOLDER_HEIGHT_DP = 72;
    private static final int PLACEHOLDER_MARGIN_DP = 8;

    private Adapter<?> realAdapter;
    private boolean shimmerShown;

    public ShimmerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShimmerAdapter() {
        if (shimmerShown) {
            return;
        }
        realAdapter = getAdapter();
        shimmerShown = true;
        super.setAdapter(new PlaceholderAdapter());
    }

    public void hideShimmerAdapter() {
        if (!shimmerShown) {
            return;
        }
        shimmerShown = false;
        super.setAdapter(realAdapter);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (shimmerShown) {
            realAdapter = adapter;
        } else {
            super.setAdapter(adapter);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class PlaceholderAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Placeholders here are plain grey views with no shimmer animation and no layout taken
            // from XML attributes, unlike the library, which draws a demo layout with a moving
            // shine.
            View row = new View(parent.getContext());
            row.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            MarginLayoutParams params = new MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(PLACEHOLDER_HEIGHT_DP));
            int margin = dp(PLACEHOLDER_MARGIN_DP);
            params.setMargins(margin, margin, margin, margin);
            row.setLayoutParams(new LayoutParams(params));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    }
}
