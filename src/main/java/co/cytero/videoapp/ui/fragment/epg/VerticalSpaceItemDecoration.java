package co.cytero.videoapp.ui.fragment.epg;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space below every row that needs it; by default every row but the last.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private int itemCount = 0;

    public VerticalSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        itemCount = state.getItemCount();
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && isNeedOther(position) ? space : 0);
    }

    /**
     * Whether the row at position gets space below it.
     */
    protected boolean isNeedOther(int position) {
        return position < itemCount - 1;
    }
}
