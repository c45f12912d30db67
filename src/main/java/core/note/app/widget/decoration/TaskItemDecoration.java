/*
 * Reserves a 24 dp left inset on every row and, beneath the rows, draws a line segment for each
 * visible child plus a dot 20 dp below its top. Whether a dot is filled depends on comparing the
 * date part of this note's makeTime with that of the previous note in noteIndexes. That note is
 * read from the list, not from visible views, so the result holds even at the top of a scrolled
 * list. The list is held by reference, so its positions must match the adapter's.
 */
package core.note.app.widget.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.bean.NoteIndex;

import java.util.List;

/**
 * Timeline beside the note list: a line down the left margin with a dot at each note, filled at
 * the first note of a day (the date part of makeTime) and hollow at the others of that day.
 * It reads the same list the adapter shows.
 */
public class TaskItemDecoration extends RecyclerView.ItemDecoration {
    private final List<NoteIndex> noteIndexes;
    /**
     * All dp sizes use the system display density, not the density of the RecyclerView's context.
     */
    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TaskItemDecoration(List<NoteIndex> noteIndexes) {
        this.noteIndexes = noteIndexes;
        linePaint.setColor(Color.parseColor("#E0E0E0"));
        linePaint.setStrokeWidth(density);
        dotPaint.setColor(Color.parseColor("#4B8CED"));
        // The stroke width matters only for hollow dots, which use the STROKE style.
        dotPaint.setStrokeWidth(1.5f * density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = (int) (24 * density);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 12 dp is the middle of the 24 dp inset when the rows start at the left padding.
        float x = parent.getPaddingLeft() + 12 * density;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Rows without an adapter position, and rows past the end of the list, get neither
            // line nor dot.
            if (position == RecyclerView.NO_POSITION || position >= noteIndexes.size()) {
                continue;
            }
            c.drawLine(x, child.getTop(), x, child.getBottom(), linePaint);
            float y = child.getTop() + 20 * density;
            // TextUtils.equals treats two nulls as equal, so neighbouring notes with no makeTime
            // count as one day, while null next to a value starts a new day.
            boolean firstOfDay = position == 0 || !TextUtils.equals(datePart(position), datePart(position - 1));
            dotPaint.setStyle(firstOfDay ? Paint.Style.FILL : Paint.Style.STROKE);
            c.drawCircle(x, y, 4 * density, dotPaint);
        }
    }

    private String datePart(int position) {
        String makeTime = noteIndexes.get(position).getMakeTime();
        if (makeTime == null) {
            return null;
        }
        int space = makeTime.indexOf(' ');
        // The date part is the text before the first space; with no space, the whole string is
        // used. For example, "a b" gives "a".
        return space < 0 ? makeTime : makeTime.substring(0, space);
    }
}
